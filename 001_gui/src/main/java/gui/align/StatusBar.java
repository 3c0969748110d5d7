package gui.align;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import structure.SecStruct;
import structure.SequenceArrayManager;

/**
 * the bar at the bottom of the display that shows the base number and sequence number
 * that the caret is over.
 */
public class StatusBar extends JPanel
{
	/**
	 * the phydit caret for the display
	 */
	private TaldarexCaret caret;
	
	/**
	 * the sequence array manager
	 */
	private SequenceArrayManager sam;

	/**
	 * the label for showing the absolute position number
	 */
	private JLabel absoluteLabel;

	/**
	 * the label for showing the absolute position for 'match' sequence
	 */
	private JLabel matchAbsoluteLabel;

	/**
	 * the label for showing the cumulative base position
	 */
	private JLabel cumulativeLabel;

	/**
	 * references the secondary structure for the match sequence
	 */
	private SecStruct secondaryStructure;

	/**
	 * the standard constructor, initialization done here.
	 * 
	 * @param taldarexCaret the <code>TaldarexCaret</code>
	 * @param sam the <code>SequenceArrayManager</code>
	 * @param secondaryStructure the <code>SecStruct</code> of the secondary structure for the match sequence
	 */
	public StatusBar(
		TaldarexCaret taldarexCaret,
		SequenceArrayManager sam,
		SecStruct secondaryStructure)
	{
		super();
		setPreferredSize(new Dimension(500, 30));
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		this.caret = taldarexCaret;
		this.sam = sam;
		this.secondaryStructure = secondaryStructure;

		// The labels must exist before the first paint, which sets their text.
		initLabels();
	}

	/**
	 * initializes the <code>JLabel</code>s that show the information.
	 */
	public void initLabels()
	{
		absoluteLabel = new JLabel();
		matchAbsoluteLabel = new JLabel();
		cumulativeLabel = new JLabel();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		add(absoluteLabel);
		add(Box.createRigidArea(new Dimension(15, 0)));
		add(matchAbsoluteLabel);
		add(Box.createRigidArea(new Dimension(15, 0)));
		add(cumulativeLabel);
		add(Box.createRigidArea(new Dimension(15, 0)));
	}

	/**
	 * paints this bar, updating the position labels.
	 */
	public void paint(Graphics g)
	{
		// With no sequences, nothing is painted, not even the labels and border, and the labels
		// keep their old text.
		if (sam.size() > 0)
		{
			super.paint(g);
			int x = caret.getLocation().x;
	
			// The caret column is 0-based, but the label shows it 1-based: column 0 reads "Abs # :
			// 1".
			absoluteLabel.setText(new StringBuffer().append("Abs # : ").append(Integer.toString(x + 1)).toString());
	
			// Without a structure, the pair label keeps whatever text it had before.
			if (secondaryStructure != null)
			{
				int matchSequence = secondaryStructure.getMatch(x);
	
				// -3 marks a loop, -1 an unpaired position
				if (matchSequence == -3)
				{
					matchAbsoluteLabel.setText("Pair. Abs # : LOOP");
				}
				else if (matchSequence == -1)
				{
					matchAbsoluteLabel.setText("Pair. Abs # : N/A");
				}
				else
				{
					matchAbsoluteLabel.setText(new StringBuffer().append("Pair. Abs # : ").append(Integer.toString(matchSequence + 1)).toString());
				}
			}
			// If this lookup fails, for example because the caret is past the end of the sequence
			// string, the cumulative label keeps its previous text.
			try
			{
	
				cumulativeLabel.setForeground(Color.red);
	
				cumulativeLabel.setText(new StringBuffer().append("Cum # : ").append(Integer.toString(calculateCumulativeNumber(sam.getSelectedSequence(caret.getLocation().y).getBase(), x))).toString());
			}
			catch (NullPointerException e)
			{
	
			}
			catch (Exception e)
			{
	
			}
		}
	}

	/**
	 * Calculates the cumulative base number at position <code>position</code> in the <code>String</code> 
	 * <code>data</code>, counting only letters so that gaps are skipped.
	 * 
	 * @param data a <code>String</code> that comprises a sequence
	 * @param position the characters of <code>data</code> up to and including this position are used to calculate the number
	 * @return the cumulative base number for position <code>position</code> in data.
	 */
	public int calculateCumulativeNumber(String data, int position)
	{
		int count = 0;

		// The count includes position itself. For "AC-GT", position 3 gives 3 (A, C, G). A
		// position at or past the length throws StringIndexOutOfBoundsException.
		for (int i = 0; i <= position; i++)
		{
			if (Character.isLetter(data.charAt(i)))
				count++;
		}
		return count;
	}


	/**
	 * returns the location of the letter 'letter' in data <code>data</code>.
	 * Will return <code>data.length()</code> if there is no such letter, so careful.
	 * 
	 * @param data String to search for letter in.
	 * @param letter number of the letter to find (1st letter, 2nd letter, etc)
	 * @return <code>i</code>, the position of the requested letter in String <code>data</code>.
	 */
	public int getAbsolutePosition(String data, int letter)
	{
		int count = 0, i = 0;

		while (true)
		{
			// The short-circuit means count rises only on letters. For "AC-GT", letter 3 returns
			// 3. A letter value of 0 or less never matches and returns data.length(), and an empty
			// string throws on charAt(0).
			if (Character.isLetter(data.charAt(i)) && ++count == letter)
				break;
			i++;
			if (i >= data.length())
				break;
		}
		return i;
	}
}
