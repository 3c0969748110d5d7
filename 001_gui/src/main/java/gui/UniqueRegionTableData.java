/*
 * Table model that keeps UniqueRegionData rows in a Vector, under the six fixed columns described
 * by m_columns. getValueAt maps column indexes to row fields and formats similarity as a percent
 * string. The sort state in m_sortCol and m_sortAsc is shared by three parts: the header titles,
 * which show an arrow on the sorted column; the frame's sort(); and ColumnListener, which re-sorts
 * the vector on a header click. Rows are added through addRowData and are not sorted as they
 * arrive.
 */
package gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class UniqueRegionTableData extends AbstractTableModel {
	/**
	 * The order of entries fixes the model column indexes 0 to 5 used by getValueAt, the
	 * comparator and the export's column 5.
	 */
	public static final UniqueRegionColumnData m_columns[] = {
        new UniqueRegionColumnData( "Source Sequence", 180, SwingConstants.LEFT ),
        new UniqueRegionColumnData( "Accession No.", 150, SwingConstants.LEFT ),
        new UniqueRegionColumnData( "Query Sequence", 200, SwingConstants.LEFT ),
        new UniqueRegionColumnData( "Start", 100, SwingConstants.RIGHT ),
		new UniqueRegionColumnData( "End", 100, SwingConstants.RIGHT ),
		new UniqueRegionColumnData( "Max Similarity", 160, SwingConstants.RIGHT ) };
	

	protected Vector m_vector;
    protected NumberFormat m_similarityFormat;
    /**
     * Starts on Start, ascending; the frame's sort() overrides this to End, descending.
     */
    protected int m_sortCol = 3;
    protected boolean m_sortAsc = true;	
    
    public UniqueRegionTableData() {
        m_vector = new Vector();
        // A percent formatter multiplies by 100 and uses the default locale, so 0.8523 becomes
        // "85.23%" with at most two fraction digits.
        m_similarityFormat = NumberFormat.getPercentInstance();
        m_similarityFormat.setGroupingUsed(true);
        m_similarityFormat.setMaximumFractionDigits(2);
        Collections.sort(m_vector, new UniqueRegionComparator(m_sortCol, m_sortAsc));
    }

    public int getRowCount() {
        return m_vector == null ? 0 : m_vector.size();
    }

    public int getColumnCount() {		
        return m_columns.length;
    }

    /**
     * The sorted column's title gets an up triangle when ascending and a down triangle when
     * descending, for example "End" plus a down triangle after the frame's initial sort.
     */
    public String getColumnName(int column) {
        String str = m_columns[column].m_title;
        if (column == m_sortCol)
            str += m_sortAsc ? "\u25B3" : "\u25BD";
        return str;
    }

    public boolean isCellEditable(int nRow, int nCol) {
        return false;
    }

    /**
     * Rows out of range return an empty string instead of throwing; start and end are boxed as
     * Integer so the table renders them as numbers.
     */
    public Object getValueAt(int nRow, int nCol) {
        if (nRow < 0 || nRow >= getRowCount())
            return "";
        UniqueRegionData row = (UniqueRegionData) m_vector.elementAt(nRow);
        switch (nCol) {
        case 0:
            return row.m_source;
        case 1:
            return row.m_accNo;
        case 2: 
            return row.m_query;
        case 3: 
            return new Integer(row.m_start);
        case 4: 
            return new Integer(row.m_end);
        case 5: 
            return  m_similarityFormat.format(row.m_similarity);
        default: 
            return "";
        }
    }

    /**
     * The parameters map to source, accession and query in that order. The row is appended at the
     * end, with no re-sort and no table event.
     */
    public UniqueRegionData addRowData(String scaffoldName, String hComponent,
    		 String gComponent, int beginning, int ending, double similarity) {
        UniqueRegionData ref = new UniqueRegionData(scaffoldName, hComponent,gComponent,beginning,ending, similarity);
        m_vector.addElement(ref);
        if (ref != null)
        	return ref;
        else
        	return null;
    }

    class ColumnListener extends MouseAdapter {
        protected JTable m_table;
        public ColumnListener(JTable table) {
            m_table = table;	       
        }	
        public void mouseClicked(MouseEvent e) {
            TableColumnModel colModel = m_table.getColumnModel();
            // getColumnIndexAtX returns -1 when the click falls past the last column, and the
            // check below ignores such clicks.
            int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
            if (columnModelIndex < 0)
                return;
            int modelIndex = colModel.getColumn(columnModelIndex).
                               getModelIndex();		
            if (modelIndex < 0)
                return;
            // A click on the current column flips direction, while a new column keeps the current
            // direction: with End descending, clicking Start gives Start descending, and clicking
            // Start again gives ascending.
            if (m_sortCol == modelIndex)
                m_sortAsc = !m_sortAsc;
            else
                m_sortCol = modelIndex;
			
            // Titles are rebuilt for every column so that the arrow leaves the old sort column and
            // appears on the new one.
            for (int i = 0; i < UniqueRegionTableData.m_columns.length; i++) {
            	TableColumn column = colModel.getColumn(i);
            	column.setHeaderValue(
            			getColumnName(column.getModelIndex()));
            }
            m_table.getTableHeader().repaint();			 
			
            // Sorts with the updated state, then sends a whole-table change event so the table
            // redraws every row in its new order.
            Collections.sort(m_vector, new UniqueRegionComparator(modelIndex,m_sortAsc));
            m_table.tableChanged(new TableModelEvent(UniqueRegionTableData.this));
            m_table.repaint();	       
        }
    }  
}
