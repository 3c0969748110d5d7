/*
 * Builds a Swing window that collects options for the Fitch-Margoliash method and stores them in
 * static fields that the getters later read. The constructor resets the fields to defaults, builds
 * the six option panels from those values, adds a button row and shows the frame without blocking.
 * Radio buttons route through actionPerformed, while the power, jumble-count and outgroup fields
 * update their fields on every edit through document listeners, and the seed is checked when its
 * field loses focus. Apply validates everything with checkValues and closes the frame only if no
 * check failed; Exit restores defaults and records that the options were not changed.
 */
package algorithms.tree.fitch;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Input panel for part of the parameters of the Fitch-Margoliash method.
 */
public class GetOption extends JPanel implements ActionListener {

	/**
	 * The constructor builds and shows the frame itself, so creating the object with five species
	 * is enough to display the window; the variable is never read.
	 */
	public static void main(String[] args) {
		@SuppressWarnings("unused")
		GetOption g = new GetOption(5);
	}

	/**
	 * Appended directly to the frame title in the constructor.
	 */
	public static final String VERSION = "3.573c";
	public static final boolean EBCDIC = false;
	public static String INFILE = "infile", OUTFILE = "outfile",
			TREEFILE = "treefile";
	public static final String FONTFILE = "fontfile", PLOTFILE = "plotfile",
			INTREE = " intree", OUTTREE = "outtree";
	public static final int smoothings = 4;
	public static final int namelength = 10;
	public static final double epsilon = 1.0e-6;
	public static final int down = 2;
	public static final int over = 60;
	public static final boolean ibmpc0 = false;
	public static final boolean ansi0 = true;
	public static final boolean vt520 = false;

	double[] vector;
	int[] intvector;

	char[] naym = new char[namelength];
	int[] longer = new int[6];

	static File infile, outfile, treefile, selectedFile;
	
	/**
	 * numsp holds the species count given to the constructor and is the upper bound for the
	 * outgroup check in setNumber; being static, a second instance overwrites it for every
	 * instance.
	 */
	static int numsp, numsp1, numsp2, nums, inseed, outgrno;
	static int col, datasets, ith, i, j, jumb, inseed0, njumble = 0;

	static double x[][];
	static int reps[][];
	static char nayms[][];

	static boolean global, jumble, lengths, usertree, lower, upper;
	static boolean negallowed, outgropt, replicates, trout;
	static boolean printdata, progress, treeprint, mulsets, ibmpc, vt52, ansi;
	static boolean showOut;
	static boolean firstset = false;

	static double power;
	/**
	 * Filled by setRandom with the seed split into base-64 digits, lowest digit first; unused
	 * slots stay zero.
	 */
	static int[] seed = new int[6];
	static int[] enterorder;
	static tree curtree, priortree, bestree, bestree2;
	static char ch;

	private static BufferedReader reader = null;
	private static PrintWriter writer = null;
	private static PrintWriter triter = null;
	static String buf = null;
	static StringTokenizer st;
	
	DecimalFormat myFormatter, myFormatter2;

	String pattern = "", pattern2 = "", formatted = "";

	JFrame frame;
	JRadioButton rbYesOutgroup, rbNoOutgroup, rbYesnegative, rbNonegative, rbYesShowOut, rbNoShowOut;
	JTextField randomNumber, jumbleNumber, pow, outgroupNum;

	JButton btInitial, btExecute, btOpen, btExit;
	JTabbedPane tp;
	JPanel p1, p2, p3, p4, p5, p6, p1Inner, p2_1, p2_2, p2_3, p3_1, p4_1, p5Inner, p6Inner;
	JRadioButton rbYesGlobal, rbNoGlobal, rbYesRandom, rbNoRandom;
	JLabel lbRandom, lbNjumble, lbPower;
	JPanel but;

	private static String programName = null;

