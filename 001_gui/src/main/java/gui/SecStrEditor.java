/*
 * Shows an internal frame for editing the base pairing of one sequence. For up to eleven positions
 * around a clicked point it lists each base, a pairing symbol, the partner base and an editable
 * partner index. The constructor snapshots the pair table into Val_tmp, reads the sequence chosen
 * by the point's row, then builds the window with locateComp. All four buttons act on the same
 * structure.SecStruct: Apply writes edited fields back and repaints the alignment, Cancel restores
 * the pairs, Save writes them to a file, and OK just closes.
 */
package gui;

import gui.align.AlignDisplayManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class SecStrEditor extends JInternalFrame implements ActionListener 
{
	private final int        nWidth 		 = 400;
	private final int        nHeight 	 = 500;
	private final int        nLabelHeight = 25;
	/**
	 * Number of rows shown at once; locateComp centres this many rows on the clicked column when
	 * there is room.
	 */
	private final int        nNumberOfTextField = 11;
	
	/**
	 * nFrom (inclusive) and nTo (exclusive) bound the rows locateComp built, and Apply reads only
	 * fields inside that range.
	 */
	private int nPairNumber 	= 0;
    private int nFrom			= 0;
    private int nTo				= 0;

	private JPanel         titlePanel, contentPanel, bottomPanel, buttonPanel, txtPanel;
	private JButton        apply, cancel, ok, save;
	private JLabel         label, symbolLabel, partnerLabel, indexLabel, titleLabel;
	/**
	 * Sized to the whole table, but only slots from nFrom to nTo get a field; the rest stay null,
	 * which is why Apply checks before writing a partner's field.
	 */
	private JTextField[]   pairingBaseIdx;
    private structure.Sequence       seq;
    private Point          point;
    
    private Container      cont;
    
    private structure.SecStruct sst;
    private structure.SequenceArrayManager sam;

	/**
	 * Indexed both by position and by partner index, so every non-negative Val entry shown must
	 * lie inside this string or charAt throws.
	 */
	private String szSequenceBuffer = null;
	
	AlignDisplayManager displayManager;
	
    public SecStrEditor (structure.SecStruct sst, structure.SequenceArrayManager sam, 
    		Point p, AlignDisplayManager dmDisplayManager) 
    {
        super("Secondary Edit", true, true, true,true);
        setSize(nWidth, nHeight);
        cont = getContentPane();
        cont.setLayout(new BorderLayout());
        this.sst = sst;
        // Cancel restores the pairs as they are when the editor opens.
        sst.Val_tmp = (int[]) sst.Val.clone();
        this.sam = sam;
        this.point = p;
        
        displayManager = dmDisplayManager;
        
        // point.y selects the sequence row; point.x is used later as the clicked column.
        seq = this.sam.getSelectedSequence(this.point.y);
        
        // Making a copy of sequence
        szSequenceBuffer = seq.getBase();
        
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addInternalFrameListener(new InternalFrameAdapter() 
        {
			  public void internalFrameClosing(InternalFrameEvent e) 
			  {
		  		dispose();      // destroy the Frame
			  }
		});
        locateComp();
    }
    
    /**
	* Displaying secondary structure editor.
	* 
	*/
	public void locateComp() 
	{
		nFrom = 0; nTo = 0;
		Font f = new java.awt.Font("Sans Serif", Font.PLAIN, 14);
		Border border = BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
		
		titlePanel = new JPanel();
		titlePanel.setSize(500,100);
		titlePanel.setVisible(true);
		titleLabel = new JLabel("Secondary structure");
		titleLabel.setFont(f);
		titlePanel.add(titleLabel);
	
	
		contentPanel = new JPanel();
		contentPanel.setSize(500,300);
		contentPanel.setBorder(border);
		contentPanel.setLayout(null);
		
		int nXCoord = 20;
		int nIndex	= 0;
		String szString = "=";
		
		nPairNumber = this.sst.Val.length;
		
		pairingBaseIdx = new JTextField[nPairNumber];
		
		// Picks the window. With 100 positions and point.x = 20 the rows are 15 to 25. With
		// point.x = 3 they are 0 to 10. With point.x = 95 they are 89 to 99. A table shorter than
		// eleven entries shows all its rows.
		if ((point.x > 5) && (point.x < (nPairNumber - nNumberOfTextField)))
		{
			nFrom = point.x - 5;
			nTo = point.x + 6;
		}
		else if (point.x <= 5)
		{
		  	nFrom = 0;
			nTo = Math.min(nNumberOfTextField, nPairNumber);
		}
		else if (point.x >= (nPairNumber - nNumberOfTextField))
		{
			nFrom = Math.max(0, nPairNumber - nNumberOfTextField);
			nTo = nPairNumber;
		}
		
		for (int i = nFrom; i < nTo; i++)
		{
		  	char c2 = ' ';
		  
		  	// Only a non-negative entry is looked up as a partner, so -1 (unpaired) and -3 (loop) show
		  	// a blank partner.
		  	if (sst.Val[i] >= 0)
		  	{	
		      c2 = szSequenceBuffer.charAt(sst.Val[i]);
			}
		  
		  	// Only upper-case bases are matched. A-T and C-G pairs get "|", A-G pairs get "o", G-T
		  	// pairs get ":", and any other combination keeps "=".
		  	if (szSequenceBuffer.charAt(i) == 'A')
		    {	  
		      if (c2 == 'T') szString = "|";
		      else if (c2 == 'G') szString = "o";
		    }
		  	else if (szSequenceBuffer.charAt(i) == 'C')
		    {
		      if (c2 == 'G')	szString = "|";
		    }
		  	else if (szSequenceBuffer.charAt(i) == 'G')
		    {
		      if (c2 == 'C')	szString = "|";
		      else if (c2 == 'A')	szString = "o";
		      else if (c2 == 'T')	szString = ":";
		    }
		  	else if (szSequenceBuffer.charAt(i) == 'T')
		    {
		      if (c2 == 'A') szString = "|";
		      else if (c2 == 'G') szString = ":";
		    }
						
			label = new JLabel("  " + szSequenceBuffer.charAt(i), SwingConstants.CENTER);
			symbolLabel = new JLabel(szString, SwingConstants.CENTER);
		  	
		  	partnerLabel = new JLabel(Character.toString(c2), SwingConstants.CENTER);
		  	
		  	// The label counts from 1 while the field holds a 0-based partner index. For example,
		  	// row i = 14 shows "15 -->", and a field value of 40 means the base at string index
		  	// 40.
		  	indexLabel = new JLabel("   " + (i+1) + " --> ", SwingConstants.RIGHT);
		  	pairingBaseIdx[i] = new JTextField(Integer.toString(sst.Val[i]));
		  
		  	// Resets the symbol so the next row starts from "=" rather than inheriting this row's
		  	// match.
		  	szString = "=";
		  	
			label.setBounds(40, nXCoord, 20, nLabelHeight);
			symbolLabel.setBounds(60, nXCoord, 20, nLabelHeight);
			partnerLabel.setBounds(80,nXCoord, 20, nLabelHeight);
			indexLabel.setBounds(150,nXCoord,100,nLabelHeight);
			pairingBaseIdx[i].setBounds(260,nXCoord,80,nLabelHeight);
			
			label.setFont(f);
			symbolLabel.setFont(f);
			partnerLabel.setFont(f);
			indexLabel.setFont(f);
			pairingBaseIdx[i].setFont(f);
			
			contentPanel.add(label);
			contentPanel.add(symbolLabel);
			contentPanel.add(partnerLabel);
			contentPanel.add(indexLabel);
			contentPanel.add(pairingBaseIdx[i]);
			
			// nXCoord is the row's vertical offset in the null layout; each row moves down 30
			// pixels, leaving 5 pixels between the 25-pixel rows.
			nXCoord += 30;
	    }
		bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout());
		txtPanel = new JPanel();
		txtPanel.setBorder(border);
		JLabel textLbl = new JLabel("-1 :Unpaired , " +"-3 : Loop ", SwingConstants.CENTER);
		txtPanel.add(textLbl);
		bottomPanel.add("North", txtPanel);
		
		buttonPanel = new JPanel();
		buttonPanel.setSize(500,100);
		buttonPanel.setVisible(true);
		buttonPanel.setLayout(new FlowLayout());
	
		ok = new JButton("OK");
		ok.addActionListener(this);
		buttonPanel.add(ok);
		apply = new JButton("Apply");
		apply.addActionListener(this);
		buttonPanel.add(apply);
		cancel = new JButton("Cancel");
		cancel.addActionListener(this);
		buttonPanel.add(cancel);
		save = new JButton("Save");
		save.addActionListener(this);
		buttonPanel.add(save);
		bottomPanel.add("South", buttonPanel);
		
		
		cont.add("Center", contentPanel);
		cont.add("North", titlePanel);
		cont.add("South", bottomPanel);
	
		this.setEnabled(true);
		repaint();
	}
	
  	public void actionPerformed(ActionEvent e) 
  	{
	  	int nIndex = 0;
	
	  	try 
	  	{
		  	if (e.getActionCommand().equals("OK")) 
		  	{
			  	// OK closes without reading the fields, so edits not yet applied are dropped.
			  	this.setSelected(false);
			  	dispose();
			  	return;		  
		  	}
		  	else if (e.getActionCommand().equals("Apply")) 
		  	{
		  		int i = nFrom;
		  		
			  	// Walks the visible rows in order. If row 3 held 10 and the user types 12, then
			  	// Val[10] becomes -1, Val[3] becomes 12 and Val[12] becomes 3, and the shown
			  	// fields for rows 10 and 12 are updated when they exist.
			  	while (i<nTo) 
			  	{
				  	try 
				  	{ 
					  	int nIndex2 = Integer.parseInt( pairingBaseIdx[i].getText() );
					  	if ( sst.Val[i] != nIndex2 )  
					  	{
					  		// An out-of-range index is raised as a NumberFormatException so it
					  		// reaches the same error dialog as unparsable text; rows before the
					  		// failing one are already written.
					  		if (nIndex2 >= sst.Val.length)
					  			throw new NumberFormatException("Partner index out of range: " + nIndex2);
					  		int nOld = sst.Val[i];
					  		// Unpairs the old partner only if it still points back at i, so a
					  		// one-sided entry elsewhere is left alone.
					  		if (nOld >= 0 && sst.Val[nOld] == i) {
					  			sst.Val[nOld] = structure.SecStruct.UNPAIRED_CONST;
					  			if (pairingBaseIdx[nOld] != null && pairingBaseIdx[nOld].getText().equals(Integer.toString(i)))
					  				pairingBaseIdx[nOld].setText("-1");
					  		}
						  	sst.Val[i] = nIndex2;
					  		// A non-negative value also points the partner's entry, and its shown field,
					  		// back to i, so both ends of the pair agree.
					  		if (nIndex2 >= 0) { // it was paired. Set partner.
					  			sst.Val[nIndex2] = i;
					  			if (pairingBaseIdx[nIndex2] != null)
					  				pairingBaseIdx[nIndex2].setText(Integer.toString(i));
					  		}
					  	}
					  	// Runs once per row, so the alignment view is repainted after each visible
					  	// row.
					  	setSelected(false);
					  	displayManager.repaint();
					  	i++;
				  	}
				  	catch(NumberFormatException ex) 
				  	{
		  			JOptionPane.showInternalMessageDialog(this, ex.getMessage(), "Error!", JOptionPane.ERROR_MESSAGE);
					  	return;
				  	}
			  	}
			  	return;	
		  	}
		  	else if (e.getActionCommand().equals("Cancel")) 
		  	{
		  		setSelected(false);
		  		// Restores Val from the snapshot taken when this editor opened, undoing every
		  		// Apply made since.
		  		sst.swapToOrigin();
		  		displayManager.repaint();
		  		dispose();
		  		return;
		  	}
		  	else if (e.getActionCommand().equals("Save")) 
		  	{
				setSelected(false);
			 	// Writing goes through the structure object itself; the editor closes afterwards
			 	// whatever the outcome.
			 	sst.saveSecondary();
		 	 	dispose();
			}
		  	else
		  	{
			  	setSelected(false);
			  	return;
		  	}
		}
	  	
	  	catch(PropertyVetoException ex) 
	  	{
		  	return;
	  	}
  	}
}
// end of class SecStrEditor
