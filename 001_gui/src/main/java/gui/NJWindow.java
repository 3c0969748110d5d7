/*
 * Collects neighbor-joining options, builds a distance matrix from the document's refined column
 * data, and hands it to NJ together with sequence labels and an outgroup index. The constructor
 * wraps the document in a DataRefinery and takes the short-ID array from applyOption before
 * initComp builds the widgets, because the outgroup combo is filled from that array. On OK, the
 * column-inclusion choice becomes a percentage passed to excludeColumn. The returned Vector feeds
 * Distance with the selected model, and the matrix plus the chosen labels go to a new NJ, after
 * which the window disposes itself.
 */
package gui;

import algorithms.distance.Distance;
import algorithms.tree.nj.NJ;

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

public class NJWindow extends JInternalFrame implements ActionListener {
	/**
	 * These values match the order of items in dstnceCombo, whose selected index is passed
	 * directly as the distance flag.
	 */
	final int JNC = 0; // Jukes and Cantor
	final int KTP = 1; // Kimura 2 parameter method
	PhyditDoc pDoc;
	int nDistanceFlag = 0;
	int nSelectedEntry = 0;
	/**
	 * Index into arrShortId, copied from entryCombo when OK is pressed.
	 */
	int nOutgroupIdx = 0;
	String[] arrShortId;
	JPanel panel;

	JPanel mainPanel, middlePanel, dstncePanel, njPanel, btnPanel;
	JPanel superPanel, formatPanel, labelPanel, subPanel;
	JLabel dstnceLabel, njLabel;
	JComboBox dstnceCombo, entryCombo;
	JButton btnOk, btnCancel;
	ButtonGroup formats;
	ButtonGroup labels;
	JRadioButton allOpt, hundredOpt, editOpt;
	JRadioButton shortID, name, nameWithStrain, nameStrainAccession;
	JTextField textField;
	JLabel label;
	TitledBorder njBorder = BorderFactory.createTitledBorder(BorderFactory
			.createEtchedBorder(EtchedBorder.LOWERED), "Neighbor Joining");
	TitledBorder format = BorderFactory.createTitledBorder(BorderFactory
			.createEtchedBorder(EtchedBorder.LOWERED), "Column include");
	TitledBorder sqlabel = BorderFactory.createTitledBorder(BorderFactory
			.createEtchedBorder(EtchedBorder.LOWERED), "Sequence Label");

	DataRefinery dr;

	public NJWindow(PhyditDoc pDoc) {
		super("Neighbor Joining", false, true, false, false);
		// The title-bar close only hides the frame; OK and Cancel are the paths that dispose it.
		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
		this.pDoc = pDoc;

		dr = new DataRefinery(this.pDoc);
		// DataRefinery.java 초기화
		this.arrShortId = dr.applyOption();
		// 값을 넘겨 받음

		initComp();

		this.setVisible(true);
	}

	public void initComp() {
		Container c = getContentPane();
		setSize(400, 290);
		c.setLayout(new BorderLayout());

		panel = new JPanel();
		panel.setLayout(new BorderLayout());

		middlePanel = new JPanel();
		middlePanel.setLayout(new BorderLayout());

		superPanel = new JPanel();
		superPanel.setLayout(new BoxLayout(superPanel, BoxLayout.X_AXIS));

		mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		dstncePanel = new JPanel();
		njPanel = new JPanel();
		btnPanel = new JPanel();
		formatPanel = new JPanel();
		subPanel = new JPanel();

		dstncePanel.setLayout(new BoxLayout(dstncePanel, BoxLayout.X_AXIS));
		njPanel.setLayout(new BoxLayout(njPanel, BoxLayout.X_AXIS));
		btnPanel.setLayout(new FlowLayout());

		dstnceCombo = new JComboBox();
		dstnceCombo.addItem("Jukes & Cantor");
		dstnceCombo.addItem("Kimura 2 param");

		// Short ID 값을 enumerate

		entryCombo = new JComboBox();
		// Labels longer than 10 characters are cut to their first 10, so a 12-character ID shows
		// only its first 10. Positions stay aligned with arrShortId, so the selected index still
		// names the right sequence.
		for (int i = 0; i < arrShortId.length; i++) {
			if (arrShortId[i].length() > 10) {
				entryCombo.addItem(arrShortId[i].substring(0, 10));
			} else {
				entryCombo.addItem(arrShortId[i]);
			}
		}

		// setSelectedIndex(0) needs at least one entry, so the window expects applyOption to
		// return a nonempty ID list.
		entryCombo.setSelectedIndex(0);
		dstnceLabel = new JLabel("Distance:  ");
		njLabel = new JLabel("Outgroup: ");

		dstncePanel.add(dstnceLabel);
		dstncePanel.add(dstnceCombo);

		njPanel.add(new JLabel("Notice!!"));
		njPanel.add(Box.createRigidArea(new Dimension(100, 0)));

		JPanel sub = new JPanel();
		sub.setLayout(new BoxLayout(sub, BoxLayout.X_AXIS));
		sub.add(new JLabel("NJ generates Unrooted tree."));

		njPanel.add(Box.createRigidArea(new Dimension(50, 0)));

		btnOk = new JButton("OK");
		btnCancel = new JButton("Cancel");

		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);

		btnPanel.add(btnOk);
		btnPanel.add(btnCancel);

		mainPanel.setBorder(njBorder);

		mainPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		mainPanel.add(dstncePanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0, 30)));
		mainPanel.add(njPanel);
		mainPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		mainPanel.add(sub);

		mainPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		subPanel.setLayout(new FlowLayout(FlowLayout.LEADING, 1, 10));

		formats = new ButtonGroup();

		allOpt = new JRadioButton("All available positions", true);
		allOpt.setActionCommand("ALL");
		// The three column options share this listener so that the percentage field is re-enabled
		// or disabled on each change.
		allOpt.addActionListener(this);

		hundredOpt = new JRadioButton("At least in 100%", false);
		hundredOpt.setActionCommand("HD");
		hundredOpt.addActionListener(this);

		editOpt = new JRadioButton("At least in", false);
		editOpt.setActionCommand("ED");
		editOpt.addActionListener(this);

		textField = new JTextField(3);
		textField.setText("50");
		// Disabled until "At least in" is chosen; actionPerformed enables it for that option.
		textField.setEnabled(false);

		label = new JLabel("%");

		subPanel.add(editOpt);
		subPanel.add(textField);
		subPanel.add(label);

		formats.add(allOpt);
		formats.add(hundredOpt);
		formats.add(editOpt);

		formatPanel.setBorder(format);
		formatPanel.setLayout(new GridLayout(0, 1));

		formatPanel.add(allOpt);
		formatPanel.add(hundredOpt);
		formatPanel.add(subPanel);

		labels = new ButtonGroup();
		shortID = new JRadioButton("Short ID", true);
		// The label options have no listener; their selection is read only when OK is pressed.
		shortID.setActionCommand("SID");

		name = new JRadioButton("Name", false);
		name.setActionCommand("NM");

		nameWithStrain = new JRadioButton("Name + Strain", false);
		nameWithStrain.setActionCommand("NWS");

		nameStrainAccession = new JRadioButton("Name + Strain + Accession",
				false);
		nameStrainAccession.setActionCommand("NSA");

		labelPanel = new JPanel();
		labels.add(shortID);
		labels.add(name);
		labels.add(nameWithStrain);
		labels.add(nameStrainAccession);

		labelPanel.setLayout(new GridLayout(2, 2));
		labelPanel.add(shortID);
		labelPanel.add(name);
		labelPanel.add(nameWithStrain);
		labelPanel.add(nameStrainAccession);
		labelPanel.setBorder(sqlabel);

		superPanel.add(mainPanel);
		superPanel.add(formatPanel);

		middlePanel.add(superPanel, BorderLayout.CENTER);
		middlePanel.add(labelPanel, BorderLayout.SOUTH);

		panel.add(middlePanel, BorderLayout.CENTER);
		panel.add(btnPanel, BorderLayout.SOUTH);

		c.add(panel);
	}

	/**
	 * Handles OK, Cancel and the three column-option buttons; every call first syncs the
	 * percentage field with the selected option.
	 */
	public void actionPerformed(ActionEvent event) {
		String strOption = formats.getSelection().getActionCommand();
		String strLabel = labels.getSelection().getActionCommand();
		// the percentage can be typed only for "At least in __ %"
		textField.setEnabled(strOption.equals("ED"));
		// Default threshold. It also stays 100 when the typed text is not an integer, because the
		// error dialog does not stop processing.
		int columntmp = 100;

		if (event.getActionCommand().equals("OK")) {
			this.nOutgroupIdx = entryCombo.getSelectedIndex();
			this.nDistanceFlag = dstnceCombo.getSelectedIndex();

			// Maps the option to a percentage: the typed value for ED, 100 for HD, 0 for all
			// positions. For example, typing 50 passes 50 to excludeColumn.
			if (strOption.equals("ED")) {
				try {
					columntmp = Integer.parseInt(this.textField.getText());
				} catch (NumberFormatException nex) {
					JOptionPane.showInternalMessageDialog(this,
							"Input integer only..", "alert",
							JOptionPane.ERROR_MESSAGE);
				}
			} else if (strOption.equals("HD")) {
				// one hundred percent
				columntmp = 100;
			} else {
				// all available
				columntmp = 0;
			}

			// The returned Vector, whose elements are RefinedData, is the only column data
			// Distance receives.
			Vector columnGuide = this.dr.excludeColumn(columntmp);
			// for debugging

			for (int i = 0; i < columnGuide.size(); i++) {
				RefinedData rd = (RefinedData) columnGuide.elementAt(i);
			}

			Distance distanceMatrix = new Distance(nDistanceFlag, columnGuide);
			// The print loops use distance.length for both dimensions, writing the matrix row by
			// row, tab-separated, to standard output.
			double[][] distance = distanceMatrix.makeMatrix();
			for (int i = 0; i < distance.length; i++) {
				System.out.print("\n");
				for (int j = 0; j < distance.length; j++) {
					System.out.print(distance[i][j] + "\t");
				}
			}

			for (int i = 0; i < this.arrShortId.length; i++) {
				System.out.println(this.arrShortId[i]);
			}

			NJ nj;
			// SID reuses the short IDs shown in the combo; the other label options ask
			// DataRefinery for labels keyed by the same action command.
			if (strLabel.equals("SID")) {
				nj = new NJ(this.arrShortId, this.nOutgroupIdx, distance,
						this.pDoc);
			} else {
				nj = new NJ(dr.getSequenceLabel(strLabel), this.nOutgroupIdx,
						distance, this.pDoc);

			}
			// Disposes whether or not the typed percentage parsed.
			this.dispose();
		} else if (event.getActionCommand().equals("Cancel")) {
			this.dispose();
		}
	}
}
