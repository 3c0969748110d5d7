/*
 * Collects a parsing type, a source path, a destination path, a field delimiter, an Rdp output
 * form and a U-to-T option in an internal frame, then passes them to ParseMultiple and shows the
 * returned text in an editable pane. The constructor creates the two panels and calls
 * initComponents, which fills them and wires the browse buttons to the file choosers and Parse to
 * ParseExecute. The type combo enables the output combo only while Rdp is selected. ParseExecute
 * reads every widget and the static flag at click time, so settings can change freely between
 * parses.
 */
package gui.tag;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import parser.ParseMultiple;
import taldarex.TaldaRex;

public class ParsingTool extends JInternalFrame 
{	
	private boolean dataChanged = false;	
			
	private JPanel pnlOverall;	
	private GriddedPanel pnlMain;	
	private JPanel pnlButton;	  
	
	private JComboBox  comboType, comboOutput;		 	
	private String cbType = null;
	private JTextField txtTargetFileName, txtDestinationFileName, txtDelimiter;	
	private JTextArea  txtName;
	private JButton    btnLinkRdp, btnTargetFileNo, btnDelimiter; 	
	private JButton    btnParse, btnSave, btnClose, btnDestinationFile;	
	private CheckItemListener chkILst;	
	
	/**
	 * Result pane: each successful parse replaces its whole text, and the user may edit it
	 * afterwards.
	 */
	private JEditorPane ep = null;
	/**
	 * Assigned from the save dialog in openDestinationFile, whichever button closed that dialog.
	 */
	private File exportFile = null;
	
	private static final String DEFAULT_DELIMITER = "|";
	/**
	 * Static, so the U-to-T choice is shared by every ParsingTool; each new frame resets it to
	 * false to match its checkbox, which starts unchecked.
	 */
	private static boolean bChangeU2T = false;
	
	/**
	 * Field initializers run after the super(...) call, so this is already the frame's own content
	 * pane when the constructor adds pnlOverall to it.
	 */
	private Container container= getContentPane();	
	
			                       
	public ParsingTool() {	
		super("Parsing tool", true, true, false); //resizable, closable, maximizable contains param
		// Same 500x450 size that is later set as the minimum of the outer panel.
		setSize(500 ,450);	
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);		
		
		pnlOverall = new JPanel(new BorderLayout());	
		pnlMain = new GriddedPanel();

		pnlButton  = new JPanel();
		
		// initComponents adds to pnlMain and pnlButton, so both must exist before this call.
		initComponents();
		
		pnlOverall.add(this.pnlMain,   BorderLayout.CENTER);		
		pnlOverall.add(this.pnlButton, BorderLayout.SOUTH);	
		pnlOverall.setMinimumSize(new Dimension(500 ,450));
		
