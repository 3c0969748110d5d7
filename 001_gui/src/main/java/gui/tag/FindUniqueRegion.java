/*
 * Collects a source entry, an amplicon region, a probe size range and a similarity bound, then
 * runs a BaseDetect search on a background thread while a Swing Timer copies a shared LongTask
 * counter into the progress bar. Find calls setUniqueRegion, which parses the fields, builds the
 * BaseDetect, sizes the progress total, starts the timer and then a MyThread that calls
 * findUniqueRegion. Stop and Close push the task counter to its full length and raise the static
 * stop flag that getThreadStop exposes. The task, timer, progress bar and stop flag are static, so
 * they are shared by every open window.
 */
package gui.tag;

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
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import structure.LongTask;

public class FindUniqueRegion extends JInternalFrame implements Debug{

  private TagFrame tagFrame;

  JPanel pnlOverall;
  JPanel pnlNorth;
  JPanel pnlCenter;
  JPanel pnlSouth;
  JComboBox cmbEntry;
  JTextField txtStart;
  JTextField txtEnd;
  JTextField txtSize;
  JTextField txtSize2;
  JTextField txtSimilarity;
  JEditorPane ep;
  JButton btnFind;
  JButton btnStop;
  JButton btnClose;

  private BaseDetect bdetect;
  /**
   * Static, so each window that is built, or each search that starts, replaces the task, progress
   * bar and timer a previous window set.
   */
  public static LongTask task = null;
  public static Timer timer = null;
  /**
   * Swing Timer delays are in milliseconds, so the progress poll fires every 100 ms.
   */
  private final static int ONE_SECOND = 100;
  public static JProgressBar pgb = null;
  MyThread th = null;
  /**
   * Static, so Stop or Close in any window sets the one flag that getThreadStop returns.
   */
  private static boolean bThreadStop = false;
  /**
   * Working counter used while iMaxTotal is summed, and incremented after each term is added.
   */
  private int iMax;
  private int iMaxTotal;

  public FindUniqueRegion() {
    super("Find Unique Region", true, false, true);
    this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    initComponents();
  }
  public FindUniqueRegion(String title) {
    super(title, true, false, true);
    this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    initComponents();
  }
  public FindUniqueRegion(String title, TagFrame frame) {
    super(title, true, false, true);
    // Must be set before initComponents, which reads the tag table and the document through
    // tagFrame.
    tagFrame = frame;
    initComponents();
    pack();
    // Applied after pack, so the frame is held at 400x300 whatever size pack chose.
    this.setPreferredSize(new Dimension(400,300));
    this.setMaximumSize(new Dimension(400,300));
    this.setMinimumSize(new Dimension(400,300));
    this.setVisible(true);
    this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
  }

