package gui.align;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;

import structure.PhyditDoc;
import structure.Sequence;
import structure.SequenceArrayList;
import structure.SequenceArrayManager;

/**
 *
 * the panel for the display and highlighting of names on the left side of alignment.
 * 
 */
public class NamePanel extends JPanel implements ComponentListener
{
	/**
	 * <code>pDoc</code> status var (?)
	 */
	PhyditDoc pDoc;

	/**
	 * This field is never read in the shown code. The secondary-structure offset comes from
	 * heightOfSecondaryStructPanel.
	 */
	int nSecPanelHeight = 0;

	/**
	 * the phydit caret 
	 */
	private TaldarexCaret caret;

	/**
	 * the display manager
	 */
	private AlignDisplayManager display;

	/**
	 * the sequence array manager
	 */
	private SequenceArrayManager sam;

	/**
	 * the privatized height of the secondary structure panel used for deciding the proper y coordinates for names
	 */
	private int heightOfSecondaryStructPanel;

	/**
	 * the sequence number that this panel starts with
	 */
	private int startSequence;

	/**
	 * standard constructor. initialization is done here.
	 * 
	 * @param adm the <code>AlignDisplayManager</code>
	 * @param sam the <code>SequenceArrayManager</code>
	 * @param height the initial height of the secondary structure panel for calculation of sequence name y-coordinates 
	 * @param pDoc the <code>PhyditDoc</code>
	 */
	public NamePanel(AlignDisplayManager adm, SequenceArrayManager sam,int height,PhyditDoc pDoc)
	{
		super();
		this.display = adm;
		this.sam = sam;
		heightOfSecondaryStructPanel = height;
		setBackground(AlignSetup.NBG_COLOR);
		// The caret is not set here. setCaret must be called before the first paint, because paint
		// reads caret.getLocation() without a null check.
		this.pDoc = pDoc;
	}

	/**
	 * sets the caret used by this panel
	 * 
	 * @param caret the <code>TaldarexCaret</code>
	 */
	public void setCaret(TaldarexCaret caret)
	{
		this.caret = caret;
	}

	/**
	 * paints the panel; does not update caret position; that is done in <code>DataPanel</code>.
	 * 
	 * @param g2 the superclass' <code>Graphics</code> object
	 */
	public void paint(Graphics g2)
	{
		super.paint(g2);
		// sequence number of the sequence currently being drawn
		int l = 0;

		// height of a character in the font
		int ch = display.getCharHeight();

		// height of the display
		int h = display.getHeight();

		// sequence number that we will start with
		startSequence = display.getUpperLeftY();

		// the sequence number that we will end with
		int ee = Math.min(sam.getSelectedSequenceSize(),(startSequence+h));

		// selected sequences in the range of startSequence - endSequence
		SequenceArrayList sequencesToShow = sam.getSelectedSequences(startSequence,ee);

		// the Sequence object to be drawn
		Sequence sequenceToDraw = null;

		// index of the caret's sequence within the visible range
		int nnn = caret.getLocation().y - startSequence;

		// used to temporarily hold information about the sequence name to be drawn
		StringBuffer temp;

		// the top margin on which the secondary structure is drawn
		int nPhyditSecStructY = pDoc.SEC_BROWSER_ON ? heightOfSecondaryStructPanel : 0;
		// The baseline of row i sits at the bottom of that row, below the secondary-structure
		// margin. For example, a margin of 30, ch 15 and i 2 put the baseline at 30 + 30 + 15 =
		// 75.
		for(int i = 0; i < sequencesToShow.size(); i++)
		{
			// get the sequence we're going to draw
			sequenceToDraw = sequencesToShow.getSequence(i);

			// the caret's sequence is drawn in bold
			if(i == nnn)
			{
				// store old font and set to bold
				Font font = g2.getFont();
				// deriveFont returns a new Font, and the old one is kept so that the following
				// rows go back to the plain face.
				g2.setFont(font.deriveFont(Font.BOLD));

				/**
				 * nPhyditSecStructY: the top margin, on which the secStruct is drawn
				 * i: the sequence index
				 *ch: the character size
				 * Graphics.drawString(String str,int x,int y): Draws the text given by
				 * the string, using this graphics context's current font and color.
				 * The baseline of the leftmost character is at position (x,y) in this graphics context's coordinate system.
				 *
				 */
				temp = new StringBuffer().append(sequenceToDraw.getName()).append(" ").append(sequenceToDraw.s_Strain);


				g2.drawString(temp.toString(),0, nPhyditSecStructY + i * ch + ch);

				// set font back to non-bold
				g2.setFont(font);
			}
			else // not the caret's sequence; just write name
			{
				temp = new StringBuffer().append(sequenceToDraw.getName()).append(" ").append(sequenceToDraw.s_Strain);

				g2.drawString(temp.toString(),0, nPhyditSecStructY + i * ch + ch);
			}
		}
		g2.dispose();
	}

	/**
	 * unused
	 */
	public void componentHidden(ComponentEvent e)
	{
	}

	/**
	 * unused
	 */
	public void componentMoved(ComponentEvent e)
	{
	}

	/**
	 * stores the new height of the secondary structure panel and repaints the panel.
	 * 
	 * @param e the resize event of the secondary structure panel
	 */
	public void componentResized(ComponentEvent e)
	{

		// The cast requires every component this listener is registered on to be a JPanel. Any
		// other source throws ClassCastException.
		this.heightOfSecondaryStructPanel = ((JPanel) e.getSource()).getHeight();
		repaint();
	}

	/**
	 * unused
	 */
	public void componentShown(ComponentEvent e)
	{
	}

}
