/*
 * Keeps the program's list of database configurations in static state that all callers share.
 * initDb reads the list from an INI-style file of bracketed sections and "key : value" lines, then
 * picks the starting entry: the last-used one if flagged, otherwise the default one. The add,
 * remove and modify methods edit allDb in memory and match entries by name. saveDbConfigFile
 * writes the list back in the layout the reader expects.
 */
package gui.db;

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

public class DbInit implements Debug {
	
	
	

	/**
	 * Relative path, so it resolves against the working directory, the same place saveDbConfigFile
	 * writes to.
	 */
	private static final String DBCONFIG_FILE_PATH = "ini/Database.ini";
	/**
	 * Raw Vector of DbConfigInfo, rebuilt by initDb and written out by saveDbConfigFile.
	 */
	public static Vector allDb;			// all of database configuration list 
	/**
	 * Set by setInitialDb; stays unchanged when no entry is flagged as default or last used.
	 */
	public static DbConfigInfo initialDb = null;	// initially selected db  
	
	private static DbConfigInfo db = null;			//	current db
	private static DbConfigInfo lastUsedDb = null;	//	last used db
	private static DbConfigInfo defaultDb = null;	// default db 
	/**
	 * Holds 32767 when no entry is flagged, which is why setInitialDb checks for that value before
	 * indexing.
	 */
	public static int iChooseDb; 					// db index using the db configuration files
	private static int iDefaultDb;					// default db index 
	private static int iLastUseDb;					// past used db index
	
	///////////////////////////////////////////////////////////////////////////////////////////////////
	
	public DbInit()
	{
		initDb(); //when start the program
	}
	
	//Db
	public static void initDb()
	{
		// Replaces the list on every call, so entries from an earlier load are dropped.
		allDb = new Vector();
		
		try {
			
			setDbConfigFile();
		} catch (IOException eiod) {
			debug("IO Exception occurred");		
			debug ("Db configuration file does not exist");	
		}
		
		
		// setInitialDb runs whenever at least one entry was read.
		if (allDb.size() > 0) {
			setInitialDb();
		}		
	}
	
	private static void setDbConfigFile() throws IOException
	{
		
		// A missing file throws FileNotFoundException here, which initDb catches; allDb stays
		// empty and no initial db is chosen.
		BufferedReader inFile = new BufferedReader (new FileReader(DBCONFIG_FILE_PATH));
		try {
		String strline = null;
		
		String name, hostUrlName;
		name = hostUrlName = "";

		while ( (strline = inFile.readLine()) != null) {
			// A line starting with '[' opens a new entry; every following key line fills that
			// object.
			if ( strline.length() >= 2 && strline.charAt(0) == '[') { //first line
				db = new DbConfigInfo();
			} else if (strline.length() >= 2) {		// get the words [ ':' + 1 word]
				// Only the first ':' separates key and value, so a value may itself contain colons.
				int sep = strline.indexOf(':');
				// Splitting at the first colon turns "host : a:b" into key "host" and value "a:b".
				// A line with no colon gets a null value and is skipped.
				String key = (sep < 0 ? strline : strline.substring(0, sep)).trim();	 // checkword :  name , host , dbname, tabelname, user
				String value = (sep < 0 ? null : strline.substring(sep + 1).trim());	 // its value
			
				if (key != null && value != null) {
					if ( key.equals("name")) {
						db.setName(value); 					//set the name
					} else if (key.equals("dbname")) {	
						db.setDbName(value);
					} else if (key.equals("tablename")) {
						db.setTableName(value);
					} else if (key.equals("host")) {				
						db.setHost(value);
					} else if (key.equals("port")) {
						db.setPort(value);
					} else if (key.equals("user")) {
						db.setUser(value);
					} else if (key.equals("password")) {
						db.setPassword (value);
					} else if (key.equals("lastused")) {
						// Compared in upper case, so "yes" and "Yes" count as YES.
						if (value.toUpperCase().equals("YES")) {
							lastUsedDb = db; //set lastUsedDb				
						} 
						db.setLastUsed (value.toUpperCase().equals ("YES"));
					} else if (key.equals ("default")) {
						if (value.toUpperCase().equals("YES")) {
							defaultDb = db;
						} 
						db.setDefault (value.toUpperCase().equals("YES"));
					}
					// An entry is only appended when its default line is read, so default must be
					// its last key. Keys after it go into an object that is already in the list,
					// and an entry with no default line is never added.
					if (key.equals("default")) {
					
						if (db != null)
							allDb.add (db);
						
					} 
										
				}
				 
			}	
		}
		
		for (int i = 0; i < allDb.size() ; i++)
			debug(((DbConfigInfo) allDb.elementAt(i)).toString());
	
		} finally {
			inFile.close();
		}
	}
	
