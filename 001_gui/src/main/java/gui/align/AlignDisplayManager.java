/*
 * Maps a scrollable window of the sequence alignment onto a panel as a grid of character cells and
 * paints it. AlignPanel's paint calls drawScreen, which measures the font to turn the panel's
 * pixel size (kept current by componentResized) into a visible width and height in cells, updates
 * the scroll bar extents and maxima, paints the caret or selection background, then draws each
 * visible base in a per-letter color. The upper-left cell is shared state: scroll bar adjustments
 * write it through setUpperLeftX/Y and then repaint all four registered panels. The panels and
 * scroll bars must be handed in through their setters before the first paint.
 */
package gui.align;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import structure.GlobalConfig;
import structure.Sequence;
import structure.SequenceArrayManager;

public class AlignDisplayManager
    implements ComponentListener, AdjustmentListener
{

    /**
     * Alignment coordinate (column, row) of the cell drawn at the panel's top-left corner; every
     * alignment-to-pixel conversion subtracts it.
     */
    private Point upperleft;
    /**
     * width and height are the visible size in cells, recomputed from the pixel sizes
     * screenWidth/screenHeight on every paint; charWidth and charHeight are the pixel size of one
     * cell.
     */
    private int   width, height, charWidth, charHeight, screenWidth, screenHeight;
    private Rectangle rect;
    private AlignPanel  alignPanel;
    private TaldarexCaret   caret;
    private SequenceArrayManager  sequenceArrManager;
    private SecStructPanel  secondaryStructurePanel;
    private StatusBar statusBar;
    private NamePanel namePanel;
    private JScrollBar horizontal, vertical;

    public AlignDisplayManager(TaldarexCaret caret, SequenceArrayManager sequenceArrManager)
    {
        this.caret = caret;
        this.sequenceArrManager = sequenceArrManager;
        upperleft = new Point();
        rect = new Rectangle();
    }

    /**
     * Sizes are recomputed first so drawCaret and the data request use the current cell counts;
     * the caret background is painted before the letters so the glyphs land on top of it.
     */
    public void drawScreen(Graphics g)
    {
        calculateSizeOfCharacters(g);
        drawCaret(g);
        // Caps the row count at the rows left below upperleft, e.g. 40 selected sequences,
        // upperleft.y 35 and height 20 request 5 rows.
        int disHeight = Math.min(getMaximumHeight() - upperleft.y, height );
        String[] box = sequenceArrManager.getBoxDataWithoutOutOfBound(upperleft, width, disHeight );
        for (int y = 0; y < box.length; y++)
        {
            for (int x = 0; x < box[y].length(); x++)
            {
                // x and y here are screen cell indices, not alignment ones; drawCharacter adds
                // upperleft back before comparing with the caret.
                drawCharacter(g, new Point(x, y), box[y].charAt(x));
            }
        }
    }


    /**
     * Cell width is the width of 'Q' plus 2 pixels of spacing and cell height is the font's line
     * height; e.g. an 8 px glyph gives 10 px cells, so a 400 px wide panel shows 400 / 10 = 40
     * columns, the integer division dropping any partial cell. Returns the cell counts as a
     * Rectangle at the origin.
     */
    public Rectangle calculateSizeOfCharacters(Graphics g)
    {
        Font fontTemp=new Font(AlignSetup.fontName, AlignSetup.fontStyle, AlignSetup.fontSize);
        g.setFont(fontTemp);
        charHeight = g.getFontMetrics().getHeight();
        charWidth = g.getFontMetrics().charWidth('Q') + 2;

        height = screenHeight / charHeight;
        width = screenWidth / charWidth;

        // An extent equal to the visible cell count makes each scroll thumb proportional to the
        // share of the alignment on screen.
        horizontal.getModel().setExtent(width);
        vertical.getModel().setExtent(height);

        if (horizontal != null & vertical != null) {
            // set range of scroller
            horizontal.setMaximum(getMaximumWidth());
            vertical.setMaximum(getMaximumHeight());
        }

        return new Rectangle(width, height);
    }

    /**
     * location is a screen cell; the text baseline sits at the bottom of the cell, so row y is
     * drawn at (y + 1) * charHeight. The letter under the caret is drawn white so it stays
     * readable on the black caret box; A, C, G, T and N take their GlobalConfig colors and any
     * other character is black.
     */
    public void drawCharacter(Graphics g, Point location, char c)
    {
        Point p = caret.getLocation();

        if (c == 'A')
        {
            if ((p.x == location.x + upperleft.x) && (p.y == location.y + upperleft.y) ) {
                g.setColor(Color.white);
            }
            else {
                g.setColor(GlobalConfig.colorA);
            }
            g.drawString("A", location.x * charWidth, ((location.y + 1) * charHeight));
        }
        else if (c == 'C')
        {
            if ((p.x == location.x + upperleft.x) && (p.y == location.y + upperleft.y) ) {
                g.setColor(Color.white);
            }
            else {
                g.setColor(GlobalConfig.colorC);
            }
            g.drawString("C", location.x * charWidth, ((location.y + 1) * charHeight));
        }
        else if (c == 'G')
        {
            if ((p.x == location.x + upperleft.x) && (p.y == location.y + upperleft.y) ) {
                g.setColor(Color.white);
            }
            else {
                g.setColor(GlobalConfig.colorG);
            }
            g.drawString("G", location.x * charWidth, ((location.y + 1) * charHeight));
        }
        else if (c == 'T')
        {
            if ((p.x == location.x + upperleft.x) && (p.y == location.y + upperleft.y) ) {
                g.setColor(Color.white);
            }
            else {
                g.setColor(GlobalConfig.colorT);
            }
            g.drawString("T", location.x * charWidth, ((location.y + 1) * charHeight));
        }
        else if (c == 'N')
        {
            if ((p.x == location.x + upperleft.x) && (p.y == location.y + upperleft.y) ) {
                g.setColor(Color.white);
            }
            else {
                g.setColor(GlobalConfig.colorN);
            }
            g.drawString("N", location.x * charWidth, ((location.y + 1) * charHeight));
        }
        else
        {
            if ((p.x == location.x + upperleft.x) && (p.y == location.y + upperleft.y) ) {
                g.setColor(Color.white);
            }
            else {
                g.setColor(Color.black);
            }
            g.drawString((new Character(c)).toString(), location.x * charWidth, ((location.y + 1) * charHeight));
        }

    }

    /**
     * With a selection, only the part inside the visible rectangle is filled gray, converted to
     * pixels relative to upperleft; otherwise a one-cell black box is drawn at the caret when it
     * is on screen. Negative upperleft values are reset to 0 here before the visibility test.
     */
    public void drawCaret(Graphics g)
    {
        if (caret.isAreaSelected())
        {
            // Clipping to the screen keeps the fill inside the view; when the selection is
            // entirely off screen the intersection has a non-positive size and fillRect draws
            // nothing.
            Rectangle area = caret.getSelectedArea().intersection( getScreenRectangle() );
            g.setColor(Color.gray);
            g.fillRect((area.x - upperleft.x) * charWidth, (area.y - upperleft.y) * charHeight,
                    area.width * charWidth, area.height * charHeight);
        }
        else
        {
            Point p = caret.getLocation();
            if (upperleft.x < 0)upperleft.x = 0;
            if (upperleft.y < 0)upperleft.y = 0;
            g.setColor(new Color(0, 0, 0) );
            if (isPointInScreen(p))
                drawBox(g, new Point(p.x - upperleft.x, p.y - upperleft.y), 1, 1);
        }
    }

    /**
     * location and size are in cells; the pixel offsets inset the box slightly so it sits around
     * the glyph rather than filling the full cell.
     */
    public void drawBox(Graphics g, Point location, int width, int height)
    {
        g.fillRect(location.x * charWidth - 1, location.y * charHeight + 3, width * charWidth - 2, height * charHeight - 3);
    }

    /**
     * Negative coordinates are ignored outright. When a scroll bar value changes, the bar notifies
     * its listeners, which include this class (registered by AlignFrame), so
     * adjustmentValueChanged stores the same coordinate and repaints.
     */
    public void setUpperLeft(int x, int y)
    {
        if (x < 0 || y < 0) return;
        upperleft.setLocation(x, y);
        vertical.setValue(y);
        horizontal.setValue(x);
    }

    public void setUpperLeft(Point p)
    {
        if (p.x < 0 || p.y < 0) return;
        upperleft.setLocation(p.x, p.y);
        vertical.setValue(p.y);
        horizontal.setValue(p.x);
    }

    /**
     * Unlike setUpperLeft, this does not check for negative values; drawCaret later clamps them to
     * 0.
     */
    public void setUpperLeftX(int x)
    {
        upperleft.x = x;
        horizontal.setValue(x);
    }

    public int getUpperLeftX()
    {
        return upperleft.x;
    }

    public void setUpperLeftY(int y)
    {
        upperleft.y = y;
        vertical.setValue(y);
    }

    public int getUpperLeftY()
    {
        return upperleft.y;
    }

    public Rectangle getMaximumRectangle()
    {
        return new Rectangle(getMaximumWidth(), getMaximumHeight());
    }

    /**
     * Length of the longest base string among the selected sequences, e.g. lengths 120, 98 and 130
     * give 130; with no selected sequences it returns -1.
     */
    public int getMaximumWidth()
    {
        Sequence[] seq = sequenceArrManager.getSelectedSequences();
        int max = -1, id = 0;
        for (int i = 0; i < seq.length; i++)
        {
            int length = seq[i].getBase().length();
            if (length > max)
            {
                max = length;
            }
        }
        return max;
    }

    /**
     * One row per selected sequence.
     */
    public int getMaximumHeight()
    {
        return sequenceArrManager.getSelectedSequenceSize();
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Bounds are half-open: with upperleft (10, 0) and width 40, column 49 is visible and column
     * 50 is not.
     */
    public boolean isPointInScreen(Point p)
    {
        if (p.x < upperleft.x || p.y < upperleft.y || p.x >= (upperleft.x + width)
                || p.y >= (upperleft.y + height) )
        {
            return false;
        }
        else return true;
    }
    
    /**
     * Applies the same half-open column test as isPointInScreen but ignores the row.
     */
    public boolean isPointLowerXpos(Point p) {
        if (p.x < upperleft.x) {
            return false;            
        } else if ( p.x >= (upperleft.x + width) ) {
            return false;            
        }
        return true;
    }

    /**
     The area of screen is included in Rectangle.
     @return Rectangle
     */
    public Rectangle getScreenRectangle()
    {
        return new Rectangle(upperleft.x, upperleft.y, width, height);
    }

    public int getCharWidth()
    {
        return charWidth;
    }

    public int getCharHeight()
    {
        return charHeight;
    }

    /**
     * Repaints all four panels, so each must be set before the first call or a
     * NullPointerException follows.
     */
    public void repaint()
    {
        alignPanel.repaint();
        secondaryStructurePanel.repaint();
        statusBar.repaint();
        namePanel.repaint();
    }

    public void setCursor(Cursor cursor)
    {
        alignPanel.setCursor(cursor);
    }

    public void setSecondaryStructurePanel(SecStructPanel sec)
    {
        secondaryStructurePanel = sec;
    }

    public void setAlignPanel(AlignPanel align)
    {
        alignPanel = align;
    }

    public void setStatusBar(StatusBar stat)
    {
        statusBar = stat;
    }

    public void setNamePanel(NamePanel namePanel)
    {
        this.namePanel = namePanel;
    }

    public void setHorizontalScrollBar(JScrollBar h)
    {
        horizontal = h;
    }

    public void setVerticalScrollBar(JScrollBar v)
    {
        vertical = v;
    }

    /**
     * Stores the panel's pixel size for the next calculateSizeOfCharacters; the cast assumes the
     * event source is a JPanel, which holds because AlignPanel registers this class.
     */
    public void componentHidden(ComponentEvent ce)
    {
        JPanel jp = (JPanel)ce.getSource();
        screenHeight = jp.getHeight();
        screenWidth = jp.getWidth();
        jp.repaint();
    }

    public void componentMoved(ComponentEvent ce)
    {
    }

    /**
     * Records the new pixel size and repaints so the visible cell count follows the resize.
     */
    public void componentResized(ComponentEvent ce)
    {
        JPanel jp = (JPanel)ce.getSource();
        screenHeight = jp.getHeight();
        screenWidth = jp.getWidth();
        jp.repaint();
    }

    public void componentShown(ComponentEvent ce)
    {
    }

    /**
     * A scroll bar's value is the new upper-left coordinate, in cells, along its own orientation.
     */
    public void adjustmentValueChanged(AdjustmentEvent ae)
    {
        JScrollBar scroll = (JScrollBar)ae.getSource();
        if (scroll.getOrientation() == JScrollBar.VERTICAL)
        {
            setUpperLeftY(ae.getValue());
        }
        else if (scroll.getOrientation() == JScrollBar.HORIZONTAL)
        {
            setUpperLeftX(ae.getValue());
        }

        repaint();
    }

    public AlignPanel getAlignPanel()
    {
        return alignPanel;
    }
}
