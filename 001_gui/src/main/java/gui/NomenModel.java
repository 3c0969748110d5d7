/*
 * Supplies a Swing table with bacterial-name records read from the MySQL table bactname over JDBC.
 * The constructor opens a static connection that every instance shares. SetNomenTable then runs a
 * query on that connection and copies each matching row into the data array, and the TableModel
 * getters only read that array. SetNomenTable must run before the model is given to a table,
 * because data stays null until then and getRowCount would fail.
 */
package gui;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.table.AbstractTableModel;

class NomenModel extends AbstractTableModel
{

  /**
   * Holds one row per record and eight columns, indexed in the order of columnNames and of the
   * GENUS to STRAINS constants.
   */
  public Object[][] data;
  static String url = "jdbc:mysql://nomen-db.example:3306/public?user=DB_USER&password=DB_PASSWORD";
  static Connection con;
  static Statement stmt;
  public static final int SEARCH_OPTION_GENUS = 0;
  public static final int SEARCH_OPTION_ALL = 1;

  public static final int GENUS = 0;
  public static final int SPECIES = 1;
  public static final int SUBSPECIES = 2;
  public static final int REFERENCE = 3;
  public static final int STATUS = 4;
  public static final int AUTHORS =5;
  public static final int REMARKS = 6;
  public static final int STRAINS = 7;
  /**
   * Equals the number of entries in columnNames.
   */
  public static final int COL_NO = 8;


  private boolean DEBUG = true;

  public NomenModel() throws Exception, ClassNotFoundException, SQLException
  {
    SetSQLConnection();
    return;
  }

  public static final String[] columnNames = {
      "Genus",
      "Species",
      "Subsp.",
      "Reference",
      "Status",
      "Authors",
      "Remarks",
      "Strains"
  };

  /**
   * Replaces data with the rows that match and returns how many matched, or 0 when nothing
   * matched.
   */
  public int SetNomenTable(String strSearch, int search_option) throws Exception,
      ClassNotFoundException, SQLException
  {
    ResultSet rs;
    PreparedStatement ps;
    int cnt = 0;

    // scrollable result set, since the row count is read via last()
    if (search_option == SEARCH_OPTION_GENUS) {
      // Genus mode matches the whole genus exactly. Both modes skip rows whose record_lnk is not 0
      // or whose species is empty.
      ps = con.prepareStatement(
          "SELECT * FROM bactname " +
          "WHERE genus=? and record_lnk=0 and species<>''",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      ps.setString(1, strSearch);
    }
    else {
      ps = con.prepareStatement(
          "SELECT * FROM bactname " +
          "WHERE ( genus like ? or species like ? ) and record_lnk=0 and species<>''",
          ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      // For a search of "bac", both placeholders are bound to "%bac%", so a row matches if its
      // genus or its species contains that text.
      ps.setString(1, "%" + strSearch + "%");
      ps.setString(2, "%" + strSearch + "%");
    }
    try {
    rs = ps.executeQuery();

    // Moving to the last row and reading its number gives the row count; 12 matches leave the
    // cursor on row 12. beforeFirst then rewinds, so the while loop starts at the first row.
    rs.last();

    cnt = rs.getRow();

    if (cnt == 0) {
      // With no match, a single row holds "Not found" in the genus column and null in every other
      // cell. The method returns 0 while getRowCount reports 1.
      data = new Object[1][8];
      data[0][0] = new String("Not found");
      return cnt;
    }

    data = new Object[rs.getRow()][8];

    rs.beforeFirst();

    int iRow = 0;
    while (rs.next()) {
      data[iRow][0] = rs.getString("GENUS");
      data[iRow][1] = rs.getString("SPECIES");
      data[iRow][2] = rs.getString("SUBSPECIES");
      data[iRow][3] = rs.getString("REFERENCE");
      data[iRow][4] = rs.getString("STATUS");
      data[iRow][5] = rs.getString("AUTHORS");
      data[iRow][6] = rs.getString("REMARKS");
      data[iRow][7] = rs.getString("STRAINS");
      iRow++;
    }

    return cnt;
    }
    finally {
      // Closing the statement also closes its result set, on every path including the early
      // return.
      ps.close();
    }

  }


  /**
   * The connection and statement are static and shared by every model. A failed driver load or
   * connect is printed and then thrown on to the caller.
   */
  public static void SetSQLConnection() throws ClassNotFoundException,
      SQLException
  {
    try {
      Class.forName("com.mysql.jdbc.Driver");
      // The old connection is closed only after the new connection and its statement exist. If
      // getConnection throws, con still points at the previous connection.
      Connection old = con;
      con = DriverManager.getConnection(url);
      stmt = con.createStatement();
      if (old != null) {
        old.close();
      }
    }
    catch (ClassNotFoundException cnfec) {
      System.out.println("Can't load driver " + cnfec);
      throw cnfec;
    }
    catch (SQLException se) {
      System.out.println("Database access failed " + se);
      throw se;
    }
  }
  public int getColumnCount()
  {
    return columnNames.length;
  }

  public int getRowCount()
  {
    return data.length;
  }

  public String getColumnName(int col)
  {
    return columnNames[col];
  }

  public Object getValueAt(int row, int col)
  {
    return data[row][col];
  }

  public Class getColumnClass(int c)
  {
    // AbstractTableModel reports Object.class for every column.
    return super.getColumnClass(c);
  }

}
