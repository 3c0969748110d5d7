/*
 * Shows a fixed-size dialog for choosing between a fast center-star alignment and ClustalW, starts
 * the chosen TimeConsumingTask, and writes the aligned strings back into the document's Sequence
 * objects. The constructor copies the sequence strings and short IDs out of the Sequence array
 * once, and every Start run hands those copies to the task. After go() is called, a Swing timer
 * checks the shared static bDone flag every MOMENT milliseconds. When the flag is true, the timer
 * stops, re-enables the buttons, copies each aligned string into seqs, calls setLengthEqual on the
 * document's sequence array manager, repaints, and clears bDone for the next run.
 */
package gui;

import algorithms.align.multiple.clustalW.ClustalW;
import algorithms.align.multiple.clustalW.TimeConsumingTask;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import structure.PhyditDoc;
import structure.Sequence;


public class MultipleAlignWindow extends JInternalFrame implements ActionListener {
	
	/**
	 * Polling interval in milliseconds for both timers, so a result shows up at most about two
	 * seconds after bDone becomes true.
	 */
	final int MOMENT = 2000 ;
	/**
	 * Combo box entries; the selected index (0 for IUB, 1 for Clustalw) is what the ClustalW task
	 * receives as the weight matrix.
	 */
	final String[] strMatrix = {"IUB","Clustalw"} ;

