package gui.align;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;

import structure.GlobalConfig;
import structure.SecStruct;
import structure.SequenceArrayManager;

/**
 * 
 * displays the secondary-structure related information on the align display.
 */
public class SecStructPanel extends JPanel implements AdjustmentListener
{

	/**
	 * height coefficient
	 */
	final int nHeightCoefficient = 2;

	/**
	 * vertical offset added to the baseline of drawn characters
	 */
	final int nHeightGap = -15;

    /**
     * the display manager
     */
    private AlignDisplayManager alignDisplayManager;

    /**
     * the caret for this panel
     */
    private TaldarexCaret taldarexCaret;

    /**
     * the secondary structure being displayed and manipulated
     */
    private SecStruct secondaryStructure;

    /**
     * the sequence array manager
     */
    private SequenceArrayManager sam;

    /**
     * the current location on the panel
     */
    private Point point;

    /**
     * the location paired with <code>point</code> in the secondary structure
     */
    private Point matchPoint;

    /**
     * the width of a single character on the display
     */
    private int charWidth;

    /**
     * the height of a single character on the display
     */
	private int charHeight;

	/**
	 * standard contructor, initializes.
	 * 
	 * @param secStruct the <code>SecStruct</code>
	 * @param alignDisplayManager the <code>AlignDisplayManager</code>
	 * @param selectedSequenceArrayList the <code>SequenceArrayManager</code>
	 * @param taldarexCaret the <code>TaldarexCaret</code>
	 */
	public SecStructPanel(
		SecStruct secStruct,
		AlignDisplayManager alignDisplayManager,
		SequenceArrayManager selectedSequenceArrayList,
		TaldarexCaret taldarexCaret)
	{
		super();
		setBackground(Color.white);
		setPreferredSize(new Dimension(400, 30));
		this.alignDisplayManager = alignDisplayManager;
		secondaryStructure = secStruct;
		this.sam = selectedSequenceArrayList;
		this.taldarexCaret = taldarexCaret;
		point = new Point();
		matchPoint = new Point();
	}

	/**
	 * paints the panel.
	 * 
	 * @param g2 the superclass' <code>Graphics</code> reference
	 */
	public void paint(Graphics g2)
	{
		// paint the Swing object
		super.paint(g2);

		// null? do nothing and return.
		if (secondaryStructure == null)
		{
			return;
		}

		// set the current location to the location of the caret
		point.setLocation(taldarexCaret.getLocation());

		// get the width of the display
		int width = alignDisplayManager.getWidth();

		// Only x is reset. y stays on the caret's sequence, so this strip always shows the
		// structure for the caret's row, starting at the leftmost visible column.
		point.x = alignDisplayManager.getUpperLeftX();
		charWidth = alignDisplayManager.getCharWidth();
		charHeight = alignDisplayManager.getCharHeight();

		char base, matchBase;
		// i is the screen column, and point.x is the matching alignment column. Both advance
		// together on every pass.
		for (int i = 0; i < width; i++)
		{
			if (sam.isPointInSelectedSequences(point))
			{
				// The partner is looked up on the same sequence, since findPair copies y
				// unchanged.
				findPair(point, matchPoint);
				if (sam.isPointInSelectedSequences(matchPoint))
				{
					// draw the paired base and the pairing mark
					base = sam.getData(point);
					matchBase = sam.getData(matchPoint);
					// The partner base is drawn in this column, not the column's own base, so each
					// column shows what it pairs with. The mark below compares the two.
					drawCharacter(g2, i, matchBase);
					drawMatchingMark(g2, i, base, matchBase);
				}
				else if (matchPoint.x == -3)
				{
					// loop position
					drawCharacter(g2, i, 'L');
				}
			}
			// This increment must run even when nothing is drawn, or point.x drifts away from i.
			point.x++;
		}
		g2.dispose();
	}

	/**
	 * finds the position paired with <code>pt</code> in the secondary structure.
	 * 
	 * @param pt the position to look up
	 * @param match receives the paired position, on the same sequence
	 */
	public void findPair(Point pt, Point match)
	{
		match.x = secondaryStructure.getMatch(pt.x);
		match.y = pt.y;
	}

