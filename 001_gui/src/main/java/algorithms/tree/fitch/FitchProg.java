/*
 * Runs the Fitch-Margoliash least-squares method inside a Swing panel. It reads a species count
 * and a pairwise distance matrix from a text file, builds an unrooted tree, and writes a report, a
 * branch table and a parenthesised tree string to output files. The Options and Execute buttons
 * both call fitch(), which checks the file paths, reopens the input and output streams, reads the
 * species count and allocates the matrices; Execute then lists the settings and starts a worker
 * thread that runs Execute(). Execute() builds the node pools and, for each data set and each
 * jumble, calls maketree(), which either adds species one at a time at their best-scoring branch
 * and then rearranges, or reads and scores user trees. A tip is one node, an interior node is a
 * ring of three nodes joined by next, and neighbouring nodes point at each other through back.
 * Most working state (streams, tokenizer, matrices, trees, options) is static and shared by every
 * method, so doinit() must run before Execute().
 */
package algorithms.tree.fitch;

import gui.treeview.PTreeView;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Acts as both the view and the listener for its own buttons. Streams, matrices, trees and options
 * are static fields, so every instance shares them, and a run in one instance overwrites what
 * another has read.
 */
public class FitchProg extends JPanel implements ActionListener{


    public static final  String VERSION = "3.573c";
    public static final boolean EBCDIC = false;
    /**
     * The paths start as plain names and the constructor overwrites them with absolute paths.
     * openfile compares its argument against these strings to decide which File field to replace.
     */
    public static String INFILE = "infile", OUTFILE = "outfile", TREEFILE = "treefile";
    public static final String FONTFILE = "fontfile", PLOTFILE = "plotfile";
    public static final String  INTREE = " intree", OUTTREE ="outtree";
    /**
     * Number of smooth passes applied to both sides of a branch each time insert_ places a
     * subtree.
     */
    public static final int smoothings = 4;
    /**
     * Length of naym only; species names elsewhere are fixed at ten characters by literal loop
     * bounds.
     */
    public static final int namelength = 10;
    /**
     * Lower bound that setuptip applies to a distance before taking its logarithm, so a zero or
     * tiny distance does not produce log(0) when its weight is computed.
     */
    public static final double epsilon = 0.000001;
    /**
     * down is the number of printed rows between consecutive tips in coordinates, and also the
     * smallest dash count drawline uses for a branch to an interior node.
     */
    public static final int down = 2;
    /**
     * Number of printed columns per unit of accumulated branch length in coordinates.
     */
    public static final int over = 60;
    public static final boolean ibmpc0 = false, ansi0 = true, vt520 = false;


    double []vector;
    int []intvector;
    char []naym = new char[namelength];
    int longer []= new int[6];
    File infile, outfile, treefile;
	 
    /**
     * numsp is the species count read by getnums. numsp1 is numsp + 1, and numsp2 is 2 * numsp -
     * 2: numsp tips plus numsp - 2 interior nodes, which is why nodep arrays and the d and w
     * vectors are numsp2 long. ith indexes data sets and jumb indexes jumbles, both counting from
     * 1.
     */
    static int numsp, numsp1, numsp2, nums, inseed, outgrno, col, datasets, ith, i, j, jumb, inseed0;
    /**
     * Number of addition orders tried per data set; a value above 1 makes Execute allocate
     * bestree2 to keep the best tree across orders.
     */
    static int njumble = 0;
    /**
     * Distance matrix of numsp rows with numsp2 entries each. getdata fills the first numsp
     * entries of a row, and setuptip copies all numsp2 into a tip's d vector.
     */
    static double[][] x;
    /**
     * Replicate count per species pair, set to 1 for each entry read without the replicates
     * option. setuptip multiplies it into the least-squares weight, and a zero excludes the pair.
     */
    static int[][] reps;
    static char[][] nayms;
    static boolean global, jumble, lengths, usertree, lower, upper, negallowed,
            outgropt, replicates, trout, printdata, progress, treeprint, mulsets,
            ibmpc, vt52, ansi,showOut;
    static boolean firstset = false;
    static double power;
    /**
     * Six base-64 digits, least significant first, advanced by randum; getOptions replaces the
     * array when jumbling is on.
     */
    static int[] seed = new int[6];
    /**
     * 1-based species numbers in the order they are added to the tree.
     */
    static int[] enterorder;
    /**
     * curtree is the tree being edited. priortree is a snapshot taken before trial insertions so
     * each trial can be undone, bestree keeps the best trial so far, and bestree2 keeps the best
     * final tree over jumbles. All four need the same node layout, because copy_ relies on it.
     */
    static tree curtree, priortree, bestree, bestree2;
    /**
     * Current character of a user tree. treeread, addelement, getch, processlength and findch all
     * read into it and leave it in place, so each one continues where the previous one stopped.
     */
    static char ch;
    /**
     * Shared by eoln, eof, getdata and the tree readers. doinit closes and replaces it on every
     * fitch() call, so each run starts again at the top of the input file.
     */
    private static BufferedReader reader = null;
    private static PrintWriter writer = null;
    /**
     * Writes the parenthesised tree string; Execute opens it only when trout is set.
     */
    private static PrintWriter triter = null;
    /**
     * Relative to the working directory; the constructor passes their absolute forms to the static
     * name fields.
     */
    private final  String defaultTreeFileName = "./treeoutput/taldarex_fm.trv";
    private final  String defaultOutFileName =  "./output/taldarex.fnm";

    //Read Option
    static String buf = null;
    /**
     * Tokens of the current input line, shared across methods. After getnums it still holds the
     * rest of the first line, which inputoptions checks for stray tokens. getdata keeps pulling
     * distances from it and moves on through toNextLine when it runs dry.
     */
    static StringTokenizer st;
	
    //formatted
    DecimalFormat myFormatter;// primary format
    /**
     * Both formatters are rebuilt from a pattern before each use, and numberFormat then pads their
     * output.
     */
    DecimalFormat myFormatter2;//second format
    String pattern = "";
    String pattern2 = "";
    String formatted = "";
    /**
     * Counts toNextLine calls. getdata resets it to zero at its start, and its replicates branch
     * compares it with numsp.
     */
    int line;
	
    //position indicator
    static setPosition posit;
    /**
     * Run counter, incremented at the end of each Execute; only the run where it is 1 creates
     * posit.
     */
    static int loop = 1;

    //program name
    private static String programName = null;
	
    String message = "";
    //write to log
    String msg = "";

    //Timer
    private Timer timer;
    /**
     * Progress source that the timer polls. Execute initialises it and maketree advances it.
     */
    private LongTask task;
    /**
     * Passed to Timer as its delay in milliseconds, so the progress bar is polled every 10 ms.
     */
    public static final int ONE_SECOND = 10;

    //GUI
    JInternalFrame inFrame;
    JFrame frame;
    JTextArea progressText;
    JScrollPane areaScrollPane;
    JButton optionJB, executeJB, exitJB;
    String filePath;
    JProgressBar pgBar;
    GetOption op;
    /**
     * Set when Options is pressed, so the next fitch() copies settings from op instead of
     * restoring defaults. Execute clears it when it finishes.
     */
    boolean changeOption = false;
	
    //data
    int nextsp, numtrees;


    /**
     * Wraps this panel in an internal frame that callers obtain through getInternalFrame.
     */
    void createAndShowGUI(){
        setVisible(true);
        inFrame = new JInternalFrame ("Fitch-Margoliash method");
        inFrame.getContentPane().add(this);
        inFrame.pack();
        inFrame.setVisible(true);
    }

    /**
     * Stores the input file, points the output and tree files at their default paths, and puts the
     * absolute paths in the static name fields. initComp creates pgBar and the buttons that the
     * timer from initTask uses when it fires.
     */
    public FitchProg(File file){
	
        infile = file;
	
        //file
        treefile = new File(defaultTreeFileName);
        outfile = new File(defaultOutFileName);


        //input from file
        INFILE = infile.getAbsolutePath();
        TREEFILE = treefile.getAbsolutePath();
        OUTFILE = outfile.getAbsolutePath();
        System.out.println("OUTFILE : " + OUTFILE);



        //for display
        initComp();
        initTask();
        createAndShowGUI();

    }
	
