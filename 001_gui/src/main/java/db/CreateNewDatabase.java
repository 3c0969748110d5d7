/*
 * A Swing form that collects MySQL connection settings, turns them into a DbConfigInfo and can add
 * it to the saved list in DbInit. The Create button runs createSelected, which only validates the
 * text fields and builds newDb. It then runs saveSelected, which asks for confirmation, stores a
 * copy through DbInit and rewrites the config file. createNewDb and createNewTable reach the
 * server through the shared url, con and stmt fields that SetSqlConnection fills. They dereference
 * newDb, so createSelected must have succeeded before either of them is called.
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

public class CreateNewDatabase extends GriddedPanel implements Debug
{
	/**
	 * Owning frame that receives the saved configuration, owns several dialogs and is reselected
	 * when this panel closes.
	 */
	private TagFrame tagFrame = null;
	/**
	 * Internal frame hosting this panel; it owns the error and save dialogs and is disposed by
	 * closeSelected.
	 */
	private JInternalFrame parent = null;
	
	//gui components
	private JTextField txtHostUrlName,txtPort,txtDbConfigName;
	private JTextField txtDbName,txtTableName,txtUserName,txtPassword;
	private JButton btnCreate,btnSave,btnClose;
	private JRadioButton rdDefaultYes, rdDefaultNo;
	
	/**
	 * Mirrors the radio buttons and starts false to match "No" being preselected; createSelected
	 * passes it as the default flag.
	 */
	private boolean bDefault = false;
	
	//class information about new database
	private DbConfigInfo newDb = null;
	
	//db connection components
	private String url = null;
	/**
	 * Set by SetSqlConnection. If connecting fails they keep their earlier values, null on first
	 * use, so the following executeUpdate throws and lands in the generic Exception handler.
	 */
	private Connection con = null;
	private Statement stmt = null;
	
	public CreateNewDatabase(JInternalFrame parent, TagFrame tagFrame)
	{
		this.parent = parent;
		this.tagFrame = tagFrame;
		initComponents();
		// Fixed preferred size of 350 by 300 for the whole form.
		setPreferredSize(new Dimension(350,300));
	}
	
	/**
	 * Builds a two-column grid through GriddedPanel.addComponent(component, row, column), with
	 * labels in column 0 and inputs in column 1.
	 */
	protected void initComponents() 
	{
		Dimension d5_10 = new Dimension(20,20);
		Dimension d20_10 = new Dimension(40,20);
		Dimension d60_20 = new Dimension(78,20);
		Dimension d100_20 = new Dimension(120,20);
		Dimension d250_20 = new Dimension(244,20);
		Dimension d250_300 = new Dimension(244,300);
		
		EmptyBorder bl_border = new EmptyBorder(new Insets(0, 0, 0, 10));
		EmptyBorder bl_border2 = new EmptyBorder(new Insets(0, 20, 0, 10));
		Border btn_border = BorderFactory.createRaisedBevelBorder();
		setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
		
		JLabel lb;
		int row = 0;
		
		//config name
		lb = new JLabel("DB Config Name :");
		// row is pre-incremented before each label, so the first field sits on row 1 and each
		// input shares its label's row.
		addComponent(lb, ++row, 0);
		txtDbConfigName = new JTextField("new_connection");
		lb.setLabelFor(this.txtDbConfigName);
		txtDbConfigName.setPreferredSize(d100_20);
		txtDbConfigName.setMinimumSize(d100_20);
		addComponent(txtDbConfigName, row, 1);
		
		lb = new JLabel("Host Url :");
		addComponent(lb, ++row, 0);
		txtHostUrlName = new JTextField();
		lb.setLabelFor(this.txtHostUrlName);
		txtHostUrlName.setPreferredSize(d100_20);
		txtHostUrlName.setMinimumSize(d100_20);
		addComponent(txtHostUrlName, row, 1);
		
		lb = new JLabel("Port :");
		addComponent(lb, ++row, 0);
		// 3306 is the standard MySQL port, matching the jdbc:mysql URLs built later.
		txtPort = new JTextField("3306");
		lb.setLabelFor(this.txtPort);
		txtPort.setPreferredSize(d100_20);
		txtPort.setMinimumSize(d100_20);
		addComponent(txtPort, row, 1);
		
		lb = new JLabel("DB Name :");
		addComponent(lb, ++row, 0);
		txtDbName = new JTextField("db");
		lb.setLabelFor(this.txtDbName);
		txtDbName.setPreferredSize(d100_20);
		txtDbName.setMinimumSize(d100_20);
		addComponent(txtDbName, row, 1);
		
		lb = new JLabel("Table Name :");
		addComponent(lb, ++row, 0);
		txtTableName = new JTextField("table");
		lb.setLabelFor(this.txtTableName);
		txtTableName.setPreferredSize(d100_20);
		txtTableName.setMinimumSize(d100_20);
		addComponent(txtTableName, row, 1);
		
		lb = new JLabel("User :");
		addComponent(lb, ++row, 0);
		txtUserName = new JTextField();
		lb.setLabelFor(this.txtUserName);
		txtUserName.setPreferredSize(d100_20);
		txtUserName.setMinimumSize(d100_20);
		addComponent(txtUserName, row, 1);
		
		lb = new JLabel("Password :");
		addComponent(lb, ++row, 0);
		txtPassword = new JTextField();
		lb.setLabelFor(this.txtPassword);
		txtPassword.setPreferredSize(d100_20);
		txtPassword.setMinimumSize(d100_20);
		addComponent(txtPassword, row, 1);

		lb = new JLabel("Default :");
		addComponent(lb, ++row, 0);
		
		this.rdDefaultYes = new JRadioButton("Yes");
		// The ButtonGroup makes the two buttons exclusive, and each listener writes bDefault so
		// the flag follows the visible choice.
		rdDefaultYes.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				bDefault = true;
			}
		});
		this.rdDefaultNo = new JRadioButton("No");
		rdDefaultNo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				bDefault = false;
			}
		});
		this.rdDefaultNo.setSelected(true);
		ButtonGroup rdGroup = new ButtonGroup();
		rdGroup.add(rdDefaultYes);
		rdGroup.add(rdDefaultNo);

		JPanel pp = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pp.add(rdDefaultYes);
		pp.add(rdDefaultNo);
		addComponent(pp, row, 1);		

		addComponent(new JLabel(), row, 1);

		// Spacer rows: the default choice sits on row 8, this label goes on row 9, row++ makes 10,
		// and the button bar lands on row 11 spanning both columns.
		addComponent(new JLabel(), ++row, 1);
		row++;
		
		
		JPanel ppp = new JPanel();
		ppp.setLayout(new FlowLayout());
		btnCreate = new JButton("Create");
		btnCreate.setMnemonic('C');
		btnCreate.setBorder(btn_border);
		btnCreate.setPreferredSize(d60_20);
		btnCreate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				// Saving is offered only after createSelected has built newDb; no database is
				// contacted on this path.
				if(createSelected())
					saveSelected();
			}
		});
		ppp.add(btnCreate);
		
		btnClose = new JButton("Close");
		btnClose.setMnemonic('C');
		btnClose.setBorder(btn_border);
		btnClose.setPreferredSize(d60_20);
		btnClose.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				closeSelected();
			}
		});
		ppp.add(btnClose);
		addFilledComponent(ppp, ++row, 0, 2, 1, GridBagConstraints.WEST);
	}
	
	/**
	 * Returns false with an error dialog when any field is empty. Otherwise it replaces newDb with
	 * a fresh DbConfigInfo whose lastUsed flag is false and whose default flag comes from the
	 * radio buttons.
	 */
	public boolean createSelected()
	{
		//check db information
		if(!checkDbInfo2())
		{
			JOptionPane.showMessageDialog(parent, "Check your db information!!", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		else
		{
			newDb = new DbConfigInfo(txtDbConfigName.getText(),
			txtDbName.getText(),
			txtTableName.getText(),
			txtHostUrlName.getText(),
			txtPort.getText(),
			txtUserName.getText(),
			txtPassword.getText(),
			false,
			bDefault);
			return true;
		}
	}
	
	public boolean createNewDb()
	{
		if(!checkDbInfo()) return false;
		
		//make url for sql connection
		this.url = "jdbc:mysql://" +
			newDb.getHost() + ":" +
			newDb.getPort() + "/";
		SetSqlConnection();
		
		try
		{
			debug("create new database");
			String stt = " CREATE DATABASE IF NOT EXISTS " +  
				newDb.getDbName();
			// IF NOT EXISTS lets this succeed when the database is already there, which
			// createNewTable relies on.
			stmt.executeUpdate(stt);
			
			stmt.close();
			con.close();
			
			return true;
		}
		catch(SQLException se)
		{
			JOptionPane.showMessageDialog(null, "SQL Error Occurred: " + se);
			return false;
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(null, "Not known Error Occurred: " + e);
			return false;	
		}
		finally
		{
			// Runs on every path, so the connection is also released when a statement throws. A
			// second close after the one in the try block does no harm.
			closeConnection();
		}
	}
	
	/**
	 * Close failures are swallowed because this runs inside finally blocks, where a new exception
	 * would replace the method's return value.
	 */
	private void closeConnection()
	{
		try
		{
			if(con != null) con.close();
		}
		catch(SQLException e)
		{
		}
	}
	
	public boolean createNewTable()
	{
		// The database is created or confirmed first through a connection that names no database, so
		// none has to exist on the server. Only then is a second connection opened to it by name.
		if(!createNewDb())
		{
			JOptionPane.showMessageDialog(null, "create new db failed");
			return false;
		}
		
		// Repeats the null check that createNewDb already made against the same newDb.
		if(!checkDbInfo())
		{
			JOptionPane.showMessageDialog(null, "check db info failed");
			return false;
		}

		
		//make url for sql connection
		this.url = "jdbc:mysql://" +
			newDb.getHost() + ":" +
			newDb.getPort() + "/" +
			newDb.getDbName();
		SetSqlConnection();
		
		String stt = "";
		int res = 0;
		try
		{
			debug("create new table");
			// The table name from the form is wrapped in backticks. The column list is fixed, with
			// id as the auto-increment primary key.
			stt = "\tCREATE TABLE `" + newDb.getTableName() + "` (\t"+
			"\t`id` int(11) NOT NULL auto_increment,\t"+
			"\t`shortid` varchar(10) NOT NULL default '',\t"+
			"\t`name` varchar(100) NOT NULL default '',\t"+
			"\t`strain` varchar(50) default NULL,\t"+
			"\t`accno` varchar(10) default NULL,\t"+
			"\t`gi` varchar(20) default NULL,\t"+
			"\t`medline` varchar(20) default NULL,\t"+
			"\t`taxid` varchar(20) default NULL,\t"+
			"\t`type` tinyint(4) default NULL,\t"+
			"\t`pubmed` varchar(20) default NULL,\t"+
			"\t`source` varchar(50) default NULL,\t"+
			"\t`isredundant` tinyint(4) default '0',\t"+
			"\t`iscombined` tinyint(4) default '0',\t"+
			"\t`dateinfo` varchar(10) default NULL,\t"+
			"\t`basecount0` int(11) default '0',\t"+
			"\t`basecount1` int(11) default '0',\t"+
			"\t`basecount2` int(11) default '0',\t"+
			"\t`basecount3` int(11) default '0',\t"+
			"\t`sequence` longtext,\t"+
			" PRIMARY KEY  (`id`)\t"+
			"\t) TYPE=ISAM COMMENT='taldarex_data' ";
			res = stmt.executeUpdate(stt);
			con.close();
			
			// For a DDL statement, executeUpdate returns 0, so 0 is the success result here.
			if(res == 0) return true;
			else return false;
		}
		catch(SQLException se)
		{
			JOptionPane.showMessageDialog(null, "SQL Error Occurred: " + se);
			return false;
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(null, "Not known Error Occurred: " + e);
			return false;	
		}
		finally
		{
			closeConnection();
		}

	}
	/**
	 * Checks the built newDb rather than the text fields. It throws a NullPointerException if
	 * createSelected has not yet set newDb.
	 */
	public boolean checkDbInfo()
	{
		if(newDb.getHost() == null || newDb.getPort() == null || 
			newDb.getName() == null || newDb.getDbName() == null ||
			newDb.getUser() == null || newDb.getPassword() == null ||
			newDb.getTableName() == null)
		{
			JOptionPane.showMessageDialog(tagFrame, "Check database configuration!!");
			return false;
		}
		else return true;
	}
	
	/**
	 * Only string length is tested, so a field holding just spaces counts as filled in.
	 */
	public boolean checkDbInfo2()
	{
		if(txtDbConfigName.getText().length() == 0 || 
			txtDbName.getText().length() == 0 ||
			txtTableName.getText().length() == 0 ||
			txtHostUrlName.getText().length() == 0 ||
			txtPort.getText().length() == 0 ||
			txtUserName.getText().length() == 0||
			txtPassword.getText().length() == 0
		)
		{
			return false;
		}
		else return true;
	}

	
	/**
	 * Loads the MySQL driver by class name and opens con and stmt from url with the user and
	 * password of newDb. Errors are shown in a
	 * dialog and not rethrown.
	 */
	public void SetSqlConnection()
	{
		try 
		{
			//load a driver
			Class.forName("com.mysql.jdbc.Driver");

			//connection
			con = DriverManager.getConnection(url, newDb.getUser(), newDb.getPassword());
			// Reached only after a successful connection; the debug call below is a no-op.
			stmt = con.createStatement();
			debug("sql connection success!!");
		}
		catch (ClassNotFoundException e)
		{
			JOptionPane.showMessageDialog(tagFrame, "Can't load driver " + e);
		}
		catch(SQLException e)
		{
			JOptionPane.showMessageDialog(tagFrame, "Database access failed " + e);
		}
	}

	/**
	 * Does nothing until createSelected has built newDb. DbInit.addDb stores a field-by-field
	 * copy, while tagFrame receives newDb itself.
	 */
	public void saveSelected()
	{
		if (newDb != null)
		{
			if(JOptionPane.showConfirmDialog(this.parent, "Do you want to Save and \nassociate with this jpd file?", "New db info created", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				//save this db-information
				DbInit.addDb(newDb);
				tagFrame.setSelectedDb(newDb);
				// Marks the open document as modified so the new database association is treated
				// as an unsaved change.
				tagFrame.doc.isDocumentChanged = true;
				try
				{
					// Rewrites the whole config file from DbInit.allDb, including the entry just
					// added.
					DbInit.saveDbConfigFile();
				}
				catch(IOException e)
				{
					JOptionPane.showMessageDialog(null, "IO Error occurred");
				}
			}
		}
	}
	
	/**
	 * Gives focus back to tagFrame, ignores a vetoed selection and always disposes the hosting
	 * frame.
	 */
	public void closeSelected()
	{
		//Destroy this window
		try
		{
			tagFrame.setSelected(true);
		}
		catch(PropertyVetoException e)
		{
		}
		parent.dispose();
	}
	
	/**
	 * Intentionally empty, so every debug message in this class is discarded.
	 */
	public void debug(String s)
	{
	}

}