	public static void saveDbConfigFile() throws IOException
	{
		// Built from user.dir so it targets the same ini/Database.ini that the reader opens
		// relative to the working directory.
		String userDirLocation = System.getProperty ("user.dir");	// Returns the current working directory.
		String slash = System.getProperty ("file.separator");		// file separator     	
		String outFileName = userDirLocation + slash + "ini" + slash + "Database.ini";
		PrintWriter outFile = null;
		
		String strline = null;
	
//		 write to file		
		 if (allDb !=null && allDb.size() > 0) {
			
			try {
				File StatusFile = new File (outFileName);
				outFile = new PrintWriter (new FileOutputStream (StatusFile), true);
			} catch(NullPointerException npex ) {
				JOptionPane.showMessageDialog(null, "outfile is " + npex.getMessage() );
			} catch(java.io.FileNotFoundException fex) {
				JOptionPane.showMessageDialog(null, "Cannot locate export file! " +fex.getMessage());
			}
		
		

			
					
			// Stays null when the file could not be opened; that case was already reported in a
			// dialog and nothing is written.
			if (outFile != null) {
				for (int i = 0; i < allDb.size(); i++) {
					// Keys are written in the reader's expected order, ending with default, so
					// each entry is added back when reloaded.
					outFile.println("[database "  + i + "]");
					DbConfigInfo dbCon = (DbConfigInfo) allDb.elementAt(i);							
					
					outFile.println ("name : " + dbCon.getName());
					outFile.println ("host : " + dbCon.getHost());
					outFile.println ("port : " + dbCon.getPort());
					outFile.println ("dbname : " + dbCon.getDbName());
					outFile.println ("tablename : " + dbCon.getTableName());
					outFile.println ("user : " + dbCon.getUser());
					outFile.println ("password : " + dbCon.getPassword());
					outFile.println ("lastused : "  + ((dbCon.isLastUsed()) ? "YES" : "NO"));
					outFile.println ("default : " + ((dbCon.isDefault()) ? "YES" : "NO"));
					
					// A single space is shorter than 2 characters, so the reader ignores this
					// separator line.
					outFile.println(" ");
				}
							
				outFile.close();
			}	
		}//end if
	}
	
	public static void setInitialDb()
	{
		// 32767 stands for "no entry found" in all three indexes.
		iChooseDb = iDefaultDb = iLastUseDb = 32767;
		for (int i = 0; i < allDb.size(); i++) {
			DbConfigInfo dbCon = (DbConfigInfo) allDb.elementAt(i);
			// When several entries carry a flag, the highest index wins because later matches
			// overwrite earlier ones.
			if (dbCon.isDefault()) iDefaultDb = i; 
			if (dbCon.isLastUsed()) iLastUseDb = i; 						
		}
		
		// A last-used entry takes priority over the default one. For example, with entry 0 default
		// and entry 1 last used, index 1 is chosen.
		if (iLastUseDb != 32767) 
			iChooseDb = iLastUseDb;
		else 
			iChooseDb = iDefaultDb;
			
			
		debug ("i choose db :" + iChooseDb);
		debug ("default db :" + iDefaultDb);
		debug ("last use db :" + iLastUseDb);
		
		// If neither flag was found, iChooseDb is still 32767 and initialDb keeps its earlier
		// value.
		if (allDb.size() > 0 && iChooseDb != 32767) {
			initialDb = (DbConfigInfo) allDb.elementAt(iChooseDb);
		}
	}


