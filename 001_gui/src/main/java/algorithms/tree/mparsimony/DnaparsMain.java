/*
 * Builds a Swing panel, wrapped in its own internal frame, that drives a DNA parsimony run: the
 * user picks or generates an input file from the document's selected sequences, sets output and
 * tree file paths, and starts the analysis. Execute hands the three paths to a DnaparsGUI on a
 * background MyThread. Meanwhile a Swing Timer polls the shared LongTask for progress and
 * messages. Once the task reports done, the timer re-enables Execute and opens the tree file in a
 * PTreeView. The Execute button starts disabled and is enabled by a successful input-file creation
 * or by the end of a run.
 */
package algorithms.tree.mparsimony;

import structure.LongTask;
import gui.OutputDialog;
import structure.PhyditDoc;
import gui.ResultOutput;
import structure.Sequence;
import gui.treeview.PTreeView;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

public class DnaparsMain extends JPanel 
{	
	/**
	 * Delay in milliseconds for the Swing Timer that polls the task, so progress and messages
	 * refresh every 100 ms.
	 */
	public static final int ONE_SECOND=100;
	
	/**
	 * Internal frame built in the constructor that holds this panel; getInternalFrame exposes it
	 * and doClose disposes it.
	 */
	private JInternalFrame f = null;
	private PhyditDoc pDoc= null;
	
	// GUI fields
	
	private  JLabel lblInfileName;
	private  JLabel lblOutfileName;
	private  JLabel lblTreefileName;
	private  JLabel lblProgress;
	
	private  JTextField txtInfileName;
	private  JTextField txtOutfileName;
	private  JTextField txtTreefileName;

	private JButton btnInfileName;
	private JButton btnOutfileName;
	private JButton btnTreefileName;
	private JButton btnCreateInputFile;
	private JButton btnExecute;
	private JButton btnOptions;
	private JButton btnShowTree;
	private JButton btnClose;
	
	private JTextArea taskOutput;
	
	/**
	 * Options and execution backend, created lazily by whichever of doOptions or doExecute runs
	 * first, so settings chosen in Options carry into later runs.
	 */
	private DnaparsGUI dg = null;
	
	/**
	 * Polls task on the event thread; started by doExecute and stopped when the task finishes or
	 * the panel closes.
	 */
	private Timer timer;
	
	/**
	 * Progress state shared between this panel's timer, which reads it, and the DnaparsGUI
	 * backend, which receives it in doExecute.
	 */
	private LongTask task;
	private String newline = "\n";
	
	private JProgressBar pgb;
	
	private String infile;
	private String outfile;
	private String treefile;
	
	static int cnt = 0;
	/**
	 * Tree viewer currently open; doShowTree disposes it before opening a new one, so this panel
	 * keeps at most one viewer.
	 */
	private PTreeView ptv;
	
	private JDesktopPane desktopPane;
	
	private DecimalFormat deciFmt = null;
	
	
	
