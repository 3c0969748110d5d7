/*
 * Copies the sequences selected in the tag frame's document into a MySQL table named by the
 * frame's selected database configuration. The constructor captures that configuration and builds
 * a panel with two option check boxes and Insert/Close buttons; the check boxes only flip the
 * bReplace and bType flags, which are read when Insert is pressed. InsertSelected validates the
 * configuration with checkDbInfo, builds the JDBC URL and opens a connection with three prepared
 * statements through SetSqlConnection. For each sequence it looks up the accession number, then
 * updates, skips or inserts the row, and reports the counts in a dialog. closeSelected releases
 * the statements and connection and closes the hosting frame.
 */
package db;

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

public class InsertIntoDatabase extends GriddedPanel implements Debug {
    private TagFrame tagFrame = null;
    private JInternalFrame parent = null;
    private JTextField txtName;
    private JTextField txtStrainName;
    private JCheckBox chkReplace;
    private JCheckBox chkTagged;
    private JButton btnInsert;
    private JButton btnClose;
    private JLabel m_lblDbNameVal;
    /**
     * Configuration read from the tag frame once, in the constructor; later changes to the frame's
     * selection are not seen by an open panel, and the URL and every SQL string are built from it.
     */
    private DbConfigInfo selectedDb;

    /**
     * Set only by the check box listener; when true an existing row with the same accession number
     * is overwritten, otherwise that sequence is counted as skipped.
     */
    private boolean bReplace = false;
    /**
     * When true, sequences whose n_Type differs from STRAIN_TYPE_NUM are skipped before any query
     * is run for them.
     */
    private boolean bType = false;

    private static final int STRAIN_TYPE_NUM = 2;

    /**
     * JDBC URL built in InsertSelected and read by SetSqlConnection, so it must be set before that
     * call.
     */
    private String url = null;
    /**
     * Opened by SetSqlConnection and closed in closeSelected; prepQ finds an existing row, prepU
     * rewrites it and prepI adds a new one.
     */
    private Connection con = null;
    private Statement stmt = null;
    private PreparedStatement prepI = null;
    private PreparedStatement prepU = null;
    private PreparedStatement prepQ = null;

    /**
     * The tag frame must already have a selected configuration, because initComponents reads its
     * name for the label.
     */
    public InsertIntoDatabase(JInternalFrame parent, TagFrame tagFrame) {
        this.parent = parent;
        this.tagFrame = tagFrame;
        selectedDb = tagFrame.getSelectedDb();
        initComponents();
        setPreferredSize(new Dimension(350, 250));
    }

    /**
     * Lays the components out row by row through GriddedPanel's addComponent, with n_Row advanced
     * before each new row; the two option check boxes span two columns.
     */
    protected void initComponents() {
        int n_Row = 0;
        Dimension labelSize = new Dimension(20, 20);
        Dimension textSize = new Dimension(40, 20);
        Dimension buttonSize = new Dimension(78, 20);
        Dimension fieldSize = new Dimension(120, 20);
        Dimension columnSize = new Dimension(244, 20);
        Dimension listSize = new Dimension(244, 300);

        EmptyBorder emptyLabelBorder = new EmptyBorder(new Insets(0, 0, 0, 10));
        EmptyBorder emptyTopLabelBorder = new EmptyBorder(new Insets(0, 20, 0,
                10));

        Border raisedBevelBorder = BorderFactory.createRaisedBevelBorder();

        this.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

        JLabel label1 = new JLabel("DB Configuration Name :");
        label1.setBorder(emptyLabelBorder);
        n_Row++;
        addComponent(label1, n_Row, 0);

        m_lblDbNameVal = new JLabel(selectedDb.getName());
        addComponent(m_lblDbNameVal, n_Row, 1);

        chkReplace = new JCheckBox("Replace if the same entry exists?");
        
        // Keeps bReplace in step with the box; nothing is queried here, and the flag only matters
        // on the next Insert.
        chkReplace.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    bReplace = true;

                    debug("replace(selected) :" + bReplace);
                } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                    bReplace = false;

