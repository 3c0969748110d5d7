/*
 * Builds a Swing internal frame that collects a source entry, a start and end position, a probe
 * size range and a similarity bound, then runs a BaseDetect search on a background thread. Find
 * parses the fields, builds the BaseDetect, and works out a total step count for the progress bar
 * and the shared LongTask. It then starts a Swing Timer that copies the task's progress into the
 * bar, and a MyThread that calls findUniqueRegion. The task, the timer, the progress bar and the
 * stop flag are static, so every instance of the frame shares them. Stop raises the stop flag and
 * moves the task to its end.
 */
package gui;

import gui.tag.TagFrame;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class FindUniqueRegion extends javax.swing.JInternalFrame
{
    /**
     * Supplies the entry names and the default end position, and is handed to each BaseDetect.
     * Only the two-argument constructor sets it, yet initComponents reads its table.
     */
    private TagFrame tagFrame;

    JPanel          pnlOverall;
    JPanel          pnlNorth;
    JPanel          pnlCenter;
    JPanel          pnlSouth;
    
    JComboBox       cmbEntry;
    JTextField      txtStart;
    JTextField      txtEnd;
    JTextField      txtSize;
    JTextField      txtSize2;
    JTextField      txtSimilarity;
    JEditorPane     ep;

    JButton         btnFind;
    JButton         btnStop;
    JButton         btnClose;
    
    /**
     * Built anew by each successful Find and then run on the worker thread through
     * findUniqueRegion.
     */
    private BaseDetect      bdetect;

    // Task variables
    public static structure.LongTask        task = null;
    public static javax.swing.Timer         timer = null;
    /**
     * Used as the Swing Timer delay, which is in milliseconds, so the bar refreshes every 100 ms.
     */
    private static final int ONE_SECOND = 100;
    public static JProgressBar              pgb = null;


    /**
     * Holds the last started worker; Find checks whether it is still alive before starting
     * another.
     */
    MyThread                                th = null;
    /**
     * This flag is static, so it is shared by every instance and read through getThreadStop().
     * initComponents and each Find reset it to false and Stop sets it to true.
     */
    private static volatile boolean         bThreadStop = false;
    /**
     * Counts candidate start positions for the smallest probe size; the summing loop in
     * setUniqueRegion increments it.
     */
    private int                             iMax;
    /**
     * Step total used as both the progress bar maximum and the task length.
     */
    private int                             iMaxTotal;


    public FindUniqueRegion()
    {
        super("Find Unique Region", true, false,true);
        setDefaultCloseOperation(JInternalFrame.EXIT_ON_CLOSE);
        initComponents();
	}

    public FindUniqueRegion(String title)
    {
            super(title, true, false,true);
            setDefaultCloseOperation(JInternalFrame.EXIT_ON_CLOSE);
            initComponents();
    }

    /**
     * Sizes are set after pack, so pack lays the frame out at its natural size and the fixed
     * 400x300 limits apply from then on.
     */
    public FindUniqueRegion(String title, TagFrame tagFrame)
    {
        super(title, true, false,true);
        this.tagFrame = tagFrame;
        initComponents();
        pack();
        
        setPreferredSize(new Dimension(400, 300));
        setMaximumSize(new Dimension(400, 300));
        setMinimumSize(new Dimension(400, 300));

        setVisible(true);

        setDefaultCloseOperation(JInternalFrame.EXIT_ON_CLOSE);
    }

    private void initComponents()
    {
        // The progress bar and task are static, so building a second frame replaces the objects
        // that an earlier frame's timer reads on each tick.
        pgb = new JProgressBar();
        pgb.setMinimum(0);
        
        bThreadStop = false;
        // task
        task = new structure.LongTask();
        task.init();

        Dimension	jcjDimGap = new Dimension(20,20);
        Dimension	jcjDimGap2 = new Dimension(40,20);
        Dimension       jcjDimShortText = new Dimension(78,20);
        Dimension 	jcjDimLongText = new Dimension(120,20);
        Dimension       jcbDim = new Dimension(244,20);
        Dimension       jepDim = new Dimension(244,300);
        EmptyBorder     ebdWest = new EmptyBorder(new Insets(0, 0, 0, 10));
        EmptyBorder     ebdEast = new EmptyBorder(new Insets(0, 20, 0, 10));
        Border          rbdToolTip = BorderFactory.createRaisedBevelBorder();


        pnlOverall = new JPanel(new BorderLayout(5, 5));
        pnlOverall.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5,5,5,5),
        		    BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
        		    				       BorderFactory.createEmptyBorder(5,5,5,5))));

        // NORTH
        pnlNorth = new JPanel(new BorderLayout());
        // north west control labels
	JPanel 	jpNorthWestLabels = new JPanel();
	// Five rows, matching the five rows of input fields that follow, so each label lines up with
	// its field.
	jpNorthWestLabels.setLayout(new GridLayout(5, 0));
	
        JLabel lblEntry = new JLabel("Source Entry : ", JLabel.RIGHT);
	    jpNorthWestLabels.add(lblEntry);
	    jpNorthWestLabels.add(new JLabel("Amplicon Region : ", JLabel.RIGHT));
		jpNorthWestLabels.add(new JLabel("Probe size : ", JLabel.RIGHT));
		jpNorthWestLabels.add(new JLabel("Similarity upper bound : ", JLabel.RIGHT));
		jpNorthWestLabels.add(new JLabel("Progress : ", JLabel.RIGHT));
	pnlNorth.add(jpNorthWestLabels, BorderLayout.WEST);

    // north input fields
	JPanel 	jpNorthWestFields = new JPanel(new GridLayout(5, 0));

        // Fills the combo box with column 1 of every tag table row, so combo index i is table row
        // i.
        String[] entryName = new String[tagFrame.tagTable.getRowCount()];
        for(int i=0; i<tagFrame.tagTable.getRowCount(); i++) {
            entryName[i] = (String)tagFrame.tagTable.getValueAt(i, 1);
        }
	
	
	cmbEntry = new JComboBox(entryName);
	// With no table row selected this is -1, which leaves the combo empty of a selection, and Find
	// then passes -1 on to BaseDetect.
	cmbEntry.setSelectedIndex(tagFrame.tagTable.getSelectedRow());
	cmbEntry.setMaximumSize(jcbDim);
	JPanel jpEntry = new JPanel();
	jpEntry.setLayout(new BoxLayout(jpEntry, BoxLayout.LINE_AXIS));
	jpEntry.add(cmbEntry);
        jpEntry.add(Box.createHorizontalGlue());
	jpNorthWestFields.add(jpEntry);
	

	JPanel jpFrom = new JPanel(new FlowLayout(FlowLayout.LEFT));
	jpFrom.add(new JLabel("Start "));
	txtStart = new JTextField("0");
        txtStart.setPreferredSize(jcjDimShortText);
        txtStart.setMinimumSize(jcjDimShortText);
        txtStart.setMaximumSize(jcjDimShortText);
	jpFrom.add(txtStart);
	jpFrom.add(new JLabel("  End "));
	String endStr = "0";
	// End defaults to the ungapped length of the selected sequence when a row is selected.
	// With no selection it keeps "0".
	if(tagFrame.tagTable.getSelectedRow() >= 0) {
	    endStr = Integer.toString(
				      tagFrame.doc.Seq.getSequence(tagFrame.tagTable.getSelectedRow()).GetUnalign_DNA().length()
				      );
	}
	txtEnd = new JTextField(endStr);
        txtEnd.setPreferredSize(jcjDimShortText);
        txtEnd.setMinimumSize(jcjDimShortText);
        txtEnd.setMaximumSize(jcjDimShortText);
	jpFrom.add(txtEnd);
	jpNorthWestFields.add(jpFrom);
	
	// txtSize and txtSize2 bound the probe size range shown as "min ~ max". Both default to 20,
	// which gives a single size.
	txtSize = new JTextField("20");
        txtSize.setPreferredSize(jcjDimShortText);
        txtSize.setMinimumSize(jcjDimShortText);
        txtSize.setMaximumSize(jcjDimShortText);
	txtSize2 = new JTextField("20");
        txtSize2.setPreferredSize(jcjDimShortText);
        txtSize2.setMinimumSize(jcjDimShortText);
        txtSize2.setMaximumSize(jcjDimShortText);
	JPanel jpSize = new JPanel();
	jpSize.setLayout(new BoxLayout(jpSize, BoxLayout.LINE_AXIS));
	jpSize.add(txtSize);
        jpSize.add(Box.createHorizontalStrut(5));
        JLabel dash = new JLabel("~");
	jpSize.add(dash);
        jpSize.add(Box.createHorizontalStrut(5));
	jpSize.add(txtSize2);
        jpSize.add(Box.createHorizontalGlue());
	jpNorthWestFields.add(jpSize);
	

	// Parsed as an int by Find; it defaults to 100.
	txtSimilarity = new JTextField("100");
        txtSimilarity.setPreferredSize(jcjDimShortText);
        txtSimilarity.setMinimumSize(jcjDimShortText);
        txtSimilarity.setMaximumSize(jcjDimShortText);
	JPanel jpSimilarity = new JPanel();
	jpSimilarity.setLayout(new BoxLayout(jpSimilarity, BoxLayout.LINE_AXIS));
	jpSimilarity.add(txtSimilarity);
        jpSimilarity.add(Box.createHorizontalGlue());
	jpNorthWestFields.add(jpSimilarity);

	JPanel jpProgress = new JPanel();
	jpProgress.setLayout(new BoxLayout(jpProgress, BoxLayout.LINE_AXIS));
	jpProgress.add(pgb);
	jpNorthWestFields.add(jpProgress);
	
        // jpNorth
	pnlNorth.add(jpNorthWestFields, BorderLayout.CENTER);
        pnlOverall.add(pnlNorth, BorderLayout.NORTH);
	

        // SOUTH
        pnlSouth = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));

        btnFind = new JButton("Find");
        btnFind.setMnemonic('F');
        btnFind.setBorder(rbdToolTip);
        btnFind.setPreferredSize(jcjDimShortText);
        btnFind.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e) { setUniqueRegion(); }
        });
        pnlSouth.add(btnFind);

        btnStop = new JButton("Stop");
        btnStop.setMnemonic('S');
        btnStop.setBorder(rbdToolTip);
        btnStop.setPreferredSize(jcjDimShortText);
        btnStop.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
			    	// Moves the task's current value to its length unless the task already reports
			    	// done, so the next timer tick can see completion.
			    	if(task.isDone() == false){
				    task.setCurrent(task.getLengthOfTask());			    	
				}
				
				// Raises the shared flag that getThreadStop exposes to other code.
				bThreadStop = true;
			}
		});
        pnlSouth.add(btnStop);

        btnClose = new JButton("Close");
        btnClose.setMnemonic('C');
        btnClose.setBorder(rbdToolTip);
        btnClose.setPreferredSize(jcjDimShortText);
        btnClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent e) { closeWindow(); }
        });
        pnlSouth.add(btnClose);

        pnlOverall.add(pnlSouth, BorderLayout.SOUTH);

        getContentPane().add(pnlOverall);
    }

    private void setUniqueRegion()
    {
    	int from = 0, to = 0, size = 0, size2 = 0, similarity = 0;
	// Ignores the click while an earlier search thread is still running.
	if(th != null && th.isAlive()){
	    return;
	}
	
	if(txtStart.getText() == null
	   || txtEnd.getText() == null
	   || txtSize.getText() == null
	   || txtSimilarity.getText() == null){
	    JOptionPane.showMessageDialog(this, "Need start, end, size, similarity info");
	    return;
	}

	// Parsing and BaseDetect construction share one try block, so any NumberFormatException from
	// either shows the message and returns before any progress or thread setup.
	try{
	    similarity = Integer.parseInt(txtSimilarity.getText());
	    size = Integer.parseInt(txtSize.getText());
	    size2 = Integer.parseInt(txtSize2.getText());
	    from = Integer.parseInt(txtStart.getText());
	    to = Integer.parseInt(txtEnd.getText());	    
	    bdetect = new BaseDetect(tagFrame, 
				     cmbEntry.getSelectedIndex(),
				     from, to, 
				     size, size2, similarity);
	}catch(NumberFormatException nfe){
	    JOptionPane.showMessageDialog(this, "Number format error");
	    return;
	}	


	// 포지션과 사이즈가 결정이 되었으니 몇개의 경우의 수가 나오는지 계산한다. 
	iMax = to - from - size + 1;

	// Sums the start-position count over each probe size from size to size2, adding iMax and then
	// raising it by one. For example, from 0, to 100, size 20 and size2 22 give iMax 81 and a
	// total of 81+82+83 = 246. If size2 is below size, the loop does not run and the total is 0.
	iMaxTotal = 0;
	for(int i = 1; i <= size2 - size + 1; i++){
	    iMaxTotal += iMax++;
	}
	
	// Progress Bar uses above iMaxTotal Value ==
	pgb.setMaximum(iMaxTotal);
	
	// The worker and the timer read this shared task; its length must be set before the thread
	// starts.
	task.setLengthOfTask(iMaxTotal);
	
	// timer: periodically updates the progress bar
	timer = new javax.swing.Timer(ONE_SECOND, new ActionListener() 
	    {
                public void actionPerformed(ActionEvent evt) 
		    {
			pgb.setValue(task.getCurrent());
			if (task.isDone()) 
			    {
				Toolkit.getDefaultToolkit().beep();
				((javax.swing.Timer) evt.getSource()).stop();
				
				setCursor(null); //turn off the wait cursor
				pgb.setValue(pgb.getMinimum());
			    }
		    }
            });	
			
			
	// wait cursor
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
	// The timer and the wait cursor are set up before the thread starts, so progress shows from
	// the first step.
	timer.start();
	
	
	// MyThread
	bThreadStop = false;
	// The thread keeps a reference to this frame and calls findUniqueRegion on it, which uses the
	// bdetect built just above.
	th = new MyThread(this);
	// Detection runs off the event thread so the timer can keep repainting. Find starts
	// another thread only after the previous one has finished.
	th.start();       	

    }

	/**
	 * Runs on the MyThread worker, not the event thread. It depends on setUniqueRegion having
	 * assigned bdetect first.
	 */
	public void findUniqueRegion()
	{		   
		bdetect.bDetect();
	}

    private void closeWindow()
    {
        dispose();
    }

    public static boolean getThreadStop()
    {
	return bThreadStop;
    }
    
    /**
     * A static nested class, so it reaches the frame only through the reference given to its
     * constructor.
     */
    public static class MyThread extends Thread {
	private final FindUniqueRegion frame;
	
	public MyThread(FindUniqueRegion frame) {
	    this.frame = frame;
	}
	
	public void run(){
	    try {
		frame.findUniqueRegion();
	    } catch (Exception ex) { 
		// On any exception, the task is moved to its end as Stop does, so the timer finishes and
		// restores the cursor. A dialog then reports the exception text.
		task.setCurrent(task.getLengthOfTask());
		JOptionPane.showMessageDialog(null,
					      "Not known Error Occurred: "
					      + ex);
	    }
	}
    }
}