	/**
	 * Builds the components and the task and timer pair, then wraps the panel in a resizable,
	 * closable, maximizable internal frame placed at (200,0). The frame is not added to any
	 * desktop here; callers take it from getInternalFrame. The desktop pane is kept for the
	 * dialogs that doCreateInfileOld and doOptions attach to it.
	 */
	public DnaparsMain (JDesktopPane desktopPane,PhyditDoc pDoc)
	{
		this.pDoc = pDoc;
		deciFmt = new DecimalFormat();
		initComponents();
		
		initTask();

		f = new JInternalFrame("DNAParse Analysis",true,true,true);
		f.getContentPane().add(this);
		
		f.setLocation(200,0);
		f.pack();
		f.setVisible(true);
		this.desktopPane = desktopPane;
	}
	
	
	
	
	private void initComponents()
	{
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		// Text fields are fixed at 180 by 25 pixels through preferred, minimum and maximum sizes,
		// so BoxLayout cannot stretch them.
		Dimension dimPref = new Dimension(160+20,24+1);
		
		
		///////////////////
		// Up panel
		JPanel up = new JPanel(new GridLayout(4,0));
		// Four rows, one per file path plus the progress row, stacked by the four-row GridLayout
		// of up.
		JPanel []panel = new JPanel[4];
		for (int i = 0; i < panel.length; i++)//create 4 panels
			panel[i] = new JPanel();
		panel[0].setLayout(new BoxLayout(panel[0] , BoxLayout.LINE_AXIS));
		panel[1].setLayout(new BoxLayout(panel[1] , BoxLayout.LINE_AXIS));
		panel[2].setLayout(new BoxLayout(panel[2] , BoxLayout.LINE_AXIS));
		panel[3].setLayout(new BoxLayout(panel[3] , BoxLayout.LINE_AXIS));
		
		
		// PANEL 0
		lblInfileName = new JLabel("Infile Name",JLabel.LEFT);		
		txtInfileName = new JTextField();
		btnInfileName = new JButton("Open");
		btnInfileName.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						doOpenInfile();
					}
				});
		btnCreateInputFile = new JButton("Create Input File");
		btnCreateInputFile.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						doCreateInfile();
					}
				});
		
		panel[0].add(Box.createRigidArea(new Dimension(10, 0)));
		panel[0].add(lblInfileName);
		panel[0].add(Box.createRigidArea(new Dimension(10, 0)));
		panel[0].add(txtInfileName);
		panel[0].add(Box.createRigidArea(new Dimension(10, 0)));
		panel[0].add(btnInfileName);
		panel[0].add(Box.createRigidArea(new Dimension(10, 0)));
		panel[0].add(btnCreateInputFile);
		panel[0].add(Box.createHorizontalGlue());
		
		

		// PANEL 1
		lblOutfileName = new JLabel("Outfile Name", JLabel.LEFT);
		txtOutfileName = new JTextField();
		btnOutfileName = new JButton("Open");
		btnOutfileName.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						doOpenOutfile();
					}
				});
		panel[1].add(Box.createRigidArea(new Dimension(10, 0)));
		panel[1].add(lblOutfileName);
		panel[1].add(Box.createRigidArea(new Dimension(10, 0)));
		panel[1].add(txtOutfileName);
		panel[1].add(Box.createRigidArea(new Dimension(10, 0)));
		panel[1].add(btnOutfileName);
		panel[1].add(Box.createHorizontalGlue());
		
		

		// PANEL 2
		lblTreefileName = new JLabel("Treefile Name", JLabel.LEFT);
		txtTreefileName = new JTextField();
		btnTreefileName = new JButton("Open");
		btnTreefileName.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						doOpenTreefile();
					}
				});
		

		panel[2].add(Box.createRigidArea(new Dimension(10, 0)));
		panel[2].add(lblTreefileName);
		panel[2].add(Box.createRigidArea(new Dimension(10, 0)));
		panel[2].add(txtTreefileName);
		panel[2].add(Box.createRigidArea(new Dimension(10, 0)));
		panel[2].add(btnTreefileName);
		panel[2].add(Box.createHorizontalGlue());
		
		// PANEL 3
		lblProgress = new JLabel("Running Status",  JLabel.LEFT);
		pgb = new JProgressBar();
		pgb.setValue(0);
		pgb.setStringPainted(true);
		pgb.setPreferredSize(new Dimension(200,28));
		
		panel[3].add(Box.createRigidArea(new Dimension(10, 0)));
		panel[3].add(lblProgress);
		panel[3].add(Box.createRigidArea(new Dimension(10, 0)));
		panel[3].add(pgb);
		panel[3].add(Box.createHorizontalGlue());
		
		//	setup up Dimension
		lblInfileName.setPreferredSize(lblProgress.getPreferredSize());
		lblInfileName.setMinimumSize(lblProgress.getPreferredSize());
		lblInfileName.setMaximumSize(lblProgress.getPreferredSize());
		lblOutfileName.setPreferredSize(lblProgress.getPreferredSize());
		lblOutfileName.setMinimumSize(lblProgress.getPreferredSize());
		lblOutfileName.setMaximumSize(lblProgress.getPreferredSize());
		lblTreefileName.setPreferredSize(lblProgress.getPreferredSize());
		lblTreefileName.setMinimumSize(lblProgress.getPreferredSize());
		lblTreefileName.setMaximumSize(lblProgress.getPreferredSize());
		
		txtInfileName.setPreferredSize(dimPref);
		txtInfileName.setMaximumSize(dimPref);
		txtInfileName.setMinimumSize(dimPref);
		
		txtOutfileName.setPreferredSize(dimPref);
		txtOutfileName.setMaximumSize(dimPref);
		txtOutfileName.setMinimumSize(dimPref);
		txtTreefileName.setPreferredSize(dimPref);
		txtTreefileName.setMaximumSize(dimPref);
		txtTreefileName.setMinimumSize(dimPref);
		
		
		
		up.add(panel[0]);
		up.add(panel[1]);
		up.add(panel[2]);
		up.add(panel[3]);
		
		///////////////////
		// mid panel
		JPanel mid  = new JPanel(new BorderLayout());
		mid.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));
		
		taskOutput = new JTextArea();
		taskOutput.setMargin(new Insets(5,5,5,5));
		taskOutput.setEditable(false);
		taskOutput.setCursor(null);
		JScrollPane jsp = new JScrollPane(taskOutput, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		jsp.setPreferredSize(new Dimension(500,250));
		mid.add(jsp,BorderLayout.CENTER);
		
		///////////////////
		// Down panel
		JPanel down = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JPanel downDown= new JPanel(new GridLayout(1,0,5,5));
		
		btnExecute = new JButton("Execute");
		// Stays disabled until an input file is generated or a run ends; choosing an infile
		// through Open does not enable it.
		btnExecute.setEnabled(false);
		btnExecute.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						doExecute();
					}
				});
		
		btnOptions = new JButton("Options");
		btnOptions.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						doOptions();
					}
				});
		
		btnShowTree = new JButton("Show Tree");
		
		btnShowTree.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						doShowTree();
					}
				});
		
		JButton btnReset = new JButton("Reset");
		btnReset.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						doReset();
					}
				});
		
		
		//	panel
		btnClose = new JButton("Close");
		btnClose.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent evt)
					{
						doClose();
					}
				});
		
		downDown.add(btnExecute);
		downDown.add(btnOptions);
		downDown.add(btnShowTree);
		downDown.add(btnReset);
		downDown.add(btnClose);
		
		down.add(downDown);
		
		this.add(up,BorderLayout.NORTH);
		this.add(mid,BorderLayout.CENTER);
		this.add(down,BorderLayout.SOUTH);
	}
	
	public void initTask()
	{
		task = new LongTask();
		
		// Each tick copies the task's current value to the progress bar and appends any pending
		// message, then scrolls the text area to its end.
		timer = new Timer(ONE_SECOND, new ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e) 
			{
				pgb.setValue(task.getCurrent());
				String s = task.getMessage() ;
				// A null or empty message means nothing new since the last tick.
				if (s != null && s.length() > 0) 
				{
					taskOutput.append(s + newline);
					taskOutput.setCaretPosition(taskOutput.getDocument().getLength());
				}
				
				// On completion the timer stops itself, restores the cursor and the Execute
				// button, resets the bar to its minimum and opens the tree file named in the tree
				// text field.
				if (task.isDone())
				{
					Toolkit.getDefaultToolkit().beep();
					timer.stop();
					btnExecute.setEnabled(true);
					DnaparsMain.this.setCursor(null);
					pgb.setValue(pgb.getMinimum());
				
					doShowTree();
				}
			}
		});
		
		
	}	
	
	//	File open button listener
	public void doOpenInfile() 
	{
		//Create a file chooser
		final JFileChooser fc = new JFileChooser(".");
 		
		// Cancel returns at once; any other non-approve result, such as an error, only logs to
		// standard output and leaves the field unchanged.
		int returnVal1 = fc.showOpenDialog(DnaparsMain.this);

        if (returnVal1 == JFileChooser.CANCEL_OPTION)
        {
        	return ;
        } 
        
        if (returnVal1 == JFileChooser.APPROVE_OPTION) 
        {
        	File file = fc.getSelectedFile();
            txtInfileName.setText( file.getAbsolutePath() );
	    }
        else
        {
        	System.out.println("Open command cancelled by user.");
        }			
	}
	
	/**
	 * Shows an OutputDialog on the desktop, then takes the input file name from the static
	 * ResultOutput.szParsimonyFileName, puts it in the infile field and enables Execute.
	 */
	public void doCreateInfileOld()
	{
		
		String str= "";
		
		System.out.println("doCreateInfile was called ...");
		
		OutputDialog od = new OutputDialog(pDoc,102,str);
		desktopPane.add(od);
		
		try{ od.setSelected(true);} catch(PropertyVetoException pve){}
		
		infile = ResultOutput.szParsimonyFileName;
		
		System.out.println("infile :" + infile);
		
		txtInfileName.setText(infile);
		btnExecute.setEnabled(true);
		
		repaint();
		
			
	}
	
	public void doCreateInfile()
	{
		
		String str= "";
		
		System.out.println("doCreateInfile was called ...");
		
		// Paths are fixed as user.dir, then output, then ParsimonyInfile.psy and matching Outfile
		// and Treefile names, joined with the platform separator; only the infile is written here.
		String userDir = System.getProperty("user.dir");
		String sep = System.getProperty("file.separator");
		
		String parInfile = userDir + sep + "output" + sep + "ParsimonyInfile.psy";
		String parOutfile = userDir + sep + "output" + sep + "ParsimonyOutfile.psy";
		String parTreefile = userDir + sep + "output" + sep + "ParsimonyTreefile.psy";
		
		
		int resp = 0;
		boolean b = false;
		
		// An IOException from writing is handled like any other failure: the fields are cleared,
		// Execute is disabled and a message dialog is shown.
		try
		{
			b = write2ParsimonyFile(parInfile);
		}
		catch(IOException ioe)
		{
			System.out.println("IOError occurred");
			b = false;
		}
		
		if (b) {
			btnExecute.setEnabled(true);
			txtInfileName.setText(parInfile);
			txtOutfileName.setText(parOutfile);;
			txtTreefileName.setText(parTreefile);;
		}
		else
		{
			btnExecute.setEnabled(false);
			txtInfileName.setText("");
			txtOutfileName.setText("");;
			txtTreefileName.setText("");;
			
			JOptionPane.showMessageDialog(null,"Input file creation was failed");
		}
		
		
	}
	
	/**
	 * Writes the parsimony input: a header line "count length", then one row per sequence with a
	 * 10-wide name, a space and the bases. Returns false when the file cannot be opened or no
	 * sequence is selected.
	 */
	private boolean write2ParsimonyFile(String filepath) throws IOException 
	{
		PrintWriter printWriter = null;
		int nColumns = 0;
		
		try {
			// Opening the stream creates or truncates the file, so the empty-selection return
			// below still leaves an empty file in place.
			printWriter = new PrintWriter(new FileOutputStream(filepath),false);	
		} catch (NullPointerException e) {
			JOptionPane.showMessageDialog(null,"outfile is " + e.getMessage());
		} catch (FileNotFoundException e) {
			System.out.println("Cannot locate export file! " + e.getMessage());
			task.setMsgBuf("Cannot locate export file! " + e.getMessage() + newline);
			return false;
		}

		try {
		// The first selected sequence seeds the minimum length; with none selected the creation fails.
		Sequence[] sequences = pDoc.getSequenceArrayManager().getSelectedSequences();
		if (sequences.length == 0) return false;

		// Row length is the shortest selected sequence, so longer sequences are cut: lengths 120,
		// 95 and 110 give the header "3 95" and 95 characters per row.
		int minBases = sequences[0].getLength();
		int baseOffset2Print = 0;
		int baseIncr2Print = 0;

		//find min base
		for (int i = 1; i < sequences.length; i++) {
			if (minBases > sequences[i].getLength())
			{
				minBases = sequences[i].getLength();
				System.out.println("min base :" + minBases);
			}		
		}
		
		printWriter.print(sequences.length + " "+ minBases);
		printWriter.println();	
		
		for(int j=0;j<sequences.length;j++)
		{
			// Names shorter than 10 are padded to 10 and followed by a space; longer names are
			// written whole, which shifts that row's bases.
			printWriter.print(rightPadd(10,sequences[j].s_ShortId) + " ");
			char base;
			for(int i=0;i<minBases;i++)
			{
				base = sequences[j].getBase().charAt(i);
				// Letters ACGTU in either case pass through unchanged, '-' stays a gap, and '.' or
				// any other symbol such as 'N' becomes '?'.
				if(isBase(base)){
					base = base;
				} else{
					if (base == '.') base='?';
					else if (base == '-') base = '-';
					else base = '?'; } 
				printWriter.print(base);
			}
			printWriter.println();	
			printWriter.flush();
		}

		return true;
		} finally {
			// The finally closes the writer on every exit, including the empty-selection return.
			if (printWriter != null) printWriter.close();
		}
	}
	
	
	/**
	 * Builds the same text as write2ParsimonyFile, header and rows, in memory instead of a file.
	 * With no sequence selected the text is empty.
	 */
	public static String getParsimonyFile(PhyditDoc pDoc)
	{
		// Static, so callers can build the parsimony text from a document without creating this
		// panel; rows end with "\n" on every platform.
		String newline = "\n";
		StringBuffer sb = new StringBuffer();
		
		int nColumns = 0;
		
		Sequence[] sequences = pDoc.getSequenceArrayManager().getSelectedSequences();
		// With no sequence selected there is nothing to write.
		if (sequences.length == 0) return "";

		int minBases = sequences[0].getLength();
		int baseOffset2Print = 0;
		int baseIncr2Print = 0;

		//find min base
		for (int i = 1; i < sequences.length; i++) {
			if (minBases > sequences[i].getLength())
			{
				minBases = sequences[i].getLength();
				System.out.println("min base :" + minBases);
			}		
		}
		
		sb.append(sequences.length + " "+ minBases);
		sb.append(newline);	
		
		for(int j=0;j<sequences.length;j++)
		{
			sb.append(rightPadd(10,sequences[j].s_ShortId) + " ");
			char base;
			for(int i=0;i<minBases;i++)
			{
				base = sequences[j].getBase().charAt(i);
				
				//convert all base characters to nucleotide resolution
				// 1) Valid base symbols (ACGTU) are kept
				if(isBase(base)){
					base = base;
				}
				// 2) Match symbols are replaced with unknown base (?)
				else if (base == '.') base='?';
				// 3) Gap characters are kept
				else if (base == '-') base = '-';
				// 4) any other character is replaced with unknown base (?)
				else base = '?';
				
				sb.append(base);
			}
			sb.append(newline);	
		}

		return sb.toString();
	}
	
	/**
	 * True only for A, G, C, T and U in upper or lower case; case is not normalised, so the output
	 * keeps each base's original case.
	 */
	private static  boolean isBase(char base) 
	{
		if(base=='A' || base=='a' || 
			base=='G' || base=='g' ||
			base=='C' || base=='c' ||
			base=='T' || base=='t' ||
			base=='U' || base=='u'
			) {
				return true;
			} else {
					return false;
				}
	}
	
	/**
	 * Appends spaces until s2 reaches width w and never truncates: with w=10, "abc" gains 7
	 * spaces, while a 12-character name is returned unchanged.
	 */
	public static String rightPadd(int w, String s2)
	{
		int w2 = s2.length();
		if (w2 >= w)
			return s2;
		for (int i=0;i<(w-w2);i++)
			s2 = s2 + " ";
		return s2;
	}
	
	
	//	File open button listener
	public void doOpenOutfile() 
	{
		//Create a file chooser
		final JFileChooser fc = new JFileChooser(".");
 		
		int returnVal3 = fc.showOpenDialog(DnaparsMain.this);
        
        if (returnVal3 == JFileChooser.CANCEL_OPTION)
        {
        	return ;
        } 
        
        if (returnVal3 == JFileChooser.APPROVE_OPTION) 
        {
        	File file = fc.getSelectedFile();
            txtOutfileName.setText( file.getAbsolutePath() );
	    }
        else
        {
        	System.out.println("Open command cancelled by user.");
        }			
	
	}

	public void doOpenTreefile() 
	{
		//Create a file chooser
		final JFileChooser fc = new JFileChooser(".");
 		
		int returnVal1 = fc.showOpenDialog(DnaparsMain.this);

        if (returnVal1 == JFileChooser.CANCEL_OPTION)
        {
        	return ;
        } 
        
        if (returnVal1 == JFileChooser.APPROVE_OPTION) 
        {
        	File file = fc.getSelectedFile();
            txtTreefileName.setText( file.getAbsolutePath() );
	    }
        else
        {
        	System.out.println("Open command cancelled by user.");
        }			
	
	}
	
	
	
	/**
	 * Reuses one DnaparsGUI across calls so settings persist, and on each press adds its internal
	 * frame to the desktop and selects it.
	 */
	public void doOptions() 
	{
		if (dg == null) dg = new DnaparsGUI();	
		
		dg.showDnaparsGUI();
		desktopPane.add(dg.getInternalFrame());
		try{ dg.getInternalFrame().setSelected(true);} catch(PropertyVetoException pve){}
	}	
	
	public void doExecute() 
	{
		// Without an earlier visit to Options, the backend is created here with DnaparsGUI's
		// initial settings.
		if (dg == null) dg = new DnaparsGUI();	
		btnExecute.setEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// The task is reset and handed to the backend before the timer and thread start, so the
		// first tick cannot read a finished state left by a previous run.
		task.init();
		dg.setTask(task);
		dg.setProgressBar(pgb);
		
		timer.start();
		
		// A fresh MyThread for each run keeps the long analysis off the event thread, so the timer
		// can keep updating the view.
		new MyThread(this).start();
	}	

	/**
	 * Worker for one analysis: it reads the three path fields when it starts and passes them to
	 * DnaparsGUI.Execute, which reports through the task set in doExecute.
	 */
	public static class MyThread extends Thread
	{
		private String infile = new String("");
		private String outfile = new String("");
		private String trfile = new String("");
		private DnaparsMain dnaParse=null;
		
		public MyThread (DnaparsMain dnaParse)
		{
			this.dnaParse = dnaParse;
		}
		
		public void run()
		{
			this.infile = dnaParse.txtInfileName.getText();
			this.outfile = dnaParse.txtOutfileName.getText();
			this.trfile = dnaParse.txtTreefileName.getText();
			dnaParse.dg .Execute(infile,outfile,trfile);
		}
	}
	
	public void doShowTree() 
	{
		if (ptv!= null) ptv.dispose();
		// The tree file path is read from the text field at call time, so a path edited after the
		// run is the one shown.
		ptv = new PTreeView("Pylogenetic Tree Viewer",new File(txtTreefileName.getText()));
	}	

	

	public void doReset() 
	{
		// Clears only the message log; the paths, progress bar and task are left as they are.
		taskOutput.setText("");
		taskOutput.setCaretPosition(0);
	}
	
	public void doClose() 
	{
		// Selects the document's frame first, then stops the timer so no tick touches the disposed
		// panel, and disposes the options frame if one was created.
		try{ pDoc.tagFrame.setSelected(true);} catch(PropertyVetoException pve){}
		timer.stop();
		if (dg== null)
		{
			f.dispose();
			return ;
			
		}
		
		if (dg.jFrame != null) dg.jFrame.dispose();
		f.dispose();
	}	
	
	
	/**
	 * The constructor never adds this frame to a desktop, so the caller must do it.
	 */
	public JInternalFrame getInternalFrame()
	{
		return f;
	}
	
	
	public static void main(String[] argv)
	{
		
	}	
}
