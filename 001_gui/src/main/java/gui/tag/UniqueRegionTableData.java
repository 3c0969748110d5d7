/*
 * Read-only table model over a Vector of UniqueRegionData rows, with six columns defined by the
 * static m_columns array. m_sortCol and m_sortAsc hold the current sort state. ColumnListener and
 * UniqueRegion.sort both set that state, re-sort the vector in place and notify the table.
 * getColumnName reads the same state to mark the sorted column's header with an arrow.
 */
package gui.tag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class UniqueRegionTableData extends AbstractTableModel {
    /**
     * The array position is the model column index that getValueAt, UniqueRegionComparator and
     * UniqueRegion all rely on. Widths are in pixels.
     */
    public static final UniqueRegionColumnData m_columns[] = {
        new UniqueRegionColumnData( "Source Sequence", 180, JLabel.LEFT),
        new UniqueRegionColumnData( "Accession No.", 150, JLabel.LEFT),
        new UniqueRegionColumnData( "Query Sequence", 200, JLabel.LEFT),
        new UniqueRegionColumnData( "Start", 100, JLabel.RIGHT),
        new UniqueRegionColumnData( "End", 100, JLabel.RIGHT), 
        new UniqueRegionColumnData( "Max Similarity", 160, JLabel.RIGHT)
    };

	protected Vector m_vector;
    protected NumberFormat m_similarityFormat;

	/**
	 * Defaults to Start ascending; UniqueRegion replaces this with End descending when it opens.
	 */
	protected int m_sortCol = 3;
    protected boolean m_sortAsc = true;


    public UniqueRegionTableData() {	
		m_vector = new Vector();

		// Formats similarity as a percentage with up to two fraction digits; for example, 0.875
		// gives "87.5%" in an English locale.
		m_similarityFormat = NumberFormat.getPercentInstance();
		m_similarityFormat.setGroupingUsed(true);
		m_similarityFormat.setMaximumFractionDigits(2);

        // This sort runs on the new, empty vector, so rows added later stay in insertion order
        // until the next sort.
        Collections.sort(m_vector, new UniqueRegionComparator(m_sortCol, m_sortAsc));
    }

    public int getRowCount() {
        return m_vector == null ? 0 : m_vector.size();
    }

    public int getColumnCount() {
        return m_columns.length;
    }

    /**
     * Only the current sort column gets a suffix: an up-pointing triangle when ascending, a
     * down-pointing one when descending.
     */
    public String getColumnName(int column) {
        String str = m_columns[column].m_title;
        if (column == m_sortCol)
            str += m_sortAsc ? "\u25b3" : "\u25bd";
        return str;
    }

    public boolean isCellEditable(int nRow, int nCol) {
        return false;
    }

    /**
     * An out-of-range row gives an empty string. The similarity cell is a formatted string, while
     * sorting on column 5 compares the raw Double values.
     */
    public Object getValueAt(int nRow, int nCol) {
        if (nRow < 0 || nRow >= getRowCount()) return "";
        UniqueRegionData row = (UniqueRegionData)m_vector.elementAt(nRow);

        switch (nCol) {
        case 0:  return row.m_source;
        case 1:  return row.m_accNo;
        case 2:  return row.m_query;
        case 3:	 return new Integer(row.m_start);
        case 4:  return  new Integer(row.m_end);
        case 5:  return m_similarityFormat.format(row.m_similarity);

		}
        return "";
    }


	/**
	 * Appends the row at the end of the vector and returns it. No model event fires here, so a
	 * table already showing this model sees the row at its next tableChanged call, such as after a
	 * sort.
	 */
	public UniqueRegionData addRowData(String source, String accno, String query, int hitStart, int hitEnd, double similarity)
	{
		UniqueRegionData row = new UniqueRegionData(source, accno, query, hitStart, hitEnd, similarity);
		m_vector.addElement(row);
		if (row != null){
			return row;
		}
		else
			return null;
		
	}



    static class ColumnListener extends MouseAdapter {
        protected JTable m_table;
		private final UniqueRegionTableData tableData;

        public ColumnListener(UniqueRegionTableData tableData, JTable table) {
			this.tableData = tableData;
            m_table = table;
        }

        /**
         * Clicking the current sort column flips its direction. Clicking another column moves the
         * sort there and keeps the current direction. Example: with End descending, clicking Start
         * sorts Start descending, and a second click makes it ascending.
         */
        public void mouseClicked(MouseEvent e) {
            TableColumnModel colModel = m_table.getColumnModel();
            // This gives the view position under the click, or -1 when the click lies past the
            // last column.
            int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
            if (columnModelIndex < 0)
				return;
            int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

            if (modelIndex < 0) 
				return;
            if (tableData.m_sortCol == modelIndex)
                tableData.m_sortAsc = !tableData.m_sortAsc;
            else
                tableData.m_sortCol = modelIndex;

            // All headers are rebuilt so the arrow moves from the previous sort column to the new
            // one.
            for (int i = 0; i < m_columns.length; i++) {
                TableColumn column = colModel.getColumn(i);
                column.setHeaderValue(tableData.getColumnName(column.getModelIndex()));
            }
            m_table.getTableHeader().repaint();   

            Collections.sort(tableData.m_vector, new UniqueRegionComparator(modelIndex, tableData.m_sortAsc));
            m_table.tableChanged(new TableModelEvent(tableData)); 
            m_table.repaint();
        }
    }
}
