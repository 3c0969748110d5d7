package structure;

/** holds the settings of a table column */
public class ColumnData {
	/**
	 * Public fields, read and written directly by callers.
	 */
	public String szName;
	public int nWidth, nAlignment;
		
	public ColumnData(String szName, int nWidth, int nAlignment) {
		this.szName = szName;
		this.nWidth = nWidth;
		this.nAlignment = nAlignment;
	}
}
