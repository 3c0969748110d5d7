/*
 * Supplies rows of bacterial name records, read over JDBC from a MySQL table, to a Swing table.
 * The constructor opens the connection. SetNomenTable runs the search for a pattern, fills data
 * with eight string columns per row and returns the match count; the table then reads the cells
 * through getValueAt and the other getters. SQL and driver failures are turned into
 * TaldarexException and shown as an alert instead of being thrown. getRowCount dereferences data,
 * so SetNomenTable must run before the model is shown.
 */
package structure;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.table.AbstractTableModel;

public class NomenModel extends AbstractTableModel {
	public Object[][] data;
    
	// MySql, JDBC connection settings
    // Modify the settings according to your environment
    //
    // the system property taldarex.nomen.url points the browser at another server
    String url = System.getProperty("taldarex.nomen.url", "jdbc:mysql://db.example:3306/public?user=USER&password=PASSWORD");
	Connection con;
    Statement stmt;
    
    
	// search option definitions
    // 0:search only for genera, 1:genus or species names containing the pattern
    public static final int SEARCH_OPTION_GENUS= 0;
    public static final int SEARCH_OPTION_ALL = 1;
    
    // column definition : change below settings when the table structure changes
	public final static int GENUS = 0;
	public final static int SPECIES = 1;
	public final static int SUBSPECIES = 2;
	public final static int REFERENCE = 3;
	public final static int STATUS = 4;
	public final static int AUTHORS = 5;
    public final static int REMARKS = 6;
    public final static int STRAINS = 7;
    /**
     * Row width; it matches the eight entries in columnNames.
     */
    public final static int COL_NO = 8;
    
	private boolean DEBUG = true;
 
	// column names
    public static final String columnNames[] = {
            "Genus", "Species", "Subsp.", "Reference", "Status", "Authors", "Remarks", "Strains"};
	
    /**
     * Default constructor.
     *
     *  This constructor simply creates the MySQL connection used to read the bactname table
     */
	public NomenModel() {        
        SetSQLConnection();
    }
  
    /**
     * This method sets the nomenclature table according to search condition
     *
     *  @namePattern the pattern string to find
     *  @mode 1: search genus or species names containing the pattern. 0: search only genera level
     */
    public int SetNomenTable(String namePattern, int mode) {
        int countRec=0;
        // Reconnects lazily; if that still fails, it returns 0 and leaves data unchanged.
        if (con==null) {
            SetSQLConnection();
            if (con==null) return countRec;
        }
        PreparedStatement ps=null;
    	try {
            try {
                ResultSet rs;
    		    // Genus mode matches the genus exactly. The other mode wraps the pattern for a
    		    // substring match on genus or species, so "bac" becomes "%bac%". Both modes keep
    		    // only rows with record_lnk 0 and a non-empty species. A scrollable result set is
    		    // required for the last() and beforeFirst() calls below.
    		    if (mode==SEARCH_OPTION_GENUS) {
    			    ps=con.prepareStatement("SELECT * FROM bactname WHERE genus=? and record_lnk=0 and species<>''",
                            ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    ps.setString(1, namePattern);
                } else {
    			    ps=con.prepareStatement("SELECT * FROM bactname WHERE ( genus like ? or species like ? ) and record_lnk=0 and species<>''",
                            ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                    ps.setString(1, "%"+namePattern+"%");
                    ps.setString(2, "%"+namePattern+"%");
                }
                rs=ps.executeQuery();
            
                int row=0;
                // Counts rows by moving to the last one, whose row number is the count, or 0 when
                // nothing matched.
                rs.last();
                countRec=rs.getRow();
            
                if (countRec==0) {  // no matching names found
                    // With no match, shows one placeholder row with "Not found" in the genus cell
                    // and the other cells null, while the method still returns 0.
                    data=new Object[1][COL_NO];
                    data[0][GENUS]=new String("Not found");
                    return countRec;
                }
        
                // The cursor is still on the last row here, so getRow() equals countRec.
                data= new Object[rs.getRow()][COL_NO];
                rs.beforeFirst();
                while (rs.next()) {
                    data[row][GENUS] = rs.getString("GENUS");
                    data[row][SPECIES] = rs.getString("SPECIES");
                    data[row][SUBSPECIES] = rs.getString("SUBSPECIES");
                    data[row][REFERENCE]=rs.getString("REFERENCE");
                    data[row][STATUS] = rs.getString("STATUS");
                    data[row][AUTHORS] = rs.getString("AUTHORS");
                    data[row][REMARKS] = rs.getString("REMARKS");
                    data[row][STRAINS] = rs.getString("STRAINS");
                    row++;
                }
            }
            catch (java.sql.SQLException se) {
                // Caught by the outer handler, which shows the alert. countRec may already be set
                // if the failure came after counting.
                throw new TaldarexException(29);
            }
            finally {
                // Closes the statement on every path, which also closes its result set; errors
                // while closing are ignored.
                if (ps!=null) {
                    try { ps.close(); } catch (SQLException ce) { }
                }
            }
        }
        catch (TaldarexException e) {
            e.showAlertMessage();
        }
        return countRec;
	}
	
	/**
	 * Loads the driver, connects and creates a statement. On failure, con stays as it was (null at
	 * first) and an alert is shown, with code 28 for a missing driver and 29 for an SQL error.
	 */
	public void SetSQLConnection() {
        try {
            try {
                Class.forName("com.mysql.jdbc.Driver");
                con=DriverManager.getConnection(url);
                stmt=con.createStatement();

            } catch (ClassNotFoundException e) {
                throw new TaldarexException(28);
            }
            catch (SQLException e) {
                throw new TaldarexException(29);
            }
        } catch (TaldarexException e) {
            e.showAlertMessage();
        }
    }
    
	public int getColumnCount() {
		return columnNames.length;
	}
    
	public int getRowCount() {
		return data.length;
	}
    
	public String getColumnName(int col) {
		return columnNames[col];
	}
    
	public Object getValueAt(int row, int col) {
    	return data[row][col];
	}
    
	public Class getColumnClass(int c) {
    
    	// Falls back to the base class, which reports Object for every column.
    	return super.getColumnClass(c);
	}

}