                    debug("replace(deselected) :" + bReplace);
                }
            }
        });

        addComponent(chkReplace, ++n_Row, 0, 2, 1);

        JCheckBox chkType = new JCheckBox("Import type strain only");

        chkType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    bType = true;

                    debug("type(selected) :" + bType);
                } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                    bType = false;

                    debug("type(deselected) :" + bType);
                }
            }
        });

        n_Row++;
        addComponent(chkType, n_Row, 0, 2, 1);

        addComponent(new JLabel(), n_Row, 1);
        n_Row++;
        addComponent(new JLabel(), n_Row, 1);
        n_Row++;

        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new FlowLayout());

        btnInsert = new JButton("Insert");
        btnInsert.setMnemonic('I');
        btnInsert.setBorder(raisedBevelBorder);
        btnInsert.setPreferredSize(buttonSize);

        // Each press runs the whole import again with the flags as they are at that moment.
        btnInsert.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                InsertSelected();
            }
        });
        buttonPanel.add(btnInsert);

        btnClose = new JButton("Close");
        btnClose.setMnemonic('C');
        btnClose.setBorder(raisedBevelBorder);
        btnClose.setPreferredSize(buttonSize);
        btnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                closeSelected();
            }
        });
        buttonPanel.add(btnClose);

        addFilledComponent(buttonPanel, ++n_Row, 0, 2, 1,
                GridBagConstraints.WEST);
    }

    /**
     * Counters are local, so each press reports only its own run. n_TryNum rises in the loop
     * header, so it also counts skipped sequences: with 5 selected, 2 of another type under
     * type-only mode and 1 already present without replace, the dialog shows 5 tried and 3
     * skipped, and 2 inserts are attempted.
     */
    public void InsertSelected() {
        int n_InsertSuccess = 0;
        int n_InsertFail = 0;
        int n_UpdateSuccess = 0;
        int n_UpdateFail = 0;
        int n_SkippedNum = 0;
        int n_TryNum = 0;
        int correctCount = 0;

        // Stops after the warning dialog if any connection part is null; empty strings still pass.
        if (!checkDbInfo())
            return;

        // checkDbInfo must pass first so none of these parts is null. User and password are
        // passed to the driver separately from the URL.
        url = "jdbc:mysql://" + selectedDb.getHost() + ":"
                + selectedDb.getPort() + "/" + selectedDb.getDbName();
        try {
            // The INSERT binds accno fourth, while the UPDATE leaves it out of the set list and
            // binds it last as the WHERE key, so the parameter indexes below differ between prepI
            // and prepU.
            SetSqlConnection("INSERT INTO " + selectedDb.getTableName()
                    + "(shortid, name, strain, accno, gi,"
                    + " medline, type, isredundant, " + "dateinfo, "
                    + " sequence)" + "values "
                    + "(?, ?, ?, ?, ?," + "?, ?, ?, ?, "
                    + "? )",
                    "UPDATE " + selectedDb.getTableName() + " set "
                            + " shortid = ?, name = ?, strain = ?, "
                            + " gi = ?, "
                            + " medline = ?, type = ?, isredundant = ?,"
                            + " dateinfo = ?, "
                            + " sequence = ? "
                            + " where accno = ? ",
                    "SELECT accno from " + selectedDb.getTableName()
                            + " where accno = ? ");
            SequenceArrayManager seqs = tagFrame.doc.Seq;
            // Set when the lookup finds a row; declared outside the loop, so it is cleared at the
            // end of each pass.
            boolean tag = false;

            for (int i = 0; i < seqs.getSelectedSequenceSize(); i++, n_TryNum++) {
                Sequence currentSeq = seqs.getSelectedSequence(i);

                // The type filter runs before the lookup, so filtered sequences cost no query, and
                // continue still advances n_TryNum.
                if (bType) {
                    if (currentSeq.n_Type != STRAIN_TYPE_NUM) {
                        n_SkippedNum++;

                        System.out.println("Strain type num");

                        continue;
                    }
                }

                // Existence is decided only by accession number; no other column is compared.
                prepQ.setString(1, currentSeq.s_AccNo);

                ResultSet rs = prepQ.executeQuery();

                rs.beforeFirst();
                if (rs.next()) {
                    tag = true;

                    String accNo = rs.getString("accno");

                    debug("accno :" + accNo + " | sequece's accno : "
                            + currentSeq.s_AccNo);
                }

                // Three outcomes: an existing row with replace on is updated, an existing row with
                // replace off is skipped, and a missing row is inserted.
                if (tag && bReplace) {
                    prepU.setString(1, currentSeq.s_ShortId);
                    prepU.setString(2, currentSeq.s_Name);
                    prepU.setString(3, currentSeq.s_Strain);
                    prepU.setInt(4, currentSeq.i_GI);
                    prepU.setString(5, currentSeq.s_MedLine);
                    prepU.setInt(6, currentSeq.n_Type);
                    prepU.setInt(7, (currentSeq.b_Redundant ? 1 : 0));
                    // The update writes s_Date into dateinfo, as the insert does.
                    prepU.setString(8, currentSeq.s_Date);
                    prepU.setString(9, currentSeq.getBase());
                    prepU.setString(10, currentSeq.s_AccNo);

                    // An update error is caught for this row alone and counted as a failure, so
                    // the loop goes on; an update that matches no row also counts as a failure.
                    try {
                        correctCount = prepU.executeUpdate();
                    } catch (SQLException e) {
                        correctCount = 0;
                        e.printStackTrace();
                    }

                    if (correctCount == 0) {
                        n_UpdateFail++;
                    } else if (correctCount >= 1) {
                        debug("update succes | update count : " + correctCount);

                        n_UpdateSuccess++;
                    }
                } else if (tag && !bReplace) {
                    n_SkippedNum++;
                } else {
                    prepI.setString(1, currentSeq.s_ShortId);
                    prepI.setString(2, currentSeq.s_Name);
                    prepI.setString(3, currentSeq.s_Strain);
                    prepI.setString(4, currentSeq.s_AccNo);
                    prepI.setInt(5, currentSeq.i_GI);
                    prepI.setString(6, currentSeq.s_MedLine);
                    prepI.setInt(7, currentSeq.n_Type);
                    prepI.setInt(8, (currentSeq.b_Redundant ? 1 : 0));
                    prepI.setString(9, currentSeq.s_Date);
                    prepI.setString(10, currentSeq.getBase());

                    // Insert errors are not caught here: an SQLException ends the loop at once and
                    // the outer handler shows it instead of the summary, so no counts are reported
                    // and rows already written are not undone here.
                    if (prepI.executeUpdate() != 1) {
                        n_InsertFail++;
                    } else {
                        n_InsertSuccess++;
                    }
                }

                // Reset so the next sequence's outcome depends only on its own lookup.
                tag = false;
            }

            JOptionPane.showMessageDialog(null,
                    "Total entries tried : " + n_TryNum + "\n"
                            + "Insert Success/Fail : " + n_InsertSuccess + "/"
                            + n_InsertFail + "\n" + "Update Success/Fail : "
                            + n_UpdateSuccess + "/" + n_UpdateFail + "\n"
                            + n_SkippedNum + " entries was skipped");
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(null, "SQL Error Occurred: " + e);
        } catch (Exception e) {
            // A NullPointerException from a prepared statement that SetSqlConnection never created
            // ends up here.
            JOptionPane.showMessageDialog(null, "Not known Error Occurred: "
                    + e);
        }
    }

    /**
     * Checks only for null parts of the configuration and returns false after showing a warning,
     * so callers must not open a connection in that case.
     */
    public boolean checkDbInfo() {
        if (selectedDb.getHost() == null || selectedDb.getPort() == null
                || selectedDb.getDbName() == null
                || selectedDb.getUser() == null
                || selectedDb.getPassword() == null
                || selectedDb.getTableName() == null) {
            JOptionPane.showMessageDialog(tagFrame,
                    "Check database configuration!!");

            return false;
        } else {
            return true;
        }
    }

    /**
     * Loads the MySQL driver class by name and replaces any earlier connection, so repeated Insert
     * presses do not leave the previous one open. It prepares the insert, update and lookup
     * statements in that argument order. Failures show a dialog and return normally, leaving the
     * statement fields as they were.
     */
    public void SetSqlConnection(String strQuery, String strUQuery,
            String strQ) {
        try {
            Class.forName("com.mysql.jdbc.Driver");
            if (con != null) {
                con.close();
            }
            con = DriverManager.getConnection(url, selectedDb.getUser(),
                    selectedDb.getPassword());
            stmt = con.createStatement();
            prepI = con.prepareStatement(strQuery);
            prepU = con.prepareStatement(strUQuery);
            prepQ = con.prepareStatement(strQ);

            debug("sql connection success!!");
        } catch (ClassNotFoundException e) {
            JOptionPane.showMessageDialog(tagFrame,
                    "Can't load driver " + e);
        } catch (SQLException e) {
            JOptionPane.showMessageDialog(tagFrame,
                    "Database access failed " + e);
        }
    }

    public void closeSelected() {
        try {
            // stmt is non-null only once SetSqlConnection got past createStatement, so it guards
            // closing all statements; a panel closed without an Insert goes straight to
            // reselecting the tag frame.
            if (stmt != null) {
                stmt.close();
                prepI.close();
                prepU.close();
                prepQ.close();
                con.close();
            }
        } catch (SQLException e) {
            // A failure while closing is only passed to debug, and the rest of the method still
            // runs.
            debug("sql error occurred at closeSelected" + e);
        }

        // Gives focus back to the tag frame; a veto is ignored so the dispose below still happens.
        try {
            tagFrame.setSelected(true);
        } catch (PropertyVetoException PropertyVetoException) {
        }

        parent.dispose();
    }

    public void debug(String message) {
    }

    public JLabel getLblDbNameVal() {
        return m_lblDbNameVal;
    }
}
