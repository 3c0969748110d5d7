/*
 * Holds quality rows in a Vector and shows them as a five-column Swing table: name, total paired
 * positions, paired positions, paired percent and N percent. Rows are appended through addRowData
 * and read back by row and column index in getValueAt. On a header click, ColumnListener changes
 * the shared sort state m_sortCol and m_sortAsc. It then relabels the headers through
 * getColumnName, sorts vec in place with a QualityComparator and tells the table its data changed.
 */
package structure;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class QualityDataModel extends AbstractTableModel
{
	/**
	 * Row store of Quality objects in display order; ColumnListener reorders it in place when
	 * sorting.
	 */
	public Vector vec;
        /**
         * The sort column starts at 0 and m_sortAsc starts false; ColumnListener changes both on
         * each header click.
         */
        public int m_sortCol;
        public boolean m_sortAsc;

	public static final ColumnData columns[] = {
		new ColumnData("Name", 180, 0 ),
		new ColumnData("Total Paired Position", 80, 0 ),
		new ColumnData("Paired Position", 80, 0),
		new ColumnData("Paired Pos(%)", 80, 0),
		new ColumnData("Ns(%)", 80, 0)
	};

        public final int columnLength = 5;

	public QualityDataModel()
	{
		vec = new Vector();
	}

        public void addRowData(String strName, Integer totalPositions, Integer pairedPosition, Double dPaired, Double dNs){
        	vec.add(new Quality(strName, totalPositions, pairedPosition, dPaired, dNs));
        }

	public String getColumnName(int column){
            String str = columns[column].szName;
            // A direction marker is added only to the current sort column, and only when that is
            // column 3 or 4; which triangle is used follows m_sortAsc.
            if(column == m_sortCol)
                if( (column == 3) || (column == 4))
                    str += ((m_sortAsc) ? "\u25b3" : "\u25bd");
            return str;
	}

	//This method is called whenever it wants to get cell
	//value or render the table cell
	public Object getValueAt( int row, int col ){
	    // Rows outside 0 to size-1, and column indexes other than 0 to 4, give an empty string
	    // instead of throwing.
	    if(row < 0 || row >= getRowCount())
	        return "";

		Quality ur = (Quality)vec.elementAt(row);

		switch( col ){
                        case 0:
                            return ur.strName;
                        case 1:
                            return ur.totalPositions;
                        case 2:
                            return   ur.pairedPosition;
			case 3:
			    return ur.dPaired;
                        case 4:
			    return ur.dNs;
		}
		return "";
	}


	public int getColumnCount(){
            return columns.length;
	}

    public int getRowCount(){
        return vec.size();
    }

        // A listener that listens for the table headers
    private static class ColumnListener extends MouseAdapter {
        protected JTable m_table;
        private final QualityDataModel model;

        public ColumnListener( QualityDataModel model, JTable table )
        {
            this.model = model;
            m_table = table;
        }

        public void mouseClicked(MouseEvent e)
        {
            TableColumnModel colModel = m_table.getColumnModel();
            int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
            if(columnModelIndex < 0)
                return;
            int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

            if(modelIndex < 0)
                return;

            // Clicking the current sort column flips the direction; clicking another column
            // switches to it and keeps the previous direction.
            if( model.m_sortCol == modelIndex )
                model.m_sortAsc = !model.m_sortAsc;
            else
                model.m_sortCol = modelIndex;

            // Headers are relabelled by position in the table's column model, so the table must
            // show at least columns.length columns.
            for (int i=0; i < columns.length; i++){
                TableColumn column = colModel.getColumn(i);
                column.setHeaderValue(model.getColumnName(column.getModelIndex()));
            }

            m_table.getTableHeader().repaint();

            Collections.sort(model.vec, new QualityComparator(modelIndex, model.m_sortAsc));
            m_table.tableChanged(new TableModelEvent(model));
            m_table.repaint();
        }
    }
}
