/*
 * Holds a table column's title, width and alignment setting.
 */
package gui.tag;

class ColumnData {
	public String m_title;

	int m_width;

	int m_alignment;

	public ColumnData(String title, int width, int alignment) {
		m_title = title;
		m_width = width;
		m_alignment = alignment;
	}
}