  private void initComponents(){
    pgb = new JProgressBar();
    pgb.setMinimum(0);
    this.bThreadStop = false;
    task  = new LongTask();
    task.init();

    Dimension veryShort  = new Dimension(20,20);
    Dimension shortSize  = new Dimension(40,20);
    Dimension textDim    = new Dimension(78,20);
    Dimension longDim    = new Dimension(120,20);
    Dimension longDim1   = new Dimension(244,20);
    Dimension areaDim    = new Dimension(244,300);
    Border shortBorder   = new EmptyBorder(new Insets(0,0,0,10));
    Border longBorder    = new EmptyBorder(new Insets(0,20,0,10));
    Border buttonBorder  = BorderFactory.createRaisedBevelBorder();

    pnlOverall = new JPanel(new BorderLayout(5,5));
    pnlOverall.setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createEmptyBorder(5,5,5,5),
      BorderFactory.createCompoundBorder(
        BorderFactory.createEtchedBorder(),
        BorderFactory.createEmptyBorder(5,5,5,5)
      )
    ));

    //Labels panel

    pnlNorth = new JPanel(new BorderLayout());
    JPanel pnlLabels = new JPanel();
    pnlLabels.setLayout(new GridLayout(5,0));
    pnlLabels.add(new JLabel("Source Entry : ", SwingConstants.RIGHT));
    pnlLabels.add(new JLabel("Amplicon Region : ", SwingConstants.RIGHT));
    pnlLabels.add(new JLabel("Probe size : ", SwingConstants.RIGHT));
    pnlLabels.add(new JLabel("Similarity upper bound : ", SwingConstants.RIGHT));
    pnlLabels.add(new JLabel("Progress : ", SwingConstants.RIGHT));
    pnlNorth.add(pnlLabels, BorderLayout.WEST);

    //Fields panel

    JPanel pnlFields = new JPanel(new GridLayout(5,0));
    // Column 1 of each tag table row fills the combo, so a combo index equals a table row index;
    // setUniqueRegion passes that index to BaseDetect as the source entry.
    String strTagList[] = new String[tagFrame.tagTable.getRowCount()];

    for(int i=0; i<tagFrame.tagTable.getRowCount(); i++){
      strTagList[i] = (String) tagFrame.tagTable.getValueAt(i,1);
    }

    cmbEntry = new JComboBox(strTagList);
    // When no table row is selected this is -1, which leaves the combo with no selection.
    cmbEntry.setSelectedIndex(tagFrame.tagTable.getSelectedRow());
    cmbEntry.setMaximumSize(longDim1);
    JPanel pnlEntry = new JPanel();
    pnlEntry.setLayout(new BoxLayout(pnlEntry, BoxLayout.LINE_AXIS));
    pnlEntry.add(cmbEntry);
    pnlEntry.add(Box.createHorizontalGlue());
    pnlFields.add(pnlEntry);

    JPanel pnlRegion = new JPanel(new FlowLayout(FlowLayout.LEFT));
    pnlRegion.add(new JLabel("Start "));
    txtStart = new JTextField("0");
    txtStart.setPreferredSize(textDim);
    txtStart.setMinimumSize(textDim);
    txtStart.setMaximumSize(textDim);
    pnlRegion.add(txtStart);
    pnlRegion.add(new JLabel("  End "));
    String strLen = "0";
    // End defaults to the length of the selected sequence's unaligned DNA, and stays "0" when no
    // row is selected.
    if(tagFrame.tagTable.getSelectedRow()>=0)
      strLen = Integer.toString( tagFrame.doc.Seq.getSequence(tagFrame.tagTable.getSelectedRow()).GetUnalign_DNA().length() );
    txtEnd = new JTextField(strLen);
    txtEnd.setPreferredSize(textDim);
    txtEnd.setMinimumSize(textDim);
    txtEnd.setMaximumSize(textDim);
    pnlRegion.add(txtEnd);
    pnlFields.add(pnlRegion);

    txtSize = new JTextField("20");
    txtSize.setPreferredSize(textDim);
    txtSize.setMinimumSize(textDim);
    txtSize.setMaximumSize(textDim);

    txtSize2 = new JTextField("20");
    txtSize2.setPreferredSize(textDim);
    txtSize2.setMinimumSize(textDim);
    txtSize2.setMaximumSize(textDim);

    JPanel pnlSize = new JPanel();
    pnlSize.setLayout(new BoxLayout(pnlSize, BoxLayout.LINE_AXIS));
    pnlSize.add(txtSize);
    pnlSize.add(Box.createHorizontalStrut(5));
    pnlSize.add(new JLabel("~"));
    pnlSize.add(Box.createHorizontalStrut(5));
    pnlSize.add(txtSize2);
    pnlSize.add(Box.createHorizontalGlue());
    pnlFields.add(pnlSize);

    txtSimilarity = new JTextField("100");
    txtSimilarity.setPreferredSize(textDim);
    txtSimilarity.setMinimumSize(textDim);
    txtSimilarity.setMaximumSize(textDim);
    JPanel pnlSim = new JPanel();
    pnlSim.setLayout(new BoxLayout(pnlSim, BoxLayout.LINE_AXIS));
    pnlSim.add(txtSimilarity);
    pnlSim.add(Box.createHorizontalGlue());
    pnlFields.add(pnlSim);

    JPanel pnlPRGBar = new JPanel();
    pnlPRGBar.setLayout(new BoxLayout(pnlPRGBar, BoxLayout.LINE_AXIS));

    pnlPRGBar.add(pgb);
    pnlFields.add(pnlPRGBar);

    pnlNorth.add(pnlFields, BorderLayout.CENTER);

    pnlOverall.add(pnlNorth, BorderLayout.NORTH);

    //South panel
    pnlSouth = new JPanel(new FlowLayout(FlowLayout.CENTER,5,5));

    btnFind = new JButton("Find");
    btnFind.setMnemonic('F');
    btnFind.setBorder(buttonBorder);
    btnFind.setPreferredSize(textDim);
    btnFind.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        setUniqueRegion();
      }
    });
    pnlSouth.add(btnFind);

    btnStop = new JButton("Stop");
    btnStop.setMnemonic('S');
    btnStop.setBorder(buttonBorder);
    btnStop.setPreferredSize(textDim);
    btnStop.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Pushes the shared task counter to its full length unless the task already reports done,
        // then raises the stop flag for the search thread.
        if( !task.isDone() ){
        task.setCurrent( task.getLengthOfTask() );
        }
        bThreadStop = true;

      }
    });
    pnlSouth.add(btnStop);

    btnClose = new JButton("Close");
    btnClose.setMnemonic('C');
    btnClose.setBorder(buttonBorder);
    btnClose.setPreferredSize(textDim);
    btnClose.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        closeWindow();
      }
    });
    pnlSouth.add(btnClose);
    pnlOverall.add(pnlSouth, BorderLayout.SOUTH);

    this.getContentPane().add(pnlOverall);
  }


  private void setUniqueRegion(){
    int iStart = 0, iEnd = 0, iSize = 0, iSize2 = 0, iSimilarity = 0;

    // Ignores Find while a poll or search is still running, so two searches never share the static
    // task and timer.
    if((timer != null && timer.isRunning()) || (th != null && th.isAlive())){
      return;
    }

    if(txtStart.getText() == null
    || txtEnd.getText() == null
    || txtSize.getText() == null
    || txtSimilarity.getText() == null){
      JOptionPane.showMessageDialog(this, "Need start, end, size, similarity info");
      return;
    }
    try{
      iSimilarity  = Integer.parseInt( txtSimilarity.getText() );
      iSize  = Integer.parseInt( txtSize.getText() );
      iSize2  = Integer.parseInt( txtSize2.getText() );
      iStart = Integer.parseInt( txtStart.getText() );
      iEnd   = Integer.parseInt( txtEnd.getText() );
      // BaseDetect is built only once all five fields parse, so one bad number shows a single
      // dialog and nothing starts.
      bdetect = new BaseDetect(tagFrame, cmbEntry.getSelectedIndex(), iStart, iEnd, iSize, iSize2, iSimilarity);
    } catch (NumberFormatException nfe1){
      JOptionPane.showMessageDialog(this, "Number format error");
      return;
    }
    // Progress total: one term per probe size from iSize to iSize2, starting at iEnd - iStart -
    // iSize + 1 and growing by one each step. For example start 0, end 100 and sizes 20 to 22 give
    // 81 + 82 + 83 = 246.
    iMax = iEnd - iStart - iSize + 1;
    iMaxTotal = 0;
    for(int i = 1; i <= iSize2 - iSize + 1; i ++){
      iMaxTotal += iMax ++;
    }

    pgb.setMaximum(iMaxTotal);
    task.setLengthOfTask(iMaxTotal);

    // Runs on the event thread, so it can update the bar and the cursor while MyThread does the
    // search.
    timer = new Timer(ONE_SECOND, new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        pgb.setValue(task.getCurrent());

        if(task.isDone()){
          Toolkit.getDefaultToolkit().beep();
          timer.stop();
          // A null cursor hands the frame back its parent's cursor, which undoes the wait cursor
          // set before the search starts.
          setCursor(null);
          pgb.setValue(pgb.getMinimum());
        }
      }
    });

    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    timer.start();

    // Cleared before the thread starts, so an earlier Stop does not end the new search at once.
    bThreadStop = false;
    th = new MyThread(this);
    th.start();
  }

  /**
   * Called on the MyThread, off the event thread, and runs the whole detection before returning.
   */
  public void findUniqueRegion(){
    bdetect.bDetect();
  }
  /**
   * Stops the poll first so it no longer touches the bar, then marks the task complete and raises
   * the stop flag before the frame is disposed.
   */
  private void closeWindow(){
    if(timer != null){
      timer.stop();
    }
    if( !task.isDone() ){
      task.setCurrent( task.getLengthOfTask() );
    }
    bThreadStop = true;
    this.dispose();
  }
  /**
   * Required by Debug, and discards every message.
   */
  public void debug(String strMsg){
  }

  /**
   * Static nested thread that keeps its owning window and runs that window's search once.
   */
  public static class MyThread extends Thread {
    private final FindUniqueRegion owner;

    public MyThread(final FindUniqueRegion owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            owner.findUniqueRegion();
        }
        catch (Exception ee) {
            task.setCurrent(task.getLengthOfTask());
            JOptionPane.showMessageDialog(null, "Not known Error Occurred: " + ee);
        }
    }
  }
  /**
   * Set by the Stop button and cleared each time a window is built or a search starts.
   */
  public static boolean getThreadStop() {
    return bThreadStop;
  }

}
