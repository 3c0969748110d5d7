/*
 * Shows a small internal frame that reads an oligo and the complementary and invert options, then
 * starts a search through the alignment panel's binder. The text field and boxes start from
 * session-wide statics: TaldaRex.SEARCH_OLIGO and PhyditDoc's COMPLE_SELECTED and INVERT_SELECTED.
 * Find writes the new values back to those statics before it calls apev.findOligo. Both buttons
 * then close the frame and hand focus back to the document's alignment frame.
 */
package gui;

import gui.align.AlignPanelEventBinder;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import taldarex.TaldaRex;

/**
 * Frame that reads an oligo sequence and the complementary/invert options, stores them for the
 * session and has AlignPanelEventBinder find the oligo from the caret onward.
 */
public class FindOligo extends JInternalFrame
	implements ActionListener
{
	JTextField txtOligo;
	JCheckBox complementary;
	JCheckBox invert;
	/**
	 * The binder runs the search and also leads to the document whose alignment frame gets focus
	 * back.
	 */
	AlignPanelEventBinder apev;

	public FindOligo(AlignPanelEventBinder apev)
	{
		super("TaldaRex Oligo Find");
		this.apev = apev;

		Container contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout());

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Find Oligo"));

		JPanel comPanel = new JPanel();
		comPanel.setLayout(new BoxLayout(comPanel, BoxLayout.X_AXIS));
		txtOligo = new JTextField();
		// the oligo searched last in this session is the default
		if(TaldaRex.SEARCH_OLIGO != null) txtOligo.setText(TaldaRex.SEARCH_OLIGO);
		comPanel.add(new JLabel("Input Oligo Seq. : "));
		comPanel.add(txtOligo);

		JPanel optPanel = new JPanel();
		optPanel.setLayout(new BoxLayout(optPanel, BoxLayout.X_AXIS));
		complementary = new JCheckBox();
		// Both boxes start from the options used last in this session, which are kept as statics
		// on PhyditDoc.
		complementary.setSelected(structure.PhyditDoc.COMPLE_SELECTED);
		invert = new JCheckBox();
		invert.setSelected(structure.PhyditDoc.INVERT_SELECTED);
		optPanel.add(new JLabel("complementary"));
		optPanel.add(complementary);
		optPanel.add(Box.createRigidArea(new Dimension(30, 0)));
		optPanel.add(new JLabel("invert"));
		optPanel.add(invert);

		mainPanel.add(comPanel);
		mainPanel.add(optPanel);

		JPanel btnPanel = new JPanel(new FlowLayout());
		JButton btnFind = new JButton("Find");
		btnFind.addActionListener(this);
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(this);
		btnPanel.add(btnFind);
		btnPanel.add(btnCancel);

		contentPane.add(mainPanel, BorderLayout.CENTER);
		contentPane.add(btnPanel, BorderLayout.SOUTH);

		this.setSize(new Dimension(300, 140));
		this.setVisible(true);
		this.setResizable(false);
	}

	/**
	 * The buttons are told apart by their action command, which for a JButton is its label; any
	 * command but "Find", here Cancel, only closes the frame.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if(ae.getActionCommand().equals("Find")){
			String strOligo = txtOligo.getText();
			// An empty field does nothing and leaves the frame open, because the return comes
			// before dispose.
			if(strOligo.length() == 0) return;
			// The oligo is stored upper-cased, and both options are written back before findOligo,
			// so the search runs with the values just entered.
			TaldaRex.SEARCH_OLIGO = strOligo.toUpperCase();
			structure.PhyditDoc.COMPLE_SELECTED = complementary.isSelected();
			structure.PhyditDoc.INVERT_SELECTED = invert.isSelected();
			apev.findOligo();
		}
		dispose();
		// If selecting the alignment frame is vetoed, the exception is ignored and toFront is
		// skipped as well.
		try{
			apev.getPhyditDoc().alignFrame.setSelected(true);
			apev.getPhyditDoc().alignFrame.toFront();
		}catch(PropertyVetoException pve) {}
	}
}
