/*
 * Builds a Swing form in which the user enters MySQL connection details for a new database
 * configuration. Pressing Create first checks that every field has text and packs the values into
 * newDb. It then asks whether to register that configuration with DbInit, mark it as the frame's
 * selected database and rewrite the config file. createNewDb and createNewTable read newDb to open
 * a JDBC connection through the shared url, con and stmt fields and issue CREATE DATABASE and
 * CREATE TABLE. They therefore need a successful createSelected beforehand.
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
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class CreateNewDatabase extends GriddedPanel implements Debug {

	/**
	 * Frame that receives the newly saved configuration as its selected database and is reselected
	 * when the panel closes.
	 */
	private TagFrame tagFrame = null;
	
	/**
	 * Internal frame hosting this panel; dialogs are placed over it, and Close disposes it.
	 */
	private JInternalFrame parent = null;
	//---------------------------------------------------------------------------
	private JTextField txtHostUrlName;
	private JTextField txtPort;
	private JTextField txtDbConfigName; // config file에 save할때 저장될 이름 //e.g. blast_server
	private JTextField txtDbName; // db name;
	private JTextField txtTableName; // table name
	private JTextField txtUserName; // db username
	private JTextField txtPassword; //dbPassword
	private JButton btnCreate;
	private JButton btnSave;
	private JButton btnClose;
	private JRadioButton rdDefaultYes; 
	private JRadioButton rdDefaultNo;
	/**
	 * Kept in step with the radio buttons by their listeners and passed as the default flag of the
	 * new configuration.
	 */
	private boolean bDefault = false; //default db true or false
	//---------------------------------------------------------------------------
	private DbConfigInfo newDb = null;
	//---------------------------------------------------------------------------
	private String url = null;
	/**
	 * Opened by SetSqlConnection, used by createNewDb and createNewTable, and released by
	 * closeSqlConnection.
	 */
	private Connection con = null;
	private Statement stmt = null;
	//---------------------------------------------------------------------------
	
	public CreateNewDatabase(JInternalFrame parent, TagFrame tagFrame)
	{
		super();
		this.parent = parent;
		this.tagFrame = tagFrame;
		initComponents();
		setPreferredSize(new Dimension(350, 300));
	}
	
	protected void initComponents() {
		// Each label row pre-increments iRow, so the first row is 1 and the Default row ends up as
		// row 8.
		int iRow = 0;
		Dimension dimLabelSize = new Dimension(20, 20);
		Dimension dimTextSize = new Dimension(40, 20);
		Dimension dimButtonSize = new Dimension(78, 20);
		Dimension dimDbNameSize = new Dimension(120, 20);
		Dimension dimEndSize = new Dimension(180+64, 20);
		Dimension dimFrameSize = new Dimension(180+64, 300);
		EmptyBorder labelBorder = new EmptyBorder(new Insets(0, 0, 0, 10));
		EmptyBorder lbRightBorder = new EmptyBorder(new Insets(0, 20, 0, 10));
		Border raisedBorder;
		raisedBorder = BorderFactory.createRaisedBevelBorder();
		setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
		JLabel lblDbName;
		JLabel lblDbUserName;
		JLabel lblDbPassword;
		JLabel lblDefault;
		JLabel lbl ;
		
		
		lbl = new JLabel("DB Config Name :");
		addComponent(lbl, ++iRow, 0);
		txtDbConfigName = new JTextField("new_connection");
		lbl.setLabelFor(txtDbConfigName);
		txtDbConfigName.setPreferredSize(dimDbNameSize);
		txtDbConfigName.setMinimumSize(dimDbNameSize);
		addComponent(txtDbConfigName, iRow, 1);
		
		lbl = new JLabel("Host Url :");
		addComponent(lbl, ++iRow, 0);
		txtHostUrlName = new JTextField();
		lbl.setLabelFor(txtHostUrlName);
		txtHostUrlName.setPreferredSize(dimDbNameSize);
		txtHostUrlName.setMinimumSize(dimDbNameSize);
		addComponent(txtHostUrlName, iRow, 1);
		
		lbl = new JLabel("Port :");
		addComponent(lbl, ++iRow, 0);
		txtPort = new JTextField("3306");
		lbl.setLabelFor(txtPort);
		txtPort.setPreferredSize(dimDbNameSize);
		txtPort.setMinimumSize(dimDbNameSize);
		addComponent(txtPort, iRow, 1);
		
		lblDbName = new JLabel ("DB Name :");
		addComponent (lblDbName, ++iRow, 0);
		txtDbName = new JTextField ("db");
		lblDbName.setLabelFor (txtDbName);
		txtDbName.setPreferredSize(dimDbNameSize);
		txtDbName.setMinimumSize(dimDbNameSize);
		addComponent (txtDbName, iRow, 1);
		
		lbl = new JLabel ("Table Name :");
		addComponent(lbl, ++iRow, 0);
		txtTableName = new JTextField ("table");
		lbl.setLabelFor(txtTableName);
		txtTableName.setPreferredSize(dimDbNameSize);
		txtTableName.setMinimumSize(dimDbNameSize);
		addComponent (txtTableName, iRow, 1);
		
		lblDbUserName = new JLabel ("User :");
		addComponent (lblDbUserName, ++iRow, 0);
		txtUserName = new JTextField ();
		lblDbUserName.setLabelFor(txtUserName);
		txtUserName.setPreferredSize (dimDbNameSize);
		txtUserName.setMinimumSize (dimDbNameSize);
		addComponent (txtUserName, iRow, 1);
		
		lblDbPassword = new JLabel ("Password :");
		addComponent (lblDbPassword, ++iRow, 0);
		txtPassword = new JTextField ();
		lblDbPassword.setLabelFor(txtPassword);
		txtPassword.setPreferredSize (dimDbNameSize);
		txtPassword.setMinimumSize (dimDbNameSize);
		addComponent (txtPassword,iRow, 1);

		lblDefault = new JLabel ("Default :");
		addComponent (lblDefault, ++iRow, 0);
		
		rdDefaultYes = new JRadioButton("Yes");
		rdDefaultYes.addActionListener ( new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				bDefault = true;
			}
		});
		rdDefaultNo= new JRadioButton("No");
		rdDefaultNo.addActionListener(new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				bDefault = false;			
			}
		});
		// Selecting programmatically fires no action event, so bDefault keeps its initial false,
		// which matches this choice.
		rdDefaultNo.setSelected(true);
		
		ButtonGroup group = new ButtonGroup();
		group.add (rdDefaultYes);
		group.add (rdDefaultNo);
		JPanel panel = new JPanel (new FlowLayout (FlowLayout.LEFT));
		panel.add (rdDefaultYes);
		panel.add (rdDefaultNo);
		
		addComponent (panel, iRow, 1);
		
		// Blank labels fill rows 8 and 9 of column 1 as spacing and advance iRow to 10.
		JLabel lblClear = new JLabel(); //use for empty space
		addComponent(lblClear, iRow, 1);
		iRow++;
		lblClear = new JLabel();
		addComponent(lblClear, iRow, 1);
		iRow++;
		
		JPanel buttonPanel = new JPanel ();
		buttonPanel.setLayout( new FlowLayout());
		
		btnCreate = new JButton("Create");
		btnCreate.setMnemonic('C');
		btnCreate.setBorder(raisedBorder);
		btnCreate.setPreferredSize (dimButtonSize);
		btnCreate.addActionListener(new ActionListener ()
		{
			public void actionPerformed ( ActionEvent e)
			{
				// The configuration is only offered for saving once the field check in
				// createSelected has passed.
				if (createSelected()) {
					saveSelected();	
				}
			}
		});
		buttonPanel.add(btnCreate);
		
		
		btnClose = new JButton ("Close");
		btnClose.setMnemonic ('C');
		btnClose.setBorder(raisedBorder);
		btnClose.setPreferredSize(dimButtonSize);
		btnClose.addActionListener( new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				closeSelected();
			}
		});
		buttonPanel.add (btnClose);
		
		// Rows 1 to 10 are taken, so the button panel goes on row 11 and spans both columns,
		// aligned left.
		addFilledComponent (buttonPanel, ++iRow, 0, 2, 1, GridBagConstraints.WEST);
		
	}
	
	public boolean createSelected ()
	{
		// Runs on the text fields, so an empty field stops here before any DbConfigInfo is built.
		if (!checkDbInfo2()) {
			JOptionPane.showMessageDialog(parent, "Check your db information!!", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// The new entry is never flagged as last used; only the default flag comes from the form.
		newDb = new DbConfigInfo(txtDbConfigName.getText(), txtDbName.getText(), txtTableName.getText(), 
								 txtHostUrlName.getText(), txtPort.getText(), txtUserName.getText(), txtPassword.getText(), false, bDefault);
				
		return true;
	}
	

	/**
	 * Needs newDb from createSelected. It connects to the server without selecting a database and
	 * creates the named database unless it already exists. It returns true only when the statement
	 * ran without an exception.
	 */
	public boolean createNewDb()
	{
		int i = 0;
		if (!checkDbInfo()) return false;
		url = "jdbc:mysql://" +
		newDb.getHost() +
		":" +
		newDb.getPort () + 
		//No default DB is named, so none has to exist on the server
		"/";
		
		// url must be assigned before this call, because the connection is opened from it.
		SetSqlConnection();

		/**create database case*/
		try {
			debug ("create new database");
			// quote the name as an identifier so it cannot inject further SQL
			String sql = " CREATE DATABASE IF NOT EXISTS `" + newDb.getDbName().replace("`", "``") + "`";
			// If no statement was ever opened, stmt is null here and the call ends in the generic
			// Exception branch below.
			stmt.executeUpdate(sql); //pass sql query to database 
			stmt.close();
			con.close();	
			return true;
		} catch(SQLException ee) {
			JOptionPane.showMessageDialog (null, "SQL Error Occurred: " + ee );
		} catch (Exception eee) {
			JOptionPane.showMessageDialog (null, "Not known Error Occurred: " + eee);
		} finally {
			// Runs on success as well, closing the statement and connection a second time, each in
			// its own guarded try.
			closeSqlConnection();
		}
		return false;
	}
	
	/**
	 * Makes sure the database exists first, then reconnects with the database name in the URL so
	 * the table is created inside it.
	 */
	public boolean createNewTable()
	{
		int i = 0;
		// CREATE DATABASE IF NOT EXISTS succeeds when the database is already present, so a second
		// run still gets to the table step.
		if (!createNewDb()) {
			JOptionPane.showMessageDialog(null, "create new db failed");
			return false;
		}
		
		if (!checkDbInfo()) {
			JOptionPane.showMessageDialog(null, "check db info failed");
			return false;
		}

		url = "jdbc:mysql://" +
		newDb.getHost() +
		":" +
		newDb.getPort () + 
		"/" + 
		newDb.getDbName();
		
		SetSqlConnection();
		
		try {
			debug ("create new table");
			// The table name is quoted the same way as the database name, and the column layout is
			// fixed, with id as the auto-increment primary key.
			String sql = 
				"\tCREATE TABLE " +
				"`" + newDb.getTableName().replace("`", "``") + "`" +
				" (" +
				"\t" +
			
				"\t`id` int(11) NOT NULL auto_increment,\t" +
				"\t`shortid` varchar(10) NOT NULL default '',\t" +
				"\t`name` varchar(100) NOT NULL default '',\t" + 
				"\t`strain` varchar(50) default NULL,\t" +
				"\t`accno` varchar(10) default NULL,\t" +
				"\t`gi` varchar(20) default NULL,\t" +
				"\t`medline` varchar(20) default NULL,\t" +
				"\t`taxid` varchar(20) default NULL,\t" +
				"\t`type` tinyint(4) default NULL,\t" +
				"\t`pubmed` varchar(20) default NULL,\t" +
				"\t`source` varchar(50) default NULL,\t" +
				"\t`isredundant` tinyint(4) default '0',\t" +
				"\t`iscombined` tinyint(4) default '0',\t" +
				"\t`dateinfo` varchar(10) default NULL,\t" + 
				"\t`basecount0` int(11) default '0',\t" +
				"\t`basecount1` int(11) default '0',\t" +
				"\t`basecount2` int(11) default '0',\t" +
				"\t`basecount3` int(11) default '0',\t" + 
				"\t`sequence` longtext,\t" +
				" PRIMARY KEY  (`id`)\t" +	
				"\t) TYPE=ISAM COMMENT='taldarex_data' "; 
				
			i = stmt.executeUpdate(sql); //pass sql query to database 
			con.close();
			// For statements that return nothing, such as CREATE TABLE, JDBC reports 0 from
			// executeUpdate, so 0 is taken as success.
			if (i == 0) return true;
			else
				return false;
			
		} catch (SQLException ee) {
			JOptionPane.showMessageDialog (null, "SQL Error Occurred: " + ee );
		} catch (Exception eee) {
			JOptionPane.showMessageDialog (null, "Not known Error Occurred: " + eee);
		} finally {
			closeSqlConnection();
		}
		return false;
	}



	/**
	 * Rejects newDb when any of its seven string fields is null and shows a message over tagFrame.
	 * Empty strings pass this check.
	 */
	public boolean checkDbInfo()
	{	
		if (newDb.getHost() == null || newDb.getPort() == null || newDb.getName() == null 
			|| newDb.getDbName() == null || newDb.getUser() == null 
			|| newDb.getPassword() == null || newDb.getTableName() == null) {
			JOptionPane.showMessageDialog(tagFrame, "Check database configuration!!");
			return false;
		}

		return true;
	}

	/**
	 * Requires every one of the seven text fields to be non-empty. Only the length is checked, so
	 * a field holding a single space (length 1) is accepted.
	 */
	public boolean checkDbInfo2()
	{
		if (txtDbConfigName.getText().length() == 0 || txtDbName.getText().length() == 0 || txtTableName.getText().length() == 0 ||
			txtHostUrlName.getText().length() == 0 || txtPort.getText().length() == 0 || txtUserName.getText().length() == 0 || 
			txtPassword.getText().length() == 0)
			return false;
		return true;
	}

	/**
	 * Loads the MySQL driver by class name and opens a connection from url with newDb's user and
	 * password. Failures are only shown in a dialog, leaving con and stmt as they were.
	 */
	public void SetSqlConnection()
	{
		try {
			Class.forName ("com.mysql.jdbc.Driver");
			con = DriverManager.getConnection (url, newDb.getUser(), newDb.getPassword());
			// Get a Statement object
			stmt = con.createStatement ();
			debug ("sql connection success!!");
			
		} catch (ClassNotFoundException ee) {
			JOptionPane.showMessageDialog (tagFrame, "Can't load driver " + ee);
		} catch (SQLException ee) {
			JOptionPane.showMessageDialog (tagFrame, "Database access failed " + ee);
		}
	}
	
	/**
	 * Statement and connection are closed in separate tries, so a failure on the statement still
	 * lets the connection be closed; both failures are only logged.
	 */
	private void closeSqlConnection()
	{
		try {
			if (stmt != null) stmt.close();
		} catch (SQLException ee) {
			debug ("statement close failed " + ee);
		}
		try {
			if (con != null) con.close();
		} catch (SQLException ee) {
			debug ("connection close failed " + ee);
		}
	}
	
	/**
	 * Does nothing unless createSelected has built newDb.
	 */
	public void saveSelected ()
	{
		if (newDb == null)
			return;
				
		int k = JOptionPane.showConfirmDialog (parent, "Do you want to Save and \nassociate with this jpd file?", "New db info created", JOptionPane.YES_NO_OPTION);
		
		// 0 is JOptionPane.YES_OPTION, so any other answer or closing the dialog skips the save.
		if ( k == 0) {			
			//	allDb Add new DBConfig		
			DbInit.addDb (newDb);
			// Marking the document changed makes the new association count as an unsaved edit of
			// the open document.
			tagFrame.setSelectedDb (newDb);
			tagFrame.doc.isDocumentChanged = true;
				
			// Database.ini's value add new db
			try {
				// Rewrites the whole config file from DbInit.allDb, which now includes the new
				// entry.
				DbInit.saveDbConfigFile();
			} catch (IOException iex) {
				JOptionPane.showMessageDialog(null, "IO Error occurred");
			}
			
			
		} 
	}
	
	/**
	 * A vetoed reselection is ignored, and the hosting frame is disposed either way.
	 */
	public void closeSelected()
	{
		try {
			tagFrame.setSelected(true);
		} catch( PropertyVetoException e) {}
		
		parent.dispose();
	
	}
	
	/**
	 * Prints only when GLOBAL_DEBUG from the Debug interface is on.
	 */
	public void debug (String msg)
	{
		if (GLOBAL_DEBUG) System.err.println ("class CreateNewDatabase's message : " + msg);
	}

}
