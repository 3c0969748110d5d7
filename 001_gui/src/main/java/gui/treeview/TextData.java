/*
 * Holds a string together with an x and y position, copied from a Point or given directly.
 */
package gui.treeview;

import java.awt.Point;

public class TextData
{
    int px, py;
    String strText;

    TextData(){}

    TextData(Point ptPos, String strText)
    {
        this.px = ptPos.x;
        this.py = ptPos.y;
        this.strText = strText;
    }

    TextData(int px, int py, String strText)
    {
        this.px = px;
        this.py = py;
        this.strText = strText;
    }

}
