/*
 * Sorts the rows of a QualityDataModel when a table header is clicked. The clicked view column is
 * mapped to its model index. Clicking the current sort column flips the direction, and clicking
 * any other column makes it the sort column. The model's shared row vector is then sorted in
 * place, and the table is told to reread it.
 */
package structure;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A listener that listens to a column selection event
 */

public class ColumnListener extends MouseAdapter {
	
	protected JTable  m_table;
	protected Vector vec;
	QualityDataModel model;
	
	public ColumnListener(JTable table,QualityDataModel model) {
		m_table = table;
		this.model = model;
		vec = model.vec;
	}
	
	public void mouseClicked(MouseEvent e) {
		TableColumnModel colModel = m_table.getColumnModel();

		int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
		if (columnModelIndex < 0)
			return;
		int modelIndex       = colModel.getColumn(columnModelIndex).getModelIndex();

		if (modelIndex < 0)
			return;

		// A newly chosen column keeps the previous direction, because m_sortAsc is flipped only on
		// a repeat click.
		if (model.m_sortCol==modelIndex)
			model.m_sortAsc = !model.m_sortAsc;
		else
			model.m_sortCol = modelIndex;
		
		// Header labels are reread from the model so they follow the new sort state.
		for (int i=0; i < QualityDataModel.columns.length; i++) {
			TableColumn column = colModel.getColumn(i);
			column.setHeaderValue(model.getColumnName(column.getModelIndex()));
		}

		m_table.getTableHeader().repaint();

		Collections.sort(vec, new QualityComparator(modelIndex, model.m_sortAsc));
		m_table.tableChanged(new TableModelEvent(model));
		m_table.repaint();
	}
}
