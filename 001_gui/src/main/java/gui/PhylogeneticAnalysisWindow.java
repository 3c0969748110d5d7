/*
 * A dialog that collects settings for a distance-based tree and then builds it from the document's
 * selected sequences. The constructor reads the selection once and builds the outgroup name list.
 * It sets the content pane to BorderLayout before calling init, which adds the panels to that
 * pane. One listener, actionPerformed, serves all the widgets. The radio buttons only switch the
 * percentage field on or off, while OK filters columns with DataRefinery, passes the result to
 * Distance and closes the frame. The combos are read only by their selected index.
 */
package gui;

import algorithms.distance.Distance;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import parser.DataRefinery;
import structure.PhyditDoc;
import structure.RefinedData;
import structure.Sequence;
import structure.SequenceArrayManager;

public class PhylogeneticAnalysisWindow extends JInternalFrame
implements ActionListener {

	/**
	 * The widgets are kept as fields so that actionPerformed can read the combo indices, the radio
	 * selection and the percentage text when OK is pressed.
	 */
	JPanel menuPanel, btnPanel, dstncPanel, clstPanel, formatPanel, panel;
	JButton btnOk, btnCancel;
	Container cont;
	JComboBox dstncCombo, clstCombo, outGrpCombo;
	JRadioButton allOpt, hundredOpt, editOpt;
	ButtonGroup formats;
	JLabel label;
	JTextField textField;
	PhyditDoc doc;
	SequenceArrayManager sManager;
	/**
	 * This is a snapshot of the selection taken in the constructor, and the outgroup names are
	 * built from it only once.
	 */
	int nNumberOfSelectedSequences = 0;
	Sequence[] arrSeqs;
	private final TitledBorder menuBorder = BorderFactory
	.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
	"Phylogenetic analysis");
	private final TitledBorder dstncBorder = BorderFactory
	.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
	"Distance Model");
	private final TitledBorder clstBorder = BorderFactory
	.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
	"Treeing Algorithm");

	private final TitledBorder format = BorderFactory
	.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
	"Format");

	/**
	 * Only the selected index of each list is passed on, so index 0 and 1 here decide which model
	 * and algorithm Distance is given. The padding spaces are part of the shown text and only
	 * widen the combo.
	 */
	private final String[] arrDistance = {
	"   Jukes and Cantor Distance             ",
	"Kimura 2 Parameters Distance" };

	private final String[] arrTreeing = { "  [NJ] Neighbor Joining                      ",
	"Fitch & Magoliash" };
	/**
	 * These are the outgroup combo entries. Index 0 is a placeholder and index k is selected
	 * sequence k-1, so three selected sequences give four entries.
	 */
	private String[] arrNames;

	public PhylogeneticAnalysisWindow(PhyditDoc doc) {
		// The arguments are the title, then resizable false, closable true, maximizable false and
		// iconifiable false.
		super("Phylogenetic Analysis", false, true, false, false);
		this.doc = doc;
		sManager = this.doc.Seq;
		nNumberOfSelectedSequences = sManager.getSelectedSequenceSize();
		arrSeqs = new Sequence[nNumberOfSelectedSequences];
		arrSeqs = sManager.getSelectedSequences();
		arrNames = new String[nNumberOfSelectedSequences + 1];
		arrNames[0] = " -- OutGroup -- ";
		for (int i = 0; i < nNumberOfSelectedSequences; i++) {
			arrNames[i + 1] = arrSeqs[i].getName();
		}
		cont = getContentPane();
		cont.setLayout(new BorderLayout());
		init();
		setSize(400, 300);
		this.setVisible(true);
	}

	public void init() {
		menuPanel = new JPanel();
		btnPanel = new JPanel();
		dstncPanel = new JPanel();
		clstPanel = new JPanel();
		formatPanel = new JPanel();

		panel = new JPanel();

		clstPanel.setLayout(new BorderLayout());

		panel.setLayout(new FlowLayout(FlowLayout.LEADING, 1, 10)); // align, hgap,
																		// vgap.

		btnOk = new JButton("OK");
		// Each button reports its label as its action command. actionPerformed matches "OK", and
		// "Cancel" falls through to its final else.
		btnCancel = new JButton("Cancel");
		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);

		menuPanel.setBorder(menuBorder);
		dstncPanel.setBorder(dstncBorder);
		clstPanel.setBorder(clstBorder);
		formatPanel.setBorder(format);

		dstncCombo = new JComboBox(arrDistance);
		clstCombo = new JComboBox(arrTreeing);
		outGrpCombo = new JComboBox(arrNames);

		// Grouping makes the three options exclusive, and allOpt starts selected, so a selection
		// always exists when actionPerformed reads it.
		formats = new ButtonGroup();
		allOpt = new JRadioButton("All available positions", true);
		allOpt.setActionCommand("ALL");
		allOpt.addActionListener(this);

		hundredOpt = new JRadioButton("At least in 100%", false);
		hundredOpt.setActionCommand("HD");
		hundredOpt.addActionListener(this);

		editOpt = new JRadioButton("At least in", false);
		editOpt.setActionCommand("ED");
		editOpt.addActionListener(this);

		// This holds the percentage for the "At least in" option. It is disabled until that option
		// is picked and is parsed only while that option is selected.
		textField = new JTextField(3);
		textField.setText("50");
		textField.setEnabled(false);
		label = new JLabel("%");
		panel.add(editOpt);
		panel.add(textField);
		panel.add(label);

		formats.add(allOpt);
		formats.add(hundredOpt);
		formats.add(editOpt);

		formatPanel.setLayout(new GridLayout(0, 1));

		formatPanel.add(allOpt);
		formatPanel.add(hundredOpt);
		formatPanel.add(panel);

		dstncPanel.setLayout(new BoxLayout(dstncPanel, BoxLayout.Y_AXIS));
		dstncPanel.add(Box.createRigidArea(new Dimension(0, 15)));
		dstncPanel.add(dstncCombo);
		dstncPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		dstncPanel.add(clstCombo);
		dstncPanel.add(Box.createRigidArea(new Dimension(0, 10)));
		dstncPanel.add(outGrpCombo);
		dstncPanel.add(Box.createRigidArea(new Dimension(0, 15)));

		menuPanel.setLayout(new GridLayout(1, 2));

		menuPanel.add(dstncPanel);
		menuPanel.add(formatPanel);

		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);

		cont.add(menuPanel, BorderLayout.CENTER);
		cont.add(btnPanel, BorderLayout.SOUTH);
	}

	public void actionPerformed(ActionEvent e) {
		int nEdNum = 0;
		String szDistance = null;
		String szTreeing = null;
		Vector vRefinedData = null;

		String szCommand = e.getActionCommand();
		String szRadioCommand = formats.getSelection().getActionCommand();

		if (szCommand.equals("OK")) {

			// This picks the threshold passed to excludeColumn: 0 for all positions, 100 for the
			// 100% option, or otherwise the typed value, so "50" gives 50. Text that is not an
			// integer shows an error and returns with the dialog still open.
			if (szRadioCommand.equals("ED")) {
				try {
					nEdNum = Integer.parseInt(textField.getText());
				} catch (NumberFormatException ne) {
					JOptionPane.showInternalMessageDialog(this, "Input integer only..",
					"alert", JOptionPane.ERROR_MESSAGE);
					return;
				}
			} else if (szRadioCommand.equals("HD")) {
				nEdNum = 100;
			} else {
				nEdNum = 0;
			}

			DataRefinery dataRefinery = new DataRefinery(doc);
			vRefinedData = dataRefinery.excludeColumn(nEdNum);

			for (int i = 0; i < vRefinedData.size(); i++) {
				RefinedData rd = (RefinedData) vRefinedData.elementAt(i);
			}

			// The distance combo index selects the model. The calls then run in this order: the
			// matrix, the record, and clustering with the treeing index and the outgroup index,
			// which is 0 for the placeholder.
			Distance dstnc = new Distance(dstncCombo.getSelectedIndex(), vRefinedData,
			getDesktopPane());

			dstnc.makeMatrix();
			dstnc.doRecord();
			dstnc.doCluster(clstCombo.getSelectedIndex(), outGrpCombo.getSelectedIndex());

			this.dispose();

		} else if (szCommand.equals("ALL")) {
			textField.setEnabled(false);
		} else if (szCommand.equals("HD")) {
			textField.setEnabled(false);
		} else if (szCommand.equals("ED")) {
			textField.setEnabled(true);
		} else {
			// Any other command, which here is the Cancel button, closes the dialog without
			// running anything.
			this.dispose();
		}
	}
}