    /**
     * Builds a progress row at the top, a read-only scrolling log in the centre and three buttons
     * at the bottom. Each button's action command is the string that actionPerformed matches on.
     */
    public void initComp(){

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
	
        JPanel progressPane = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JLabel progressLb = new JLabel("Running Status", SwingConstants.LEFT);
        pgBar = new JProgressBar();
        pgBar.setValue(0);
        pgBar.setStringPainted(true);
        pgBar.setPreferredSize(new Dimension(300,28));

        progressPane.add(Box.createRigidArea(new Dimension(10,0)));
        progressPane.add(progressLb);
        progressPane.add(Box.createRigidArea(new Dimension(10,0)));
        progressPane.add(pgBar);
        progressPane.add(Box.createHorizontalGlue());

        JPanel textPane = new JPanel(new BorderLayout());
        textPane.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));

        progressText = new JTextArea();
        progressText.setMargin(new Insets(5,5,5,5));
        progressText.setEditable(false);
        progressText.setFont(new Font("Serif",Font.BOLD,11));
        progressText.setLineWrap(true);
        progressText.setWrapStyleWord(true);

        areaScrollPane = new JScrollPane(progressText,
                                         JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                         JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        areaScrollPane.setPreferredSize(new Dimension(500,250));
        textPane.add(areaScrollPane, BorderLayout.CENTER);

        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JPanel topPane = new JPanel(new GridLayout(1,0,5,5));
        optionJB = new JButton("Options");
        optionJB.setActionCommand("Options");
        optionJB.addActionListener(this);

        executeJB = new JButton("Execute");
        executeJB.setActionCommand("Execute");
        executeJB.addActionListener(this);

        exitJB = new JButton("Exit");
        exitJB.setActionCommand("Exit");
        exitJB.addActionListener(this);

        topPane.add(optionJB);
        topPane.add(executeJB);
        topPane.add(exitJB);

        buttonPane.add(topPane);

        add(progressPane, BorderLayout.NORTH);
        add(textPane, BorderLayout.CENTER);
        add(buttonPane,BorderLayout.SOUTH);
	
    }

    /**
     * Options and Execute both call fitch() first, so each press reopens the files and rereads the
     * species count. Options then gives numsp to a new GetOption and sets changeOption. That flag
     * is only read inside fitch(), so the chosen options take effect at the next Execute press.
     * Exit only disposes the internal frame.
     */
    public void actionPerformed(ActionEvent e){
	
        String eventName = e.getActionCommand();


        if(eventName.equals("Options")){

            fitch();

            op = new GetOption(numsp);
            changeOption = true;

        }else if(eventName.equals("Execute")){
	  
            fitch();           
            showValues();
	  
        }else if(eventName.equals("Exit")){
	  
            inFrame.dispose();
		
        }
	  
    }

    /**
     * On every tick the timer copies task progress into the bar. Once the task reports done, it
     * beeps, stops itself, and restores the buttons and cursor that Execute disabled.
     */
    public void initTask(){

        task = new LongTask();

        timer = new Timer(ONE_SECOND, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    pgBar.setValue(task.getCurrent());
                    if (task.isDone()) {
                        Toolkit.getDefaultToolkit().beep();
                        timer.stop();
                        pgBar.setValue(pgBar.getMinimum());
                        optionJB.setEnabled(true);
                        executeJB.setEnabled(true);
                        setCursor(null);
                    }
                }
            });
    }

    /** FitchProg **/
    public void fitch(){

        // Prepares a run without computing anything. openfile may replace the file paths, doinit
        // reopens the streams and reads the species count, and the options are then either reset
        // to defaults or copied from the dialog. This must finish before Execute, which depends on
        // numsp, x and reps.
        System.out.println("<<<<------Fitch start------>>>>");
        openfile(INFILE,"r",programName);
        openfile(OUTFILE,"w",programName);

        ibmpc = ibmpc0;
        ansi = ansi0;
        vt52 = false;
        mulsets = false;
        datasets = 1;
	

        // firstset tells inputoptions that getnums has already consumed the species count line of
        // the first data set.
        firstset = true;
        doinit();


        if(!changeOption)
            resetParameters();
        else
            getOptions();
    }

		
    /**
     * The previous reader and writer are closed before reopening, so each fitch() call starts
     * again at the head of the input and truncates the output. A missing input or output file ends
     * the process.
     */
    void doinit(){
	

        try{
            if(reader != null)
                reader.close();
        }catch(IOException e){
            System.out.println("Error while closing infile :" + e.getMessage());
        }
        reader = null;
        try{
            reader = new BufferedReader(new FileReader(infile));
        }catch(NullPointerException e){
            JOptionPane.showMessageDialog(this,"infile is " + e.getMessage());
        }catch(FileNotFoundException e){
            JOptionPane.showMessageDialog(this,"Cannot locate input\tfile! " + e.getMessage());
            System.exit(-1);
        }

        if(writer != null)
            writer.close();
        writer = null;
        try{
            writer = new PrintWriter( new FileOutputStream(outfile), true);
        }catch(NullPointerException e){
            JOptionPane.showMessageDialog(this,"outfile is " + e.getMessage());
        }catch(FileNotFoundException e){
            System.out.println("Cannot locate export file! " + e.getMessage());
            JOptionPane.showMessageDialog(this,"Cannot locate export file! " + e.getMessage());
            System.exit(-1);
        }

        // getnums must run before the allocations below, because their sizes come from numsp.
        getnums();


        // Rows are numsp2 wide rather than numsp because setuptip copies numsp2 entries of a row
        // into a tip's d vector.
        x = new double[numsp][];

     
        for(int i = 0; i<numsp; i++)
            x[i] = new double[numsp2];
		
        reps = new int[numsp][];

        for(int i = 0; i<numsp; i++)
            reps[i] = new int[numsp];
	
		
        writer.println();
        writer.println("Fitch-Margoliash method version 3.573c");
        writer.println();
		
    }

    /* reading number of species */
    void getnums(){
	
        // Reads the first input line and takes its first token as numsp; any other tokens stay in
        // st. Example: a first line of 5 gives numsp 5, numsp1 6 and numsp2 8. DecimalFormat gives
        // 0005 and numberFormat blanks the leading zeros, so the output reads "   5 Populations".
        // A null first line leaves numsp at its previous value.
        System.out.println("function getnums()");
        try{

            buf = reader.readLine();
            if(buf!=null){
                st = new StringTokenizer(buf);
                numsp = Integer.parseInt(st.nextToken());
            }
	    
            writer.println();
	    
            //format output
            pattern = "0000";
            myFormatter = new DecimalFormat(pattern);
            formatted = numberFormat(myFormatter.format(numsp), 1, 4);
	    
            writer.println(formatted + " Populations");
	    
            //homologous vector size
            numsp1 = numsp + 1;
            numsp2 = numsp * 2 - 2;


        }catch(IOException e){
            JOptionPane.showMessageDialog(this,"Error : Can't read numsp");
        }catch(NullPointerException e){
            JOptionPane.showMessageDialog(this,"Error : Can't read numsp");
            System.exit(-1);
        }
    }

		
    /**
     * Defaults: one jumble, no global pass, power 2, outgroup species 1, full square matrix,
     * progress and tree printing on, and the tree file written.
     */
    void resetParameters(){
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
     * Copies settings from the dialog. usertree decides which group is read: lengths for user
     * trees, otherwise global and jumble; the group not read keeps its earlier value. Seeds and
     * the jumble count are read only when jumbling, and the outgroup number and data set count
     * only when their switches are on.
     */
    void getOptions(){
	    	    
        // get options
        usertree = op.getUsertree();
			
        if(usertree)
            lengths  = op.getLengths();
        else{
            global   = op.getGlobal();
            jumble   = op.getJumble();
        }
			
        if(jumble){
            inseed0  = op.getInseed0();
            inseed   = op.getInseed();
            seed     = op.getSeed();
            njumble  = op.getNjumble();
        }
			
        power  = op.getPower();
        outgropt = op.getOutgropt();
			
        if(outgropt)
            outgrno = op.getOutgrno();
		
        mulsets = op.getMulsets();
			
        if(mulsets)
            datasets = op.getDatasets();
			
        negallowed  = op.getNegallowed();
        lower = op.getLower();
        upper = op.getUpper();
        replicates = op.getReplicates();
        printdata = op.getPrintdata();
        progress = op.getProgress();

        treeprint = op.getTreeprint();
        trout = op.getTrout();
        showOut = op.getShowOut();
			
    }

    /**
     * Shows the chosen settings in the log, then starts MyThread, so the work in Execute runs off
     * the Swing event thread that delivered the button press.
     */
    void showValues(){
	
        progressText.setText("");
	    
        String s=" Are these settings correct? \n" +
            "----------------------------------\n";
	  
        s += "Use user trees : " + usertree + "\n";
        s += "lengths : " + lengths + "\n";
        s += "global : " + global + "\n";
        s += "jumble : " + jumble + "\n";
        s += "inseed value at first: " + inseed0 + "\n";
        s += "# of times to jumble : " + njumble + "\n";
        s += "negative branch length : " + negallowed + "\n";
        s += "power : " + power + "\n";

        s += "outgroup root : " + outgropt + "\n";
        s += "# of the outgroup : " + outgrno + "\n";


        s += "replicates : " + replicates + "\n";
        s += "lower-triangular : " + lower + "\n";
        s += "upper-triangular : " + upper + "\n";
        s += "multiple data sets : " + mulsets + "\n";
        s += "# of data sets : " + datasets + "\n";
        s += "print data at start of run : " + printdata + "\n";
        s += "print indication of progress : " + progress + "\n";

        s += "print out tree : " + treeprint + "\n";
        s += "write tree file : " + trout + "\n";

        System.out.println(s);
	    

        msg = "";
        msg += "\n\n-----------------------------------\n";
        //write to log
        msg += s;
        progressText.append(msg);

        Thread execution = new  MyThread(this);
        execution.start();

            
    }

    /**
     * Runs the whole computation. It disables Options and Execute, starts the polling timer,
     * allocates the node pools and opens the tree file. For each data set it writes the options
     * header and calls maketree once per jumble. Finally it closes the streams, shows the results
     * and re-enables the controls.
     */
    void Execute(){
	
        optionJB.setEnabled(false);
        executeJB.setEnabled(false);

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        task.init();
        timer.start();

        if(loop == 1){
            posit = new setPosition(progressText,pgBar);
            posit.start();
        }
	    
        System.out.println("Execute!!!!!!!!");
		
        msg = "";
        msg += "\nExecute>>";
        progressText.append(msg);
		
        curtree = new tree();


        // Only tips get nodes here; the loop below fills slots numsp to numsp2 - 1 with three-node
        // rings.
        curtree.nodep = new node[numsp2];
        for (int i=0; i< numsp; i++) {
            curtree.nodep[i] = new node();
            curtree.nodep[i].d = new double[numsp2];
            curtree.nodep[i].w = new double[numsp2];
        }

        // nt counts the trees that need interior rings: curtree alone for user trees, plus bestree
        // and priortree otherwise, plus bestree2 when more than one jumble is run.
        int nt = 1;
        if (!usertree) {// FM tree
            bestree = new tree();
            bestree.nodep = new node[numsp2];
            for (int i=0; i< numsp; i++) {
                bestree.nodep[i] = new node();
                bestree.nodep[i].d = new double[numsp2];
                bestree.nodep[i].w = new double[numsp2];
            }

            priortree = new tree();
            priortree.nodep = new node[numsp2];
            for (int i=0; i< numsp; i++) {
                priortree.nodep[i] = new node();
                priortree.nodep[i].d = new double[numsp2];
                priortree.nodep[i].w = new double[numsp2];
            }

            nt = 3;
            if (njumble > 1) {

                bestree2 = new tree();
                bestree2.nodep = new node[numsp2];

                for (int i=0; i< numsp; i++) {
                    bestree2.nodep[i] = new node();
                    bestree2.nodep[i].d = new double[numsp2];
                    bestree2.nodep[i].w = new double[numsp2];
                }
                nt = 4;
            }
        }


        // build the three-node rings of the interior nodes for each tree
        for (int j = 1; j <= nt; j++) {
            // Each interior slot gets three nodes linked in a cycle. Trace: the loop creates A,
            // then B with B.next = A, then C with C.next = B. Setting C.next.next.next (that is,
            // A.next) to C closes the ring C, B, A. setuptree later stamps all three with the
            // slot's number.
            for (int i = numsp1 - 1; i < numsp2; i++) {

                node q = null;
                node r = null;
                for (int k = 1; k <= 3; k++) {
                    q = new node();
                    q.d = new double[numsp2];
                    q.w = new double[numsp2];

                    q.next = r;
                    r = q;
                }
                q.next.next.next = q;
                if (j == 1) 
                    curtree.nodep[i] = q;
                else if (nt > 1){
                    if(j == 2)
                        bestree.nodep[i] = q;
                    else if(j == 3)
                        priortree.nodep[i] = q;
                    else
                        bestree2.nodep[i] = q;
                }

            }
        }

        if (trout) {
            // openfile stores the file it settles on in treefile, which the stream below then
            // opens.
            openfile(TREEFILE, "w", programName);

            try{
                triter = new PrintWriter( new FileOutputStream(treefile), true);
            }catch(NullPointerException e){
                JOptionPane.showMessageDialog(null,"outfile is " + e.getMessage());
            }catch(FileNotFoundException e){
                System.out.println("Cannot locate export file! " + e.getMessage());
                JOptionPane.showMessageDialog(this,"Cannot locate tree file");
                System.exit(-1);
            }


        }
	      
        // Ten characters per species name; getdata fills them and setuptip copies them into the
        // tips.
        nayms = new char[numsp][10];
        enterorder = new int[numsp];

        pgBar.setMinimum(0);
	    
        for(int i=0; i<numsp; i++)
            enterorder[i] = 0;
	     
        ith = 1;
        while(ith<=datasets){
            if (datasets > 1) {
                writer.println("Data set # " + ith + ":");
                writer.println();
                if (progress) {
                    System.out.println();
                    System.out.println("Data set # " + ith + ":");
                }
            }
	
            // For the first jumble maketree makes exactly numsp increments: three before the
            // species loop and one for each of the numsp - 3 added species. Later jumbles make one
            // fewer. The maximum is therefore datasets * njumble * numsp.
            pgBar.setMaximum((datasets * njumble)*(numsp));
		 
            //set longtask
            task.setLengthOfTask((datasets * njumble)*(numsp) + 1);
            getinput();

            jumb = 1;

            while(jumb<=njumble){

                maketree();

                jumb++;

            }

            //for inputoption
            firstset = false;

            // Consumes the line ending left after the last matrix row, so the next data set's
            // count line is read next.
            if(eoln(infile)){
                try{
                    reader.readLine();
                }catch(IOException e){
                    System.out.println("Error at " + ith + "dataset eoln" + e.getMessage());
                }
            }

            ith++;
        }

        try{
            if(trout)
                triter.close();

            writer.close();
            reader.close();
		
        }catch(IOException e){
            System.out.println("Error while closing infile :" + e.getMessage());
        }


        /*Exit*/
        System.out.println("<<<<-------Exit!!-------->>>>");
        msg = "";
        msg +="------------The end------------";
        progressText.append(msg);
	    
        // showOut opens a viewer on the report; with trout the tree file is passed to the tree
        // viewer.
        if(showOut)
            new ShowOutfile(OUTFILE);
        if(trout){//tree view
            PTreeView pt = new PTreeView("Phylogenetic Analysis", new File(TREEFILE));

        }

        message = "Program Finished!!\n"+"  --->> Now Exit <<---";
	    
        JOptionPane.showMessageDialog(this, message,
                                      "completion",
                                      JOptionPane.INFORMATION_MESSAGE);
	    
        Toolkit.getDefaultToolkit().beep();
        timer.stop();
        pgBar.setValue(pgBar.getMinimum());
        optionJB.setEnabled(true);
        executeJB.setEnabled(true);
        setCursor(null);

        // Because changeOption is cleared, a later Execute without a new Options press returns to
        // the default settings.
        loop++;
        changeOption = false;
    }

    public void getinput(){
        try{
            inputoptions();
        }catch(IOException e){
            System.out.println("Error at inputoptions() :" + e.getMessage());
        }
    }


    /**
     * For every data set after the first, it skips the rest of the current line and any blank
     * lines, then requires the count line to repeat numsp; a different count ends the process. For
     * every data set, any token after the count is rejected. It then writes the objective header
     * with the exponent, and states whether negative branch lengths are allowed.
     */
    public void inputoptions() throws IOException
    {
        if (!firstset) {
            if (eoln(infile))
                reader.readLine();
            // skip blank lines before the next data set
            do {
                buf = reader.readLine();
                buf = buf.trim();
            } while (buf.equals(""));
            st = new StringTokenizer(buf);
            if (Integer.parseInt(st.nextToken()) != numsp) {
                message = "ERROR: INCONSISTENT NUMBER OF SPECIES IN DATA SET " + ith;
                System.out.println(message);
                JOptionPane.showMessageDialog(this, message, "ERROR",
                                              JOptionPane.ERROR_MESSAGE);
                System.exit(-1);
            }
        }
        if (st.hasMoreTokens()) {
            message = "BAD OPTION CHARACTER: " + st.nextToken();
            System.out.println(message);
            JOptionPane.showMessageDialog(this, message, "ERROR",
                                          JOptionPane.ERROR_MESSAGE);
            System.exit(-1);
        }
        writer.println("                  __ __             2");
        writer.println("                  \\  \\   (Obs - Exp)");
        writer.println("Sum of squares =  /_ /_  ------------");
        writer.print("                               ");
        // Whole-number powers print as integers and others with one decimal. Example: power 2.0
        // formats as 02, and numberFormat type 1 turns it into " 2". Power 1.5 formats as 1.5, and
        // type 2 with maxIn 2 prepends one blank so the point sits at index 2.
        if (power == (short)(int)power) {

            pattern = "00";
            myFormatter = new DecimalFormat(pattern);
            formatted = numberFormat(myFormatter.format((short)(int)power),1,2);
            writer.println(formatted);
        } else {
            pattern = "#0.0";
            myFormatter = new DecimalFormat(pattern);
            formatted = numberFormat(myFormatter.format(power),2,2);
            writer.println(formatted);
        }
        writer.println("                   i  j      Obs");
        writer.println();
        writer.print("Negative branch lengths ");

        if (!negallowed)
            writer.print("not ");
        writer.println("allowed");
        writer.println();
        if (global) {
            writer.println("global optimization");
            writer.println();
        }
    } /* inputoptions */



    /**
     * Returns a pseudo-random value in [0, 1) from the six-digit seed. It multiplies the seed by
     * the digits in multiplier, keeps the low digits of the product as the new seed, and reads the
     * new seed as a fraction.
     */
    double randum() {
	
	
        int i, j, k, jz;
        double value;
        int[] multiplier = new int[6],
            rannum = new int[6];
        multiplier[0] = 13;
        multiplier[1] = 24;
        multiplier[2] = 22;
        multiplier[3] = 6;
	
        for (i = 0; i <= 5; i++)
            rannum[i] = 0;
	
        // Schoolbook multiplication in base 64. Digit i of the product sums multiplier[j] * seed[i
        // - j] for j up to 3, since only four multiplier digits are set. The inner loop then
        // carries everything above 63 into the next higher digit, so each lower digit ends in
        // 0..63.
        for (i = 0; i <= 5; i++) {
            jz = rannum[i];
            k = i;
            if (i > 3)
                k = 3;
            for (j = 0; j <= k; j++)
                jz += multiplier[j] * seed[i - j];
	    
            rannum[i] = jz;
	    
            for (j = i; j <= 4; j++) {
                rannum[j + 1] += rannum[j] / 64;
                rannum[j] &= 63;
            }
        }

        for (i = 0; i < 6; i++)
            seed[i] = rannum[i];

        // Masking the top digit to two bits keeps the state at 5 * 6 + 2 = 32 bits. The loop
        // builds seed[5] + seed[4]/64 + ... + seed[0]/64^5, which is below 4, so dividing by 4
        // gives a value in [0, 1). For example, a seed of {0,0,0,0,0,2} yields 0.5.
        seed[5] &= 3;
        value = 0.0;
        for (i = 0; i <= 5; i++){
            value = value / 64.0 + seed[i];
        }
        value /= 4.0;
	

        return value;
    } /* randum */


    /**
     * Set by addtraverse whenever a trial beats bestree. maketree repeats rearrange until a pass
     * leaves it false.
     */
    boolean succeeded = false;

    /**
     * Builds one tree by stepwise addition for the current jumble, or reads and evaluates the user
     * trees. On the first jumble it also reads the distance matrix and resets every tree, so later
     * jumbles reuse the same data with a new addition order.
     */
    void maketree(){

        System.out.println(">> make tree ----------------->>");

        if (!usertree) {
	    
            if (jumb == 1) {
                try{
                    getdata();
                }catch(IOException e){
                    System.out.println(e.getMessage());
                }
                setuptree(curtree);
                setuptree(priortree);
                setuptree(bestree);
                if (njumble > 1)
                    setuptree(bestree2);

                //increase the current
                task.setCurrent(task.getCurrent()+1);
                pgBar.setValue(task.getCurrent());

            }	   

            // enterorder starts as 1..numsp and is shuffled only when jumbling.
            for (int i = 1; i <= numsp; i++)
                enterorder[i - 1] = i;

            if (jumble) {// shuffle the order in which species are added

                // Each position is swapped with a random one. randum() is below 1, so j falls in
                // 1..numsp. Example: with numsp 5 and randum() 0.7, j = (int)3.5 + 1 = 4.
                for (int i = 0; i < numsp; i++) {
                    int j = (int)(randum() * (double)(numsp)) + 1;
                    int temp = enterorder[j - 1];
                    enterorder[j - 1] = enterorder[i];
                    enterorder[i] = temp;


                }
            }

            task.setCurrent(task.getCurrent()+1);
            pgBar.setValue(task.getCurrent());

            // The first three species in enterorder form the starting tree, and buildsimpletree
            // attaches the third through interior slot numsp. Each later species nextsp uses slot
            // numsp + nextsp - 3, so the last species uses slot numsp2 - 1.
            nextsp = 3;
            
            buildsimpletree(curtree, nextsp);
            // start is the first added tip; addtraverse begins its search from start.back.
            curtree.start = curtree.nodep[enterorder[0] - 1];

            
            // numtrees is reset only on the first jumble, so the count printed by summarize covers
            // all jumbles.
            if (jumb == 1)
                numtrees = 1;

            task.setCurrent(task.getCurrent()+1);
            pgBar.setValue(task.getCurrent());
	    
            nextsp = 4;

	    
            if (progress) {

                msg = "";

                System.out.println();
                System.out.println("Adding species:");
                msg += "\n Adding species:\n";
                System.out.print("   ");
                msg += "   ";
                for (int i = 0; i < 10; i++){
                    System.out.print(nayms[enterorder[0] - 1][i]);
                    msg += nayms[enterorder[0] - 1][i];
                }
                System.out.println();
                System.out.print("   ");

                msg += "\n   ";
                for (int i = 0; i < 10; i++){
                    System.out.print(nayms[enterorder[1] - 1][i]);
                    msg += nayms[enterorder[1] - 1][i];
                }
                System.out.println();
                System.out.print("   ");
                msg += "\n   ";

                for (int i = 0; i < 10; i++){
                    System.out.print(nayms[enterorder[2] - 1][i]);
                    msg += nayms[enterorder[2] - 1][i];
                }

                System.out.println();

                msg += "\n";

                progressText.append(msg);
            }

            while (nextsp <= numsp) {

                //task
                task.setCurrent(task.getCurrent()+1);
                pgBar.setValue(task.getCurrent());
		

                nums=nextsp;
		
                // Each species is added in four steps: its tip is hooked to its interior ring,
                // curtree is copied into priortree, addtraverse tries that ring on every branch
                // starting from the branch behind start, and the winner is copied back into
                // curtree. bestree's likelihood is first set to -99999, so any trial with a sum of
                // squares below 99999 replaces it.
                buildnewtip(enterorder[nextsp - 1], curtree, nextsp);
                copy_(curtree, priortree);
                bestree.likelihood = -99999.0;
                addtraverse(curtree.nodep[enterorder[nextsp - 1] - 1].back,
                            curtree.start.back, true);


                copy_(bestree, curtree);
	      
                if (progress) {
                    System.out.print("   ");
                    msg = "";
                    msg += "   ";


                    for (int i = 0; i < 10; i++){
                        System.out.print(nayms[enterorder[nextsp - 1] - 1][i]);
                        msg += nayms[enterorder[nextsp - 1] - 1][i];
                    }

                    System.out.println();
                    msg += "\n";
                    progressText.append(msg);
                }

                // During the global pass after the last species, a bar of numsp - 2 dashes between
                // '!' marks is printed for the dots that rearrange writes.
                if (global && nextsp == numsp && progress) {
                    msg = "";

                    System.out.println("Doing global rearrangements");
                    msg += "Doing global rearrangements\n  !";
		    
                    System.out.print("  !");
                    for (int i = 1; i <= numsp - 2; i++){
                        System.out.print('-');
                        msg += '-';
                    }

                    System.out.println("!");
                    System.out.print("   ");
                    msg += "!\n   ";
                    progressText.append(msg);
                }
	      
                // succeeded is forced true once so that at least one rearrangement pass runs;
                // passes repeat while any of them finds a better tree.
                succeeded = true;
                while (succeeded) {
                    succeeded = false;
                    System.out.println("while succeeded =" + succeeded + "!!!!!!!!!");
                    rearrange(curtree.start.back);

                    if (global && nextsp == numsp)
                        writer.println();


                }

                // Likelihood is the negated sum of squares, so bestree2 is replaced when its value
                // is lower than this jumble's result. On the first jumble the final tree is copied
                // without comparison.
                if (njumble > 1) {
                    if (jumb == 1 && nextsp == numsp)
                        copy_(bestree, bestree2);
                    else if (nextsp == numsp) {
                        if (bestree2.likelihood <
                            bestree.likelihood)
                            copy_(bestree,
                                  bestree2);
                    }
                }
                // The tree is reported only after the last species of the last jumble. bestree2 is
                // copied in when several jumbles ran, and start moves to the outgroup tip, which
                // printree and summarize treat as the root side.
                if (nextsp == numsp && jumb == njumble) {
                    if (njumble > 1)
                        copy_(bestree2, curtree);
                    curtree.start = curtree.nodep[outgrno - 1];
	      
                    printree();
	      
                    summarize();
                }

	      
                //next species
                nextsp++;

            }
            
        } else { // user defined tree


            // For user trees, the matrix and tips are set up first. The line after the matrix
            // gives the number of trees, and each tree is then read, rooted at the outgroup,
            // fitted and reported in turn.
            try{
                getdata();
                setuptree(curtree);
                for (int i = 1; i <= numsp; i++)
                    setuptip(i, curtree);
		
                if(eoln(infile))
                    reader.readLine();
		
                buf = reader.readLine();
                st = new StringTokenizer(buf);
                numtrees = Integer.parseInt(st.nextToken());
		
                if (treeprint) {
                    writer.print("User-defined tree");
                    if (numtrees > 1)
                        writer.print('s');
                    writer.println(':');
                    writer.println();
                }
		
                for (int i = 1; i <= numtrees; i++) {
                    treeread();
                    curtree.start = curtree.nodep[outgrno - 1];
                    treevaluate();
                    printree();
                    summarize();
                }
		
		
            }catch(IOException e){
                System.out.println(e.getMessage());
            }
        }
        // The completion note is shown only after the final jumble.
        if ((jumb == njumble) && progress){
            msg = "";
            System.out.println();
            System.out.println("Output written to output file");
            System.out.println();
	      
            msg += "\nOutput written to output file\n\n";
	      
            if(trout){
                System.out.println("Tree also written onto file");
                msg += "Tree also written onto file\n";
            }
	      
            System.out.println();

            msg += "\n";

            progressText.append(msg);

  
        }
    }



    boolean endoffile = false;
    /**
     * Reads numsp rows, each a ten-character name followed by distances that may continue over
     * several lines. With lower, row k reads only columns before k; with upper, only columns after
     * k. Each value read is mirrored into the transposed entry, and the diagonal is never read in
     * those modes. Example with three species and lower: row 0 reads nothing, row 1 reads column
     * 0, and row 2 reads columns 0 and 1.
     */
    void getdata() throws IOException
    {

        System.out.println("getdata----------");
        /* input a matrix of pairwise distances */
        char ch;
        int k, l, p;
        boolean skip_it, skip_them;
        double d2;
        int per;

        
        msg = "";
        line = 0;
	 

        // per is the number of entries per printed row; replicate counts make each entry wider, so
        // fewer entries fit.
        if(replicates)
            per = 4;
        else
            per = 6;

        if (printdata) {
            writer.println();
            writer.print("Name                       Distances");
            if (replicates)
                writer.print(" (replicates)");
            writer.println();
            writer.print("----                       ---------");
            if (replicates)
                writer.print("-------------");
            writer.println();
	  
            writer.println();
        }
        for (k = 0; k < numsp; k++) {

            // Once the input has run out, each remaining row gets a name made of the character
            // with code k and zero distances and counts, so setuptip gives those pairs zero
            // weight.
            if(endoffile) {
                for (p = 0; p < 10; p++){
                    nayms[k][p] = (char)k;
                    msg += nayms[k][p];
                }
                msg += "\n";

                for (l = 0; l < numsp; l++) {
                    skip_it = (lower && (l + 1 >= k + 1)) || (upper && (l + 1 <= k + 1));
                    skip_them = (lower && (k + 1 >= l + 1)) || (upper && (k + 1 <= l + 1));
                    if (!skip_it) {
                        x[k][l] = 0.0;
                        reps[k][l] = 0;
                        System.out.println("X["
                                           + k +"][" + l +"]="+ x[k][l] +" reps["+ k +"][" + l + "]="+reps[k][l]);
                        msg +="reps :" + reps[k][l] + "\n" ;
                    }
                    if (!skip_it && skip_them) {
                        x[l][k] = x[k][l];
                        reps[l][k] = reps[k][l];

                        System.out.println("Got into !skipit & skipother ");
                        System.out.println(x[k][l] + " " + reps[k][l]);
                        msg += "Got into !skipit & skipother\n";
                        msg += x[k][l]+ "\n" + reps[k][l] + "\n";
                    }
                }
            }else {
                // The name is read one character at a time: exactly ten, unless the line ends
                // first, in which case the rest is padded with blanks. toNextLine then tokenises
                // the remainder of that line.
                for (p = 0; p < 10; p++) {
                    if (eoln(infile))
                        nayms[k][p] = ' ';

                    else {
                        ch = (char)this.reader.read();
                        nayms[k][p] = ch;
                        System.out.print(ch);
                        msg += ch;
                    }
                }

                System.out.println();
                msg += "\n";
                toNextLine();
                l = 0;
                d2 = 0.0;
	
                while (l < numsp) {
                    skip_it = (lower && (l + 1 >= k + 1)) || (upper && (l + 1 <= k + 1));	  
                    skip_them = (lower && (k + 1 >= l + 1)) || (upper && (k + 1 <= l + 1));
                    if (!skip_it) {
                        if (!replicates) {//value is not replicates
                            try{
                                // Row values may wrap onto the next line: when the tokenizer is
                                // empty, one more line is read and parsed.
                                x[k][l] = Double.parseDouble(st.nextToken());
                            }catch(NoSuchElementException e){
                                toNextLine();
                                x[k][l] = Double.parseDouble(st.nextToken());
                            }
                            reps[k][l] = 1;
                            System.out.println("X["
                                               + k +"][" + l +"]="+ x[k][l] +" reps["+ k +"][" + l + "]="+reps[k][l]);
                            msg +="if(!skipit) :[" + k + "][" + l +"]="+ x[k][l] + "\n";

                        }else{
                            //replicates = true
                            if (l == 0){//the first one should have value and replicate

                                try{
                                    x[k][l] = Double.parseDouble(st.nextToken());
                                }catch(NoSuchElementException e){
                                    toNextLine();
                                    x[k][l] = Double.parseDouble(st.nextToken());
                                }
                                try{
                                    d2 = Double.parseDouble(st.nextToken());
                                    reps[k][l] = (int)d2;
                                }catch(NoSuchElementException e){
                                    toNextLine();
                                    d2 = Double.parseDouble(st.nextToken());
                                    reps[k][l] = (int)d2;
                                }

                            }else if(l != 0 && line < numsp){
                                try{
                                    x[k][l] = Double.parseDouble(st.nextToken());
                                }catch(NoSuchElementException e){
                                    toNextLine();
                                    x[k][l] = Double.parseDouble(st.nextToken());
                                }

                                //read the next
                                try{
                                    d2 = Double.parseDouble(st.nextToken());
                                }catch(NoSuchElementException e){
                                    toNextLine();
                                    d2 = Double.parseDouble(st.nextToken());
                                }

                                //paired value
                                reps[k][l] = (int)d2;

                            }else if(l != 0 && line == numsp){
                                x[k][l] = d2 - reps[k][l-1];

                                /*for last value*/
                                try{
                                    d2 = Double.parseDouble(st.nextToken());
                                }catch(NoSuchElementException e){
                                    toNextLine();
                                    if(!endoffile){
                                        reps[k][l] = Integer.parseInt(st.nextToken());
                                        toNextLine();
                                    }

                                }
                            }

                            System.out.println("X["
                                               + k +"][" + l +"]="+ x[k][l] +" reps["+ k +"][" + l + "]="+reps[k][l]);
                            msg +="reps :" + reps[k][l] + "\n" ;

                        }
                    }/*if(!skip_it)*/
                    // The mirrored copy makes the matrix symmetric when only one triangle is
                    // supplied.
                    if(!skip_it && skip_them){
                        //it's symmetric matrix
                        x[l][k] = x[k][l];
                        reps[l][k] = reps[k][l];
                        msg += "Got into !skipit & skipother\n";
                        msg += x[k][l]+ "\n" + reps[k][l] + "\n";

                    }

                    //counter
                    l++;
                }/*lloop*/
            }
        }/*kloop*/

        progressText.append(msg);

        /* print out matrix */
        if (printdata) {
            // Prints each row with the decimal point of every value at index 4. Example: 0.12345
            // has its point at index 1, so three blanks are prepended. A count of 12 formats as
            // 012 and prints as ( 12).
            pattern = "###0.00000";
            myFormatter = new DecimalFormat(pattern);
            pattern2 = "000";
            myFormatter2 = new DecimalFormat(pattern2);
            for (k = 0; k < numsp; k++) {
                for (p = 0; p < 10; p++)
                    writer.print(nayms[k][p]);

                writer.print(' ');
                for (l = 1; l <= numsp; l++) {
                    formatted = numberFormat(myFormatter.format(x[k][l - 1]),
                                             2, 4);
                    writer.print(formatted);
                    if (replicates) {
                        if ( reps[k][l - 1] == 0 )
                            writer.print(" (  " + reps[k][l - 1] + ")");
                        else{
                            formatted = numberFormat(myFormatter2.format(reps[k][l - 1]),1,3);
                            writer.print(" ("+ formatted + ")");
                        }
                    }

                    // After every per entries a new line starts, indented 11 blanks so the values
                    // continue under the first one, past the ten-character name and its separating
                    // blank.
                    if (l % per == 0 && l < numsp) {
                        writer.println();
                        for(int spc = 1; spc <= 11; spc++)
                            writer.print(" ");
                    }
		    
                }
                writer.println();
            }
            writer.println();
        }/*print*/
    }

    /**
     * Marks the first numsp nodes as tips numbered 1..numsp, and gives all three members of each
     * interior ring the ring's number. Every branch is left free to optimise. Links are not
     * touched; likelihood -1 and start at the first tip are placeholders.
     */
    void setuptree(tree a)
    {
        /* set up treenode */
        int k ,j;
        node p;
        for (k = 1; k <= numsp; k++) {
            a.nodep[k - 1].tip = true;

            a.nodep[k - 1].iter = true;
            a.nodep[k - 1].number = k;

        }
        for (k = numsp1; k <= numsp2; k++) {
            p = a.nodep[k - 1];
            for (j = 1; j <= 3; j++) {
                p.tip = false;
                p.iter = true;
                p.number = k;
                p = p.next;
            }
        }
        a.likelihood = -1.0;
        a.start = a.nodep[0];
    }/*setuptree*/


    /**
     * Loads species i into its tip. d holds the observed distances to every species, and w holds
     * the least-squares weight reps / d^power, computed as exp(power * ln d). Example: distance
     * 0.5, one replicate and power 2 give weight 1 / 0.25 = 4. A species paired with itself, or a
     * pair with zero replicates, gets weight and distance 0, so evaluate ignores it.
     */
    void setuptip(int i, tree a)
    {
        /* set up tip */
        int k;
        int[] y = new int[numsp];
        node p = a.nodep[i - 1];
		 
        for(k=0; k<numsp2; k++)
            p.d[k] = x[i - 1][k];

        for(k=0; k<numsp; k++)
            y[k] = reps[i - 1][k];
	
	
        for (k = 1; k <= numsp; k++)
            if(k != i && y[k-1] > 0){
			 
                // Distances below epsilon are raised to it so that the logarithm is finite.
                if (p.d[k - 1] < epsilon)
                    p.d[k - 1] = epsilon;
                p.w[k - 1] = (double)y[k - 1] /
                    Math.exp(power * Math.log(p.d[k - 1]));
		  
            }else{
                p.w[k-1] = 0;
                p.d[k-1] = 0;
            }
        // Entries for interior node numbers start at weight 1 and distance 0.
        for (k = numsp; k < numsp2; k++) {
            p.w[k] = 1.0;
            p.d[k] = 0.0;
        }
        p.number = i;
        p.nayme = new char[10];
        for (k = 0; k < 10; k++)
            p.nayme[k] = nayms[i - 1][k];
        if (p.iter)
            p.v = 0.0;

        System.gc();

    } /* setuptip */


    /**
     * Parses one parenthesised tree into curtree. The outermost group uses interior slot numsp and
     * must have three members separated by commas; each nested group takes the next interior slot.
     * nextyfork, yforktip and kback are one-element arrays so that the recursive helpers can
     * update them: the last slot used, the number of groups opened and the number closed. aa stays
     * true until a branch length is read. If the first non-blank character is not '(', nothing is
     * read.
     */
    void treeread() throws IOException { /* read in a user tree */

        System.out.println("treeread");
        int i = 0;

        int[] nextyfork = {0};
        int[] yforktip = {0};
        int[] kback = {0};

        boolean[] aa = new boolean[1];

        boolean[] names = new boolean[numsp];
        node p;

        nums = 0;
        // Starts at the highest-numbered tip; addelement lowers it to the smallest tip number it
        // places.
        curtree.start = curtree.nodep[numsp - 1];
        do {
            ch = (char)this.reader.read();
        }while (ch == ' ');
        if (ch == '(') {
            for (i = 0; i < numsp; i++)
                names[i] = false;
            yforktip[0] = 1;
            kback[0] = 0;
            aa[0] = true;
            nextyfork[0] = numsp + 1;
            p = curtree.nodep[nextyfork[0] - 1];
            for (i = 1; i <= 2; i++) {
                addelement(p, nextyfork, yforktip, kback, names, aa);
                p = p.next;
                findch(',', yforktip, kback);
            }
            addelement(p, nextyfork, yforktip, kback, names, aa);
            if (aa[0] && lengths) {
		    
                msg = "";

                msg += "\n NO LENGTHS FOUND IN INPUT FILE WITH LENGTH OPTION CHOSEN\n";
                progressText.append(msg);
            }
            // After the final parenthesis and semicolon, the rest of the line is discarded so the
            // next tree starts on a new line.
            findch(')', yforktip, kback);
            reader.readLine();

            System.gc();
            return;
        }
    } /* treeread */


    /**
     * Reads one member of a group and attaches it to ring node e. An opening parenthesis creates a
     * new interior node with two members; anything else starts a species name. On return, ch holds
     * the character that ended the element, and a ':' means a branch length follows for the branch
     * at e.
     */
    void addelement(node e, int[]  nextyfork, int[] yforktip, int[] kback,
                    boolean[] names, boolean[] aa)
    {
        /* recursively adds next user-specified element to tree */
        int i, j, n;
        char[] spe = new char[10];
        boolean done, found;
        node p;

        try{
            do {
                if (eoln(infile))
                    reader.readLine();
		    
                ch = (char)reader.read();
                if (ch == '\n')//treat a line break as a blank
                    ch = ' ';

            } while (ch == ' ');

            if (ch == '(') {/* node having descendants */
                yforktip[0]++;
                nextyfork[0]++;
                n = nextyfork[0];
                p = curtree.nodep[n - 1];
                hookup(e, p);
                addelement(p.next, nextyfork, yforktip, kback, names, aa);
                findch(',', yforktip, kback);
                addelement(p.next.next, nextyfork, yforktip, kback, names,
                           aa);
                findch(')', yforktip, kback);
            } else {		 /* an actual tip in the data */
                // Names are collected up to ten characters, or until ':', ',' or ')'. Underscores
                // become blanks and unused positions stay blank, so the result can be compared
                // with the blank-padded names from getdata.
                for(i=0; i<10; i++){

                    spe[i] = ' ';//clear the letter
                }		
                i = 1;
                done = false;
                do {		  
                    if (ch == '_')
                        ch = ' ';
                    spe[i - 1] = ch;

                    if (eoln(infile)){
                        reader.readLine();
                    }

                    ch = (char)reader.read();
                    i++;
                    done = ((ch == ':') || (ch == ',') || (ch == ')') || (i > 10));
                } while (!done);
                i = 1;

		  
                // Searches for the species whose ten-character name matches exactly; matching a
                // name already used in this tree ends the process.
                do {
			 
                    found = true;
                    for (j = 0; j < 10; j++)
                        found = found && (spe[j] == nayms[i - 1][j]);
		    
                    if (found) {
                        if (names[i - 1]) {
			 
                            System.out.println
                                ("ERROR IN USER TREE: DUPLICATE NAME FOUND -- ");
                            message = "ERROR IN USER TREE: \n" 
                                + " DUPLICATE NAME FOUND -- ";

                            for (j = 0; j < 10; j++){
                                message +=curtree.nodep[i - 1].nayme[j];
                            }

                            JOptionPane.showMessageDialog(this,
                                                          message,"ERROR",
                                                          JOptionPane.ERROR_MESSAGE);
                            System.exit(-1);
                        }/*name false*/
                        else {
                            found = true;
                            names[i - 1] = true;
                        }
                    } else
                        i++;

                } while (!((i > numsp) || found));
                if (i > numsp){
			 	
                    msg = "";
                    System.out.print("Cannot find species: ");
                    msg += "\n Cannot find species: ";
                    for (j = 0; j < 10; j++){

                        System.out.print(spe[j]);
                        msg += spe[j];
                    }
                    System.out.println();
                    msg += "\n";

                    progressText.append(msg);

                }
                nums++;
                p = curtree.nodep[i - 1];
                hookup(p, e);
                // The smallest tip number placed so far becomes start.
                if (curtree.start.number > i)
                    curtree.start = curtree.nodep[i - 1];
            }
		
            if (ch == ':') {
                processlength(e);
                aa[0] = false;
            }

        }catch(IOException ex){
            System.out.println("Error at addelement :" + ex.getMessage());
        }


    } /* addelement */


    void hookup(node a, node b)
    {
        /* connects a and b as neighbors */
        a.back = b;
        b.back = a;
    } /* hookup */


    /**
     * Parses a decimal number after ':' by accumulating digits and multiplying the divisor by 10
     * for each digit after the point. Example: 0.25 gives valyew 25 and divisor 100, so 0.25. With
     * the lengths option, the value is stored on both ends of the branch and the branch is marked
     * fixed, so makebigv and correctv leave it alone.
     */
    void processlength(node p)
    {
        /* read in branch length */
        double valyew, divisor;
        int digit, ch0;
        boolean pointread;

        ch0 = '0';
        valyew = 0.0;
        divisor = 1.0;
        pointread = false;
        getch();
        digit = (int)ch - ch0;
        while (((Math.abs(digit) <= 9) || (ch == '.')) && (ch != ',') && (ch != ')')) {
            if (ch == '.')
                pointread = true;
            else {
                valyew = valyew * 10.0 + (double)digit;
                if (pointread)
                    divisor *= 10.0;
            }
            getch();
            digit = (int)ch - ch0;
        }
        if (lengths) {
            p.v = valyew / divisor;
            p.back.v = p.v;
            p.iter = false;
            p.back.iter = false;
        }
    } /* processlength */


    /**
     * A line break counts as a blank, so ch ends on the next character that is neither a blank nor
     * a newline.
     */
    void getch()
    {
        /* get next nonblank character */
        try{
            do {
                if (eoln(infile))
                    reader.readLine();
                ch = (char)reader.read();
                if (ch == '\n')
                    ch = ' ';
            } while (ch == ' ');
        }catch(IOException e){
            System.out.println("Error at getch : " + e.getMessage());
        }
    } /* getch */


    /**
     * Advances ch until it reaches c; characters other than the listed delimiters are skipped.
     * When looking for ',', reaching a parenthesis, ':', ';' or end of input first is an error;
     * when looking for ')', the same holds for '(', ',', ':', ';' or end of input. Each ')' found
     * increments kback. When that count and the opened-group count both equal numsp - 2, it is the
     * tree's final parenthesis, and it must be followed by ';'. After a ',' ch stays on the comma;
     * after a ')' it moves past it.
     */
    void findch(char c, int[] y, int[] kback)
    {
        /* used in treeread */
        boolean done;
        try{
	    
            done = false;
            while (done == false) {
                if (c == ',') {
                    if ((ch == '(') || (ch == ')') ||
                        (ch == ':') || (ch == ';') || (ch == (char)-1)) {
			 
                        System.out.println("ERROR IN USER TREE: UNMATCHED PARENTHESIS OR MISSING COMMA");
                        message = "ERROR IN USER TREE:\n " + 
                            "UNMATCHED PARENTHESIS OR MISSING COMMA";
                        message += "\n OR NOT TRIFURCATED BASE";
                        JOptionPane.showMessageDialog(this,message,"ERROR", JOptionPane.ERROR_MESSAGE);
                        System.exit(-1);
                    } else if (ch == ',')
                        done = true;
                } else if (c == ')') {
                    if ((ch == '(') || (ch == ',') ||
                        (ch == ':') || (ch == ';') || (ch == (char)-1)) {
                        System.out.print("ERROR IN USER TREE:");
                        System.out.println("" +
                                           " UNMATCHED PARENTHESIS OR NON-BIFURCATED NODE");
			  
                        message = "ERROR IN USER TREE:\n" +
                            " UNMATCHED PARENTHESIS OR NON-BIFURCATED NODE";
			  
                        JOptionPane.showMessageDialog(this, message, "ERROR",
                                                      JOptionPane.ERROR_MESSAGE);

                        System.exit(-1);
                    } else if (ch == ')') {
                        kback[0]++;
                        if ((y[0] > 0) && (y[0] == kback[0])
                            && (y[0] == numsp - 2)) {

                            if (eoln(infile))
                                reader.readLine();

                            ch = (char)reader.read();
			      
                            if (ch != ';') {
                                System.out.print("ERROR IN USER TREE:");
				  
                                message = "ERROR IN USER TREE:\n";
                                message +=" UNMATCHED PARENTHESIS OR MISSING SEMICOLON";
				  
                                JOptionPane.showMessageDialog(this, message, "ERROR",
                                                              JOptionPane.ERROR_MESSAGE);
                                System.exit(-1);
                            }
                        }
                        done = true;
                    }
                }
                if ((done && (ch == ')')) || !done) {
                    if (eoln(infile))
                        reader.readLine();
			  
                    ch = (char)reader.read();
                }
            }
	    
        }
        catch (IOException e){

            System.out.println("Exception at findch() :" + e.getMessage());

        }
    } /* findch */


    /**
     * Fits the branch lengths of a user tree: tips are reloaded, interior tables are reset, and 16
     * smoothing passes run from the far side of start before the sum of squares is computed.
     */
    void treevaluate()
    {
        /* evaluate user-defined tree */
        int i;
        for (i = 1; i <= numsp; i++)
            setuptip(i, curtree);
        initrav(curtree.start);
        // Smoothing is skipped when start has no neighbour.
        if (curtree.start.back != null) {
            initrav(curtree.start.back);
            for (i = 1; i <= 16; i++) {
                smooth(curtree.start.back);
            }
        }
        evaluate(curtree);
    } /* treevaluate */

    void debug(){
        try{
            System.out.println("Go more?");	   
            BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
            String ans = br.readLine();
        }catch(IOException e){

            System.out.println(e.getMessage());
        }
    } 

    /**
     * Resets every interior node reachable from p in the direction away from the node p was
     * entered from.
     */
    void initrav(node p)
    {
        /* traverse to initialize */
        if (p.tip)
            return;
        nodeinit(p);
        initrav(p.next.back);
        initrav(p.next.next.back);
    } /* initrav */


    /**
     * Sets the tables of all three ring members to weight 1 and distance 0, and sets the free
     * branch at the entry ring member to length 1 on both ends.
     */
    void nodeinit(node p)
    {
        /* initialize branch lengths and pointers in a node */
        int k;
        for (int i = 1; i <= 3; i++) {
            for (k = 0; k < numsp2; k++) {
                p.w[k] = 1.0;
                p.d[k] = 0.0;
            }
            p = p.next;
        }
        if (p.iter)
            p.v = 1.0;

        if (p.back.iter)
            p.back.v = 1.0;

    } /* nodeinit */


    /**
     * Visits every interior node on the far side of p in preorder, re-estimating each node's
     * branches from its neighbours' current tables.
     */
    void smooth(node p)
    {
        /* recursively traverses and adjusts branch lengths */
        if (p.tip)
            return;
        update(p);
        smooth(p.next.back);
        smooth(p.next.next.back);
    } /* smooth */


    /**
     * The order matters. makedists needs current tables; makebigv and correctv use those distances
     * to set the free branch lengths; nuview then carries the new lengths into the tables of the
     * nodes beyond.
     */
    void update(node p)
    {
        if (p.tip)
            return;
        makedists(p);
        if (p.iter || p.next.iter || p.next.next.iter) {
            makebigv(p);
            correctv(p);
        }
        nuview(p);
    } /* update */


    /**
     * For each ring member p, p.dist becomes the weighted mean of two estimates of the distance
     * between the subtrees behind p.back and p.next.back. Each estimate is one side's table entry
     * for the other side's node number. If the two weights sum to zero or less, the result is 0.
     */
    void makedists(node p)
    {
        /* compute the distance through each branch of a fork */
        node q, r, next;
        int n1, n2;
        q = p.back;
        n1 = q.number;
        for (int k = 1; k <= 3; k++) {
            next = p.next;
            r = next.back;
            n2 = r.number;
            if (r.w[n1 - 1] + q.w[n2 - 1] <= 0.0)
                p.dist = 0.0;
            else
                p.dist = (r.w[n1 - 1] * r.d[n1 - 1] +
                          q.w[n2 - 1] * q.d[n2 - 1]) /
                    (r.w[n1 - 1] + q.w[n2 - 1]);
            p = next;
            q = r;
            n1 = n2;
        }
    } /* makedists */


    /**
     * Solves the three-point equations. With D(p,q) = p.dist, D(q,r) = q.dist and D(r,p) = r.dist,
     * the branch at p gets (D(p,q) + D(r,p) - D(q,r)) / 2, and the loop rotates to handle q and r.
     * Example: 5, 6 and 7 give 3, 2 and 4, whose pairwise sums reproduce 5, 6 and 7. Fixed
     * branches keep their length.
     */
    void makebigv(node p)
    {
        /* make branch length large enough to reach proper node */
        int k;
        node q;
        double bigv;
        q = p.next;
        node r = q.next;
        for (k = 1; k <= 3; k++) {
            if (p.iter) {
                bigv = (p.dist + r.dist - q.dist) / 2.0;
                p.v = bigv;
                p.back.v = bigv;
            }
            node s = p;
            p = q;
            q = r;
            r = s;
        }
    } /* makebigv */


    /**
     * Refines the free branch lengths over four rounds of the three branches. Branch p's length is
     * a weighted mean of two estimates: the p-q pair distance minus q's length, and the r-p pair
     * distance minus r's length, each weighted by table weights. Without negallowed, a negative
     * result or a total weight of zero or less gives 0. The node numbers rotate together with the
     * nodes.
     */
    void correctv(node p)
    {
        /* improve correction of branch length */
        int k, j, n1, n2, n3, temp;
        double w1, w2;
        node q, r;

        q = p.next;
        r = q.next;
        n1 = p.back.number;
        n2 = q.back.number;
        n3 = r.back.number;
        for (k = 1; k <= 4; k++) {
            for (j = 1; j <= 3; j++) {
                if (p.iter) {
                    w1 = r.back.w[n1 - 1] + p.back.w[n3 - 1];
                    w2 = q.back.w[n1 - 1] + p.back.w[n2 - 1];
                    if (w1 + w2 <= 0.0 && !negallowed)
                        p.v = 0.0;
                    else
                        p.v = ((p.dist - q.v) * w2 + (r.dist - r.v) * w1) / (w1 + w2);
                    if (p.v < 0.0 && !negallowed)
                        p.v = 0.0;
                    p.back.v = p.v;
                }
                node s = p;
                p = q;
                q = r;
                r = s;

                temp = n1;
                n1 = n2;
                n2 = n3;
                n3 = temp;
            }
        }
    } /* correctv */



    /**
     * Once the branches at p have changed, each ring member pushes its view into the tree beyond
     * its back link.
     */
    void nuview(node p)
    {
        /* recompute views */
        node q = p.next;
        node r = q.next;
        int k;
        for (k = 1; k <= 3; k++) {
            node s = p;
            alter(p, p.back);
            p = q;
            q = r;
            r = s;
        }
    } /* nuview */


    /**
     * Updates the tables between ring member p and every node in the subtree at q, walking away
     * from p.
     */
    void alter(node p, node q)
    {
        /* traverse topology */
        nudists(p, q);
        if (!q.tip) {
            alter(p, q.next.back);
            alter(p, q.next.next.back);
        }
    } /* alter */


    /**
     * Recomputes p's distance to node q as the weighted mean over p's two other neighbours of
     * their distance to q minus their own branch length; the weights are summed into p's weight.
     * It then fills q's entry for p the same way, from q's entries for those two neighbours. A
     * total weight of zero or less gives 0.
     */
    void nudists(node p, node q)
    {
        /* reestimate distance */

        int n, n1, n2, n3;
        double d6, d7, w8, w9, v5, v6, d10, d11, w12, w13;
        node r = p.next;
        node sr = r.next.back;
        node sr2 = r.back;
        n = q.number;
        d6 = sr2.d[n - 1];
        d7 = sr.d[n - 1];
        w8 = sr2.w[n - 1];
        w9 = sr.w[n - 1];
        v5 = sr2.v;
        v6 = sr.v;
        p.w[n - 1] = w8 + w9;
        if (w8 + w9 <= 0.0)
            p.d[n - 1] = 0.0;
        else
            p.d[n - 1] = ((d6 - v5) * w8 + (d7 - v6) * w9) / (w8 + w9);
        n1 = p.number;
        n2 = sr2.number;
        n3 = sr.number;
        d10 = q.d[n2 - 1];
        d11 = q.d[n3 - 1];
        w12 = q.w[n2 - 1];
        w13 = q.w[n3 - 1];
        q.w[n1 - 1] = w12 + w13;
        if (w12 + w13 <= 0.0)
            q.d[n1 - 1] = 0.0;
        else
            q.d[n1 - 1] = ((d10 - v5) * w12 + (d11 - v6) * w13) / (w12 + w13);
    } /* nudists */

    /**
     * Sums w * (observed - tree path length)^2 over every ordered pair of tips: firsttraverse
     * finds each tip, and secondtraverse walks outward from it adding up branch lengths. The sum
     * is stored negated, so larger is better. It is halved when replicates and a triangular matrix
     * are both set.
     */
    double evaluate(tree t)
    {
        /* evaluate likelihood of a topology */

        int[] i = {0};
        double[] sum = {0.0};
        // t.start.back.back is t.start itself, so the two calls together cover both sides of the
        // start branch.
        firsttraverse(t.start.back.back, i, sum);
        firsttraverse(t.start.back, i, sum);
        if (replicates && (lower || upper))
            sum[0] /= 2.0;
        t.likelihood = -sum[0];
        return -sum[0];
    } /* evaluate */


    void firsttraverse(node p, int[] tipnum, double[] sum1)
    {
        if (p.tip) {
            tipnum[0] = p.number;
            secondtraverse(p.back, 0.0, tipnum, sum1);
        } else {
            firsttraverse(p.next.back, tipnum, sum1);
            firsttraverse(p.next.next.back, tipnum, sum1);
        }
    } /* firsttraverse */


    void secondtraverse(node p, double sum2, int[] tipnum, double[] sum1)
    {
        /* traverse likelihood tree */
        double v1 = 0.0, v2 = 0.0;
        // sum2 is passed by value, so each branch of the recursion carries its own path length
        // from the current tip.
        sum2 = sum2 + p.v;
        if (p.tip) {
            v1 = p.d[tipnum[0] - 1] - sum2;
            v2 = p.w[tipnum[0] - 1] * (v1 * v1);
            sum1[0] = sum1[0] + v2;

        } else {
            secondtraverse(p.next.back, sum2, tipnum, sum1);
            secondtraverse(p.next.next.back, sum2, tipnum, sum1);
        }
    } /* secondtraverse */


    /**
     * The first two tips are joined directly, the third gets its ring, and insert_ splits the
     * branch between the first two. With shsw false, only nearby tables are updated.
     */
    void buildsimpletree(tree a, int nextsp)
    {
        /* set up tree with three species */
        setuptip(enterorder[0], a);//first
        setuptip(enterorder[1], a);//second
        hookup(a.nodep[enterorder[0] - 1], a.nodep[enterorder[1] - 1]);
	
        buildnewtip(enterorder[2], a, nextsp);//third

        insert_(a.nodep[enterorder[2] - 1].back,
                a.nodep[enterorder[0] - 1], false);
    } /* buildsimpletree */


    /**
     * Attaches species nextsp's tip to interior slot nextsp1 + numsp - 3, the ring reserved for
     * the nextsp1-th species added.
     */
    void buildnewtip(int nextsp, tree a, int nextsp1)
    {
        /* temporarily adds one species to the tree */
        node p, q;
        p = a.nodep[nextsp - 1];
        setuptip(nextsp, a);
        q = a.nodep[nextsp1 + numsp - 3];
	  
        hookup(p, q);
    } /* buildnewtip */


    /**
     * Splices ring node p into the branch between q and q.back. q.back must be hooked to
     * p.next.next before q is hooked to p.next, because that second hookup overwrites q.back. Each
     * new piece gets half of q's length and p's own branch starts at 0; for example, q.v 0.8 gives
     * 0.4 and 0.4. fillin then updates the tables, and smoothings passes refit both sides.
     */
    void insert_(node p, node q, boolean shsw)
    {
        /* inserts a branch into another */
        double r;
        hookup(p.next.next, q.back);
	
        hookup(p.next, q);

        r = q.v / 2.0;

        p.v = 0.0;
        p.back.v = 0.0;
        p.next.v = r;
        p.next.back.v = r;
        p.next.next.back.v = r;
        p.next.next.v = r;
        fillin(p.back, p, shsw);
        for (int i = 1; i <= smoothings; i++) {
	    
            smooth(p);
            smooth(p.back);
        }
    } /* insert_ */


    /**
     * Postorder over the subtree at p, so each node's tables are filled from children that are
     * already updated before filltraverse connects it to q's side.
     */
    void fillin(node p, node q, boolean shsw)
    {
        /* recursive procedure for insert_ subroutine */
        if (p.tip)
            ;
        else {
            fillin(p.next.back, q, shsw);
            fillin(p.next.next.back, q, shsw);
        }
        filltraverse(p, q, shsw);
    } /* fillin */


    /**
     * With shsw, every interior node on q's far side gets a table entry for p; without it, only
     * q's two interior neighbours are updated.
     */
    void filltraverse(node p, node q, boolean shsw)
    {
        /* traverse through half of tree to update distances */
        if (q.tip)
            ;
        else if (shsw) {
            filltraverse(p, q.next.back, shsw);
            filltraverse(p, q.next.next.back, shsw);
            nudists(q, p);
        } else {
            if (!q.next.back.tip)
                nudists(q.next.back, p);
            if (!q.next.next.back.tip)
                nudists(q.next.next.back, p);
        }
    } /* filltraverse */


    /**
     * Copies tree a into b, which must have the same node layout. Back links are remapped by node
     * number: the target's ring position in a (head, head.next or head.next.next) is found, and
     * the same position is used in b, so b's links point into b's own nodes.
     */
    void copy_(tree a, tree b)
    {
        /* copies one tree to another */

        node p, q;
        for (int k = 0; k < numsp; k++) {
            p = a.nodep[k];
            q = b.nodep[k];
            copynode(p, q);
            if (a.nodep[k].back != null) {
                if (a.nodep[k].back == a.nodep[a.nodep[k].back.number - 1])
                    b.nodep[k].back = b.nodep[a.nodep[k].back.number - 1];
                else if (a.nodep[k].back == a.nodep[a.nodep[k].back.number - 1].next)
                    b.nodep[k].back = b.nodep[a.nodep[k].back.number - 1].next;
                else
                    b.nodep[k].back = b.nodep[a.nodep[k].back.number - 1].next.next;
            } else
                b.nodep[k].back = null;
        }
        for (int k = numsp; k < numsp2; k++) {
            p = a.nodep[k];
            q = b.nodep[k];
            for (int i = 1; i <= 3; i++) {
                copynode(p, q);
                if (p.back != null) {
                    if (p.back == a.nodep[p.back.number - 1])
                        q.back = b.nodep[p.back.number - 1];
                    else if (p.back == a.nodep[p.back.number - 1].next)
                        q.back = b.nodep[p.back.number - 1].next;
                    else
                        q.back = b.nodep[p.back.number - 1].next.next;
                } else
                    q.back = null;
                p = p.next;
                q = q.next;
            }
        }
        b.likelihood = a.likelihood;
        b.start = a.start;
    } /* copy */


    /**
     * Copies values but not links. When c has no name array, each index throws, the exception is
     * caught, and d keeps a zero-filled name.
     */
    void copynode(node c, node d)
    {
        /* copies a node */
        d.nayme = new char[10];

        for (int k = 0; k < 10; k++)
            try{
                d.nayme[k] = c.nayme[k];
            }catch(NullPointerException e){
                System.out.println("d.nayme[" + k + "] = "+ "null as " + "c.nayme[" + k + "] not created");
            }
        for (int i = 0; i < numsp2; i++)
            d.d[i] = c.d[i];
        for (int i = 0; i < numsp2; i++)
            d.w[i] = c.w[i];
        d.v = c.v;
        d.iter = c.iter;
        d.dist = c.dist;
        d.xcoord = c.xcoord;
        d.ycoord = c.ycoord;
        d.ymin = c.ymin;
        d.ymax = c.ymax;
    } /* copynode */


    /**
     * Places subtree p on branch q, scores the result and keeps it in bestree if it is better. It
     * then restores curtree from priortree, so every trial starts from the same tree. With adds it
     * recurses into both branches beyond q and reaches every branch on that side; without it only
     * q is tried. numtrees counts every trial.
     */
    void addtraverse(node p, node q, boolean adds)
    {
        /* traverses a binary tree, inserting p at each branch and
      keeping the best tree, then restores the tree to its former state */
        insert_(p, q, true);
        numtrees++;
        if(evaluate(curtree) > bestree.likelihood){
            copy_(curtree, bestree);
            succeeded = true;
        }
        copy_(priortree, curtree);
        if (q.tip || !adds)
            return;
        addtraverse(p, q.next.back, adds);
        addtraverse(p, q.next.next.back, adds);
    } /* addtraverse */


    /**
     * For each branch whose two ends are both interior, prunes the subtree p1 = p.next.next and
     * tries it on the two branches beyond the join point. During the global pass after the last
     * species, it tries every branch on that side instead. The best result becomes curtree, and
     * the global pass may make one more attempt on both sides of the join. It then recurses down
     * p's two other branches.
     */
    void rearrange(node p)
    {
        /* rearranges the tree, trying adding the pruned clade at
   everywhere in the tree */
        System.out.println("rearrange--------");

        node p1 = null;
        node sr = null;
        node q, qback;
        if (!p.tip && !p.back.tip) {
            p1 = p.next.next;
            q = re_move(p1, sr);
            copy_(curtree, priortree);
            addtraverse(p1, q.next.back, global && (nextsp == numsp));
            addtraverse(p1, q.next.next.back, global && (nextsp == numsp));
            copy_(bestree, curtree);
            if (global && (nextsp == numsp)){
                System.out.print('.');
            }
            if (global && (nextsp == numsp) && !succeeded && p1.back.tip) {
                node p2 = p1.next.next.next;
                qback = re_move(p2, q).back;
                copy_(curtree, priortree);
                if (!qback.tip) {
                    addtraverse(p2, qback.next.back, true);
                    addtraverse(p2, qback.next.next.back, true);
                }
                qback = qback.back;
                if (!qback.tip) {
                    addtraverse(p2, qback.next.back, true);
                    addtraverse(p2, qback.next.next.back, true);
                }
                copy_(bestree, curtree);
            }
        }
        if (!p.tip) {
            rearrange(p.next.back);
            rearrange(p.next.next.back);
        }
    } /* rearrange */


    /**
     * Joins p's two ring neighbours directly, so p keeps its own subtree through p.back, then
     * updates both ends of the new branch. Returns the node on one side of the join; rearrange
     * uses it to find the branches to try.
     */
    node re_move(node p, node sr)
    {
        /* remove "p" from the tree, leaving "p" dangling */
        node q = p.next.back;
        hookup(q, p.next.next.back);
        p.next.back = null;
        p.next.next.back = null;
        update(q);
        update(q.back);
        return q;
    } /* remove */


    /**
     * Draws the tree as text: coordinates assigns rows and columns, and drawline prints rows 1 to
     * start - 2. The scale is 1 over the whole part of the longest root-to-tip length plus 1; for
     * example, 2.3 gives 1/3 and 0.7 gives 1. Tips sit on rows 1, 3, 5 and so on, so with n tips
     * start ends at 2n + 1 and the last tip is on row 2n - 1.
     */
    void printree()
    {
        /* prints out diagram of the tree */
        int i;
        int[] start = {0};
        double[] bottom = {0.0};
        double  s, w, basebr;
        if (treeprint) {
            writer.println();
            start[0] = 1;
            bottom[0] = 0.0;
            basebr = 0.0;
            coordinates(curtree.start.back, basebr, start, bottom);
            w = bottom[0] + 1.0;
            s = 1.0 / (double)((int)w);
            for (i = 1; i <= start[0] - 2; i++)
                drawline(i, s);
            writer.println();
        }
    } /* printree */


    /**
     * Tips get row numbers in visit order and a column from their accumulated length. The root,
     * curtree.start.back, visits all three neighbours and takes the row of its third. Other
     * interior nodes visit their two children and sit midway between the first and last child's
     * rows. ymin and ymax record the row span of each subtree, which drawline uses to choose its
     * path.
     */
    void coordinates(node p, double lengthsum, int[] tipy, double[] tipmax)
    {
        /* establishes coordinates of nodes */
        node q, first, last;
        if (p.tip) {
            p.xcoord = (int)(over * lengthsum + 0.5);
            p.ycoord = tipy[0];
            p.ymin = tipy[0];
            p.ymax = tipy[0];
            tipy[0] += down;
            if (lengthsum > tipmax[0])
                tipmax[0] = lengthsum;
            return;
        }
        q = p.next;
        do {
            coordinates(q.back, lengthsum + q.v, tipy, tipmax);
            q = q.next;
        } while ((p == curtree.start.back || p != q)
                 && (p != curtree.start.back || p.next != q));
        first = p.next.back;
        q = p;
        while (q.next != p)
            q = q.next;
        last = q.back;
        p.xcoord = (int)(over * lengthsum + 0.5);
        if (p == curtree.start.back)
            p.ycoord = p.next.next.back.ycoord;
        else
            p.ycoord = (first.ycoord + last.ycoord) / 2;
        p.ymin = first.ymin;
        p.ymax = last.ymax;
    } /* coordinates */


    /**
     * Prints row i by walking from the root toward the child whose row span contains i. Each step
     * writes the horizontal segment to that child as dashes, a '+' where the branch leaves, the
     * child's label (node number minus numsp) if it is interior, a '!' where a vertical line
     * crosses, or blanks. The walk ends at a tip, whose name is printed if it sits on this row.
     */
    void drawline(int i, double scale)
    {
        /* draws one row of the tree diagram by moving up tree */
        node p, q, r, first = null, last = null;
        boolean done;
        boolean extra, done1, pushed;
        int n1, l;
        p = curtree.start.back;
        q = curtree.start.back;
        extra = false;
        pushed = false;
        pattern = "00";
        myFormatter = new DecimalFormat(pattern);
	 
        // On the root's row, its label is printed as a dash and two digits, or two dashes and one
        // digit.
        if (i == p.ycoord && p == curtree.start.back) {
            if ((p.number - numsp) >= 10) {
                formatted = numberFormat(myFormatter.format(p.number - numsp),1,2);
                writer.print("-" + formatted);
            } else {
                writer.print("--" + (p.number - numsp));
            }
            pushed = true;
            extra = true;
        } else
            writer.print("  ");
        do {
            if (!p.tip) {
                r = p.next;
                done = false;
                do {
                    if (i >= r.back.ymin && i <= r.back.ymax) {
			 
                        q = r.back;
                        done = true;
                    }
                    r = r.next;
                } while (!done && ((p != curtree.start.back && p != r)
                                   || (p == curtree.start.back && p.next != r)));
                first = p.next.back;
                r = p;
                while (r.next != p)
                    r = r.next;
                last = r.back;
                if (p == curtree.start.back)
                    last = p.back;
            }
            done1 = (p.tip || p == q);
            n1 = (int)(scale * (q.xcoord - p.xcoord) + 0.5);
            // Branches to interior nodes get at least down + 1 columns so the label fits; pushed
            // and extra adjust for the characters a label has already used.
            if ((n1 < (down + 1)) && !q.tip)
                n1 = down + 1;
            if (pushed) {
                n1--;
                pushed = false;
            }
            if (q.ycoord == i && !done1) {
                if (p.ycoord != q.ycoord)
                    writer.print('+');
                if (extra) {
                    n1++;
                    extra = false;
                }
                if (!q.tip) {
                    for (l = 1; l <= n1 - 2; l++)
                        writer.print('-');
                    if ((q.number - numsp) >= 10) {
			 
                        formatted = numberFormat(myFormatter.format(q.number - numsp),1, 2);
                        writer.print(formatted);
                    } else
                        writer.print("-" + (q.number - numsp));
                    pushed = true;
                } else
                    for (l = 1; l < n1; l++)
                        writer.print('-');
            } else if (!p.tip) {
                if ((last.ycoord > i) && first.ycoord < i &&
                    (i != p.ycoord)) {
                    writer.print('!');
                    for (l = 1; l < n1; l++)
                        writer.print(' ');
                } else {
                    for (l = 1; l <= n1; l++)
                        writer.print(' ');
                    extra = false;
                }
            }
            if (q != p)
                p = q;
        } while (!done1);
        if (p.ycoord == i && p.tip)
            for (int j = 0; j < 10; j++)
                writer.print(p.nayme[j]);
        writer.println();
    }


    /**
     * Writes the sum of squares (the negated likelihood), the average percent standard deviation
     * when power is 2, the trial count for built trees, the branch table and, with trout, the tree
     * string.
     */
    void summarize()
    {
        /* print tree and branch length summary */
        int sumi;
        writer.println();
        writer.print("remember:");
        if (outgropt)
            writer.print(" (although rooted by outgroup)");
	 

        writer.println(" this is an unrooted tree!");
        writer.println();
        pattern = "####0.00000";
        myFormatter = new DecimalFormat(pattern);
        formatted = numberFormat(myFormatter.format(-curtree.likelihood),2,5);
        writer.println("Sum of squares = " + formatted);
        writer.println();
	 
        if (power == 2.0) {
            sumi = 0;
            for (int se = 1; se <= nums; se++) {
                for (int si = 1; si <= nums; si++) {
                    if (se == si)
                        sumi += 0;
                    else
                        sumi += reps[se - 1][si - 1];
                }
            }
            writer.print("Average percent standard deviation = ");
	    
            formatted = numberFormat(myFormatter.format
                                     (100.0 * Math.sqrt(curtree.likelihood / (2 - sumi))),2, 5);
            writer.println(formatted);
            writer.println();
        }
        if (!usertree) {
            pattern = "0000";
            myFormatter = new DecimalFormat(pattern);
            formatted = numberFormat(myFormatter.format(numtrees),1,4);
            writer.println("examined " + formatted + " trees");
            writer.println();
        }
        writer.println("Between        And            Length");
        writer.println("-------        ---            ------");
        // The three describe calls cover the two other branches at the root ring and the
        // outgroup's own branch, so every branch is listed once.
        describe(curtree.start.back.next.back);
        describe(curtree.start.back.next.next.back);
        describe(curtree.start);
        writer.println();
        writer.println();
        if (trout) {
            col = 0;
            treeout(curtree.start.back);
        }
    } /* summarize */


    /**
     * Writes the branch from p's parent q = p.back: the parent label, the tip name or child label,
     * and the length with its point at index 9. It then recurses into p's children.
     */
    void describe(node p)
    {
        /* writes one branch of the tree, and all branches ancestral to it */
        node q;
        int i;
        q = p.back;
        pattern = "0000";
        myFormatter = new DecimalFormat(pattern);
        formatted = numberFormat(myFormatter.format(q.number - numsp),1,4);
	 
        writer.print(formatted + "          ");
	 
        if (p.tip)
            for (i = 0; i < 10; i++)
                writer.print(p.nayme[i]);
        else{
	    
            formatted = numberFormat(myFormatter.format(p.number - numsp),
                                     1, 4);
            writer.print(formatted + "      ");
	    
        }
        pattern2 = "########0.00000";
        myFormatter2 = new DecimalFormat(pattern2);
        formatted = numberFormat(myFormatter2.format(q.v),2, 9);
	 
        writer.println(formatted);
	 
        if (p.tip)
            return;
        describe(p.next.back);
        describe(p.next.next.back);
    } /* describe */


    /**
     * Writes the subtree at p in parenthesised form. Tips are written as names with trailing
     * blanks dropped and inner blanks replaced by '_'. Groups go in parentheses, and the root ring
     * adds a third member, its own back, followed by ';'. Every other node gets ':' and its branch
     * length. col tracks the line width, and a new line starts after a comma past column 100.
     */
    void treeout(node p)
    {
        int k, n;
        double x;
        char c;
        System.out.println("treeout------------");
        if (p.tip) {
            n = 0;
            for (int i = 1; i <= 10; i++)
                if (p.nayme[i - 1] != ' ')
                    n = i;
	    
            for (int i = 0; i < n; i++) {
                c = p.nayme[i];
                if (c == ' ')
                    c = '_';

                triter.print(c);
            }
            col += n;
        } else {
            triter.print('(');
            col++;
            treeout(p.next.back);
            triter.print(',');
            col++;
            if (col > 100) {
                triter.println();
                col = 0;
            }
            treeout(p.next.next.back);
            if (p == curtree.start.back) {
                triter.print(',');
                treeout(p.back);
            }
            triter.print(')');
            col++;
        }
	 
        // k is the number of digits before the point minus one, taken from log base 10 and clamped
        // at 0. Example: 123.4 gives k 2, the point is already at index 3 so nothing is padded,
        // and col grows by 10, the width of ':123.40000'.
        x = p.v;
        if (x > 0.0)
            k = (int)(0.43429445222 * Math.log(x));  // 1/ln(10)
        else if (x == 0.0)
            k = 0;
        else
            k = (int)(0.43429445222 * Math.log(-x)) + 1;
        if (k < 0)
            k = 0;
        if (p == curtree.start.back){
	    
            triter.println(";");
        }
        else {
            pattern = "0.00000";
            myFormatter = new DecimalFormat(pattern);
            formatted = numberFormat(myFormatter.format(x),2,k + 1);
            triter.print(":" + formatted);
            col += k + 8;
        }
    } /* treeout */

    //extra method for number of line
    void toNextLine()
    {
        // Reads the next line into buf and st and counts it in line. At end of input readLine
        // returns null and StringTokenizer throws NullPointerException, which sets endoffile and
        // leaves st unchanged.
        line++;
        try{
            try{
                buf = reader.readLine();
            }catch(IOException e){
                System.out.println("Error at toNextLine() :" + e.getMessage());
            }

            st = new StringTokenizer(buf);
        }catch(NullPointerException e){
            System.out.println("Nullpointer");
            endoffile = true;

        }

    }
    /* eof */
    public static boolean eof(File infile){
	
        // Peeks one character with mark(1), read and reset, so the stream position does not move.
        char c = ' ';
        try{
            reader.mark(1);
            c = (char)reader.read();
            reader.reset();
        }catch(EOFException e){
            return true;
        }catch(IOException e){
        }
	 	 
        return false;
    }
	 
    /* eoln */
    public static boolean eoln(File infile){
	
        // Same peek as eof; returns true when the next character is a line feed. At end of input
        // read returns -1, which casts to a char that is not a newline, so the result is false.
        char c = ' ';
        try{
            reader.mark(1);
            c = (char)reader.read();
            reader.reset();
        }catch(EOFException e){
            return true;
        }catch(IOException e){
        }
		
        return (c == '\n');
    }
	 
    /* format for output */
    String numberFormat(String input, int type, int maxIn){
		
	 
        // Pads formatted numbers with blanks. Type 1 turns leading zeros into blanks but keeps the
        // last character, so 0005 becomes three blanks and 5, and 0000 becomes three blanks and 0.
        // Type 2 prepends maxIn minus the point's index in blanks, so the point lands at index
        // maxIn; with no point, indexOf gives -1 and maxIn + 1 blanks are added. Any other type
        // returns an empty string.
        int i;
        String cleanString = "";
        String num = "";
        String ret = "";
	   
        if(type == 1){
		  
            // replace leading zeros with blanks
            i = 0;
            while(i < input.length() - 1 && input.charAt(i) == '0') i++;
            cleanString = input.substring(i);
            num = "";
            for(int k=0; k<i; k++)
                num = num + ' ';
		  
            ret = num+cleanString;
		  
        }else if(type == 2){
		  
            // pad with blanks so the decimal point lands at maxIn
            int posOfDot = input.indexOf('.');				
            cleanString = input;

            num = "";
		  
            for(int k=0; k<(maxIn-posOfDot); k++)
                num = num + ' ';

            ret = num+cleanString;
		  
        }
		
        return ret;

    }

    /* input and output file function */
    String openfile(String filename, String perm, String application){
        // Loops until the named file is readable (r), or is writable after an attempt to create it
        // (w). On failure it asks for another name in a dialog and repeats while the answer is
        // null, so cancelling asks again. For w, an argument that literally equals OUTFILE or
        // TREEFILE reuses the static path instead of asking. The resulting File replaces infile,
        // outfile or treefile when the original name equals the matching static path, and the
        // accepted name is returned.
        System.out.println("function openfile (" + filename + " " + perm +" " + application + ")");
        File optfile = null;
        String oldname= "";
        boolean read_it = false;
        BufferedReader dr = new BufferedReader(new InputStreamReader(System.in));
        oldname = filename;
	 
        do {
            try{
                optfile = new File(oldname);
            }catch(NullPointerException o){
                System.out.println("File object creation failed");
            }
	    
            switch(perm.charAt(0)){
            case 'r':
		  
                if (!optfile.canRead()){
                    System.out.println(application + " can't read " + oldname);
                    oldname = null;
			 			 
                    msg = "Can't read the file! Please enter a new filename>";
			 
                    while(oldname == null){
                        System.out.println("Please enter a new readable filename>");
                        oldname = JOptionPane.showInputDialog(this, msg);
                    }
		     
                }else{
                    read_it=true;
                }
                break;
            case 'w':
		  
                try{
                    optfile.createNewFile();
                }catch(IOException err){}
		  
                if(!optfile.canWrite() ){
			 
                    System.out.println(application + " can't write " + oldname);
                    oldname = null;
		     
                    msg = "Can't write the file! Please enter a new filename>";
                    while(oldname == null){
                        System.out.println("Please enter a new writable filename>");
                        if(filename.equals("OUTFILE"))
                            oldname = OUTFILE;
                        else if(filename.equals("TREEFILE"))
                            oldname = TREEFILE;
                        else
                            oldname = JOptionPane.showInputDialog(this, msg);
                    }
                }else
                    read_it=true;
                break;
		    
            default:
                break;
            }
        }while(!read_it);
        if(filename.equals(INFILE))
            infile = optfile;
        else if(filename.equals(OUTFILE))
            outfile = optfile;
        else if(filename.equals(TREEFILE))
            treefile = optfile;
		
        return oldname;
    }

    public JInternalFrame getInternalFrame(){
        return inFrame;
    }

    /**
     * Runs Execute on its own thread; showValues starts one for each Execute press.
     */
    public static class MyThread extends Thread{

        private final FitchProg prog;

        public MyThread(FitchProg prog){

            this.prog = prog;

        }
		
        public void run(){

            prog.Execute();
        }
		
    }

}
/* Fitch-Margoliash program end */
