/*
 * Holds the title, width and alignment of one table column.
 */
package gui;

class ColumnData
{
    String szName;
    int    nWidth;
    int    nAlignment;

    public ColumnData (String szTitle, int nWidth, int nAlignment)
    {
        szName       = szTitle;
        this.nWidth     = nWidth;
        this.nAlignment = nAlignment;
    }
}
