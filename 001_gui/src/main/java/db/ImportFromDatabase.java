/*
 * Builds a small Swing form that filters rows of a configured MySQL table and imports the matching
 * rows as tagged sequences into a TagFrame's tag table. Pressing Import runs ImportSelected, which
 * checks the configuration, connects and counts the matching rows. If more than 500 match, it asks
 * before going on, then calls setImport. setImport opens a progress frame, starts a Swing Timer
 * that polls the shared LongTask, and starts MyThread, which calls runImport off the event thread.
 * runImport repeats the filter as a full SELECT, turns each row into a Sequence with
 * resultSetToSeq, and sends table inserts and progress updates back through onEventThread; the
 * stop button and the loop share bThreadStop and the task's current value.
 */
package db;

import gui.tag.Debug;
import gui.tag.GriddedPanel;
import gui.tag.TagData;
import gui.tag.TagFrame;
import gui.tag.TagTableModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import taldarex.TaldaRex;

import structure.LongTask;
import structure.Sequence;

public class ImportFromDatabase extends GriddedPanel implements Debug{

    private TagFrame tagFrame = null;
    private JInternalFrame parent = null;
    private JTextField txtName;
    private JTextField txtShortId;
    private JTextField txtAccNo;
    private JTextField txtStrainName;
    private JButton btnImport;
    private JButton btnClose;
    private JLabel m_lblDbNameVal;
    private JLabel lblCurrVal;
    private JLabel lblTotVal;
    /**
     * Read once in the constructor; the label, the configuration check and both queries all use
     * this same object.
     */
    private DbConfigInfo selectedDb;
    /**
     * Mirrors the checkbox; when true both queries add a type filter, and runImport reads it again
     * on the worker thread.
     */
    private boolean bType = false;
    /**
     * Built in ImportSelected just before SetSqlConnection, which is its only reader.
     */
    private String url = null;
    private Connection con = null;
    private Statement stmt = null;
    private static final String STRAIN_TYPE_NUM = "2"; // represent type strain
    /**
     * Progress counter shared by three parties: the worker thread sets it per row, the stop button
     * jumps it to the full length, and the timer reads it.
     */
    LongTask task = null;
    Timer timer = null;
    /**
     * Timer delay in milliseconds; with 100 the progress is polled about ten times a second.
     */
    private final static int ONE_SECOND = 100;
    private JProgressBar pgb = null;
    JInternalFrame intFrame = null;
    /**
     * Holds the count result from ImportSelected; MyThread passes it to runImport, which then runs
     * its own query.
     */
    private ResultSet rs = null;
    MyThread th = null;
    /**
     * Checked before each row in runImport; set by the stop button or when the worker is
     * interrupted while waiting on the event thread.
     */
    private boolean bThreadStop = false;
    
    
    /**
     * tagFrame must already have a selected database, because initComponents reads its name for
     * the label.
     */
    public ImportFromDatabase(JInternalFrame parent, TagFrame tagFrame){
        
        this.parent=parent;
        this.tagFrame=tagFrame;
        selectedDb = tagFrame.getSelectedDb();
        initComponents();
        setPreferredSize(new Dimension(350, 250));
    }

