/*
 * Holds one table column's header title, preferred pixel width and SwingConstants horizontal
 * alignment.
 */
package gui;

class UniqueRegionColumnData {
		    public String m_title;
		    int m_width;
		    int m_alignment;

		    public UniqueRegionColumnData(String title, int width, int alignment) {
		        m_title = title;
		        m_width = width;
		        m_alignment = alignment;
		    }
}
