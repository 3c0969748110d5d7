/*
 * Paints every cell of a tag table from its row's column 0 Boolean tag and the selection state,
 * taking one of four background and foreground pairs from CellColor. Selected cells use bold
 * Tahoma 11 and others plain, and a null value shows as empty text.
 */
package gui.tag;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class TagCellRenderer extends DefaultTableCellRenderer implements CellColor
{
	public void setValue(Object value)
	{
		super.setValue(value);
	}

	public Component getTableCellRendererComponent(JTable table, Object obj, boolean bSelected, boolean bFocus, int row, int col)
	{

		//Here, we can customize the foreground, background and Font.
		Object tag_status = null; 
		// Column 0 must hold a Boolean, so all cells of a row share the colours of that row's tag.
		tag_status = table.getValueAt(row,0);
		if(((Boolean)tag_status).booleanValue() && !bSelected){
			setBackground(CellColor.taggedBg);
			setForeground(CellColor.taggedFg);
		}else if(!((Boolean)tag_status).booleanValue() && !bSelected){
			setBackground(CellColor.untaggedBg);
			setForeground(CellColor.untaggedFg);
		}
		else if(((Boolean)tag_status).booleanValue() && bSelected){
			setBackground(CellColor.taggedSelectedBg);
			setForeground(CellColor.taggedSelectedFg);
		}
		else if(!((Boolean)tag_status).booleanValue() && bSelected){
			setBackground(CellColor.untaggedSelectedBg);
			setForeground(CellColor.untaggedSelectedFg);
		}
		if (bSelected){
			setFont(new Font("Tahoma", Font.BOLD, 11));
		}else{
			setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		
		if (obj != null)
		{
			setText(obj.toString());

		} else
		{
			setText("");
		}

		return this;
	}
}