		// Outer 5-pixel gap, then an etched line, then 5 pixels of padding inside that line.
		Border outside = BorderFactory.createEmptyBorder(5, 5, 5, 5);
		Border inside  = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(5, 5, 5, 5));
		pnlOverall.setBorder(BorderFactory.createCompoundBorder(outside, inside));
		
		container.add(this.pnlOverall);
	}
	
	
	private void initComponents() {
		// Pre-incremented before each row is used, so the first row placed is 1; the result pane
		// takes 10 rows, which is why row jumps by 10 after it.
		int row = 0;
		
		pnlMain.setBorder(new EmptyBorder(new Insets(5,5,5,5)));
		
		Dimension btnC = new Dimension(20, 20);
		// 40x20 is shared by the browse buttons and the delimiter field, which keeps them the same
		// size.
		Dimension btnD = new Dimension(40, 20);
		Dimension btnP = new Dimension(78, 20);
		Dimension txtP = new Dimension(120, 20);
		Dimension txtS = new Dimension(244, 20);
		Dimension txtT = new Dimension(244, 300);
		EmptyBorder l_b = new EmptyBorder(new Insets(0,0,0,10));
		EmptyBorder r_b = new EmptyBorder(new Insets(0,20,0,10));
		
		Border bb = BorderFactory.createRaisedBevelBorder();		
		
		chkILst  = new CheckItemListener();
		
		++row;
		JLabel lblType = new JLabel("Parsing Type :");
		lblType.setBorder(l_b);
		this.pnlMain.addComponent(lblType, row, 0);
		
		// Items are added before the listener is attached, so filling the combo fires nothing
		// while comboOutput is still null.
		this.comboType = new JComboBox();		
		this.comboType.addItem("GeneBank");
		this.comboType.addItem("Fasta");
		this.comboType.addItem("Rdp");
		// the output format only applies to Rdp parsing
		this.comboType.addActionListener(new ActionListener() 
		{  public void actionPerformed(ActionEvent evt) {			 
			   // The cast holds because only String items are added to this combo.
			   if(! ((String) comboType.getSelectedItem()).equals("Rdp") )
					comboOutput.setEnabled(false);
				else
					comboOutput.setEnabled(true);
				return;}});
		this.pnlMain.addComponent(this.comboType, row, 1);		
		
		lblType.setLabelFor(this.comboType);
		
		++row;
		// Target file block
		JLabel lblTarget = new JLabel("Target File :");		
		lblTarget.setDisplayedMnemonic('T');
		this.pnlMain.addComponent(lblTarget, row, 0);
		this.txtTargetFileName = new JTextField();
		lblTarget.setLabelFor(txtTargetFileName);
		this.txtTargetFileName.setPreferredSize(txtP);
		this.txtTargetFileName.setMinimumSize(txtP);
		this.pnlMain.addComponent(this.txtTargetFileName, row, 1);
		
		// The icon is loaded as a resource relative to the TaldaRex class and scaled to 17x20 so
		// it fits the 40x20 button.
		this.btnTargetFileNo = new JButton( 
				new ImageIcon(new ImageIcon(TaldaRex.class.getResource("images/icon_arrow09b.gif"))
								.getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)));
		this.btnTargetFileNo.setBorder(bb);
		this.btnTargetFileNo.setPreferredSize(btnD);
		this.btnTargetFileNo.setMinimumSize(btnD);
		
		this.btnTargetFileNo.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						openTargetFile();
						return;
					}
				});
		this.pnlMain.addComponent(this.btnTargetFileNo, row, 2);
		
		++row;
		// Save file block
		JLabel lblDestination = new JLabel("Destination File :");		
		lblDestination.setDisplayedMnemonic('D');
		this.pnlMain.addComponent(lblDestination, row, 0);
		this.txtDestinationFileName = new JTextField();
		lblDestination.setLabelFor(this.txtDestinationFileName);
		this.txtDestinationFileName.setPreferredSize(txtP);
		this.txtDestinationFileName.setMinimumSize(txtP);
		this.pnlMain.addComponent(this.txtDestinationFileName, row, 1);
		
		this.btnDestinationFile = new JButton( new ImageIcon( new ImageIcon(TaldaRex.class.getResource("images/icon_arrow09b.gif"))
										.getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)));
		this.btnDestinationFile.setBorder(bb);
		this.btnDestinationFile.setPreferredSize(btnD);
		this.btnDestinationFile.setMinimumSize(btnD);		
		this.btnDestinationFile.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				openDestinationFile();
				return;
			}
		});				
		this.pnlMain.addComponent(this.btnDestinationFile, row, 2);
		 
		++row;
		// Field delimiter block
		JLabel lblDelimiter = new JLabel("Field Delimiter :");		
		lblDelimiter.setDisplayedMnemonic('F');
		lblDelimiter.setBorder(l_b);
		this.pnlMain.addComponent(lblDelimiter, row, 0);
		// ParseExecute passes whatever this field holds, an empty string included, without
		// checking it.
		this.txtDelimiter = new JTextField(DEFAULT_DELIMITER);
		this.txtDelimiter.setPreferredSize(btnD);
		this.txtDelimiter.setMinimumSize(btnD);
		lblDelimiter.setLabelFor(this.txtDelimiter);
		this.pnlMain.addComponent(this.txtDelimiter, row, 1);		 

		++row;
		JLabel lblOutput = new JLabel("Output format :");		 	
		lblOutput.setBorder(l_b);
		this.pnlMain.addComponent(lblOutput, row, 0);
		
		this.comboOutput = new JComboBox();	
		// Starts disabled because GeneBank, the first item, is selected at start and the output
		// form only matters for Rdp.
		this.comboOutput.setEnabled(false);
		this.comboOutput.addItem("Raw file");
		this.comboOutput.addItem("taldaRex file");
		this.pnlMain.addComponent(this.comboOutput, row, 1);
		lblOutput.setLabelFor(this.comboOutput);	
		
		++row;
		JCheckBox chkChangeU2T = new JCheckBox("change U(Uracil) to T(Thymine)");
		ParsingTool.bChangeU2T = false;
		chkChangeU2T.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				// 1 and 2 are ItemEvent.SELECTED and ItemEvent.DESELECTED, so the flag follows the
				// checkbox state.
				if(evt.getStateChange() == 1)
					ParsingTool.bChangeU2T = true;
				else if (evt.getStateChange() == 2)
					ParsingTool.bChangeU2T = false;
				
				return;
			}
		});
		this.pnlMain.addComponent(chkChangeU2T, row, 0, 2, 1);
		lblOutput.setLabelFor(this.comboOutput);
		
		++row;
		JLabel lblResult = new JLabel("Result :");		
		lblResult.setDisplayedMnemonic('N');
		lblResult.setBorder(l_b);
		this.pnlMain.addComponent(lblResult, row, 0);		
		
		++row;
		this.ep = new JEditorPane("text", ""); 
		// Keeps the pane's current style and size and changes only the font family.
		this.ep.setFont(new Font("Tahoma", this.ep.getFont().getStyle(), this.ep.getFont().getSize()));
		this.ep.setEditable(true);
		this.ep.setPreferredSize(txtT);
		this.ep.setMinimumSize(txtT);
		
		JScrollPane scrollPane = new JScrollPane(this.ep);
		scrollPane.setPreferredSize(txtT);
        this.pnlMain.addFilledComponent(scrollPane, row, 0, 4, 10, GridBagConstraints.BOTH);
        // Moves past the ten rows the scroll pane takes, so any later row lands below it.
        row = row + 10;
		
		this.pnlButton.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		this.btnParse  = new JButton("Parse");
		this.btnParse.setMnemonic('P');
		this.btnParse.setBorder(bb);
		this.btnParse.setPreferredSize(btnP);
		this.btnParse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				ParseExecute();
				return;
			}
		});
		this.pnlButton.add(this.btnParse);
		
		
		this.btnClose = new JButton("Close");
		this.btnClose.setMnemonic('H');
		this.btnClose.setBorder(bb);
		this.btnClose.setPreferredSize(btnP);
		this.btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Has the same effect as the title-bar close, which is set to DISPOSE_ON_CLOSE.
				dispose(); 
				return;
			}
		});
		this.pnlButton.add(this.btnClose);
		return;
	}			// end of initComponents


	/**
	 * Both paths must be non-empty; anything else, even a single space, passes on to the parser.
	 * The selected type string then picks the ParseMultiple call. Each call returns a
	 * StringBuffer, and a null return leaves the pane's earlier text in place. For example, with
	 * Rdp and "taldaRex file" selected, initRdpAsTaldaRex gets the target path, the destination
	 * path, the delimiter and the current U-to-T flag.
	 */
	public void ParseExecute() {		
		StringBuffer temp = null;
		
		if ( this.txtTargetFileName.getText().length() == 0 ) {
			JOptionPane.showMessageDialog(null, "Target file name is empty");
			return;
		}
		
		if ( this.txtDestinationFileName.getText().length() == 0 ) {
			JOptionPane.showMessageDialog(null, "Destination file name is empty");
			return;
		}
				
		// These literals must match the items added to comboType exactly; if an item is renamed
		// there without changing it here, no branch runs and Parse does nothing.
		if( ((String) comboType.getSelectedItem()).equals("GeneBank") ) {
			temp = ParseMultiple.initGeneBank( this.txtTargetFileName.getText(), this.txtDestinationFileName.getText(), this.txtDelimiter.getText());			
			if(temp != null)
				this.ep.setText(temp.toString());
		} else if( ((String) comboType.getSelectedItem()).equals("Rdp") ) {
			// For Rdp, the output combo chooses between the raw and taldaRex forms. Only these two
			// calls receive the U-to-T flag.
			temp = null;
			if(((String) this.comboOutput.getSelectedItem()).equals("Raw file"))
				temp = ParseMultiple.initRdp( this.txtTargetFileName.getText(), this.txtDestinationFileName.getText(), this.txtDelimiter.getText(), bChangeU2T);
			else if(((String) this.comboOutput.getSelectedItem()).equals("taldaRex file"))
				temp = ParseMultiple.initRdpAsTaldaRex( this.txtTargetFileName.getText(), this.txtDestinationFileName.getText(), this.txtDelimiter.getText(), bChangeU2T);
			if(temp != null)
				this.ep.setText(temp.toString());			
		} else if ( ((String) comboType.getSelectedItem()).equals("Fasta") ) {
			temp = ParseMultiple.initFasta( this.txtTargetFileName.getText(), this.txtDestinationFileName.getText(), this.txtDelimiter.getText());
			if(temp != null)
				this.ep.setText(temp.toString());
		}
	}
	
	public void SaveExecute() {
	}
	
	
	 /**
	  * Shows an open dialog; only an approved choice writes the selected file's absolute path into
	  * the target field, so cancelling leaves the field unchanged.
	  */
	 public void openTargetFile()
	  {
	    
	    JFileChooser jf = new JFileChooser();
	    File f = new File("F:\\");
	    jf.setCurrentDirectory(f);
	    if(jf.showOpenDialog(this)==JFileChooser.APPROVE_OPTION)
	    {	      
	      String fileName = jf.getName(jf.getSelectedFile());	      
	      String fileLoc = jf.getSelectedFile().getAbsolutePath();
	      this.txtTargetFileName.setText(fileLoc);
	    }
	    return;
	 }
	 
	 /**
	  * Like openTargetFile but with a save dialog, so the chosen destination file need not exist
	  * yet.
	  */
	 public void openDestinationFile()
	  {
	    
	    JFileChooser jf = new JFileChooser();
	    File f = new File("F:\\");
	    jf.setCurrentDirectory(f);
	    if(jf.showSaveDialog(this)==JFileChooser.APPROVE_OPTION)
	    {	      
	      String fileName = jf.getName(jf.getSelectedFile());	      
	      String fileLoc = jf.getSelectedFile().getAbsolutePath();
	      this.txtDestinationFileName.setText(fileLoc);
	    }
	    this.exportFile = jf.getSelectedFile();
	    return;
	 }
	
	
/***************************************************************************
 *  ItemListener extension classes
 ***************************************************************************/	
	public class CheckItemListener implements ItemListener {		
		
		public void itemStateChanged(ItemEvent e) {
		}
	}
	
	/**
	 * Keeps the frame it was built with and disposes that frame when it receives an action event.
	 */
	static class CloseListener
	    implements ActionListener
	{
	    private final ParsingTool parsingTool;

	    CloseListener(ParsingTool parsingtool)
	    {
	        this.parsingTool = parsingtool;
	    }

	    public void actionPerformed(ActionEvent evt)
	    {
	        parsingTool.dispose();
	    }
	}

	/**
	 * Builds one frame; the frame is not made visible here or added to a desktop pane.
	 */
	public static void main(String[] args) {

		ParsingTool pt= new ParsingTool();
		return;
	}
}