	/**
	 * Returns the initially selected database configuration.
	 * 
	 * */
	public static DbConfigInfo getInitialDb() 
	{
		if (initialDb == null) {
			debug ("ERROR : initial db is null");
		}
		return initialDb;
		
	}
	
	
	public static void addDb(DbConfigInfo dbNew)
	{
		// The list receives a new object built from dbNew's values, not dbNew itself.
		DbConfigInfo dbCon = new DbConfigInfo (dbNew.getName(), dbNew.getDbName(), dbNew.getTableName(), dbNew.getHost(), 
											   dbNew.getPort(), dbNew.getUser(), dbNew.getPassword(), dbNew.isLastUsed(), dbNew.isDefault());
		allDb.addElement(dbCon);
	}
	
	public static void removeDb(DbConfigInfo dbOld)
	{
		for (int i = 0; i < allDb.size(); i++) {
			if (((DbConfigInfo) allDb.elementAt(i)).getName().equals(dbOld.getName())) {
				// Stepping i back after a removal re-checks the element that shifted into slot i,
				// so every entry with the matching name is removed.
				allDb.remove(i--);
			}
		}

	
	}
		
	public static void modifyDb (DbConfigInfo dbOld)
	{
		DbConfigInfo dbCon;
		
		for (int i = 0; i < allDb.size(); i++ ) {
			dbCon = (DbConfigInfo) allDb.elementAt(i);
			
			// Matching is by name, so every entry sharing dbOld's name takes all of dbOld's
			// values, including both flags.
			if (dbCon.getName().equals(dbOld.getName())) {
				dbCon.setName (dbOld.getName());
				dbCon.setDbName (dbOld.getDbName() );
				dbCon.setTableName(dbOld.getTableName());
				dbCon.setHost (dbOld.getHost() );
				dbCon.setPort (dbOld.getPort ());
				dbCon.setUser(dbOld.getUser());
				dbCon.setPassword(dbOld.getPassword());
				dbCon.setDefault (dbOld.isDefault());
				dbCon.setLastUsed(dbOld.isLastUsed());
			}
		}
	}	
	
	public static boolean modifyDb2 (DbConfigInfo dbOld, DbConfigInfo dbNew)
	{
		DbConfigInfo dbCon;
		
		int count = 0;
		
		for (int i = 0; i < allDb.size(); i++) 
			if (((DbConfigInfo) allDb.elementAt(i)).getName().equals(dbNew.getName())) 
				count++;
		
		for (int i = 0; i < allDb.size(); i++) {
			dbCon = (DbConfigInfo) allDb.elementAt(i);
					
			// Entries named like dbOld take dbNew's connection values and name, while their
			// default and last-used flags stay as they were.
			if (dbCon.getName().equals(dbOld.getName())) {
								
				dbCon.setName (dbNew.getName());
				dbCon.setDbName (dbNew.getDbName() );
				dbCon.setTableName(dbNew.getTableName());
				dbCon.setHost (dbNew.getHost() );
				dbCon.setPort (dbNew.getPort ());
				dbCon.setUser(dbNew.getUser());
				dbCon.setPassword(dbNew.getPassword());
			}
		}
		return true;
	}
	
	public static void modifyDb3 (DbConfigInfo dbOld, DbConfigInfo dbNew)
	{
		int count = 0;
		
		// Unlike addDb, the slot holds dbNew itself, so later changes to that object show up in
		// the list.
		for (int i = 0; i < allDb.size(); i++) 
			if (((DbConfigInfo) allDb.elementAt(i)).getName().equals(dbOld.getName())) 
				allDb.set(i, dbNew);	
	}
	
	
	private static void debug(String message)
	{
		if (GLOBAL_DEBUG) System.err.println("Class DBInit's messgae: " + message);	
	}	


	public static void main(String args[])
	{
		// Constructing DbInit runs initDb, loading and printing the configurations when debugging
		// is on.
		new DbInit();
	}
	

}
