/*
 * Draws Boolean table cells as one reused check box, centred, with untagged colours and a border
 * showing focus.
 */
package gui.tag;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

class CheckCellRenderer extends JCheckBox implements TableCellRenderer, CellColor {

	protected static Border m_noFocusBorder;

	public CheckCellRenderer() {
		super();
		m_noFocusBorder = new EmptyBorder(1, 2, 1, 2);
		setOpaque(true);
		setBorder(m_noFocusBorder);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {

		// Non-Boolean values keep the check state left by the previous cell.
		if (value instanceof Boolean)
			setSelected(((Boolean) value).booleanValue());
		// Untagged colours apply whether or not the row is selected.
		setBackground(untaggedBg);
		setForeground(untaggedFg);
		setBorder(hasFocus ? UIManager
				.getBorder("Table.focusCellHighlightBorder")
				: m_noFocusBorder);
		this.setAlignmentX(Component.CENTER_ALIGNMENT);
		return this;
	}
}
