/*
 * A table model that keeps one Quality row per evaluated sequence in a Vector, with five fixed
 * columns described by the static columns array. Rows arrive through addRowData, which fires an
 * insert event. The inner ColumnListener is attached to a JTable header and stores the sort column
 * and direction in this model's fields. It relabels the headers through getColumnName and re-sorts
 * the Vector in place with QualityComparator.
 */
package gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class QualityDataModel extends AbstractTableModel {
	Vector vec;
	/**
	 * The model starts with column 3 ascending as its sort state, but no sort happens until a
	 * header is clicked.
	 */
	protected int m_sortCol = 3;
	protected boolean m_sortAsc = true;

	public static final ColumnData[] columns = {
		new ColumnData("Name", 180, SwingConstants.CENTER),
		new ColumnData("Total Paired Position", 80, SwingConstants.CENTER),
		new ColumnData("Paired Position", 80, SwingConstants.CENTER),
		new ColumnData("Paired Pos(%)", 80, SwingConstants.CENTER),
		new ColumnData("Ns(%)", 80, SwingConstants.CENTER) };

	public QualityDataModel() {
		vec = new Vector();
	}

	public void addRowData(String strName, Integer totalPositions, Integer pairedPosition,
	Double dPaired, Double dNs){
		vec.add(new Quality(strName, totalPositions, pairedPosition, dPaired, dNs));
		// A table already shown learns of the new row.
		fireTableRowsInserted(vec.size() - 1, vec.size() - 1);
	}
	
	public String getColumnName(int column) {
		String str = columns[column].szName;
		// A triangle marks the sort direction, and it appears only on the two percentage columns,
		// which are the only ones the comparator orders.
		if (column == m_sortCol)
			if (column == 3 | column == 4)
				str += m_sortAsc ? "\u25b3" : "\u25bd";
		return str;
	}

	public Object getValueAt(int row, int column) {
		// An out-of-range row or an unknown column returns an empty string instead of throwing.
		if (row < 0 || row >= getRowCount())
			return "";
		Quality quality = (Quality) vec.elementAt(row);
		switch (column) {
			case 0:
				return quality.strName;
			case 1:
				return quality.totalPositions;
			case 2:
				return quality.pairedPosition;
			case 3:
				return quality.dPaired;
			case 4:
				return quality.dNs;
		}
		return "";
	}

	public int getColumnCount() {
		return columns.length;
	}

	public int getRowCount() {
		return vec.size();
	}

	class ColumnListener extends MouseAdapter {
		protected JTable m_table;

		public ColumnListener(JTable table) {
			m_table = table;
		}

		public void mouseClicked(MouseEvent e) {
			TableColumnModel colModel = m_table.getColumnModel();
			int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
			if (columnModelIndex < 0)
				return;
			int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
			if (modelIndex < 0)
				return;
			// Clicking the current sort column flips the direction. Clicking another column keeps
			// the current direction, so descending stays descending.
			if (m_sortCol == modelIndex)
				m_sortAsc = !m_sortAsc;
			else
				m_sortCol = modelIndex;

			for (int i = 0; i < columns.length; i++) {
				TableColumn column = colModel.getColumn(i);
				column.setHeaderValue(getColumnName(column.getModelIndex()));
			}
			m_table.getTableHeader().repaint();

			// The sort reorders the Vector in place, so the whole-table event makes the view read
			// every cell again.
			Collections.sort(vec, new QualityComparator(modelIndex, m_sortAsc));
			m_table.tableChanged(new TableModelEvent(QualityDataModel.this));
			m_table.repaint();
		}
	}
}