	/**
	 * Result of the last setNumber or setRandom check; only those two methods read it, to decide
	 * whether to report an error.
	 */
	boolean done1;
	/**
	 * Cleared by any failed check; checkValues sets it back to true before checking, and Apply
	 * closes the frame only if it is still true afterwards.
	 */
	boolean pass = true;
	/**
	 * Static and true from the start; Apply sets it to true and Exit to false, and getChange
	 * reports it.
	 */
	static boolean changeOption = true;
	String message = "";
	String msg = "";
	JFileChooser fc;

	/**
	 * The order of steps matters: resetParameters must run before optionPanel, because optionPanel
	 * reads global, jumble, power, outgrno and the other flags to pick the initial radio buttons
	 * and field text; optionPanel must also run before buttonPanel's handlers are used, since they
	 * touch the fields it creates.
	 */
	public GetOption(int number) {
		numsp = number;

		System.out.println("<<<-------Fitch setting--------->>>");

		// initialize parameters
		resetParameters();

		/** option panels */
		optionPanel();
		// This panel is placed in the tabbed pane as its only tab, titled "Options".
		this.tp = new JTabbedPane();
		this.tp.add("Options", this);

		/** button panel */
		buttonPanel();

		/** Main frame*/
		frame = new JFrame("Fitch-Margoliash method version" + VERSION);
		programName = "Fitch-Margoliash";
		// The window's close button does nothing, so the frame closes only through Apply or Exit,
		// which both dispose it after setting changeOption.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// add option panels
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(tp, BorderLayout.NORTH);
		frame.getContentPane().add(this.but, BorderLayout.SOUTH);
		frame.setLocation(350, 0);

		// final settings
		frame.pack();
		// The frame is shown without blocking, so the constructor returns while the user is still
		// editing; the static fields change as the user clicks and types.
		frame.setVisible(true);

	}