	/**
	 * draws a base character in its configured colour.
	 * 
	 * @param g2 the <code>Graphics</code> to draw on
	 * @param i the column on the display
	 * @param ch the character to draw
	 */
	public void drawCharacter(Graphics g2, int i, char ch)
	{
		// charWidth and charHeight are taken from the fields set in paint, so this must run after
		// paint has filled them in. The baseline is 2 * charHeight - 15; with charHeight 15 that
		// gives 15.
		if (ch == 'A')
		{
			g2.setColor(GlobalConfig.colorA);
			g2.drawString("A", i * charWidth, 2 * charHeight + nHeightGap);
		}
		else if (ch == 'C')
		{
			g2.setColor(GlobalConfig.colorC);
			g2.drawString("C", i * charWidth, 2 * charHeight + nHeightGap);
		}
		else if (ch == 'G')
		{
			g2.setColor(GlobalConfig.colorG);
			g2.drawString("G", i * charWidth, 2 * charHeight + nHeightGap);
		}
		else if (ch == 'T')
		{
			g2.setColor(GlobalConfig.colorT);
			g2.drawString("T", i * charWidth, 2 * charHeight + nHeightGap);
		}
		else if (ch == 'L')
		{
			g2.setColor(GlobalConfig.colorL);
			g2.drawString("L", i * charWidth, 2 * charHeight + nHeightGap);
		}
		else
		{
			g2.setColor(Color.black);
			g2.drawString(
				new Character(ch).toString(),
				i * charWidth,
				2 * charHeight + nHeightGap);
		}
	}

	/**
	 * draws the mark showing how two bases pair.
	 * 
	 * @param g2 the <code>Graphics</code> to draw on
	 * @param i the column on the display
	 * @param leftChar the base at the current position
	 * @param rightChar the paired base
	 */
	public void drawMatchingMark(Graphics g2, int i, char leftChar, char rightChar)
	{
		g2.setColor(Color.black);
		// The offset roughly centres the narrow marks in the column. Integer division means
		// charWidth 10 gives 4. The "o" mark is drawn without it.
		int x = charWidth * 2 / 5;
		// The mark sits one row below the bases, at 3 * charHeight - 15, which is 30 for
		// charHeight 15. "|" marks A-T and C-G, ":" marks G-T either way, and "o" marks A-G either
		// way. Every other pair leaves the mark blank.
		if (leftChar == 'A')
		{
			if (rightChar == 'T')
			{
				g2.drawString("|", i * charWidth + x, 3 * charHeight + nHeightGap);
			}
			else if (rightChar == 'G')
			{
				g2.drawString("o", i * charWidth, 3 * charHeight + nHeightGap);
			}
		}
		else if (leftChar == 'C')
		{
			if (rightChar == 'G')
			{
				g2.drawString("|", i * charWidth + x, 3 * charHeight + nHeightGap);
			}
		}
		else if (leftChar == 'G')
		{
			if (rightChar == 'C')
			{
				g2.drawString("|", i * charWidth + x, 3 * charHeight + nHeightGap);
			}
			else if (rightChar == 'A')
			{
				g2.drawString("o", i * charWidth, 3 * charHeight + nHeightGap);
			}
			else if (rightChar == 'T')
			{
				g2.drawString(":", i * charWidth + x, 3 * charHeight + nHeightGap);
			}
		}
		else if (leftChar == 'T')
		{
			if (rightChar == 'A')
			{
				g2.drawString("|", i * charWidth + x, 3 * charHeight + nHeightGap);
			}
			else if (rightChar == 'G')
			{
				g2.drawString(":", i * charWidth + x, 3 * charHeight + nHeightGap);
			}
		}
	}

	/**
	 * sets <code>secondaryStructure</code> to <code>secStruct</code>.
	 * 
	 * @param secStruct the <code>SecStruct</code>
	 */
	public void setSecStruct(SecStruct secStruct)
	{
		secondaryStructure = secStruct;
	}

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		// Scrolling changes the upper-left column, so the strip has to be redrawn.
		repaint();
	}

}
