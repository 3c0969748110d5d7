/*
 * Shows a pairwise alignment dialog as a Swing internal frame over the document's selected
 * sequences, and writes the aligned result back into those sequences. The constructor stores the
 * document and the second index, then init builds the layout and wires the Align and Close
 * buttons. Align passes the unAlign form of the two chosen sequences to AlignPair. With "Fix first
 * sequence" checked, the first sequence keeps its current gapped form and insertGaps, getInitIdx
 * and trimBothEnds carry its gaps over onto the second sequence. After each alignment the rows are
 * made equally long and the frames are repainted.
 */
package gui;

import algorithms.align.pairwise.AlignPair;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PairAlignWindow extends JInternalFrame {
    Object[] seqNames;
    structure.PhyditDoc doc;
    Iterator seqIterator;
    /**
     * Filled by init from getSelectedSequences; the name loop reads it up to
     * getSelectedSequenceSize entries, so the array must be at least that long.
     */
    structure.Sequence[] seqs = null;
    /**
     * Combo indices into the selected sequences, which init sets up: the first one is derived from
     * nSecondIdx.
     */
    int nFirstIdx = 0;
    int nSecondIdx = 0;
	private JComboBox seqCombo1;
	private JComboBox seqCombo2;
	private JLabel seqLabel1;
	private JLabel seqLabel2;
	/**
	 * When checked, Align keeps the first sequence's existing gaps instead of replacing it with
	 * the raw pairwise result.
	 */
	private JCheckBox fixFirst;
	/**
	 * The penalty fields are made read-only in init, so Align always parses the values they are
	 * created with (5 and 1).
	 */
	private JTextField openPenaltyText;
	private JTextField exPenaltyText;
	private JLabel openPenaltyLabel;
	private JLabel exPenaltyLabel;
	private JLabel fixFirstLabel;

    /** Creates new form PairAlignWindow */
    public PairAlignWindow(structure.PhyditDoc doc, int nSecondIdx) {
        // The flags are title, resizable, closable, maximizable, iconifiable; resizing is switched
        // off again at the end of init.
        super("Pairwise Alignment", true, true, false, false);
        
        // The title-bar close button only hides the frame, while the Close button calls dispose().
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        
        this.nSecondIdx = nSecondIdx;
        
        this.doc = doc;
        
        
        init();
      
	
    }   
    
    public void init() {
		//초기값 설정.
	        seqs = doc.Seq.getSelectedSequences();
                int seqCount = doc.Seq.getSelectedSequenceSize();
		 
		// Preselects the row above the given one, e.g. nSecondIdx 3 shows rows 2 and 3; with 0
		// both combos show row 0, and Align then does nothing because the indices match.
		if(nSecondIdx > 0) nFirstIdx = nSecondIdx - 1;
		else nFirstIdx = nSecondIdx;
		
		seqIterator = doc.Seq.iterator();
		
	
		 
                seqNames = new Object[seqCount];
		String[] seqName = new String[seqCount];
		String s; 
	
                /////// layout setting ///////
                // main layout
                Container c = getContentPane();
                c.setLayout(new BoxLayout(c, BoxLayout.Y_AXIS));
                
                //title panel
                JLabel titleLabel = new JLabel("Pairwise Alignment", SwingConstants.LEFT);
                titleLabel.setFont(new Font("SansSerif", Font.BOLD, 15));
                
                openPenaltyLabel = new JLabel("Open Penalty : ", SwingConstants.LEFT);
                exPenaltyLabel = new JLabel("Extn Penalty : ", SwingConstants.LEFT);
                fixFirstLabel = new JLabel("Fix first sequence?", SwingConstants.LEFT);
                
                
                openPenaltyText = new JTextField("5", 3);
                openPenaltyText.setEditable(false);
                
                exPenaltyText = new JTextField("1", 3);
                exPenaltyText.setEditable(false);
                
                fixFirst = new JCheckBox();
                fixFirst.setSelected(true);
                
                
                
                JPanel titlePanel = new JPanel();
                titlePanel.add(titleLabel);
                c.add(titlePanel);
                
                
                for (int i=0; i<seqCount ; i++) {
                    structure.Sequence seq = seqs[i];
                    s = new StringBuffer().append(seq.s_Name).append(" ").append(seq.s_Strain).toString();
                    // Long labels are cut to 25 characters plus "..." and the index; short ones
                    // just get the index, e.g. name "AB", strain "X" at i=1 gives "AB X1".
                    if (s.length() > 26)
                        seqNames[i] = new StringBuffer().append(s.substring(0, 25)).append("...").append(i).toString();
                    else
                        seqNames[i] = new StringBuffer().append(s).append(i).toString();
                    
                }
                
                seqCombo1 = new JComboBox<>(new structure.StringModel(doc));
                seqCombo1.setEditable(true);
                
                seqCombo2 = new JComboBox<>(new structure.StringModel(doc));
                seqCombo2.setEditable(true);
                
                
                
                // JComboBox.setSelectedIndex throws IllegalArgumentException if the index is not
                // below the model size, so the model must hold at least nSecondIdx+1 entries.
                seqCombo1.setSelectedIndex(nFirstIdx);
                seqCombo2.setSelectedIndex(nSecondIdx);
                
                
                ////////////////
                // main panel
                ////////////////
                final JPanel mainPanel = new JPanel();
                mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
                
                
                final JPanel seqPanel = new JPanel();
                final JPanel seqRow1 = new JPanel();
                final JPanel seqRow2 = new JPanel();
                
                seqPanel.setLayout(new BoxLayout(seqPanel, BoxLayout.Y_AXIS));
                seqRow1.setLayout((new BoxLayout(seqRow1, BoxLayout.X_AXIS)));
                seqRow2.setLayout((new BoxLayout(seqRow2, BoxLayout.X_AXIS)));
                //sequence panel
                seqLabel1 = new JLabel("Seq.1",SwingConstants.LEFT);
                seqLabel2 = new JLabel("Seq.2",SwingConstants.LEFT);
                
                seqPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Sequences"));
                
                seqPanel.add(javax.swing.Box.createRigidArea(new Dimension(0,5)));
                seqRow1.add(seqLabel1);               
                seqRow1.add(javax.swing.Box.createRigidArea(new Dimension(5,0)));
                seqRow1.add(seqCombo1);
                
		seqRow2.add(seqLabel2);
		seqRow2.add(javax.swing.Box.createRigidArea(new Dimension(5,0)));
                seqRow2.add(seqCombo2);
                
                //main seq panel
                seqPanel.add(seqRow1);
                seqPanel.add(Box.createRigidArea(new Dimension(0,15)));
                seqPanel.add(seqRow2);
                seqPanel.add(javax.swing.Box.createRigidArea(new Dimension(0,5)));

                seqPanel.validate();               
                
                ////////////////
                // option panel
                ////////////////
                JPanel optionsPanel = new JPanel();
                JPanel optionRow1 = new JPanel();
                JPanel optionRow2 = new JPanel();
                JPanel optionRow3 = new JPanel();
                
                optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
                optionRow1.setLayout(new BoxLayout(optionRow1, BoxLayout.X_AXIS));
                optionRow2.setLayout(new BoxLayout(optionRow2, BoxLayout.X_AXIS));
                optionRow3.setLayout(new BoxLayout(optionRow3, BoxLayout.X_AXIS));
                optionsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Options"));
                
                optionRow1.add(openPenaltyLabel);
                optionRow1.add(javax.swing.Box.createRigidArea(new Dimension(22,0)));
                optionRow1.add(openPenaltyText);
                
                optionRow2.add(exPenaltyLabel);
                optionRow2.add(javax.swing.Box.createRigidArea(new Dimension(27,0)));
                optionRow2.add(exPenaltyText);
                
                optionRow3.add(fixFirstLabel);
                optionRow3.add(fixFirst);

                optionsPanel.add(optionRow1);
                optionsPanel.add(Box.createRigidArea(new Dimension(0,10)));
                optionsPanel.add(optionRow2);
                optionsPanel.add(Box.createRigidArea(new Dimension(0,10)));
                optionsPanel.add(optionRow3);
                optionsPanel.add(Box.createVerticalGlue());
                
                mainPanel.add(seqPanel);
                mainPanel.add(Box.createRigidArea(new Dimension(10,0)));
                mainPanel.add(optionsPanel);
                
                ////////////////
                // button panel 
                ////////////////
                JPanel buttonPanel = new JPanel();
                JButton doButton = new JButton("Align");
                JButton cancleButton = new JButton("Close");
                buttonPanel.add(doButton);
                buttonPanel.add(cancleButton);            
                
                setSize(640, 220);
                c.add(mainPanel);
                c.add(buttonPanel);

                c.validate();
                // pack() resizes the frame to the layout's preferred size, so the final size comes
                // from the panels rather than the 640x220 set above.
                pack();
    	setResizable(false);
		doButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
                                    AlignPair pair = new AlignPair();
                                    // parseInt throws NumberFormatException on non-numeric text,
                                    // which cannot happen while the fields stay read-only with
                                    // their initial values.
                                    int nOpenPenalty = Integer.parseInt(openPenaltyText.getText().trim());
                                    int nExPenalty = Integer.parseInt(exPenaltyText.getText().trim());
                                    int firstIndex = seqCombo1.getSelectedIndex();
                                    int secondIndex = seqCombo2.getSelectedIndex();
                                    structure.Sequence seq1 = doc.Seq.getSelectedSequence(firstIndex);
                                    structure.Sequence seq2 = doc.Seq.getSelectedSequence(secondIndex);
                                    
                                    // Aligning a sequence with itself is skipped; the lookups
                                    // above have already run by this point.
                                    if (firstIndex == secondIndex) {
                                        return;
                                    }
                                        String firtSeqAl = null;
                                        String newSeqAl = null;

                                        String aligned1 = null;
                                        String aligned2 = null;
                                        String secondSeqUn = doc.getSequenceArrayManager().getSelectedSequence(secondIndex).getBase();
                                        pair.setParameters(nOpenPenalty, nExPenalty);

                                        // Both strings for the aligner come from the unAlign form
                                        // of the bases, not the gapped text shown in the rows.
                                        String seqStr1= doc.getSequenceArrayManager().unAlign(doc.getSequenceArrayManager().getSelectedSequence(firstIndex).getBase());
                                        String seqStr2 = doc.getSequenceArrayManager().unAlign(doc.getSequenceArrayManager().getSelectedSequence(secondIndex).getBase());
                                        // The document is marked changed before the alignment
                                        // runs, so it stays marked even if the fixed-first path
                                        // later fails.
                                        doc.isDocumentChanged=true;
                                        // The first sequence's current gapped form is saved here,
                                        // before alignment, so its gaps can be mapped onto the new
                                        // second row afterwards.
                                        if(fixFirst.isSelected()) 
                                        {
                                            String front = doc.getSequenceArrayManager().getSelectedSequence(firstIndex).getBase();
                                            StringBuffer sb = new StringBuffer(front);

                                            int k = 0;

                                            // Scans back to the last char that is not '-' or '.'
                                            // and cuts the trailing gaps after it.
                                            // For example, "..AC-G--.." becomes "..AC-G". With
                                            // only gap chars, k ends at -1 and the whole
                                            // string is deleted.
                                            for(k = sb.length()-1;k>=0; k--) 
                                            {
                                                if(sb.charAt(k) != '-' && sb.charAt(k) != '.') 
                                                {
                                                    //found completed alignment
                                                    break;
                                                }
                                            }
                                            sb.delete(k+1, sb.length());
                    
                                            firtSeqAl = sb.toString();

                                        }
                                        pair.doAlign(seqStr1, seqStr2);
                                        String[] alignedSets = pair.getAlignedSequences();
                                        
                                        if(fixFirst.isSelected()) 
                                        {
                                            java.util.ArrayList pos = null;

                                            try
                                            {
                                                // A null result (the pairwise first row starts its
                                                // bases later than the fixed row) becomes exception
                                                // 35; then neither sequence is changed, but the
                                                // finally block still equalises lengths and
                                                // repaints.
                                                String[] result = insertGaps(firtSeqAl, alignedSets[0], alignedSets[1]);
                                                if(result == null) throw new structure.TaldarexException(35);

                                                // The first row gets its trimmed saved form rather
                                                // than result[0], and the second row gets the
                                                // gap-mapped result[1].
                                                doc.getSequenceArrayManager().getSelectedSequence(firstIndex).setBase(firtSeqAl);
                                                doc.getSequenceArrayManager().getSelectedSequence(secondIndex).setBase(result[1]);
                                            } catch(structure.TaldarexException jpe) 
                                            {
                                                jpe.showAlertMessage();
                                                return;
                                            } finally 
                                            {
                                                // Every path through this branch ends here, with
                                                // the rows made equally long and shown again.
                                                doc.getSequenceArrayManager().setLengthEqual();
                                                doc.repaintFrames();
                                                return;
                                            }
                                        }
                                        else 
                                        {
                                            // Without fixing, both rows simply take the two
                                            // strings returned by the aligner.
                                            doc.getSequenceArrayManager().getSelectedSequence(firstIndex).setBase(alignedSets[0]);
                                            doc.getSequenceArrayManager().getSelectedSequence(secondIndex).setBase(alignedSets[1]);
                                            doc.getSequenceArrayManager().setLengthEqual(); // make all sequences the same length
				  
                                        }
                    
                                        // Only the non-fixed branch reaches this line, since the
                                        // fixed branch always returns from its finally block.
                                        doc.repaintFrames();
				}
			    }
                            
                            
			);
                        
                        cancleButton.addActionListener(
                            new ActionListener() {
                                public void actionPerformed(ActionEvent e){
                                    closeMenuItemActionPerformed(e);
                                }
                            }
                        );
	}
    
    /**
     * Frees the frame entirely, unlike the title-bar close, which only hides it.
     */
    private void closeMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }  
        
    // Carries the gaps of the fixed first sequence over into the pairwise alignment result
    public String[] insertGaps(String front, String alfront, String albehind)
	{
		String[] returnStrings = null;
		String oriStr = front;
		StringBuffer ss = new StringBuffer(oriStr);
		StringBuffer af = new StringBuffer(alfront);
		StringBuffer ab = new StringBuffer(albehind);
		
		// Offset between the first base of the fixed row and the first base of the pairwise first
		// row; e.g. "..AC" vs "AC" gives 2.
		int initIdx = getInitIdx(front, alfront);
		// A negative offset means the pairwise result starts its bases later than the fixed
		// sequence. The null return makes the caller raise TaldarexException(35).
		if(initIdx < 0) return returnStrings; //"...ATG...." vs "ATG....." alignment result
		
		int shiftCount = 0;
		int idxFirst = initIdx;
		
		
		// Prepends initIdx dots to both pairwise rows so their first bases line up with the fixed
		// row; for "..AC" and "AC" the first row becomes "..AC".
		for(int i=0;i<initIdx;i++) {
			af.insert(i, '.');
			ab.insert(i, '.');
		}
		
		// Walks the fixed row position by position, keeping af and ab at the same column. For
		// example front "A-C" with af and ab both "AC": at column 1 the '-' meets 'C', so a gap
		// goes into both, giving "A-C" and "A-C".
		for(;idxFirst < front.length();idxFirst++)
		{
			try {
				char c = front.charAt(idxFirst);
			
				if(c == '-')
				{
					char idx1 = af.charAt(idxFirst);
					char idx2 = ab.charAt(idxFirst);
				
					// The pairwise row already has a gap here, so another '-' is added after it in
					// af and at this column in ab.
					if(idx1 == '-') //the letter is already inserted
					{ //new gap region case
						af.insert(idxFirst+1, c);
						ab.insert(idxFirst, c);
					}
				
					else
					{ // shifting necessary
						// Inserting into both shifts the rest of each row right. If earlier
						// deletions are pending, the insert into ab is undone, so only af gains
						// the gap and one deletion is paid back.
						af.insert(idxFirst, c);
						ab.insert(idxFirst, c);
						if(shiftCount > 0)
						{
							shiftCount--;
							ab.deleteCharAt(idxFirst);
						}
					}
				}
				else if(c == '.') {} //좌우측 frame shifting의 결과.
				else //ATGC
				{
					char idx1 = af.charAt(idxFirst);
					char idx2 = ab.charAt(idxFirst);
				
					// A base in the fixed row that meets a gap only in af: the gap is dropped from
					// af, the column is checked again, and shiftCount records that ab is now one
					// column ahead.
					if((idx1 == '-') && (idx2 != '-'))
					{
						af.deleteCharAt(idxFirst); //gap idx + letter idx는 2개이지만 문자열길이는 1개 줄어듦.
						idxFirst--;
						shiftCount++;
					}
				}			
			}catch(StringIndexOutOfBoundsException sioube) {
				// Running past the end of af or ab ends the walk early: the rows built so far are
				// returned, trimmed at both ends, and the leading-dot pass below is skipped.
				returnStrings = new String[2];
				returnStrings[0] = trimBothEnds(af.toString());
				returnStrings[1] = trimBothEnds(ab.toString());
				return returnStrings;
			}
		}
		
		// leading gaps of the second sequence become '.'
		for(int i=0;i<ab.length();i++)
		{
			// Only the run before the first base is rewritten, e.g. "--.AT" becomes "...AT".
			char c = ab.charAt(i);
			if(c == '-') ab.setCharAt(i, '.');

			else if(c == '.') continue;
			else break;
		}
		
		returnStrings = new String[2];
		returnStrings[0] = af.toString();
		returnStrings[0] = trimBothEnds(returnStrings[0]);
		returnStrings[1] = ab.toString();
		returnStrings[1] = trimBothEnds(returnStrings[1]);
		return returnStrings;
	}
    
    /**
     * Finds the index of the first character other than '-' or '.' in each string and returns the
     * difference; a string with no such character counts as index 0. For "AT" vs "-AT" the result
     * is -1.
     */
    public int getInitIdx(String front, String alfront)
	{
		boolean bRet = false;
		int retIdx = 0;
		
		int frontIdx = 0;
		int behindIdx = 0;
		
		// position of the first base in each string
		for(int i=0;i<front.length();i++)
		{
			char c = front.charAt(i);		
			if((c != '-') && (c != '.'))
			{
				frontIdx = i;
				break;
			}
		}
	    
		for(int i=0;i<alfront.length();i++)
		{
			char c = alfront.charAt(i);		
			if((c != '-') && (c != '.'))
			{
				behindIdx = i;
				break;
			}
		}
		
		return frontIdx - behindIdx;
	}
    
    public String trimBothEnds(String alignSeq)
	{
		  // Turns leading and trailing runs of '-' into '.', e.g. "--AC-" becomes "..AC.". The
		  // string must be non-empty and contain a character other than '-', or charAt runs past
		  // an end and throws StringIndexOutOfBoundsException.
		  StringBuffer sb = new StringBuffer(alignSeq);
		  int iMax = alignSeq.length();
			
		  for(int i = 0;sb.charAt(i) == '-';i++)
		  {
			  sb.setCharAt(i, '.');
		  }
		 
		  // Starts at the last index and moves left; any '.' or base at the end stops the loop
		  // straight away.
		  for(int i=iMax-1;sb.charAt(i) == '-';i--)
		  {
			  sb.setCharAt(i, '.');
		  }
		 
		  return sb.toString();
	  }
		
    private final int DEFAULT_SIZE = 20;
}
