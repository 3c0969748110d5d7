/*
 * Caret state for the alignment grid: a current cell plus an optional selected rectangle with a
 * flag saying whether it applies. The getters return the internal Point and Rectangle, so one
 * instance is shared and mutated by the display, input and status classes.
 */
package gui.align;

import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

public class TaldarexCaret implements Serializable
{
    /**
     * When false, selectedArea keeps its last bounds but is ignored.
     */
    private boolean areaSelected;
    private Point currentPosition;
    private Rectangle selectedArea = new Rectangle();

    public TaldarexCaret()
    {
        areaSelected = false;
        currentPosition = new Point();
    }

    public void setLocation(Point p)
    {
        // Copies the coordinates, so the caller's Point is not aliased.
        currentPosition.x = p.x;
        currentPosition.y = p.y;
    }

    public void setLocation(int x, int y)
    {
        currentPosition.x = x;
        currentPosition.y = y;
    }

    public Point getLocation()
    {
        // Returns the live point; changes to it move the caret.
        return currentPosition;
    }

    public Rectangle getSelectedArea()
    {
        return selectedArea;
    }

    public boolean isAreaSelected()
    {
        return areaSelected;
    }

    public void setSelectedArea(int x, int y, int width, int height)
    {
        selectedArea.setBounds(x, y, width, height);
        areaSelected = true;
    }

    /**
     * Normalises two corners given in either order into a top-left corner with non-negative size,
     * then moves the caret to to; e.g. from (5, 8) to (2, 3) gives x 2, y 3, width 3, height 5.
     * Rectangle.contains excludes the right and bottom edges, and equal points give a zero-size
     * area.
     */
    public void setSelectedArea( Point from , Point to )
    {
        int spareA=0,spareB=0,spareC=0,spareD=0;
        if (from.x <= to.x)
        {
            spareA = from.x;
            spareC = to.x - from.x;
        }
        else {
            spareA = to.x;
            spareC = from.x - to.x;
        }

        if (from.y <= to.y)
        {
            spareB = from.y;
            spareD = to.y - from.y;
        }
        else
        {
            spareB = to.y;
            spareD = from.y - to.y;
        }
        setSelectedArea(spareA, spareB, spareC, spareD);

        setLocation(to);
    }


    /**
     * Clears only the flag; the old bounds remain until the next selection.
     */
    public void deselect()
    {
        areaSelected = false;
    }

    /**
     * With a selection active this is a rectangle containment test; otherwise only the caret's own
     * cell counts.
     */
    public boolean isPointOnSelectedArea(Point p)
    {
        if (areaSelected)
        {
            return selectedArea.contains(p);
        }
        else if (p.x == currentPosition.x && p.y == currentPosition.y)
            return true;
        else return false;
    }
}