    protected void initComponents() {
        int row = 0;
        Dimension labelDimension = new Dimension(20, 20);
        Dimension spaceDimension = new Dimension(40, 20);
        Dimension buttonDimension = new Dimension(78, 20);
        Dimension txtDimension = new Dimension(120, 20);
        Dimension cmbDimension = new Dimension(244, 20);

        Dimension panelSize = new Dimension(244, 300);
        EmptyBorder emptyBorder = new EmptyBorder(new Insets(0, 0, 0, 10));
        EmptyBorder leftBorder = new EmptyBorder(new Insets(0, 20, 0, 10));
        Border btnBorder = BorderFactory.createRaisedBevelBorder();
        setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

        // Database Name
        JLabel lblDbName = new JLabel("Database Name :");
        lblDbName.setBorder(emptyBorder);
        addComponent(lblDbName, ++row, 0);
        // Shows the name as it was when the form was built; it is not refreshed later.
        m_lblDbNameVal = new JLabel(selectedDb.getName());
        addComponent(m_lblDbNameVal, row, 1);

        // Entry Name
        JLabel lblName = new JLabel("Entry Name to import :");
        lblName.setDisplayedMnemonic('N');
        lblName.setBorder(emptyBorder);
        addComponent(lblName, ++row, 0);
        txtName = new JTextField();
        txtName.setPreferredSize(txtDimension);
        lblName.setLabelFor(txtName);
        addComponent(txtName, row, 1);
        
        // ShortId
        JLabel lblShortId = new JLabel("ShortId to import :");
        lblShortId.setDisplayedMnemonic('N');
        lblShortId.setBorder(emptyBorder);
        addComponent(lblShortId, ++row, 0);
        txtShortId = new JTextField();
        txtShortId.setPreferredSize(txtDimension);
        lblShortId.setLabelFor(txtShortId);
        addComponent(txtShortId, row, 1);
        
        // Accession No
        JLabel lblAccNo = new JLabel("Accession No to import :");
        lblAccNo.setBorder(emptyBorder);
        addComponent(lblAccNo, ++row, 0);
        txtAccNo = new JTextField();
        txtAccNo.setPreferredSize(txtDimension);
        lblAccNo.setLabelFor(txtAccNo);
        addComponent(txtAccNo, row, 1);
        
        // Strain Name
        JLabel lblStrainName = new JLabel("Strain Name to import :");
        lblStrainName.setDisplayedMnemonic('S');
        lblStrainName.setBorder(emptyBorder);
        addComponent(lblStrainName, ++row, 0);
        txtStrainName = new JTextField();
        txtStrainName.setPreferredSize(txtDimension);
        lblStrainName.setLabelFor(txtStrainName);
        addComponent(txtStrainName, row, 1);
        
        
        // Type
        ++row;
        JCheckBox chTag = new JCheckBox("Import type strain only");
        // Keeps bType in step with the box; each query reads the flag only when it is built, so
        // the state at that moment decides the filter.
        chTag.addItemListener(new ItemListener(){
           public void itemStateChanged(ItemEvent e){
               if(e.getStateChange() == ItemEvent.SELECTED){
                   bType = true;
                   debug("type(selected) :" + bType);
               }else if(e.getStateChange() == ItemEvent.DESELECTED){
                   bType = false;
                   debug("type(deselected) :" + bType);
               }
                
            }
        });
        addComponent(chTag, ++row, 0, 2, 1);
        addComponent(new JLabel(), row, 1);
        
        // Spacer
        addComponent(new JLabel(), ++row, 1);
        ++row;
        
        
        // Button Part
        JPanel pnlButton = new JPanel();
        pnlButton.setLayout(new FlowLayout());
        btnImport = new JButton("Import");
        btnImport.setMnemonic('I');
        btnImport.setBorder(btnBorder);
        btnImport.setPreferredSize(buttonDimension);
        // ImportSelected runs on the event thread, so the connection, the count query and the
        // confirmation dialog all happen there; only the row-by-row import moves to MyThread.
        btnImport.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                ImportSelected();
            }
        });
        pnlButton.add(btnImport);
        
        // Close Button
        btnClose = new JButton("Close");
        btnClose.setMnemonic('C');
        btnClose.setBorder(btnBorder);
        btnClose.setPreferredSize(buttonDimension);
        btnClose.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                closeSelected();
            }
        });
        pnlButton.add(btnClose);
        ++row;
        addFilledComponent(pnlButton, row, 0, 2, 1, GridBagConstraints.WEST);
        
    }

    /**
     * import Data from mysql
     * 
     */
    public void ImportSelected(){
        int pCnt = 0;
        int rCnt = 0;
        
        // check db information
        if(!checkDbInfo())
            return;
        
        // set connection info
        url = "jdbc:mysql://" + selectedDb.getHost() +":" + selectedDb.getPort() + "/"
              + selectedDb.getDbName() + "?" + "user=" + selectedDb.getUser()
              + "&password=" + selectedDb.getPassword();
        
        // get connection to mysql server
        SetSqlConnection();
        
        String sqlQuery;

        try {
            // get count number
            
            sqlQuery = "SELECT count(*) as cnt FROM " + selectedDb.getTableName() + " WHERE ( "       
                       + " name like ? and "+                
                       " strain like ? and " + 
                       " shortid like ? and " + 
                       " accno like ? ";


            String countQuery;
            // With bType set, the result ends "accno like ?  and type = '2' )"; otherwise it ends
            // "accno like ?  ) ".
            if(bType)
                countQuery = sqlQuery + " and type = '" + STRAIN_TYPE_NUM + "' )";
            else
                countQuery = sqlQuery + " ) ";
            
            PreparedStatement countStmt = con.prepareStatement(countQuery);
            setFilterParameters(countStmt);
            rs = countStmt.executeQuery();
            // A count(*) query without GROUP BY returns exactly one row, so a single next()
            // reaches it.
            rs.next();
            pCnt = rs.getInt("cnt");
    
            
            // Only the NO answer stops the import; closing the dialog returns a different value,
            // so the import goes on.
            if(pCnt>500){
                if(JOptionPane.showConfirmDialog(null, "No of selected record is " + pCnt + "\n" +
                    "Do you want to import all ?", "Import", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE) == JOptionPane.NO_OPTION)
                    return;
            }
            
            debug("rs row count :" + pCnt);
            
            // show progress dlg and execute Import method
            setImport(pCnt);
                
            
            // set document change flag true & update screen
            tagFrame.doc.isDocumentChanged = true;
            tagFrame.tagRedraw();
           
            // Closes the frame holding this form; the progress frame lives on the desktop pane and
            // stays open.
            parent.dispose();
            
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(null, "SQL Error Occurred: " + ex );
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(null, "Not known Error Occurred: " + ex );
        } 

        
    }
    
    /**
     * bind the search field values to the query's like patterns
     */
    private void setFilterParameters(PreparedStatement ps) throws SQLException{
        // Name is a prefix match ("abc" becomes "abc%"); the other three match anywhere. An empty
        // field gives "%", which under SQL LIKE still excludes rows whose column is NULL.
        ps.setString(1, txtName.getText() + "%");
        ps.setString(2, "%" + txtStrainName.getText() + "%");
        ps.setString(3, "%" + txtShortId.getText() + "%");
        ps.setString(4, "%" + txtAccNo.getText() + "%");
    }
    
    
    /**
     * set import option, open ProgressDialog
     * 
     */
    public void setImport(int length){
        // Bar and task share the same length, the row count from ImportSelected, so
        // task.getCurrent() can be fed straight into pgb.
        pgb = new JProgressBar();
        pgb.setMinimum(0);
        pgb.setMaximum(length);
        
        // Cleared so that a stop pressed in an earlier import does not end this one at once.
        bThreadStop = false;
        
        task = new LongTask();
        task.init();
        task.setLengthOfTask(length);
        
        
        intFrame = new JInternalFrame("Import taldarex data", true, true, false);
        JPanel dlgImport = new JPanel();
        dlgImport.setLayout(new BorderLayout());
        
        lblCurrVal = new JLabel();
        
        
        JPanel pnlLeft = new JPanel();
        pnlLeft.setLayout(new BoxLayout(pnlLeft, BoxLayout.LINE_AXIS));
        pnlLeft.add(new JLabel("Progress : "));
        pnlLeft.add(Box.createRigidArea(new Dimension(5, 0)));
        pnlLeft.add(lblCurrVal);
        pnlLeft.add(Box.createHorizontalGlue());
        
        Image imgOriginal, imgLefty;
        // The stop icon is loaded relative to the TaldaRex class and scaled to 17x20 for the
        // button.
        imgLefty = new ImageIcon(TaldaRex.class.getResource("images/stop.gif")).getImage();
        imgOriginal = imgLefty.getScaledInstance(17, 20, Image.SCALE_SMOOTH);
        
        // Button Part
        JButton btnStop = new JButton(new ImageIcon(imgOriginal));
        btnStop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                // Button to stop importing
                if(!task.isDone()){
                    task.setCurrent(task.getLengthOfTask());
                }
                bThreadStop = true;
            }
        });
        
        btnStop.setPreferredSize(new Dimension(65, 30));
        btnStop.setBorder(BorderFactory.createRaisedBevelBorder());
        
        
        pnlLeft.add(btnStop);
        
        dlgImport.add(pnlLeft, BorderLayout.NORTH);
        
        pgb.setPreferredSize(new Dimension(250, 40));
        pgb.setMaximumSize(new Dimension(250, 40));
        dlgImport.add(pgb, BorderLayout.CENTER);
        dlgImport.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10,10,10,10),
                            BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                               BorderFactory.createEmptyBorder(10,10,10,10))));
        dlgImport.setPreferredSize(new Dimension(350, 105));
        dlgImport.setMinimumSize(new Dimension(350, 105));
        dlgImport.add(new JLabel("   "), BorderLayout.SOUTH);
        
        
        intFrame.getContentPane().add(dlgImport);
        // The frame's own close control does nothing; the frame goes away only when the timer sees
        // the task done.
        intFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        
        intFrame.pack();
        intFrame.moveToFront();
        intFrame.setVisible(true);
        // Added to the TagFrame's desktop pane after being made visible, so it appears inside the
        // main window.
        tagFrame.getDesktopPane().add(intFrame);
    
        try {
            intFrame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {}
        
        
        // Each tick copies task progress to the bar and label, e.g. current 120 of 400 shows "120
        // / 400"; while current is still 0 the label says it is preparing data.
        timer = new Timer(ONE_SECOND, new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                pgb.setValue(task.getCurrent());
               if(task.getCurrent() > 0)
                    lblCurrVal.setText("" + task.getCurrent() + " / " + task.getLengthOfTask());
                else
                    lblCurrVal.setText("Preparing data, please wait ...");
                
                
                // On completion the timer stops itself, clears the wait cursor, hands selection
                // back to tagFrame, redraws it and closes the progress frame.
                if (task.isDone()) {
                    Toolkit.getDefaultToolkit().beep();
                    timer.stop();
                    setCursor(null); //turn off the wait cursor
                    pgb.setValue(pgb.getMinimum());
                    try {
                        intFrame.setSelected(false);
                        tagFrame.setSelected(true);
                        tagFrame.tagRedraw();
                    } catch (java.beans.PropertyVetoException ex) {}
                    intFrame.dispose();
                }
            }
        });
        
        
        
       setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       timer.start();
            
       // Started after the timer so that progress is already being polled when the first rows
       // arrive.
       th = new MyThread(this);
       th.start();
       
    }
    
    // own Thread class
    public static class MyThread extends Thread {
        private ImportFromDatabase outer;

        public MyThread(ImportFromDatabase o) {
            outer = o;
            
        }

        public void run() {
            try {
                outer.runImport(outer.rs);
            } catch (SQLException ex) {
                JOptionPane.showMessageDialog(null, "SQL Error Occurred: " + ex );
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(null, "Not known Error Occurred: " + ex );
            }
        }
    }
    
    /**
     *
     * Import operation to tagFrame 
     */
    public void runImport(ResultSet rs) throws SQLException{
        // cnt counts rows read from the cursor, including ones resultSetToSeq rejects, so progress
        // advances for every row.
        int cnt = 0;
        int rCnt = 0;
        
        // import operation
        String sqlQuery;
        // Uses the same WHERE clause and parameter binding as the count in ImportSelected, so the
        // row count here should match the bar's length unless the table changed in between.
        sqlQuery = "SELECT * FROM " + selectedDb.getTableName() + " WHERE ( "       
                       + " name like ? and "+                
                       " strain like ? and " + 
                       " shortid like ? and " + 
                       " accno like ? ";


        String importQuery;
        if(bType)
            importQuery = sqlQuery + " and type = '" + STRAIN_TYPE_NUM + "' )";
        else
            importQuery = sqlQuery + " ) ";
            
        PreparedStatement importStmt = con.prepareStatement(importQuery);
        setFilterParameters(importStmt);
        rs = importStmt.executeQuery(); 
        
        // Moving to the last row makes getRow() return the number of rows, e.g. 37 rows gives 37;
        // an empty result gives 0.
        rs.last();
        rCnt = rs.getRow();
        
        // With no rows, the task is set to its full length, as the stop button does, and the bar
        // is reset before returning.
        if(rCnt==0){
            JOptionPane.showMessageDialog(this.tagFrame, "No data exist");
            task.setCurrent(task.getLengthOfTask());
            onEventThread(new Runnable() {
                public void run() { pgb.setValue(pgb.getMinimum()); }
            });
            return;
        }
         
        // Rewinds the cursor so the first next() in the loop lands on row 1.
        rs.beforeFirst();
     
        // The stop flag is checked only between rows, so a row already being converted or inserted
        // still completes.
        while(rs.next() && !bThreadStop){
                cnt++;
                // A final copy of cnt is needed because the anonymous Runnable cannot capture the
                // changing loop variable.
                final int row = cnt;
                onEventThread(new Runnable() {
                    public void run() { pgb.setValue(row); }
                });
                // Sets the value the timer reads; the bar is also set directly above so it moves
                // even between timer ticks.
                task.setCurrent(cnt); // for progress show
          
                final Sequence seq = resultSetToSeq(rs);
                
                // Rows that failed to parse are skipped but still counted in cnt.
                if(seq==null)
                     continue;
                
                final TagData tdt = new TagData(seq.n_Type, seq.b_Tag, seq.s_Name, seq.s_Strain);
                tdt.setSeqRef(seq); // set reference seq
                // The model is fetched from tagFrame's table; the insert itself runs on the event
                // thread and this thread waits for it, keeping rows in result order.
                final TagTableModel tblModel = (TagTableModel)tagFrame.getTagTable().getModel();
                onEventThread(new Runnable() {
                    public void run() { tblModel.insertNewTagRow(tdt, seq); }
                });
            
        }//end while
     
        // Only a full run forces the label and bar to length/length; after a stop they keep the
        // values the stop button and the timer left.
        if(!bThreadStop){
            onEventThread(new Runnable() {
                public void run() {
                    lblCurrVal.setText("" + task.getLengthOfTask() + " / " + task.getLengthOfTask());
                    pgb.setValue(task.getLengthOfTask());
                }
            });
            task.setCurrent(task.getLengthOfTask());
        }

    }

    /**
     * Runs r on the event thread and waits for it, so the table model and the progress parts
     * change only there, in row order. An error in r ends the import as one thrown here would.
     */
    private void onEventThread(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException)cause : new RuntimeException(cause);
        } catch (InterruptedException ex) {
            bThreadStop = true;
        }
    }
    

    /** 
     *  parse resultset and create a seq
     *  
     */
    public Sequence resultSetToSeq(ResultSet rs){
        // Each column is read by name, so the table must have shortid, name, strain, accno, gi,
        // medline, type, isredundant and sequence.
        Sequence seq = new Sequence(tagFrame.doc);
        int line = 0;
        String w = "";
        String g = "";
        
        try{
           seq.s_ShortId = rs.getString("shortid");
           seq.s_Name = rs.getString("name");
           seq.s_Strain = rs.getString("strain");
           seq.s_AccNo = rs.getString("accno");
           
           w = rs.getString("gi");
           // The literal string "null" is mapped to 0, e.g. "null" gives GI 0 while "12345" gives
           // 12345.
           g = "null".equals(w)?"0":w;
           seq.i_GI = Integer.parseInt(g);
           
           seq.s_MedLine = rs.getString("medline");
           seq.n_Type = rs.getInt("type");
           // Any nonzero value counts as redundant, e.g. 2 gives true and 0 gives false.
           int red = rs.getInt("isredundant");
           seq.b_Redundant = red==0?false:true;
         
           String str = rs.getString("sequence");
           seq.setBase(str);
           
           // Every imported sequence starts out tagged.
           seq.b_Tag = true;
           debug(seq.toString());
                      
        }
        catch(SQLException ex){
            // A failed column read skips the row instead of stopping the whole import.
            debug("sql error occurred :" + ex);
            return null;
        }
        // A gi that is SQL NULL, not a number or too large for an int skips the row.
        catch(NumberFormatException ex){
            debug("gi is not a number :" + w);
            return null;
        }
        
        return seq;
    }
    
    /**
     * check variable, filled or not
     */
    public boolean checkDbInfo(){
        // Only null is rejected; empty strings pass and fail later at connection or query time.
        if(selectedDb.getHost() == null || selectedDb.getPort()==null || selectedDb.getDbName()==null ||
        selectedDb.getUser()==null || selectedDb.getPassword()==null || selectedDb.getTableName()==null){
            JOptionPane.showMessageDialog(this.tagFrame, "Check database configuration!!");
            return false;
        }else
            return true;
        
    }

    /**
     * set sql driver and create connection
     */
    public void SetSqlConnection(){
        try{
            
            // Loads the MySQL JDBC driver class by name so that DriverManager can find it for the
            // jdbc:mysql URL.
            Class.forName("com.mysql.jdbc.Driver");
             
            // Opens a new connection on each import; con is replaced and is what runImport later
            // uses on the worker thread.
            con = DriverManager.getConnection(url);
            stmt = con.createStatement();
            debug("sql connection success!!");
               
        }catch(ClassNotFoundException ex) { 
            JOptionPane.showMessageDialog(this.tagFrame, "Can't load driver " + ex); 
        }catch(SQLException ex) { 
            JOptionPane.showMessageDialog(this.tagFrame, "Database access failed " + ex);
        }
    }
    
    /**
     * Hands selection back to tagFrame, ignoring a veto, then closes the frame holding this form
     * without touching any connection.
     */
    public void closeSelected(){
        try {
            tagFrame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) {}
        
        parent.dispose();
        
    }
    
    /**
     * get DBname label
     */
    public JLabel getLblDbNameVal(){
        return m_lblDbNameVal;
    }
    
    /**
     * The body is empty, so every debug call in this class produces no output.
     */
    public void debug(String message){
    }
}
