/*
 * Copies the sequences selected in the tag frame's document into the MySQL table named by the
 * frame's selected DB configuration. The panel is built around that configuration, and two
 * checkboxes keep the bReplace and bType flags current. Insert checks the configuration, then
 * opens one connection with three prepared statements: insert, update keyed by accno, and lookup
 * by accno. For each selected sequence it looks up the accno and updates, skips or inserts the
 * row, then shows a summary dialog of counts. The connection stays open between Insert clicks
 * until Close releases it, reselects the tag frame and disposes the internal frame.
 */
package gui.db;

import gui.tag.Debug;
import gui.tag.GriddedPanel;
import gui.tag.TagFrame;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import structure.Sequence;
import structure.SequenceArrayManager;

public class InsertIntoDatabase extends GriddedPanel
        implements Debug
{

    /**
     * tagFrame supplies both the DB configuration and the sequence selection; parent is the
     * internal frame hosting this panel, disposed on Close.
     */
    private TagFrame tagFrame = null;
    private JInternalFrame parent = null;
    private JTextField txtName;
    private JTextField txtStrainName;
    private JCheckBox chkReplace;
    private JCheckBox chkTagged;
    private JButton btnInsert;
    private JButton btnClose;
    private JLabel m_lblDbNameVal;
    private DbConfigInfo selectedDb;
    /**
     * Mirrored from the two checkboxes by their item listeners and read fresh on every Insert
     * click, so toggling them between clicks changes the next run.
     */
    private boolean bReplace = false;
    private boolean bType = false;
    /**
     * When "type strain only" is checked, a sequence is kept only if its n_Type equals this value;
     * every other sequence is counted as skipped.
     */
    private static final int STRAIN_TYPE_NUM = 2;


    /**
     * The configuration is captured once here, so the label and every later Insert use it even if
     * the frame's selection changes afterwards; initComponents calls getName on it, so a selection
     * must exist before construction.
     */
    public InsertIntoDatabase(JInternalFrame internalFrame, TagFrame frame)
    {
        parent = internalFrame;
        tagFrame = frame;

        selectedDb = frame.getSelectedDb();
        initComponents();
        setPreferredSize(new Dimension(350, 250));
    }

    /**
     * Lays out, top to bottom, the configuration name row, the two checkboxes each spanning two
     * columns, two empty spacer rows, and a button panel.
     */
    protected void initComponents()
    {

        int row = 0;
        int leftMargin = 0, rightMargin = 10, topMargin = 0, bottomMargin = 0;
        int leftMostLmargin = 5, rightMostRmargin = 5, topFormLvlTmargin = 5, bottomFormLvlBMargin = 5;

        Dimension leftlblSize = new Dimension(20, 20);
        Dimension centerlblSize = new Dimension(40, 20);
        Dimension centerlblSizeTmp = new Dimension(78, 20);
        Dimension centerlblSize2 = new Dimension(120, 20);
        Dimension centerlblSize3 = new Dimension(244, 20);
        Dimension centerlblAreaSize3 = new Dimension(244, 300);

        EmptyBorder lblBorder = new EmptyBorder(new Insets(topMargin, leftMargin, bottomMargin, rightMargin));
        EmptyBorder indentBdr = new EmptyBorder(new Insets(topMargin, 20, bottomMargin, rightMargin));
        Border btnBorder = BorderFactory.createRaisedBevelBorder();

        setBorder(new EmptyBorder(new Insets(topFormLvlTmargin, leftMostLmargin,
                bottomFormLvlBMargin, rightMostRmargin)));

        JLabel lblDbName = new JLabel("DB Configuration Name :");
        lblDbName.setBorder(lblBorder);
        addComponent(lblDbName, ++row, 0);

        m_lblDbNameVal = new JLabel(selectedDb.getName());
        addComponent(m_lblDbNameVal, row, 1);

        chkReplace = new JCheckBox("Replace if the same entry exists?");

        // Only SELECTED and DESELECTED events change the flag, so bReplace always matches the
        // checkbox state.
        chkReplace.addItemListener(new ItemListener()
        {

            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    bReplace = true;
                    debug("replace(selected) :" + bReplace );
                }
                else if (e.getStateChange() == ItemEvent.DESELECTED)
                {
                    bReplace = false;
                    debug("replace(deselected) :" + bReplace );
                }
            }
        });
        addComponent(chkReplace, ++row, 0, 2, 1);

        JCheckBox chkType = new JCheckBox("Import type strain only");

        chkType.addItemListener(new ItemListener()
        {

            public void itemStateChanged(ItemEvent e)
            {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    bType = true;
                    debug("type(selected) :" + bType);
                }
                else if ((e.getStateChange() == ItemEvent.DESELECTED))
                {
                    bType = false;
                    debug("type(deselected) :" + bType);
                }
            }
        });
        addComponent(chkType, ++row, 0, 2, 1);
        // Empty labels and the extra increment leave blank grid rows that push the buttons below
        // the checkboxes.
        addComponent(new JLabel(), row, 1);
        addComponent(new JLabel(), ++row, 1);
        row++;

        JPanel panel1 = new JPanel();
        panel1.setLayout(new FlowLayout());
        btnInsert = new JButton("Insert");
        btnInsert.setMnemonic('I');
        btnInsert.setBorder(btnBorder);
        btnInsert.setPreferredSize(centerlblSizeTmp);
        btnInsert.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                InsertSelected();
            }
        });
        panel1.add(btnInsert);

        btnClose = new JButton("Close");
        btnClose.setMnemonic('C');
        btnClose.setBorder(btnBorder);
        btnClose.setPreferredSize(centerlblSizeTmp);
        btnClose.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                closeSelected();
            }
        });
        panel1.add(btnClose);
        addFilledComponent(panel1, ++row, 0, 2, 1, GridBagConstraints.WEST);

    }

    /**
     * Counting example with 5 selected sequences, type filter on, replace off: 1 has the wrong
     * type, 2 already exist, 2 are new and insert cleanly, so the summary reads tried 5, insert
     * 2/0, update 0/0, 3 skipped; tryCount includes every skipped entry.
     */
    public void InsertSelected()
    {
        int rowCountInsert = 0;
        int insertFailCount = 0;
        int rowCountUpdate = 0;
        int updateFailCount = 0;
        int skipCount = 0;
        int tryCount = 0;
        int idx = 0;

        // checkDbInfo shows its own message, so this returns silently before any URL or connection
        // is built.
        if (checkDbInfo() == false)
        {
            return;
        }

        url = "jdbc:mysql://" + selectedDb.getHost() + ":" + selectedDb.getPort()
                + "/" + selectedDb.getDbName();

        try
        {
            // Columns are listed in the same order as the prepI parameter indexes 1 to 11 set in
            // the insert branch.
            String insertSql = "INSERT INTO " + selectedDb.getTableName()
                    + "(shortid, name, strain, accno, gi,"
                    + " medline, type, isredundant, iscombined, dateinfo, "
                    + " sequence)"
                    + "values "
                    + "(?, ?, ?, ?, ?,"
                    + "?, ?, ?, ?, ?,"
                    + "? )";
            // accno is the eleventh and last parameter because it is the WHERE key; the update
            // never changes accno itself.
            String updateSql = "UPDATE " + selectedDb.getTableName()
                    + " set "
                    + " shortid = ?, name = ?, strain = ?, "
                    + " gi = ?, "
                    + " medline = ?, type = ?, isredundant = ?, iscombined = ?, dateinfo = ?, "
                    + " sequence = ? "
                    + " where accno = ? ";
            String sql3 = "SELECT accno from " + selectedDb.getTableName()
                    + " where accno = ? ";
            // prepQ is prepared last, so a non-null prepQ means all three statements exist; on
            // failure SetSqlConnection has already shown an error dialog.
            SetSqlConnection(insertSql, updateSql, sql3);
            if (prepQ == null)
            {
                return;
            }
            SequenceArrayManager sam = tagFrame.doc.Seq;
            boolean sameAccMatched = false;
            int n = 0;
            // Walks selection indexes 0 up to getSelectedSequenceSize() minus one.
            for (idx = 0; idx < sam.getSelectedSequenceSize(); ++idx)
            {
                tryCount++;

                Sequence sequence = sam.getSelectedSequence(idx);

                if( bType == true && sequence.n_Type != STRAIN_TYPE_NUM){
                    skipCount++;
                    System.out.println("Strain type num");
                    continue;
                }

                // Any row returned for this accno marks the sequence as already stored; only
                // existence matters.
                prepQ.setString(1, sequence.s_AccNo);
                ResultSet rs = prepQ.executeQuery();

                rs.beforeFirst();
                if(rs.next() == true)
                {
                    sameAccMatched = true;

                    String tmpAccno = rs.getString("accno");
                    debug("accno :" + tmpAccno +  " | sequece's accno : " + sequence.s_AccNo);

                }

                // Existing accno with replace on: overwrite the stored row instead of inserting a
                // duplicate.
                if( sameAccMatched == true && bReplace == true)
                {
                    prepU.setString(1, sequence.s_ShortId);
                    prepU.setString(2, sequence.s_Name);
                    prepU.setString(3, sequence.s_Strain);
                    prepU.setInt(4, sequence.i_GI);

                    prepU.setString(5, sequence.s_MedLine);
                    prepU.setInt(6, sequence.n_Type);
                    // Booleans are written as 1 or 0, matching the insert branch.
                    prepU.setInt(7, sequence.b_Redundant ? 1 : 0);
                    prepU.setInt(8, sequence.b_Combined ? 1 : 0);
                    // An update writes s_Date into dateinfo, as the insert path does.
                    prepU.setString(9, sequence.s_Date);

                    prepU.setString(10, sequence.getBase());
                    prepU.setString(11, sequence.s_AccNo);

                    // An update failure is caught per sequence, counted as a failed update, and
                    // the loop continues with the next sequence.
                    try{
                        n = prepU.executeUpdate();
                    }catch(SQLException ex){
                        n = 0;
                        ex.printStackTrace();
                    }

                    // n is the affected-row count; if several rows share the accno, the sequence
                    // still counts as one successful update.
                    if( n == 0 ){
                        updateFailCount++;
                    }
                    else if( n >= 1 )
                    {
                        debug("update succes | update count : " + n);
                        rowCountUpdate++;
                    }

                }
                else if( sameAccMatched == true && bReplace == false )
                {
                    // The flag is reset here because continue bypasses the reset at the end of the
                    // loop body.
                    skipCount++;
                    sameAccMatched = false;
                    continue;
                }
                else
                {
                    prepI.setString(1, sequence.s_ShortId);
                    prepI.setString(2, sequence.s_Name);
                    prepI.setString(3, sequence.s_Strain);
                    prepI.setString(4, sequence.s_AccNo);
                    prepI.setInt(5, sequence.i_GI);

                    prepI.setString(6, sequence.s_MedLine);
                    prepI.setInt(7, sequence.n_Type);
                    prepI.setInt(8, sequence.b_Redundant ? 1 : 0);
                    prepI.setInt(9, sequence.b_Combined ? 1 : 0);
                    prepI.setString(10, sequence.s_Date);
                    prepI.setString(11, sequence.getBase());

                    // Unlike the update branch, an SQLException here is not caught locally; it
                    // jumps to the outer catch, ending the loop so no summary dialog appears.
                    int iR = prepI.executeUpdate();
                    // Any count other than exactly one row is reported as an insert failure.
                    if (iR != 1)
                    {
                        insertFailCount++;
                    }
                    else
                    {
                        rowCountInsert++;
                    }

               }

               // Cleared each iteration so a match on one sequence never affects the next.
               sameAccMatched = false;
           }
           // Shown only when the loop finishes; the connection is left open for the next Insert
           // click.
           JOptionPane.showMessageDialog(null, "Total entries tried : " + tryCount + "\n"
                                           + "Insert Success/Fail : " + rowCountInsert + "/" + insertFailCount + "\n"
                                           + "Update Success/Fail : " + rowCountUpdate + "/" + updateFailCount + "\n"
                                           + skipCount + " entries was skipped");

        }
        catch (SQLException ex)
        {
            JOptionPane.showMessageDialog(null, "SQL Error Occurred: " +
                    ex);
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(null,
                    "Not known Error Occurred: " + ex);
        }
    }

    /**
     * Only null is rejected; empty strings pass and fail later when connecting or querying.
     */
    public boolean checkDbInfo()
    {

        if (selectedDb.getHost() == null || selectedDb.getPort() == null
                || selectedDb.getDbName() == null || selectedDb.getUser() == null
                || selectedDb.getPassword() == null || selectedDb.getTableName() == null)
        {
            JOptionPane.showMessageDialog(tagFrame,
                    "Check database configuration!!");
            return false;
        }
        return true;
    }

    /**
     * Connection state shared by SetSqlConnection, InsertSelected, closeConnection and
     * closeSelected; all stay null until the first Insert click.
     */
    private String url = null;
    private Connection con = null;
    private Statement stmt = null;
    private PreparedStatement prepI = null;
    private PreparedStatement prepU = null;
    private PreparedStatement prepQ = null;

    /**
     * Each call first releases any earlier connection, then loads the MySQL driver by class name,
     * connects with the configured user and password, and prepares the three statements. On
     * failure it shows a dialog and returns normally, leaving whatever was prepared before the
     * error.
     */
    public void SetSqlConnection(String insertSql, String updateSql, String sql3)
    {
        try
        {
            closeConnection();
            Class.forName("com.mysql.jdbc.Driver");

            con = DriverManager.getConnection(url, selectedDb.getUser(), selectedDb.getPassword());
            stmt = con.createStatement();


            prepI = con.prepareStatement(insertSql);
            prepU = con.prepareStatement(updateSql);
            prepQ = con.prepareStatement(sql3);
            debug("sql connection success!!");
        }
        catch (ClassNotFoundException ex)
        {
            JOptionPane.showMessageDialog(tagFrame,
                    "Can't load driver " + ex);
        }
        catch (java.sql.SQLException ex)
        {
            JOptionPane.showMessageDialog(tagFrame, "Database access failed " +
                    ex);
        }

    }

    /**
     * Closes statements before the connection. An exception stops the remaining closes, but all
     * fields are still nulled afterwards, so the next connect starts fresh.
     */
    private void closeConnection()
    {
        try
        {
            if (stmt != null) stmt.close();
            if (prepI != null) prepI.close();
            if (prepU != null) prepU.close();
            if (prepQ != null) prepQ.close();
            if (con != null) con.close();
        }
        catch (SQLException ex)
        {
            debug("sql error occurred at closeConnection" + ex);
        }
        stmt = null;
        prepI = null;
        prepU = null;
        prepQ = null;
        con = null;
    }

    /**
     * stmt is used as the sign that a connection was opened, so nothing is closed if Insert never
     * connected. Fields are not nulled here, which is harmless because the frame is disposed next.
     */
    public void closeSelected()
    {
        try
        {
            if (stmt != null)
            {
                stmt.close();
                if (prepI != null) prepI.close();
                if (prepU != null) prepU.close();
                if (prepQ != null) prepQ.close();
                con.close();
            }
        }
        catch (SQLException ex)
        {
            debug("sql error occurred at closeSelected" + ex);
        }
        try
        {
            // Returns focus to the tag frame before disposal; a veto is ignored so Close always
            // proceeds.
            tagFrame.setSelected(true);
        }
        catch (PropertyVetoException e)
        {
        }
        parent.dispose();
    }

    public JLabel getLblDbNameVal()
    {
        return m_lblDbNameVal;
    }

    /**
     * The body is empty, so every debug(...) call in this panel produces no output.
     */
    public void debug(String mas)
    {
    }
}
