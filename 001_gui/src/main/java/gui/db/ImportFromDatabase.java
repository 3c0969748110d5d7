/*
 * Lets the user copy sequence records from a MySQL table into the tag table. Records can be
 * filtered by name prefix, strain, short id and accession number, and optionally limited to type
 * strains. Import builds a JDBC URL from the selected database settings and counts the matching
 * rows, asking for confirmation when there are more than 500. It then opens a progress frame and
 * starts a worker thread, which re-runs the same filter as a full select, turns each row into a
 * Sequence and TagData, and inserts it into the table model on the event thread. The worker and a
 * Swing timer share a LongTask and a stop flag: the worker advances the task, and the timer
 * mirrors it into the progress bar and closes the frame once the task reports done.
 */
package gui.db;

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

public class ImportFromDatabase extends GriddedPanel
implements Debug
{
	/**
	 * Supplies the selected database settings, the desktop pane, the tag table and the document
	 * that receive the imported rows.
	 */
	private TagFrame tagFrame = null;
	/**
	 * Internal frame that holds this panel; it is disposed on Close and also right after an import
	 * is started.
	 */
	private JInternalFrame parent = null;
	/*Swing Form*/
	private JTextField txtName, txtShortId, txtAccNo, txtStrainName;
	private JButton btnImport, btnClose;
    private JLabel m_lblDbNameVal;
    private JLabel lblCurrVal, lblTotVal;
	/**
	 * Read once in the constructor, so a later change of selection in the tag frame is not seen by
	 * this panel.
	 */
	private DbConfigInfo selectedDb;
	/**
	 * Mirrors the checkbox and is read only when a query is built, so toggling it during a running
	 * import changes nothing.
	 */
	private boolean bType = false;
	private String url = null;
	/**
	 * Opened by SetSqlConnection and used by both the count query and the worker's select.
	 */
	private Connection con = null;
	private Statement stmt = null;
	/**
	 * Appended as a quoted literal to the WHERE clause of both queries when the type filter is on.
	 */
	private static final String STRAIN_TYPE_NUM = "2"; //defined 2 is type in db.
	/*Progressbar*/
	LongTask task = null;
    Timer timer = null;
    /**
     * Timer delays are in milliseconds, so the progress timer fires every 100 ms.
     */
    private static final int ONE_SECOND = 100;
    private  JProgressBar pgb = null;
    JInternalFrame intFrame = null;

	/**
	 * Holds the count query's result; MyThread hands it to runImport, which runs its own select.
	 */
	private ResultSet rs = null;
	MyThread th = null;
	/**
	 * Set by the stop button or by an interrupted event-thread call; the worker checks it before
	 * each row, and setImport resets it.
	 */
	private boolean bThreadStop = false;

	/**
	 * Constructor
	 */
	public ImportFromDatabase(JInternalFrame parent, TagFrame tagFrame)
	{
		this.parent = parent;
		this.tagFrame = tagFrame;
		// The tag frame must already have a selected database, since its name is shown in the
		// first row at once.
		selectedDb = tagFrame.getSelectedDb();
		initComponents();
		setPreferredSize(new Dimension(350, 250));
	}
	
	/**
	 * Initialize components
	 */
	protected void initComponents()
	{
		// Each row += 1 moves to the next grid row: the database name is on row 1, the four
		// filters on rows 2 to 5, the checkbox on row 7, spacers on rows 7 to 8 and the buttons on
		// row 10.
		int row = 0;
		// Define a bunch of Gui preferences that are reused
		final Dimension lblPreferredSizeShort = new Dimension(40, 20);
		final Dimension btnPreferredSize = new Dimension(78, 20);
		final Dimension txtPreferredSize = new Dimension(120, 20);
		final Dimension txtMaxSizeLong = new Dimension(244, 20);
		final Dimension txtMaxSizeLongDynamic = new Dimension(244, 300);
		final Border blkLineBorder = new EmptyBorder(new Insets(0, 0, 0, 10));
		final Border blkLineBorderSeq = new EmptyBorder(new Insets(0, 20, 0, 10));
		final Border blkLineBorderButton = BorderFactory.createRaisedBevelBorder();
		setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
		
		/*First row*/
		JLabel lblDbName = new JLabel("Database Name :");
		lblDbName.setBorder(blkLineBorder);
		row += 1;
		addComponent(lblDbName, row, 0);

		m_lblDbNameVal = new JLabel( selectedDb.getName() );
		addComponent(m_lblDbNameVal, row, 1);
	
		/* Name */
		JLabel lblName = new JLabel("Entry Name to import :");
		lblName.setDisplayedMnemonic('N');
		lblName.setBorder(blkLineBorder);
		row += 1;
		addComponent(lblName, row, 0);
		
		txtName = new JTextField();
		txtName.setPreferredSize( txtPreferredSize );
		lblName.setLabelFor(txtName);
		
		addComponent(txtName, row, 1);

		/* Shortid */
		JLabel lblShortID = new JLabel("ShortId to import :");
		lblShortID.setDisplayedMnemonic('N');
		lblShortID.setBorder(blkLineBorder);
		row += 1;
		addComponent(lblShortID, row, 0);
		
		txtShortId = new JTextField();
		txtShortId.setPreferredSize( txtPreferredSize );
		lblShortID.setLabelFor(txtShortId);
		
		addComponent(txtShortId, row, 1);

		/* Accession No */
		JLabel lblAccNo = new JLabel("Accession No to import :");
		lblAccNo.setBorder(blkLineBorder);
		row += 1;
		addComponent(lblAccNo, row, 0);
		
		txtAccNo = new JTextField();
		txtAccNo.setPreferredSize( txtPreferredSize );
		lblAccNo.setLabelFor(txtAccNo);
		
		addComponent(txtAccNo, row, 1);

		/* Strain Name */
		JLabel lblStrainName = new JLabel("Strain Name to import :");
		lblStrainName.setDisplayedMnemonic('S');
		lblStrainName.setBorder(blkLineBorder);
		row += 1;
		addComponent(lblStrainName, row, 0);
		
		txtStrainName = new JTextField();
		txtStrainName.setPreferredSize( txtPreferredSize );
		lblStrainName.setLabelFor(txtStrainName);
		
		addComponent(txtStrainName, row, 1);

		row += 1;
		final JCheckBox chkType = new JCheckBox("Import type strain only");
		// Set by checking checkbox
		chkType.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Only SELECTED and DESELECTED reach here, so bType always matches the box.
				if(e.getStateChange() == ItemEvent.SELECTED)
				{
					bType = true;
					debug("type(selected) :" + bType);
				}
				else if(e.getStateChange() == ItemEvent.DESELECTED)
				{
					bType = false;
					debug("type(deselected) :" + bType);
				}
			}
		});
		row += 1;
		addComponent(chkType, row, 0,2,1);
		addComponent(new JLabel (), row, 1);
		row += 1;
		addComponent(new JLabel (), row, 1);
		row += 1;
		/*Buttons*/
		JPanel pnlButton = new JPanel();
		pnlButton.setLayout(new FlowLayout());
		btnImport = new JButton("Import");
		btnImport.setMnemonic('I');
		btnImport.setBorder(blkLineBorderButton);
		btnImport.setPreferredSize( btnPreferredSize );
		//Import selected data 
		btnImport.addActionListener(new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				ImportSelected();
			}
		});
		pnlButton.add(btnImport);
		
		btnClose = new JButton("Close");
		btnClose.setMnemonic('C');
		btnClose.setBorder(blkLineBorderButton);
		btnClose.setPreferredSize( btnPreferredSize );
		//Close the "Import data" window
		btnClose.addActionListener(new ActionListener()
		{
			public void actionPerformed (ActionEvent e)
			{
				closeSelected();
			}
		});
		pnlButton.add(btnClose);
		row += 1;
		
		addFilledComponent(pnlButton, row, 0, 2, 1, GridBagConstraints.WEST);
	}

	/*Action Methods*/
	/**
	 * operation of import button 
	 * draw the progress bar
	 */
	public void ImportSelected() {
		int row = 0;
		int colmnIndex = 0;
		
		// Check database table 
		if (!checkDbInfo())
			return;
		// create url
		url = "jdbc:mysql://" + selectedDb.getHost() + ":" + selectedDb.getPort() + "/"
				+ selectedDb.getDbName();
		// connect mysql
		SetSqlConnection();
		// If the connection failed, con is null here and prepareStatement fails; that error is
		// shown by the generic handler below.
		try {
			// sql to get number of all rows 
			String sql = "SELECT count(*) as cnt"
					+ " FROM " + selectedDb.getTableName()
					+ " WHERE ( "
					+ " name like ? and "  
					+ " strain like ? and "
					+ " shortid like ? and "
					+ " accno like ? ";
			// Closes the parenthesis opened after WHERE, in either branch; the worker's select
			// repeats this exact filter, so its row count matches the count shown here.
			if (bType) {
				sql += " and type = '" + STRAIN_TYPE_NUM + "' )";
			} else {
				sql += " ) ";
			}
			// execute sql and get result set
			PreparedStatement pstmt = con.prepareStatement(sql);
			// The name is a prefix match and the other fields are substring matches: "abc" becomes
			// "abc%" for the name but "%abc%" for the rest. An empty field becomes "%", which
			// matches any non-NULL value.
			pstmt.setString(1, txtName.getText() + "%");
			pstmt.setString(2, "%" + txtStrainName.getText() + "%");
			pstmt.setString(3, "%" + txtShortId.getText() + "%");
			pstmt.setString(4, "%" + txtAccNo.getText() + "%");
			rs = pstmt.executeQuery();
			// A COUNT query always returns exactly one row, so the result of next() is not
			// checked.
			rs.next();
			int rowCount = rs.getInt("cnt");
			if(rowCount > 500) {
				int ans = JOptionPane.showConfirmDialog(null, 
						"No of selected record is " + rowCount + "\n" + 
						"Do you want to import all ?", "Import", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
				// Only an explicit No aborts; closing the dialog returns a different value and the
				// import goes ahead.
				if (ans == JOptionPane.NO_OPTION) {
					return;
				}
			}

			debug("rs row count :" + rowCount);
			// show progress bar and import data from mysql
			setImport(rowCount);
			// These steps run as soon as the worker has started, not when it finishes; the timer
			// redraws the tag frame again at the end.
			tagFrame.doc.isDocumentChanged = true;
			tagFrame.tagRedraw();
			parent.dispose();
		} catch (SQLException sqlex) {
			JOptionPane.showMessageDialog(null, "SQL Error Occurred: " + sqlex);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "Not known Error Occurred: " + ex);
		}
	}

	/**
	 * Set Progress bar and import data from mysql 
	 * @param total
	 */
	public void setImport(int total){
		// set progress maximum
		pgb = new JProgressBar();
        pgb.setMinimum(0);
        pgb.setMaximum(total);
        // Cleared so a new import after a stopped one is not halted immediately.
        bThreadStop = false;
        task = new LongTask();
        task.init();
        task.setLengthOfTask(total);
        // create internal frame for progress bar
		intFrame = new JInternalFrame("Import taldarex data", true, true, false);
		JPanel panel=new JPanel(new BorderLayout());
		// add label for progress to internal frame
		lblCurrVal = new JLabel();
		JPanel panelLbl = new JPanel();
		panelLbl.setLayout(new BoxLayout(panelLbl, BoxLayout.X_AXIS));
		panelLbl.add(new JLabel("Progress : "));
        panelLbl.add(Box.createRigidArea(new Dimension(5, 0)));
        panelLbl.add(lblCurrVal);
        panelLbl.add(Box.createHorizontalGlue());

        
        // add button for stop importing
        Image img = new ImageIcon(TaldaRex.class.getResource("images/stop.gif")).getImage();
		// Scales the stop icon to 17 by 20 pixels so it fits the button.
		ImageIcon imageIcon = new ImageIcon(img.getScaledInstance(17,20,java.awt.Image.SCALE_SMOOTH));
        JButton btnStop = new JButton(imageIcon);
        btnStop.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				// Moves the task to its full length and raises the stop flag. The worker checks
				// the flag before the next row, so a row already in progress is still inserted.
				if(!task.isDone()){
					task.setCurrent(task.getLengthOfTask());
				}
				bThreadStop = true;
			}
        });
        btnStop.setPreferredSize(new Dimension(65, 30));
        btnStop.setBorder(BorderFactory.createRaisedBevelBorder());
        panelLbl.add(btnStop);
		panel.add(panelLbl, BorderLayout.NORTH);
		
		// add progress bar to internal frame
        pgb.setPreferredSize(new Dimension(250, 40));
        pgb.setMaximumSize(new Dimension(250, 40));
        panel.add(pgb, BorderLayout.CENTER);
        // set empty border to progress bar 
        panel.setBorder(BorderFactory.createCompoundBorder(
        					BorderFactory.createEmptyBorder(10,10,10,10), 
        					BorderFactory.createCompoundBorder(
        							BorderFactory.createEtchedBorder(),
        							BorderFactory.createEmptyBorder(10,10,10,10)))
        					);
        panel.setPreferredSize(new Dimension(350,105));
        panel.setMinimumSize(new Dimension(350,105));
        // set empty label to bottom ... to be similar to existing frame components 
        panel.add(new JLabel("   "), BorderLayout.SOUTH);
        
        // set progress bar panel to internal frame and show frame
        intFrame.getContentPane().add(panel);
		// Closing the frame by hand does nothing; only the timer disposes it, once the task is
		// done.
		intFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		intFrame.pack();
		intFrame.moveToFront();
		intFrame.setVisible(true);
		tagFrame.getDesktopPane().add(intFrame);

		try {
			// A vetoed selection is ignored; the frame stays open without focus.
			intFrame.setSelected(true);
		} catch (PropertyVetoException e) {
			/* Empty */
		}
		// set timer to change progress bar status 
		timer = new Timer(ONE_SECOND, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                pgb.setValue(task.getCurrent());
                // Before the first row is counted, the label shows a waiting message instead of "0
                // / n".
                if(task.getCurrent() > 0)
                	lblCurrVal.setText(task.getCurrent() + " / " + task.getLengthOfTask());
                else
                	lblCurrVal.setText("Preparing data, please wait ...");

                // On completion the timer stops itself, restores the cursor, empties the bar,
                // gives focus back to the tag frame and closes the progress frame.
                if (task.isDone()) {
                    Toolkit.getDefaultToolkit().beep();
                    timer.stop();
                    ImportFromDatabase.this.setCursor(null);
                    pgb.setValue(pgb.getMinimum());
                    try {
                    	intFrame.setSelected(false);
                    	tagFrame.setSelected(true);
                    	tagFrame.tagRedraw();
					} catch (PropertyVetoException e) {
						/* Empty */
					}
                   	intFrame.dispose();
                }
            }
        });
        // The wait cursor is set on this panel only and cleared by the timer on completion.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // start progress bar status changing 
        timer.start();

		// start import thread 
        th = new MyThread(this);
        th.start();
	}
	
	/**
	 * Thread for import 
	 */
	public static class MyThread extends  Thread {
        private final ImportFromDatabase owner;
      
        public MyThread (ImportFromDatabase owner) {
            this.owner = owner;
        }
      
        @Override
        public void run() {
            try {
            	// Any SQL or other error from the import is reported in a dialog raised from this
            	// worker thread.
            	owner.runImport(owner.rs);
            } catch (SQLException sqlex) {
    			JOptionPane.showMessageDialog(null, "SQL Error Occurred: " + sqlex);
    		} catch (Exception ex) {
    			JOptionPane.showMessageDialog(null, "Not known Error Occurred: " + ex);
    		}
        }
      
    }

	/**
	 *  import data from mysql
	 *  
	 * @param rs_
	 * @throws SQLException
	 */
	public void runImport(ResultSet rs_)throws SQLException{
		int row = 0;
		int colmnIndex = 0;
		ResultSet rst = null;
		
		// Finding shortID sql
		String sql = "SELECT * FROM " + selectedDb.getTableName()
				+ " WHERE ( "
				+ " name like ? and "  
				+ " strain like ? and "
				+ " shortid like ? and "
				+ " accno like ? ";
		if (bType) {
			sql += " and type = '" + STRAIN_TYPE_NUM + "' )";
		} else {
			sql += " ) ";
		}
		// execute sql and get sequences data
		PreparedStatement pstmt = con.prepareStatement(sql);
		pstmt.setString(1, txtName.getText() + "%");
		pstmt.setString(2, "%" + txtStrainName.getText() + "%");
		pstmt.setString(3, "%" + txtShortId.getText() + "%");
		pstmt.setString(4, "%" + txtAccNo.getText() + "%");
		rst = pstmt.executeQuery();
		// Moves to the last row to learn the row count, since getRow returns 0 when the result is
		// empty.
		rst.last();
		// check if record exists
		if(rst.getRow()==0){
			JOptionPane.showMessageDialog(tagFrame, "No data exist");
			// Marks the task complete so the timer ends its cycle and closes the progress frame.
			task.setCurrent(task.getLengthOfTask());
			
			onEventThread(new Runnable() {
				public void run() { pgb.setValue(0); }
			});
			return;
		}
		// Returns the cursor before the first row so the loop's next() starts at row 1.
		rst.beforeFirst();
		
		// read sequence data one by one
		int cnt = 0;
		// The stop flag is checked after next(), so a stop takes effect before the following row
		// is processed.
		while(rst.next() && !bThreadStop){
			// increase count
			cnt++;
			// Copied into a final local so the runnable captures this row's count and not the
			// changing counter.
			final int current = cnt;
			onEventThread(new Runnable() {
				public void run() { pgb.setValue(current); }
			});
			// set current progress 
			task.setCurrent(cnt);

			// create sequence 
			final Sequence seq = resultSetToSeq(rst);
			// Rows that fail conversion are counted but not inserted: 10 rows with one bad gi give
			// 10 / 10 progress and 9 new table rows.
			if(seq == null)continue;
			// create tag data 
			final TagData td_Temp = new TagData(seq.b_Tag, seq.s_Name, seq.s_Strain);
			// replace sequence data of tag data
			td_Temp.setSeqRef(seq);
			
			// create and addition new row
			final TagTableModel tagTableModel =(TagTableModel) tagFrame.getTagTable().getModel();
			// Because each insert waits on the event thread, rows appear in result order and the
			// worker never outruns the table.
			onEventThread(new Runnable() {
				public void run() { tagTableModel.insertNewTagRow(td_Temp, seq); }
			});
		}
		// end of reading 
		if(!bThreadStop){
			onEventThread(new Runnable() {
				public void run() {
					lblCurrVal.setText(task.getLengthOfTask() + " / " + task.getLengthOfTask()); 
					pgb.setValue(task.getLengthOfTask());
				}
			});
			// set completed to progress
			task.setCurrent(task.getLengthOfTask());
		}
	}

	/**
	 * Runs r on the event thread and waits for it, so the table model and the progress parts
	 * change only there, in row order. An error in r ends the import as one thrown here would.
	 */
	private void onEventThread(Runnable r) {
		// invokeAndWait throws an Error when called from the event thread itself; runImport runs
		// on MyThread, so the call is valid there.
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InvocationTargetException ex) {
			Throwable cause = ex.getCause();
			// Unwraps the runnable's own failure: a RuntimeException is rethrown as is, anything
			// else is wrapped, and either ends runImport.
			throw cause instanceof RuntimeException ? (RuntimeException)cause : new RuntimeException(cause);
		} catch (InterruptedException ex) {
			// An interrupt stops the import after the current row instead of failing it.
			bThreadStop = true;
		}
	}
	
	/**
	 * get sequence data from result set
	 * 
	 * @param _rs
	 * @return sequence
	 */
	public Sequence resultSetToSeq(ResultSet _rs){
		Sequence sResult = null;
		String sTemp = "";  
		int rowcount = 0;

		// The sequence is bound to the tag frame's document, the same one marked changed after the
		// import.
		sResult = new Sequence(tagFrame.doc);
		try{
			// set shortid, name, strain name, accession number, gi, medline, type, redundant and combined to sequence 
			sResult.s_ShortId = _rs.getString("shortid");
			sResult.s_Name = _rs.getString("name");
			sResult.s_Strain = _rs.getString("strain");
			sResult.s_AccNo = _rs.getString("accno");
			sTemp = _rs.getString("gi");
			// Only the literal text "null" becomes 0; a real SQL NULL reaches parseInt as null and
			// is handled by the catch below.
			if("null".equals(sTemp)) sTemp = "0";
			sResult.i_GI = Integer.parseInt(sTemp);
			sResult.s_MedLine = _rs.getString("medline");
			sResult.n_Type = _rs.getInt("type");
			// Any nonzero value counts as true, so 1 and 2 both mark the sequence redundant.
			sResult.b_Redundant = _rs.getInt("isredundant")!=0?true:false;
			sResult.b_Combined = _rs.getInt("iscombined")!=0?true:false;
			// set sequence
			sTemp = _rs.getString("sequence");
			sResult.setBase(sTemp);
			// set tag
			sResult.b_Tag = true;
			debug(sResult.toString()); 
		}catch(SQLException ex){
			// A missing column or a read error drops just this row; runImport skips a null result.
			debug("sql error occurred :" + ex);
			return null;
		}catch(NumberFormatException ex){
			// A gi that is SQL NULL, not a number or too large for an int skips the row.
			debug("gi is not a number :" + sTemp);
			return null;
		}
		return sResult;
	}


	/**
	 * check database setting 
	 * @return true if all database settings are present
	 */
	public boolean checkDbInfo(){
		// Only missing values are rejected; empty strings pass here and fail later when
		// connecting.
		if(selectedDb.getHost()==null
				|| selectedDb.getPort()==null
				|| selectedDb.getDbName()==null
				|| selectedDb.getUser()==null
				|| selectedDb.getPassword()==null
				|| selectedDb.getTableName()==null){
				JOptionPane.showMessageDialog(tagFrame, "Check database configuration!!");
				return false;
		}
		return true;
	}
	/**
	 * set connection by statement
	 */
	public void SetSqlConnection()
	{
		try
		{
			// Loading the driver class by name lets DriverManager find it for the jdbc:mysql URL.
			Class.forName("com.mysql.jdbc.Driver");
			// Uses the url that ImportSelected builds just before calling this method.
			con = DriverManager.getConnection(url, selectedDb.getUser(), selectedDb.getPassword());
			stmt = con.createStatement();
			debug("sql connection success!!");
		}
		catch (ClassNotFoundException e)
		{
			// On failure a message is shown and con keeps its previous value, which is null on the
			// first call.
			JOptionPane.showMessageDialog(tagFrame, "Can't load driver " + e);
		}
		catch (SQLException e)
		{
			JOptionPane.showMessageDialog(tagFrame, "Database access failed " + e);
		}
	}

	/**
	 * Close importing selected data 
	 */
	public void closeSelected ()
	{
		try
		{
			// Returns focus to the tag frame before this dialog's frame is disposed; a veto is
			// ignored.
			tagFrame.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			/* Empty */
		}
		parent.dispose();
	}
	
	public JLabel getLblDbNameVal() {
		return m_lblDbNameVal;
	}

	/*for debug*/
	public void debug (String s)
		{
		}
}