	/** 
	 * Make GUI for general options of Fitch-Margoliash method
	 */
	void optionPanel() {

		// Two columns with any number of rows, so the six panels added at the end form three rows.
		this.setLayout(new GridLayout(0, 2));
		this.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	     
		/** Global rearrangement */
		this.p1 = new JPanel(new BorderLayout());
		this.p1
				.setBorder(BorderFactory
						.createTitledBorder("Global rearrangements"));
		
		this.p1Inner = new JPanel(new GridLayout(0, 1));
		rbYesGlobal = new JRadioButton("Yes, do global rearrangements");
		rbYesGlobal.setActionCommand("YesGlobal");
		rbYesGlobal.addActionListener(this);

		rbNoGlobal = new JRadioButton("No");
		rbNoGlobal.setActionCommand("NoGlobal");
		rbNoGlobal.addActionListener(this);

		ButtonGroup group = new ButtonGroup();
		group.add(rbYesGlobal);
		group.add(rbNoGlobal);

		this.p1Inner.add(rbYesGlobal);
		this.p1Inner.add(rbNoGlobal);
		
		// The selection mirrors the static flag. setSelected fires no action event, so global
		// itself is not touched here.
		if (global) rbYesGlobal.setSelected(true);
		else rbNoGlobal.setSelected(true);
		
		p1.add(this.p1Inner, BorderLayout.NORTH);

		/** Randomize options */
		this.p2 = new JPanel();
		this.p2.setLayout(new BoxLayout(p2, BoxLayout.PAGE_AXIS));
		this.p2
				.setBorder(BorderFactory
						.createTitledBorder("Randomize input order of species"));
		
		this.p2_1 = new JPanel();
		this.p2_1.setLayout(new BoxLayout(p2_1, BoxLayout.LINE_AXIS));
		
		rbYesRandom = new JRadioButton("Yes");
		rbYesRandom.setAlignmentX(Component.LEFT_ALIGNMENT);
		rbYesRandom.setActionCommand("YesRandomize");
		rbYesRandom.addActionListener(this);
		this.p2_1.add(rbYesRandom);
		this.p2_1.add(Box.createRigidArea(new Dimension(10,0)));
		
		lbRandom = new JLabel("Random Number Seed(odd) ", JLabel.LEFT);
		this.p2_1.add(lbRandom);

		randomNumber = new JTextField();
		randomNumber.setPreferredSize(new Dimension(70, 15));
		randomNumber.setMaximumSize(new Dimension(70, 32767));
		this.p2_1.add(randomNumber);
		this.p2_1.add(Box.createHorizontalGlue());
				
		this.p2_2 = new JPanel();
		this.p2_2.setLayout(new BoxLayout(p2_2, BoxLayout.LINE_AXIS));
		// An invisible box as wide as the "Yes" button indents this row, so the jumble label lines
		// up under the seed label.
		this.p2_2.add(Box.createRigidArea(rbYesRandom.getPreferredSize()));		
		this.p2_2.add(Box.createRigidArea(new Dimension(10,0)));
		
		lbNjumble = new JLabel("Number of times to jumble ", JLabel.LEFT);
		// The jumble label is given the seed label's preferred size so both text fields start at
		// the same horizontal position.
		lbNjumble.setPreferredSize(lbRandom.getPreferredSize());
		this.p2_2.add(lbNjumble);

		jumbleNumber = new JTextField();
		jumbleNumber.setPreferredSize(new Dimension(70, 15));
		jumbleNumber.setMaximumSize(new Dimension(70, 32767));
		this.p2_2.add(jumbleNumber);
		this.p2_2.add(Box.createHorizontalGlue());
		
		this.p2_3 = new JPanel();
		this.p2_3.setLayout(new BoxLayout(p2_3, BoxLayout.LINE_AXIS));
		rbNoRandom = new JRadioButton("No, Use inpt order");
		rbNoRandom.setActionCommand("NoRandomize");
		rbNoRandom.addActionListener(this);
		this.p2_3.add(rbNoRandom);

		// The seed is validated when focus leaves the field rather than on each keystroke, which
		// avoids a dialog for every digit typed.
		randomNumber.addFocusListener(new RandomFocusListener(this));
		
		jumbleNumber.setSize(jumbleNumber.getPreferredSize());
		// MyDocumentListener routes insertions and removals to changedUpdate, so njumble follows
		// every edit of the field.
		jumbleNumber.getDocument().addDocumentListener(
				new MyDocumentListener() {
					public void changedUpdate(DocumentEvent e) {
						setJumble();
					}
				});

		ButtonGroup group1 = new ButtonGroup();
		group1.add(rbYesRandom);
		group1.add(rbNoRandom);
		
		if(jumble) {
			rbYesRandom.setSelected(true);
			randomNumber.setEnabled(true);
			jumbleNumber.setEnabled(true);
		}
		else{
			rbNoRandom.setSelected(true);
			randomNumber.setEnabled(false);
			jumbleNumber.setEnabled(false);
			// With randomizing off, the species are used once in input order, so the jumble count
			// is forced to one.
			njumble = 1;
		}
		
		p2.add(this.p2_1);
		p2_1.setMaximumSize(new Dimension(32767, 30));
		p2.add(this.p2_2);
		p2_2.setMaximumSize(new Dimension(32767, 30));
		p2.add(this.p2_3);
		p2_3.setMaximumSize(new Dimension(32767, 30));
		p2.add(Box.createVerticalGlue());
		
		/** Power */
		this.p3 = new JPanel();
		this.p3.setLayout(new BorderLayout());
		this.p3.setBorder(BorderFactory.createTitledBorder("Power"));

		this.p3_1 = new JPanel();
		this.p3_1.setLayout(new BoxLayout(this.p3_1, BoxLayout.LINE_AXIS));
		this.lbPower = new JLabel("  Power = ", JLabel.LEFT);
		this.p3_1.add(this.lbPower);
		this.p3_1.add(Box.createRigidArea(new Dimension(10,0)));		
		
		this.pow = new JTextField();
		pow.setPreferredSize(new Dimension(70, 30));
		pow.setMaximumSize(new Dimension(70, 25));
		// For example, the default power 2.0 is shown as "2.00000". The listener is attached only
		// after this text is set, so the initial setText does not call setPower.
		pattern = "##0.00000";
		myFormatter = new DecimalFormat(pattern);
		formatted = myFormatter.format(power);
		this.pow.setText(formatted);
		this.pow.add(Box.createHorizontalGlue());
		// power follows every edit; setPower ignores empty or unparsable text, so checkValues
		// parses the field again.
		this.pow.getDocument().addDocumentListener(new MyDocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				setPower();
			}
		});

		this.p3_1.add(this.pow);
		this.p3.add(p3_1, BorderLayout.NORTH);

		/** Outgroup root*/
		this.p4 = new JPanel();
		this.p4.setLayout(new BoxLayout(p4, BoxLayout.PAGE_AXIS));
		this.p4.setBorder(BorderFactory.createTitledBorder("Outgroup root"));
		
		this.p4_1 = new JPanel();
		this.p4_1.setLayout(new BoxLayout(this.p4_1, BoxLayout.LINE_AXIS));
		rbYesOutgroup = new JRadioButton("Yes, at species number : ");
		rbYesOutgroup.setActionCommand("YesOutgroup");
		rbYesOutgroup.addActionListener(this);
		p4_1.add(rbYesOutgroup);
		p4_1.add(Box.createRigidArea(new Dimension(5,0)));
		
		outgroupNum = new JTextField();
		outgroupNum.setPreferredSize(new Dimension(70, 30));
		outgroupNum.setMaximumSize(new Dimension(70, 25));
		// setNumber runs on every keystroke, so for example with 5 species, typing "12" passes
		// after "1" and shows the range error as soon as "2" is typed.
		outgroupNum.getDocument().addDocumentListener(new MyDocumentListener() {
			public void changedUpdate(DocumentEvent e) {
				setNumber();
			}
		});
		p4_1.add(outgroupNum);
		p4_1.add(Box.createHorizontalGlue());
		p4_1.setAlignmentX(Component.LEFT_ALIGNMENT);
		this.p4.add(p4_1);
		
		// The label shows outgrno as it was when the panel was built; it is not updated later.
		rbNoOutgroup = new JRadioButton("No, use as outgroup species " + outgrno);
		rbNoOutgroup.setActionCommand("NoOutgroup");
		rbNoOutgroup.addActionListener(this);
		rbNoOutgroup.setAlignmentX(Component.LEFT_ALIGNMENT);
		p4.add(rbNoOutgroup);

		ButtonGroup group2 = new ButtonGroup();
		group2.add(rbYesOutgroup);
		group2.add(rbNoOutgroup);

		if(outgropt){
			rbYesOutgroup.setSelected(true);
			outgroupNum.setEnabled(true);
		}
		else{
			rbNoOutgroup.setSelected(true);
			outgroupNum.setEnabled(false);
		}
		p4.add(Box.createVerticalGlue());		
		
		/** Negative branch length allowed */
		this.p5 = new JPanel(new BorderLayout());
		this.p5
				.setBorder(BorderFactory
						.createTitledBorder("Negative branch length"));
		this.p5Inner = new JPanel(new GridLayout(0, 1));

		rbYesnegative = new JRadioButton("Yes, allow negative branch length");
		rbYesnegative.setActionCommand("YesNegative");
		rbYesnegative.addActionListener(this);

		rbNonegative = new JRadioButton("No");
		rbNonegative.setActionCommand("NoNegative");
		rbNonegative.addActionListener(this);

		ButtonGroup group3 = new ButtonGroup();
		group3.add(rbYesnegative);
		group3.add(rbNonegative);

		this.p5Inner.add(rbYesnegative);
		this.p5Inner.add(rbNonegative);
		
		if (negallowed) rbYesnegative.setSelected(true);
		else rbNonegative.setSelected(true);
		
		p5.add(this.p5Inner, BorderLayout.NORTH);

		/** Show result after analysis */
		this.p6 = new JPanel(new BorderLayout());
		this.p6
				.setBorder(BorderFactory
						.createTitledBorder("Show Outfile?"));
		this.p6Inner = new JPanel(new GridLayout(0, 1));

		rbYesShowOut = new JRadioButton("Yes, show the results after analysis");
		rbYesShowOut.setActionCommand("YesShow");
		rbYesShowOut.addActionListener(this);

		rbNoShowOut = new JRadioButton("No, just show tree file");
		rbNoShowOut.setActionCommand("NoShow");
		rbNoShowOut.addActionListener(this);

		ButtonGroup group4 = new ButtonGroup();
		group4.add(rbYesShowOut);
		group4.add(rbNoShowOut);

		this.p6Inner.add(rbYesShowOut);
		this.p6Inner.add(rbNoShowOut);
		
		if (showOut) rbYesShowOut.setSelected(true);
		else rbNoShowOut.setSelected(true);
		
		p6.add(this.p6Inner, BorderLayout.NORTH);
		
		

		// The grid fills row by row: Global and Randomize, then Power and Outgroup, then Negative
		// branch length and Show Outfile.
		this.add(this.p1);
		this.add(this.p2);
		this.add(this.p3);
		this.add(this.p4);
		this.add(this.p5);
		this.add(this.p6);
	}

	/**
	 * initialize, apply, exit buttons
	 */
	JPanel buttonPanel() {
		but = new JPanel();
		but.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		btInitial = new JButton("Initialize");
		btInitial.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// resetParameters restores the static flags, and the widgets are then set to
				// match. Clearing the text fields fires their document listeners, which return
				// early on empty text.
				resetParameters();
				pattern = "##0.00000";
				myFormatter = new DecimalFormat(pattern);
				formatted = myFormatter.format(power);
				pow.setText(formatted);
				randomNumber.setText("");
				jumbleNumber.setText("");
				outgroupNum.setText("");
				randomNumber.setEnabled(false);
				jumbleNumber.setEnabled(false);
				outgroupNum.setEnabled(false);
				// setSelected does not fire an action event, so these calls only change what is
				// shown; the flags were already reset by resetParameters.
				rbNoGlobal.setSelected(true);
				rbNoRandom.setSelected(true);
				rbNoOutgroup.setSelected(true);
				rbNonegative.setSelected(true);
				rbNoShowOut.setSelected(true);
				System.out.println("Initialized!!!");
			}
		});

		btExecute = new JButton("Apply");
		btExecute.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// checkValues may show several error dialogs in one click, because it does not
				// stop at the first failure; the frame stays open if any check cleared pass.
				checkValues();
				if (pass) {
					changeOption = true;
					showValues();
					frame.dispose();
				}
			}
		});

		btExit = new JButton("Exit");
		btExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Exit discards the user's choices: defaults are restored and printed, and
				// changeOption tells the caller that the options were not applied.
				resetParameters();
				showValues();
				changeOption = false;
				frame.dispose();
			}
		});

		/** Place the buttons */
		but.add(btInitial);
		but.add(btExecute);
		but.add(btExit);

		return but;
	}

	/**
	 * Action performed when a radio button is clicked.
	 */
	public void actionPerformed(ActionEvent event) {
		// Each radio button has its own action command. The Yes branches set a flag and enable the
		// related text fields; the No branches clear and disable them.
		String command = event.getActionCommand();

		if (command.equals("YesGlobal")) {
			global = true;
			System.out.println(event.getActionCommand() + " gets global = "
					+ global );
		} else if (command.equals("NoGlobal")) {
			global = false;
			System.out.println(event.getActionCommand() + " gets global = "
					+ global );
		} else if (command.equals("YesRandomize")) {
			jumble = true;
			randomNumber.setEnabled(true);
			jumbleNumber.setEnabled(true);
			System.out.println(event.getActionCommand() + " gets jumble = "
					+ jumble);
		} else if (command.equals("NoRandomize")) {
			jumble = false;
			// Clearing the fields fires setJumble, which returns on empty text, so njumble is set
			// to one explicitly afterwards.
			randomNumber.setText("");
			jumbleNumber.setText("");
			randomNumber.setEnabled(false);
			jumbleNumber.setEnabled(false);
			njumble = 1;
			System.out.println(event.getActionCommand() + " gets jumble = "
					+ jumble);
		} else if (command.equals("Power")) {
			power = Double.parseDouble(pow.getText());
			System.out.println(event.getActionCommand() + " gets power = "
					+ power);
		} else if (command.equals("YesOutgroup")) {
			outgropt = true;
			outgroupNum.setEnabled(true);
			System.out.println(event.getActionCommand() + " gets outgropt = "
					+ outgropt);
		} else if (command.equals("NoOutgroup")) {
			outgropt = false;
			// Clearing the field calls setNumber, which returns early on empty text, so outgrno
			// keeps the last value it was given.
			outgroupNum.setText("");
			outgroupNum.setEnabled(false);
			System.out.println(event.getActionCommand() + " gets outgropt = "
					+ outgropt);
		} else if (command.equals("YesNegative")) {
			negallowed = true;
			System.out.println(event.getActionCommand()
					+ " gets negallowed = " + negallowed);
		} else if (command.equals("NoNegative")) {
			negallowed = false;
			System.out.println(event.getActionCommand()
					+ " gets negallowed = " + negallowed);
		} else if (command.equals("YesShow")) {
			showOut = true;
			System.out.println(event.getActionCommand()
					+ " gets showOut = " + showOut);
		} else if (command.equals("NoShow")) {
			showOut = false;
			System.out.println(event.getActionCommand()
					+ " gets showOut = " + showOut);
		} 
	}

	/**
	 * insertUpdate and removeUpdate both forward to changedUpdate, so a subclass overrides only
	 * changedUpdate to react to every kind of edit; the base version does nothing.
	 */
	public class MyDocumentListener implements DocumentListener {
		public void changedUpdate(DocumentEvent e) {};

		public void insertUpdate(DocumentEvent e) {
			changedUpdate(e);
		}

		public void removeUpdate(DocumentEvent e) {
			changedUpdate(e);
		}
	}

	void setPower() {
		// Empty or non-numeric text is skipped so power keeps its last value while the field is being retyped.
		if (!pow.getText().equals(""))
			try {
				power = Double.parseDouble(pow.getText());
			} catch (NumberFormatException e) {
			}
	}

	void setNumber() {
		
		      // Empty text returns with done1 false and no dialog; checkValues reports a missing
		      // number separately.
		      done1 = false;
		      if (this.outgroupNum.getText().equals("")) return;
		      outgrno = Integer.parseInt(this.outgroupNum.getText());
		      // The number is stored in outgrno before the range is checked. For example, with
		      // numsp 5, "3" passes, while "7" is kept in outgrno, shows "BAD OUTGROUP NUMBER: 7
		      // Must be in range 1 - 5", returns focus to the field and clears pass.
		      done1 = ((outgrno >= 1) && (outgrno <= this.numsp));
		      this.message = ("BAD OUTGROUP NUMBER: " + this.outgrno + "\n" + "  Must be in range 1 - " + this.numsp);
		      
		      if (done1) return;
		      // Message type 0 is JOptionPane.ERROR_MESSAGE.
		      JOptionPane.showMessageDialog(this,this.message, "Error with the number of outgroup", 0);
		      outgroupNum.requestFocus(true);
		      this.pass = false;
	}

	void setRandom() {
		// done1 starts true, so empty text returns as a pass; checkValues reports an empty seed
		// after calling this method.
		done1 = true;
		if (randomNumber.getText().equals("")) return;
		// Non-numeric text is reported with a dialog and clears pass.
		try {
			inseed = Integer.parseInt(this.randomNumber.getText());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, "Must be an odd integer!!", "Error with random number seed", JOptionPane.ERROR_MESSAGE);
			done1 = false;
			this.pass = false;
			this.randomNumber.requestFocus(true);
			return;
		}
		this.message = "Must be odd!!";
				
		// Only even values are rejected. In Java, a negative odd number gives remainder -1, so it
		// also passes.
		if (inseed%2 == 0) {
			 JOptionPane.showMessageDialog(this,this.message,"Error with random number seed",JOptionPane.ERROR_MESSAGE);
			 done1 = false;
		     this.pass = false;
		}
		
		/** give it to the seed array */
		if (done1) {
			this.inseed0 = this.inseed;
			// The seed is split into base-64 digits, lowest first, by masking the low six bits and
			// dividing by 64. For example, 4321 gives 33 (4321 & 63), then 67 gives 3, then 1
			// gives 1, leaving seed = [33, 3, 1, 0, 0, 0]. Any int needs at most six such digits,
			// so the loop stays inside the array.
			for (int i = 0; i <= 5; i++) seed[i] = 0;
			int i = 0;	
			do { 
				seed[i] = (inseed & 63);
				// The loop drives inseed to zero, so getInseed returns 0 after a successful split;
				// inseed0 keeps the value that was typed.
				inseed /= 64;
				i++;
			} while (!(inseed == 0));
		} else {
			this.randomNumber.requestFocus(true);
		}
	}
	
	/**
	 * Empty or non-numeric text is skipped and njumble keeps its last value.
	 */
	void setJumble() {
		// This runs on every edit through the document listener. checkValues parses the field
		// again and reports bad input.
		if (jumbleNumber.getText().equals("")) return;
		try {
			njumble = Integer.parseInt(jumbleNumber.getText());
		} catch (NumberFormatException e) {
		}
	}

	void checkValues() {
		// pass is reset first, so failures from earlier focus or keystroke checks do not block
		// this Apply. The seed and jumble count are checked only when randomizing is on.
		pass = true;
		if (this.jumble) {
			// setRandom also fills the seed array as a side effect, so a valid seed is split again
			// on each Apply.
			this.setRandom();
		    if (this.randomNumber.getText().equals("")) {
				this.message = "Please enter random number seed";
				System.out.println(this.message);
				JOptionPane.showMessageDialog(this, this.message,
						"Error with random number seed", 0);
				this.randomNumber.requestFocus(true);
				this.pass = false;
			}
		    if (this.jumbleNumber.getText().equals("")) {
				this.message = "Please enter number of times to jumble";
				System.out.println(this.message);
				JOptionPane.showMessageDialog(this, this.message, "Error", 0);
				this.jumbleNumber.requestFocus(true);
				this.pass = false;
			} else {
				try {
					njumble = Integer.parseInt(this.jumbleNumber.getText());
				} catch (NumberFormatException e) {
					this.message = "Number of times to jumble must be an integer";
					System.out.println(this.message);
					JOptionPane.showMessageDialog(this, this.message, "Error", 0);
					this.jumbleNumber.requestFocus(true);
					this.pass = false;
				}
			}
		}
		// Power is checked for presence and parsed again here, so non-numeric text is reported.
		if (this.pow.getText().equals("")) {
			this.message = "Please enter the value of power";
			System.out.println(this.message);
			JOptionPane.showMessageDialog(this, this.message, "Error", 0);
			this.pow.requestFocus(true);
			this.pass = false;
		} else {
			try {
				power = Double.parseDouble(this.pow.getText());
			} catch (NumberFormatException e) {
				this.message = "Power must be a number";
				System.out.println(this.message);
				JOptionPane.showMessageDialog(this, this.message, "Error", 0);
				this.pow.requestFocus(true);
				this.pass = false;
			}
		}
		// setNumber checks the range; the empty-text check after it covers the case that setNumber
		// returns on without any dialog.
		if (this.outgropt) {					
			this.setNumber();	
		    if (this.outgroupNum.getText().equals(""))
		    {
		     this.message = "Please enter outgroup number";
		     System.out.println(this.message);
		     JOptionPane.showMessageDialog(this,this.message,"Error",JOptionPane.ERROR_MESSAGE);
		     this.outgroupNum.requestFocus(true);
		     this.pass = false;
		    }
		}
	}

	void showValues() {
		// Builds a summary of every option and prints it to standard output only; nothing waits
		// for an answer to the question in its heading.
		String answer = null;

		answer = " Are these settings correct? \n" + "----------------------------------\n";
		answer = answer + "usertree :" + usertree + "\n";
		answer = answer + "global :" + global + "\n";
		answer = answer + "jumble :" + jumble + "\n";
		answer = answer + "lengths :" + lengths + "\n";
		answer = answer + "negative branch length :" + negallowed + "\n";
		answer = answer + "outgroup root :" + outgropt + "\n";
		answer = answer + "power :" + power + "\n";
		answer = answer + "replicates :" + replicates + "\n";
		answer = answer + "lower-triangular :" + lower + "\n";
		answer = answer + "upper-triangular :" + upper + "\n";
		answer = answer + "use user tree :" + usertree + "\n";
		answer = answer + "# of data sets :" + datasets + "\n";
		answer = answer + "print data at start of run :" + printdata + "\n";
		answer = answer + "print indication of progress :" + progress + "\n";
		answer = answer + "print out tree :" + treeprint + "\n";
		answer = answer + "write tree file :" + trout + "\n";
		answer = answer + "inseed value at first:" + inseed0 + "\n";
		answer = answer + "# of times to jumble :" + njumble + "\n";
		answer = answer + "# of the outgroup :" + outgrno + "\n";
		answer = answer + "multiple data sets :" + mulsets + "\n";
		System.out.println(answer);
	}
	
	/**
	 * Defaults: one data set, power 2.0, outgroup species 1, and tree file, progress and tree
	 * printing on, with every other option off. seed and inseed are left as they are.
	 */
	void resetParameters () {
		/** Initialize parameters */
		mulsets = false;
		datasets = 1;
		firstset = true;
		global = false;
		jumble = false;
		njumble = 1;
		lengths = false;
		lower = false;
		negallowed = false;
		outgrno = 1;
		outgropt = false;
		power = 2.0;
		replicates = false;
		trout = true;
		upper = false;
		usertree = false;
		printdata = false;
		progress = true;
		treeprint = true;
		inseed0 = 0;
		showOut = false;
	}

	/**
	 * The getters read static fields, so they return the last applied or reset values even after
	 * the frame is disposed, and every instance returns the same values.
	 */
	public boolean getGlobal() {
		return global;
	}

	public boolean getJumble() {
		return jumble;
	}

	public int getNjumble() {
		return njumble;
	}

	public boolean getLengths() {
		return lengths;
	}

	public boolean getLower() {
		return lower;
	}

	public boolean getNegallowed() {
		return negallowed;
	}

	public int getOutgrno() {
		return outgrno;
	}

	public boolean getOutgropt() {
		return outgropt;
	}

	public double getPower() {
		return power;
	}

	public boolean getReplicates() {
		return replicates;
	}

	public boolean getTrout() {
		return trout;
	}

	public boolean getUpper() {
		return upper;
	}

	public boolean getUsertree() {
		return usertree;
	}

	public boolean getPrintdata() {
		return printdata;
	}

	public boolean getProgress() {
		return progress;
	}

	public boolean getTreeprint() {
		return treeprint;
	}

	public int getInseed0() {
		return inseed0;
	}

	public boolean getMulsets() {
		return mulsets;
	}

	public int getDatasets() {
		return datasets;
	}

	public int getInseed() {
		return inseed;
	}

	/**
	 * This returns the static array itself, so changes made by the caller are seen by every
	 * instance.
	 */
	public int[] getSeed() {
		return seed;
	}

	/**
	 * True after Apply and false after Exit; before either button is pressed, it holds whatever
	 * the last instance left there.
	 */
	public boolean getChange() {
		return changeOption;
	}
	
	public boolean getShowOut() {
		return showOut;
	}

}
