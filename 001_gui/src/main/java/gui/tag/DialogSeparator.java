package gui.tag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * DialogSeparator
 *
 */
public class DialogSeparator extends JLabel implements Debug
{

	public static final int OFFSET=15;
	
	/**
	 * DialogSeperator
	 */
	public DialogSeparator()
	{
		super();
	}
	
	/**
     * Creates a separator with the specified text.
     *
     * @param text  The text to be displayed by the label.
     */
	public DialogSeparator(String text)
	{
		super(text);
	}
		
	// Height is fixed, but width is based on parent container compete to the right
	public Dimension getPreferredSize()
	{
	    // Needs a parent container. The width follows the parent's, and the height is fixed at 20.
	    return new Dimension(getParent().getWidth(), 20);
	}
		
	public Dimension getMinimumSize()
	{
		return getPreferredSize();
	}
		
	public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}		
	public void paint(Graphics g)
	{
		/* Paint the root	*/
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		
		/* paint the line	*/
		Dimension size = getSize();
		// Centres the 3-pixel etched rule. At a height of 20 it uses rows 8, 9 and 10.
		int ypos = (size.height-3) / 2;
		g.setColor(Color.white);
		// Draw top highlight. Make sure to not cross over the ends of the rule
	    g.drawLine(1, ypos, size.width - 1, ypos);
	    ypos++;
	    // Draw left highlight
	    g.drawLine(0, ypos, 1, ypos);
	    g.setColor(Color.gray);
	    // Draw the right shadow
	    g.drawLine(size.width - 1, ypos, size.width, ypos);
	    // Draw bottom shadow
	    ypos++;
	    g.drawLine(1, ypos, size.width - 1, ypos);

	    /* Paint the text	*/
	    String text = getText();
	    // With empty text only the rule is painted.
	    if (text.length() == 0) return;
	    
	    // Set font family and style 
		g.setFont(getFont());
		// Get the height of the font (ascent)
	    FontMetrics fm = g.getFontMetrics();
	    int ascent = fm.getAscent();
	    // Centres the baseline. A height of 20 and an ascent of 12 put the baseline at 16.
	    int ypos2 = (size.height + ascent) / 2;
	  
	    // Keep the text viewable against a contrasting background (need to 
	    // paint the components background)
	    int textWidth = fm.stringWidth(text);
	    g.setColor(getBackground());
	    // Blanks the rule from x=10 to 25+textWidth. Text starts at 15, leaving a 5-pixel gap on
	    // each side.
	    g.fillRect(10, 0, textWidth+OFFSET, size.height);
	    
	    // Draw text
	    g.setColor(getForeground());
	    g.drawString(text, OFFSET, ypos2);
	}
}
