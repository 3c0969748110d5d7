/*
 * Table model for the identification results. Each row is an IdentifyData held in m_vector, which
 * IdentifyInternalFrame fills and sorts directly. Cells are read-only and Similarity is shown as a
 * percentage. The sort column and direction kept here both mark the header label and drive the
 * re-sorting done by ColumnListener.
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

import structure.ColumnData;

class IdentifyTableData extends AbstractTableModel{
	
	/**
	 * Static column definitions shared by every instance; the frame builds its view columns from
	 * these names, widths and alignments.
	 */
	public static final ColumnData m_columns[] = {
	    new ColumnData( "Name", 160, JLabel.LEFT ),
	    new ColumnData( "Accession No", 100, JLabel.RIGHT ),
	    new ColumnData( "Similarity", 100, JLabel.RIGHT ),
	    new ColumnData( "Diff/Total", 100, JLabel.RIGHT )
	};
	
	protected Vector m_vector;
	protected NumberFormat m_similarityFormat; 
	
	public IdentifyTableData(){
		m_vector = new Vector();
		m_similarityFormat = NumberFormat.getPercentInstance();
		m_similarityFormat.setGroupingUsed(true);
		m_similarityFormat.setMaximumFractionDigits(2);
		
		//by default, sort using similarity column
		Collections.sort(m_vector, new IdentifyComparator(m_sortCol, m_sortAsc));		
	}
	
	public int getRowCount() { 
		return m_vector == null ? 0 : m_vector.size(); 
	}
	
	public int getColumnCount() { 
		return m_columns.length; 
	}
	
	public String getColumnName(int column) {
		String str = m_columns[column].szName;
		// The sort column's name gets one of two marker characters, chosen by m_sortAsc.
		if (column == m_sortCol) str += m_sortAsc ? "\u25B3" : "\u25BD";
		return str;
	}
	
	public boolean isCellEditable(int row, int column) { 
		return false; 
	}
	
	public Object getValueAt(int row, int column) {
		if (row < 0 || row >= getRowCount()) return "";
		IdentifyData data = (IdentifyData)m_vector.elementAt(row);
		switch (column) {
			case 0: return data.m_name;
			case 1: return data.m_accessionNo;
			// Percent format with at most two fraction digits: 0.75 shows as 75% and 5/6 as
			// 83.33%.
			case 2: return m_similarityFormat.format(data.m_similarity);
			case 3: return data.m_diff;		
		}
		return "";
	}
	
	protected int m_sortCol = 2;
	protected boolean m_sortAsc = true;
	
	class ColumnListener extends MouseAdapter{
		protected JTable m_table;
	
		public ColumnListener(JTable table){
			m_table = table;
		}
	
		public void mouseClicked(MouseEvent e) {
			TableColumnModel colModel = m_table.getColumnModel();
			int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			if (columnModelIndex < 0)
				return;
			int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
		
			if (modelIndex < 0) return;
		    	// Clicking the current sort column flips the direction; clicking a different
		    	// column switches to it and keeps the current direction.
		    	if (m_sortCol==modelIndex) m_sortAsc = !m_sortAsc;
		
		    	else m_sortCol = modelIndex;
	
			// Every label is rebuilt so the marker moves to the new sort column.
			for (int i=0; i < m_columns.length; i++) {
			  TableColumn column = colModel.getColumn(i);
			  column.setHeaderValue(getColumnName(column.getModelIndex()));
			}
			m_table.getTableHeader().repaint();     
		
			Collections.sort(m_vector, new IdentifyComparator(modelIndex, m_sortAsc));
			m_table.tableChanged(new TableModelEvent(IdentifyTableData.this));
			m_table.repaint();
		}

	}
}
