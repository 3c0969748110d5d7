package db;

import gui.tag.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JOptionPane;

import taldarex.TaldaRex;

/**
 * Static registry of database configurations read from and written to Database.ini. It also picks
 * which entry opens first.
 */
public class DbInit implements Debug
{
	//config file
	private static final String DBCONFIG_FILE_PATH = "ini/Database.ini";
	
	//global information
	public static Vector allDb;
	public static DbConfigInfo initialDb = null;
	private static DbConfigInfo db = null, lastUsedDb = null, defaultDb = null;
	public static int iChooseDb;
	private static int iDefaultDb, iLastUseDb;
	
	/**
	 * Constructor for DbInit class
	 * 
	 */
	public DbInit()
	{
		initDb();
	}
	//end of constructor for DbInit class
	
	/** 
	 * read db config file and set db information to vector
	 * find out which database will be selected initially 
	 * 
	 */
	public static void initDb()
	{
		// The list is rebuilt on every call. A missing file leaves it empty and is only passed to
		// the no-op debug.
		allDb = new Vector();
		//first, read db info and save
		try
		{
			setDbConfigFile();
		}
		catch(IOException e)
		{
			debug("IO Exception occurred");
			debug("Db configuration file does not exist");
		}
		
		//find out the first db to open
		if(allDb.size() > 0)
		{
			setInitialDb();
		}
	}
	//end of initDb()

	/**
	 * read db config file and save db information to DbInit.allDb
	 * 
	 */
	private static void setDbConfigFile() throws IOException
	{
		// Format: a line starting with '[' opens a section, and each "key : value" line fills it.
		// Lines under 2 characters are skipped. Only the first ':' separates key and value, so a
		// value may itself contain colons.
		BufferedReader in = new BufferedReader(new FileReader(DBCONFIG_FILE_PATH));
		try
		{
		String s = "";
		String temp = "";
		while((s = in.readLine()) != null)
		{
			if(s.length() >=2 && s.charAt(0) == '[')
			{
				db = new DbConfigInfo();
			}
			else
			{
				if(s.length() >= 2)
				{
					int sep = s.indexOf(':');
					String key = (sep < 0 ? s : s.substring(0, sep)).trim();
					String value = (sep < 0 ? null : s.substring(sep + 1).trim());
					if(key != null && value != null)
					{
						if(key.equals("name"))
						{
							db.setName(value);
						}
						else if(key.equals("dbname"))
						{
							db.setDbName(value);
						}
						else if(key.equals("tablename"))
						{
							db.setTableName(value);
						}
						else if(key.equals("host"))
						{
							db.setHost(value);
						}
						else if(key.equals("port"))
						{
							db.setPort(value);
						}
						else if(key.equals("user"))
						{
							db.setUser(value);
						}
						else if(key.equals("password"))
						{
							db.setPassword(value);
						}
						else if(key.equals("lastused"))
						{
							// Case-insensitive. If several sections say YES, the last one read
							// wins.
							if(value.toUpperCase().equals("YES"))
								DbInit.lastUsedDb = db;
							db.setLastUsed(value.toUpperCase().equals("YES"));
						}
						else if(key.equals("default"))
						{
							if(value.toUpperCase().equals("YES"))
								DbInit.defaultDb = db;
							db.setDefault(value.toUpperCase().equals("YES"));
						}
						
						// the "default" entry closes a database section
						if(key.equals("default") && db!=null)
						{
							// A section is added only when its "default" line is read. Keys after
							// it still change the same object but never add it again.
							allDb.add(db);
						}
					}
				}
			}
		}
		for(int i=0;i<allDb.size();i++)
		debug(((DbConfigInfo)allDb.elementAt(i)).toString());
		}
		finally
		{
			in.close();
		}
	}
	//end of setDbConfigFile()
	
	/**
	 * save db config file
	 */
	public static void saveDbConfigFile() throws IOException
	{
		String path = TaldaRex.TALDAREX_HOME + TaldaRex.SEPERATOR + "ini" + TaldaRex.SEPERATOR + "Database.ini";
		PrintWriter outfile = null;
		Object initializer = null;
		// An empty list writes nothing, so the existing file is left unchanged.
		if(allDb != null && allDb.size()>0)
		{
			try
			{
				File databaseFile = new File(path);
				outfile  = new PrintWriter( new FileOutputStream( databaseFile ), true );
			}
			catch ( NullPointerException ne )
			{   // Null File.
				JOptionPane.showMessageDialog(null, "outfile is " + ne.getMessage());
			}
			catch ( FileNotFoundException fe )
			{
				JOptionPane.showMessageDialog(null, "Cannot locate export file! " + fe.getMessage());
			}
			if(outfile == null) return;
			for(int i=0;i< allDb.size();i++)
			{
				// The reader checks only the leading '[', so the index in the header is not read
				// back.
				outfile.println("[database " + i + "]");
				DbConfigInfo temp = (DbConfigInfo)allDb.elementAt(i);
				outfile.println("name : " + temp.getName());
				outfile.println("host : " +temp.getHost());
				outfile.println("port : " +temp.getPort());
				outfile.println("dbname : " +temp.getDbName());
				outfile.println("tablename : " +temp.getTableName());
				outfile.println("user : " +temp.getUser());
				outfile.println("password : " +temp.getPassword());
				outfile.println("lastused : " +(temp.isLastUsed()?"YES":"NO"));
				outfile.println("default : " +(temp.isDefault()?"YES":"NO"));
				// This separator is one character long, so the reader's length check skips it.
				outfile.println(" ");
			}
			outfile.close();
		}
	}
	