	private final TitledBorder fAlignBorder= BorderFactory.createTitledBorder(
		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Fast Align"); 
	private final TitledBorder sAlignBorder= BorderFactory.createTitledBorder(
		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Clustalw Align");
		
	private final TitledBorder processBorder=BorderFactory.createTitledBorder(
		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Now Processing....");
	
	private final TitledBorder topBorder=BorderFactory.createTitledBorder(
		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Algorithm");

	private JButton buttonStart, buttonClose ;

	//Radio button 부분	
	private JRadioButton radioButtonCenterStar, radioButtonClustal ;
	
	
	private ButtonGroup buttonGroupAlgorithm ;
		
	//Main Panels	
	private JPanel panelMain, panelTop, panelFastAlign,panelSlowAlign, panelFastGapOpenPenalty,
		panelFastGapExtensionPenalty, panelStatusquo, panelUp, panelBottom, panelButton ; 
	
	/**
	 * Static and public: each new window overwrites it with its own label, so only the most
	 * recently built window's label is reachable through it.
	 */
	public static JLabel labelProcessing ;
				
	/**
	 * Completion flag shared by every instance. This class only ever resets it to false, and the
	 * timers wait for it to become true. Being volatile, a write from another thread is visible to
	 * the timer's read on the event thread.
	 */
	public static volatile boolean bDone ;

	// 세부적으로 사용될 Component	
	private JLabel labelCenterStarGapOpen, labelCenterStarGapExtension,
		labelClustalGapOpen, labelClustalGapExtension, labelWeightMatrix, labelTransionWeight ;

	private JTextField textFieldCenterStarGapOpen, textFieldCenterStarGapExtension,
		textFieldClustalGapOpen, textFieldClustalGapExtension, textFieldTransionWeight ;
	
	private JComboBox comboboxMatrix ;
		
	/**
	 * Snapshot of each sequence's bases taken in the constructor, so a later Start aligns these
	 * original strings again, not the results already written back into seqs.
	 */
	private String[] strArrSequences ;
		
	private String[] strArrShortIds ;
	
	private Sequence[] seqs ;
	
	private PhyditDoc doc ;
	
	
	/**
	 * Replaced on every Start; the timer listeners read their results from whichever task was
	 * created last.
	 */
	TimeConsumingTask longTask ;
	
	private Timer clustalTimer, centerStarTimer ;
	
	
	public MultipleAlignWindow(Sequence[] seqs, PhyditDoc doc) {
		// All four flags are false, so the frame cannot be resized, closed, maximized or iconified
		// from its title bar, and the Close button is the only way to dispose it.
		super("Multiple Alignment", false, false, false, false);
		// Clears any completion left over from an earlier window, since the flag is static.
		bDone = false ;
		this.seqs = seqs ;
		this.doc = doc ;
		
		strArrSequences = new String[this.seqs.length] ;
		
		strArrShortIds = new String[this.seqs.length] ;
		
		
		
		
		// Fires every MOMENT ms on the event thread once started; ticks that come before
		// completion do nothing.
		clustalTimer = new Timer(MOMENT, new ActionListener() {
			public void actionPerformed(ActionEvent event) {			
				if(bDone) {
					clustalTimer.stop() ;
					
					//Components Setting
					buttonStart.setEnabled(true) ;
					buttonClose.setEnabled(true) ;
					
					
					ClustalW clustalObject = longTask.getClustalObject() ;
					
					for(int i=0; i<strArrSequences.length; i++) {
						// ClustalW results are indexed from 1, so seqs[0] receives
						// getAlignedSeq(1), seqs[1] receives getAlignedSeq(2), and so on. The loop
						// bound comes from the snapshot, which has one entry per sequence.
						seqs[i].setBase(clustalObject.getAlignedSeq(i+1)) ;
					}
					// Runs only after every base string has been replaced, then repaints so the
					// open views show the aligned data.
					doc.getSequenceArrayManager().setLengthEqual();
					doc.repaintFrames();
					
					//Processing이 끝났다는 변수 초기화 
					
					bDone = false  ; 
				}
			}
		}) ;
		
		
		centerStarTimer = new Timer(MOMENT, new ActionListener() {
			public void actionPerformed(ActionEvent event) {			
				if(bDone) {
					centerStarTimer.stop() ;
					
					//Components Setting
					buttonStart.setEnabled(true) ;
					buttonClose.setEnabled(true) ;
					
					
					String[] strTemp ;
					
					// Center-star results come as a 0-based array, copied position for position
					// into seqs.
					strTemp = longTask.getCenterStarObject().getAlignedSequences() ;
					
					for(int i=0; i<strTemp.length; i++) {
						seqs[i].setBase(strTemp[i]) ;
					}
					doc.getSequenceArrayManager().setLengthEqual();
					doc.repaintFrames();
					
					//Processing이 끝났다는 변수 초기화 
					
					bDone = false  ; 
				}
			}
		}) ;
				
		// String[] SEQUENCES와 ShortID 추출 . 
		
		for(int i=0; i<seqs.length; i++) {
			// The arrays line up by index: position i of the sequences, the short IDs and later
			// the aligned output all refer to seqs[i].
			strArrSequences[i] = seqs[i].getBase() ;
			strArrShortIds[i] = seqs[i].s_ShortId ; 
		}		
		
		
		
		final Container c = getContentPane(); 
		c.setLayout(new BorderLayout());
		setSize(580,330);
		setResizable(false) ;
		buttonStart = new JButton("Start") ;
		buttonStart.addActionListener(this) ;
		
		buttonClose= new JButton("Close"); 
		buttonClose.addActionListener(this) ;
		
		labelCenterStarGapOpen = new JLabel("Gap Open Penalty :") ;
		labelCenterStarGapExtension = new JLabel("Gap Extension Penalty :") ;
		
		textFieldCenterStarGapOpen = new JTextField(4) ;
		textFieldCenterStarGapOpen.setText("5.0") ;
		// The penalty fields are display-only; their text is never read, and neither task
		// constructor receives these values.
		textFieldCenterStarGapOpen.setEditable(false) ;
		
		textFieldCenterStarGapExtension = new JTextField(4) ;
		textFieldCenterStarGapExtension.setText("1.0") ;
		textFieldCenterStarGapExtension.setEditable(false) ;
		
		labelClustalGapOpen = new JLabel("Gap Open Penalty : ") ;
		labelClustalGapExtension = new JLabel("Gap Extension Penalty : ") ;
		labelTransionWeight = new JLabel("Transion Weight :") ;
		labelWeightMatrix = new JLabel("DNA Weight Matrix : ") ;
		
		textFieldClustalGapOpen = new JTextField(4) ;
		textFieldClustalGapOpen.setText("15.0") ;
		textFieldClustalGapOpen.setEditable(false) ;
		
		textFieldClustalGapExtension = new JTextField(4) ;
		textFieldClustalGapExtension.setText("6.66") ;
		textFieldClustalGapExtension.setEditable(false) ;
		
		textFieldTransionWeight = new JTextField(4) ;
		textFieldTransionWeight.setText("0.5") ;
		textFieldTransionWeight.setEditable(false) ;
		
		labelProcessing = new JLabel("ready to start") ;
			
		radioButtonCenterStar = new JRadioButton("Fast Approximate") ;
		// actionPerformed compares against this action command, not the visible label.
		radioButtonCenterStar.setActionCommand("Center Star") ;
		
		radioButtonClustal= new JRadioButton("ClustalW") ;
		radioButtonClustal.setActionCommand("ClustalW") ;
		// ClustalW is preselected, so a Start without touching the radio buttons runs it, and the
		// group always has a selection to read.
		radioButtonClustal.setSelected(true);
	
		//Button로 Group생성	
		buttonGroupAlgorithm = new ButtonGroup() ;
		buttonGroupAlgorithm.add(radioButtonCenterStar) ;
		buttonGroupAlgorithm.add(radioButtonClustal) ;
		
		//Panels Constructor
		panelMain = new JPanel(new BorderLayout()) ;
		
		//topPanel은 기본 setting
		panelTop = new JPanel() ;		
		
		panelUp = new JPanel() ;
		panelUp.setLayout(new BoxLayout(panelUp, BoxLayout.X_AXIS)) ;
														
		panelBottom= new JPanel() ;
		panelBottom.setLayout(new BoxLayout(panelBottom, BoxLayout.Y_AXIS)) ;
		
		panelButton = new JPanel();

		
		
		panelFastAlign = new JPanel() ;
		panelFastAlign.setLayout(new BoxLayout(panelFastAlign, BoxLayout.Y_AXIS)) ;
		
		panelFastGapOpenPenalty = new JPanel() ;
		panelFastGapExtensionPenalty = new JPanel() ;
		
		
		panelSlowAlign = new JPanel() ;
	
		
		
		panelStatusquo = new JPanel() ;
		
		//Panel Bolder 
		panelTop.setBorder(topBorder) ;
		panelFastAlign.setBorder(fAlignBorder) ;
		panelSlowAlign.setBorder(sAlignBorder) ;		
		panelStatusquo.setBorder(processBorder) ;
		
		
		comboboxMatrix = new JComboBox(strMatrix) ;
		
		//Panel에 Buuton과 Label등을 붙의는 공간 
		
		//Top Panel
		panelTop.add(radioButtonCenterStar) ;			
		panelTop.add(radioButtonClustal) ;
		
		//SlowAlign Panel layout
		java.awt.GridLayout g = new java.awt.GridLayout(4,2) ;
		g.setVgap(10);
		panelSlowAlign.setLayout(g) ;
		
		//Up Panel
			panelUp.add(panelFastAlign) ;
			panelUp.add(Box.createRigidArea(new Dimension(5, 0))) ;
			panelUp.add(panelSlowAlign) ;
			
			panelStatusquo.add(labelProcessing) ;
			
			//Bottom Panel
			panelBottom.add(panelStatusquo) ;
			
			panelBottom.add(Box.createRigidArea(new Dimension(0, 5))) ;
			panelBottom.add(panelButton) ;   
			
			//FastAlign Panel
			panelFastGapOpenPenalty.setLayout(new GridLayout(1,2)) ;
			panelFastGapOpenPenalty.add(labelCenterStarGapOpen) ;
			panelFastGapOpenPenalty.add(textFieldCenterStarGapOpen) ;
			
			panelFastGapExtensionPenalty.setLayout(new GridLayout(1,2)) ;
			panelFastGapExtensionPenalty.add(labelCenterStarGapExtension) ;
			panelFastGapExtensionPenalty.add(textFieldCenterStarGapExtension) ;
			
			panelFastAlign.add(panelFastGapOpenPenalty) ;
			
			panelFastAlign.add(Box.createRigidArea(new Dimension(0, 10))) ;
			panelFastAlign.add(panelFastGapExtensionPenalty) ;
			
			// Center Star Align
			panelFastAlign.add(Box.createVerticalStrut(85));
			
			
			//SlowAlign Panel
			panelSlowAlign.add(labelClustalGapOpen) ;
			panelSlowAlign.add(textFieldClustalGapOpen) ;
						
			panelSlowAlign.add(labelClustalGapExtension) ;
			panelSlowAlign.add(textFieldClustalGapExtension) ;
						
			panelSlowAlign.add(labelTransionWeight) ;
			panelSlowAlign.add(textFieldTransionWeight) ;
						
			panelSlowAlign.add(labelWeightMatrix) ;
			panelSlowAlign.add(comboboxMatrix) ;
			
		//Main Panel에 panelTop, panelUp, panelBottom 배치 
		panelMain.add(panelTop, BorderLayout.NORTH) ;
		panelMain.add(panelUp, BorderLayout.CENTER) ;
		panelMain.add(panelBottom, BorderLayout.SOUTH) ;
		
		
		c.add(panelMain) ;
		
		//Add Button to Panel
		panelButton.add(buttonStart) ;
		panelButton.add(buttonClose) ;
		setVisible(true);		
	}
	
	/**
	 * Only the Start and Close buttons register this listener, so any command other than Start is
	 * handled as Close.
	 */
	public void actionPerformed(ActionEvent event) {

				
		if(event.getActionCommand().equals("Start")) {
			
			String strTemp = buttonGroupAlgorithm.getSelection().getActionCommand() ;
							
			if(strTemp.equals("ClustalW")) {
				// Both paths mark the document as changed.
				doc.isDocumentChanged = true ;
				
				//Start버튼을 누른 순간 Disable . 
				buttonStart.setEnabled(false) ;
				
				
				//선택된 Weight Matrix
				int intMatrix = comboboxMatrix.getSelectedIndex() ;
				
				// Only the sequences, the short IDs and the matrix index go to the task; the
				// penalty and transition-weight fields play no part.
				longTask = new TimeConsumingTask(strArrSequences, strArrShortIds, intMatrix) ;
				

				// go() is called before the timer starts, and it is the timer that later collects
				// the result.
				longTask.go();
						
			
				//Timer가 끝난 뒤 Seqs에 결과값을 넣는다 
				
				clustalTimer.start();
	
				//Start Disable
				buttonStart.setEnabled(false) ;
				//Close버튼도 Disable
				buttonClose.setEnabled(false) ;
				
			} else if (strTemp.equals("Center Star")) {
				// The fast path receives only the sequence strings; short IDs and the matrix
				// choice are not used.
				longTask = new TimeConsumingTask(strArrSequences) ;
				doc.isDocumentChanged = true ;
				
				longTask.go() ;
				
				// Both buttons stay disabled until this timer sees bDone and restores them, so a
				// second Start cannot replace longTask while a run is in progress.
				centerStarTimer.start() ;				
				
				//Start Disable
				buttonStart.setEnabled(false) ;
				
				//Close버튼도 Disable
				buttonClose.setEnabled(false) ;				
			}

		} else {
			// Close is disabled during a run, so disposal happens only between runs.
			this.dispose() ;
		}
	}
}