	/**
	 * A last-used entry takes priority over a default one, and among several flagged entries the
	 * highest index wins. Example: default at 0 and last-used at 2 gives iChooseDb = 2. With
	 * neither flagged, iChooseDb stays Short.MAX_VALUE and initialDb is not set.
	 */
	public static void setInitialDb()
	{
		iChooseDb = Short.MAX_VALUE;
		iDefaultDb = Short.MAX_VALUE;
		iLastUseDb = Short.MAX_VALUE;
		for(int i=0;i<allDb.size();i++)
		{
			DbConfigInfo temp = (DbConfigInfo)allDb.elementAt(i);
			if(temp.isDefault()) iDefaultDb = i;
			if(temp.isLastUsed()) iLastUseDb = i;
		}
		
		//find out the first db to open
		if(iLastUseDb != Short.MAX_VALUE)
			iChooseDb = iLastUseDb;
		else
			iChooseDb = iDefaultDb;
		
		//for test
		debug("i choose db :" + iChooseDb);
		debug("default db :"+ iDefaultDb);
		debug("last use db :"+ iLastUseDb);
		if(allDb.size() > 0 && iChooseDb != Short.MAX_VALUE)
			initialDb = (DbConfigInfo)allDb.elementAt(iChooseDb);
	}
	//end of setInitialDb()
	
	/**
	 * get initial db
	 */
	public static DbConfigInfo getInitialDb()
	{
		// Returns null when no entry was flagged last-used or default.
		if(initialDb == null) debug("ERROR : initial db is null");
		return initialDb;
	}
	//end of getInitialDb()
	
	/**
	 * add a copy of the given db
	 */
	public static void addDb(DbConfigInfo _db)
	{
		//deep copy
		DbConfigInfo temp = new DbConfigInfo(_db.getName(),
			_db.getDbName(),
			_db.getTableName(),
			_db.getHost(),
			_db.getPort(),
			_db.getUser(),
			_db.getPassword(),
			_db.isLastUsed(),
			_db.isDefault()
			);
		allDb.addElement(temp);
	}
	//end of addDb()
	
	public static void removeDb(DbConfigInfo _db)
	{
		for(int i=0; i<allDb.size(); i++)
		{
			if( ((DbConfigInfo)allDb.elementAt(i)).getName().equals(_db.getName()) )
				allDb.remove(i--);
		}
	}
	//end of removeDb()
	
	public static void modifyDb(DbConfigInfo _db)
	{
		// Entries are matched by name, so this cannot rename. Every field, including both flags,
		// is copied into the stored object in place.
		for(int i=0; i<allDb.size(); i++)
		{
			DbConfigInfo temp = (DbConfigInfo)allDb.elementAt(i);
			if( temp.getName().equals(_db.getName()))
			{
				temp.setName(_db.getName());
				temp.setDbName(_db.getDbName());
				temp.setTableName(_db.getTableName());
				temp.setHost(_db.getHost());
				temp.setPort(_db.getPort());
				temp.setUser(_db.getUser());
				temp.setPassword(_db.getPassword());
				temp.setDefault(_db.isDefault());
				temp.setLastUsed(_db.isLastUsed());
			}
		}
	}
	//end of modifyDb()
	
	public static boolean modifyDb2(DbConfigInfo modifyDb, DbConfigInfo newDb)
	{
		int countAbsence = 0;
		for(int i=0; i<allDb.size(); i++)
		{
			DbConfigInfo temp = (DbConfigInfo)allDb.elementAt(i);
			if( temp.getName().equals(newDb.getName()))
			{
				countAbsence++;
			}
		}
		if(countAbsence > 0 && !newDb.getName().equals(modifyDb.getName()))
			return false;
		
		for(int i=0; i<allDb.size(); i++)
		{
			DbConfigInfo temp = (DbConfigInfo)allDb.elementAt(i);
			if( temp.getName().equals(modifyDb.getName()))
			{
				temp.setName(newDb.getName());
				temp.setDbName(newDb.getDbName());
				temp.setTableName(newDb.getTableName());
				temp.setHost(newDb.getHost());
				temp.setPort(newDb.getPort());
				temp.setUser(newDb.getUser());
				temp.setPassword(newDb.getPassword());
			}
		}
		return true;
	}
	//end of modifyDb2()
	
	public static void modifyDb3(DbConfigInfo modifyDb, DbConfigInfo newDb)
	{
		int countAbsence = 0;
		for(int i=0; i<allDb.size(); i++)
		{
			DbConfigInfo temp = (DbConfigInfo)allDb.elementAt(i);
			if( temp.getName().equals(modifyDb.getName()))
			{
				// Stores newDb itself, not a copy as addDb does, so later changes to newDb show in
				// the list.
				allDb.set(i, newDb);
			}
		}
	}
	//end of modifyDb3()
	
	private static void debug(String s)
	{
	}
	//end of debug()

	public static void main(String[] args) 
	{
		new DbInit();
	}
}
