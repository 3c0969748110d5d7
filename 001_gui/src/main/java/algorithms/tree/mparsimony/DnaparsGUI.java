/*
 * Builds a Swing options window for the parsimony run, whose radio buttons and text fields write
 * straight into option fields inherited from Dnapars rather than keeping their own copy. The
 * constructor lays out six option groups on one tab, adds an OutputOptions tab and a ButtonPanel,
 * and each is handed this instance. showDnaparsGUI must then be called to wrap them in an internal
 * frame. Text fields are reparsed on every edit through MyDocumentListenr, and range checks show a
 * message dialog. resetParameters and showParameters set and report the shared fields without
 * touching the widgets.
 */
package algorithms.tree.mparsimony;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DnaparsGUI extends Dnapars
{
    
    /**
     * Stays null until showDnaparsGUI runs, so getInternalFrame returns null before then and
     * validation dialogs get a null parent, which JOptionPane accepts.
     */
    public JInternalFrame jFrame;
    
    /**
     * Holds the six titled option groups in a two-column grid and becomes the first tab.
     */
    private JPanel panel = new JPanel();    
    
    /**
     * The six titled option groups, added to panel in this order so the grid fills row by row, two
     * per row.
     */
    private JPanel p1, p2, p3, p4, p5, p6;
    
    /**
     * These fields must be instance fields, not locals, because the radio button and document
     * listeners created later in initComponents read and enable them.
     */
    private JTextField txtUserTreeFileName;
    private JTextField txtDestinationFileName;
    private JTextField txtDelimiter;
    private JTextField txtRandomSeed;
    private JTextField txtNumJumble;
    private JTextField txtNumOutgroup;
    private JTextField txtThreshold;
    private JTextField txtNumMultiple;

    private JTabbedPane tp;
    private OutputOptions panel2;
    private ButtonPanel pnlBtn;    
    
    
    public DnaparsGUI()
    {
        // Runs before resetParameters, so each radio button's preselection reflects the field
        // values as they stand before the reset, not the reset defaults.
        initComponents();
        // Only the inherited fields change here; widgets already built keep the selections chosen
        // in initComponents.
        resetParameters();
        
        panel2 = new OutputOptions(this);
        pnlBtn = new ButtonPanel(this);
        tp = new JTabbedPane();
        tp.add("Input & Construction",panel);
        tp.add("Output",panel2);
    }
    
    
    public void showDnaparsGUI()
    {
        // Each call creates a new frame and replaces jFrame, so calling it twice leaves the
        // earlier frame orphaned from this reference while it shares the same tab and button
        // components.
        jFrame = new JInternalFrame("Options",true,true,true);
        jFrame.getContentPane().setLayout(new BorderLayout());       
        jFrame.getContentPane().add(tp,BorderLayout.NORTH) ;
        jFrame.getContentPane().add(pnlBtn,BorderLayout.SOUTH);
        
        // The options tabs go north and the button panel south; pack then sizes the frame to their
        // preferred sizes.
        jFrame.setLocation(350,0);
        jFrame.pack();
        jFrame.setVisible(true);
    }
    
    
    /**
     * Builds all six option groups. Every listener writes the matching inherited field at once, so
     * the fields always hold the latest user choice without any apply step.
     */
    private void initComponents() 
    {
        this.panel.setLayout(new GridLayout(0,2));
        this.panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        
    // Search for best tree    
        p1 = new JPanel(new BorderLayout());
        p1.setBorder(BorderFactory.createTitledBorder("Search for best tree"));
        
        // This local panel shadows the field of the same name, which is why the grid is addressed
        // as this.panel.
        JPanel panel = new JPanel(new GridLayout(0,1));
        
        JRadioButton rdoYes   = new JRadioButton("Yes");
        rdoYes.setActionCommand("YesSearch");
        rdoYes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Prints the value before it is overwritten, so the console shows the old setting.
                System.out.println(e.getActionCommand()+" action called "+usertree);
                usertree = false;
            }
        });
        
        
        JRadioButton rdoNo   = new JRadioButton("No, use usertrees in inputfile");
        rdoNo.setActionCommand("NoSearch");
        rdoNo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println(e.getActionCommand()+" action called "+usertree);
                usertree = true;
            }
        });
        
        // setSelected does not fire ActionEvents, so this preselection leaves usertree untouched.
        if (usertree) rdoNo.setSelected(true);
        else rdoYes.setSelected(true);
        
        ButtonGroup grp = new ButtonGroup();
        grp.add(rdoYes); grp.add(rdoNo);
        
        panel.add(rdoYes);
        panel.add(rdoNo);
        p1.add(panel,BorderLayout.NORTH);    
        

    // Randomize input order of sequences    
        p2 = new JPanel();
        p2.setLayout(new BoxLayout(p2,BoxLayout.PAGE_AXIS));
        p2.setBorder(BorderFactory.createTitledBorder("Randomize input order of sequences"));                  
        
        // Shared preferred size for the seed and jumble fields so the two rows line up.
        int width = 70;
        int height = 15;
        
        JPanel panel00 = new JPanel();
        panel00.setLayout(new BoxLayout(panel00,BoxLayout.LINE_AXIS));
        
        
        txtRandomSeed = new JTextField();        
        
        
        JRadioButton rdoYesRandomize   = new JRadioButton("Yes");        
        rdoYesRandomize.setAlignmentX(Component.LEFT_ALIGNMENT);
        rdoYesRandomize.setActionCommand("YesRandomize");
        rdoYesRandomize.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Selecting randomization enables both fields and selects the seed text, so typing
                // replaces the old seed.
                jumble = true;
                txtRandomSeed.setEnabled(true);
                txtNumJumble.setEnabled(true);
                txtRandomSeed.requestFocus(true);
                txtRandomSeed.select(0,txtRandomSeed.getText().length());
            }
        });
        
        
        panel00.add(rdoYesRandomize);
        
        
        panel00.add(Box.createRigidArea(new Dimension(10,0)));
        String str1 = "Random Number Seed(odd) ";
        JLabel lbl1 = new JLabel(str1,JTextField.LEFT);
        
        panel00.add(lbl1);
        txtRandomSeed.setPreferredSize(new Dimension(width,height));
        txtRandomSeed.setMaximumSize(new Dimension(width, Short.MAX_VALUE));       
        
        panel00.add(txtRandomSeed);
        
        panel00.add(Box.createHorizontalGlue());
        
        JPanel panel01 = new JPanel();
        panel01.setLayout(new BoxLayout(panel01,BoxLayout.LINE_AXIS));
        
            // An invisible box as wide as the Yes button, plus the same 10-pixel gap, indents the
            // jumble label exactly under the seed label.
            panel01.add(Box.createRigidArea(rdoYesRandomize.getPreferredSize()));
            panel01.add(Box.createRigidArea(new Dimension(10,0)));
            String str2 = "Number of times to jumble ";
            JLabel lbl2 = new JLabel(str2,JTextField.LEFT);
            // Copying the seed label's preferred size makes both text fields start at the same x
            // position.
            lbl2.setPreferredSize(lbl1.getPreferredSize());
            panel01.add(lbl2);
              
            
            txtNumJumble = new JTextField();
                     
                       
            txtNumJumble.setPreferredSize(new Dimension(width,height));
            txtNumJumble.setMaximumSize(new Dimension(width, Short.MAX_VALUE));
            panel01.add(txtNumJumble);
            panel01.add(Box.createHorizontalGlue());
       
        
        
        JPanel panel02 = new JPanel();
            
            panel02.setLayout(new BoxLayout(panel02,BoxLayout.LINE_AXIS));
        
            JRadioButton rdoNoRandomize   = new JRadioButton("No, Use inpt order");
            rdoNoRandomize.setActionCommand("NoRandomize");
            rdoNoRandomize.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jumble = false;
                    // Turning randomization off also forces njumble back to 1, so a count typed
                    // earlier does not survive.
                    if ( ! jumble )  njumble = 1;
                    txtRandomSeed.setEnabled(false);
                    txtNumJumble.setEnabled(false);
                }
            });
            
            // When user trees are selected neither randomize button is preselected, so jumble
            // keeps its value until the user picks one.
            if ( ! usertree) {
                if (jumble)  rdoYesRandomize.setSelected(true);
                else rdoNoRandomize.setSelected(true);
            }
            
            
            // Both fields start disabled whatever is preselected, because setSelected fires no
            // action; only clicking Yes enables them.
            txtRandomSeed.setEnabled(false);
            txtNumJumble.setEnabled(false);
            
            txtRandomSeed.getDocument().addDocumentListener(new MyDocumentListenr() {
                public void changedUpdate(DocumentEvent e) {
                    try {
                        // An unparsable or empty entry returns early, leaving inseed, inseed0 and
                        // seed as they were.
                        inseed  = Short.parseShort(txtRandomSeed.getText());
                    } catch (NumberFormatException nfe) {
                        System.out.println(nfe.getMessage());
                        return;
                    }
                    // inseed0 keeps the entered value because the loop below divides inseed down
                    // to zero.
                    inseed0 = inseed;
                    
                    // Clears the six digit slots first, so seed must have at least six elements or
                    // this loop throws.
                    for (int I = 0; I <= 5; I++) seed[I] = 0;
                    int I = 0;
                    // Splits the seed into base-64 digits, low digit first; do-while stores at
                    // least one digit, so 0 gives seed[0] = 0. Example 4097: 4097 & 63 = 1, 4097 /
                    // 64 = 64; 64 & 63 = 0, 64 / 64 = 1; 1 & 63 = 1, 1 / 64 = 0, giving seed = {1,
                    // 0, 1, 0, 0, 0}.
                    do {
                        seed[I] = (short)(inseed & 0x3f);
                        inseed = (short)(inseed/64);
                        I ++;
                    } while (inseed != 0);
                }
            });
            
            txtNumJumble.getDocument().addDocumentListener(new MyDocumentListenr() {
                public void changedUpdate(DocumentEvent e) {
                    try {
                        // On a parse failure njumble keeps its previous value; no range check is
                        // made here.
                        njumble  = Short.parseShort(txtNumJumble.getText());
                    } catch (NumberFormatException nfe) {
                        System.out.println(nfe.getMessage());
                    }
                }
            });

            
            
            panel02.add(rdoNoRandomize);
            
            ButtonGroup grp2 = new ButtonGroup();
            grp2.add(rdoYesRandomize);
            grp2.add(rdoNoRandomize);
            
            p2.add(panel00);
            // Capping each row at 30 pixels stops the vertical BoxLayout from stretching the rows;
            // the trailing glue takes the spare height.
            panel00.setMaximumSize(new Dimension(Short.MAX_VALUE,30));
            p2.add(panel01);
            panel01.setMaximumSize(new Dimension(Short.MAX_VALUE,30));
            p2.add(panel02);
            panel02.setMaximumSize(new Dimension(Short.MAX_VALUE,30));
            
            p2.add(Box.createVerticalGlue());
            
    // Outgroup    
        p3 = new JPanel(); 
        p3.setLayout(new BoxLayout(p3,BoxLayout.PAGE_AXIS));
        p3.setBorder(BorderFactory.createTitledBorder("Outgroup"));
            
        JRadioButton rdoYesOutgroup   = new JRadioButton("Root");
        JRadioButton rdoNoOutgroup   = new JRadioButton("Number of Outgroup");
        
        txtNumOutgroup = new JTextField();
        
        rdoYesOutgroup.setAlignmentX(Component.LEFT_ALIGNMENT);
        rdoYesOutgroup.setActionCommand("YesOutgroup");
        rdoYesOutgroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Choosing the root option disables the outgroup field but leaves outgrno at
                // whatever was last typed.
                outgropt = true;
                txtNumOutgroup.setEnabled(false);
            }
        });
        
            p3.add(rdoYesOutgroup);
            
            JPanel no_out = new JPanel();
            no_out.setLayout(new BoxLayout(no_out,BoxLayout.LINE_AXIS));
            
                rdoNoOutgroup.setActionCommand("NoOutgroup");
                rdoNoOutgroup.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        outgropt = false;
                        txtNumOutgroup.setEnabled(true);
                        
                        txtNumOutgroup.requestFocus(true);
                        txtNumOutgroup.select(0,txtNumOutgroup.getText().length());
                    }
                });
            
                // outgropt true preselects Root, false preselects the numbered outgroup, though
                // the field stays disabled until that button is clicked.
                if (outgropt) rdoYesOutgroup.setSelected(true);
                else  rdoNoOutgroup.setSelected(true);
                
                txtNumOutgroup.setEnabled(false);
                
                       
                txtNumOutgroup.getDocument().addDocumentListener(new MyDocumentListenr() {
                    public void changedUpdate(DocumentEvent e) {
                        try {
                            // If parsing fails, the check below still runs against the previous
                            // outgrno.
                            outgrno  = Short.parseShort(txtNumOutgroup.getText());
                        } catch (NumberFormatException nfe) {
                            System.out.println(nfe.getMessage());
                        }
                        boolean Break;
                        // Accepts 1 through spp inclusive. This runs on every keystroke, so with
                        // spp = 5, typing "1" passes but typing "2" next gives 12 and raises the
                        // dialog. An out-of-range value is still stored in outgrno.
                        Break = outgrno>=1 && outgrno<=spp;
                        String str = "BAD OUTGROUP NUMBER: " + outgrno + "\n";
                        if (  !Break   ) {
                            str =  str + "  Must be in range 1 - " + spp + "\n";
                            JOptionPane.showMessageDialog(jFrame,str);
                            txtNumOutgroup.requestFocus(true);
                        }
                    }
                });
                
                no_out.add(rdoNoOutgroup);
                no_out.add(Box.createRigidArea(new Dimension(5,0)));
                
                ButtonGroup grp3 = new ButtonGroup();
                grp3.add(rdoYesOutgroup);
                grp3.add(rdoNoOutgroup);
                
                // Preferred height 30 but maximum 25, so the BoxLayout row renders the field at
                // most 25 pixels tall.
                txtNumOutgroup.setPreferredSize(new Dimension(70,30));
                txtNumOutgroup.setMaximumSize(new Dimension(70,25));
                no_out.add(txtNumOutgroup);
                
                no_out.add(Box.createHorizontalGlue());
                
                no_out.setAlignmentX(Component.LEFT_ALIGNMENT);
                
            p3.add(no_out);
            p3.add(Box.createVerticalGlue());
            

    // threshold parsimony
        p4 = new JPanel();
        p4.setLayout(new BoxLayout(p4,BoxLayout.PAGE_AXIS));
        p4.setBorder(BorderFactory.createTitledBorder("Threshold parsimony"));              
        
        JPanel thresh_hold = new JPanel();
        thresh_hold.setLayout(new BoxLayout(thresh_hold,BoxLayout.LINE_AXIS));
        
        JRadioButton rdoYesThreshold = new JRadioButton("Yes, Threshold Value : ");
        
        rdoYesThreshold.setActionCommand("YesThreshold");
        rdoYesThreshold.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Enabling threshold mode focuses the field and selects its text so a new value
                // replaces the old one.
                thresh = true;
                txtThreshold.setEnabled(true);
                txtThreshold.requestFocus(true);
                txtThreshold.select(0, txtThreshold.getText().length());
            }
        });
            
        thresh_hold.add(rdoYesThreshold);
        thresh_hold.add(Box.createRigidArea(new Dimension(5,0)));
        
            txtThreshold = new JTextField();
        
            txtThreshold.setPreferredSize(new Dimension(70,30));
            txtThreshold.setMaximumSize(new Dimension(70,25));
        
        thresh_hold.add(txtThreshold);
        
        thresh_hold.add(Box.createHorizontalGlue());
        
        thresh_hold.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        p4.add(thresh_hold);
        
        
        JRadioButton rdoNoThreshold   = new JRadioButton("No, use ordinary parsimony");
        
        rdoNoThreshold.setActionCommand("NoThreshold");
        rdoNoThreshold.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                thresh = false;
                txtThreshold.setEnabled(false);
            }
        });           
        
        if (thresh)    rdoYesThreshold.setSelected(true);
        else           rdoNoThreshold.setSelected(true);
        
        
        // Disabled initially even if thresh was true, for the same reason as the randomize fields.
        txtThreshold.setEnabled(false);
        
        
        txtThreshold.getDocument().addDocumentListener(new MyDocumentListenr() {
            public void changedUpdate(DocumentEvent e) {
                    try {
                        // threshold is assigned before validation, so a value below 1 stays stored
                        // after the dialog closes.
                        threshold  = Double.parseDouble(txtThreshold.getText());
                    } catch (NumberFormatException nfe) {
                        System.out.println(nfe.getMessage());
                    }
                    boolean Break;
                    // Values of exactly 1 pass this check.
                    Break = (threshold >= 1);
                    if (  !Break  ) {
                        JOptionPane.showMessageDialog(jFrame, "BAD THRESHOLD VALUE: it must be greater than 1\n");
                        txtThreshold.requestFocus(true);
                    }
                    else
                        threshold = ((short)((int)(10*threshold+0.5)))/10.0;
            }
        });
        
        rdoNoThreshold.setAlignmentX(Component.LEFT_ALIGNMENT);
        p4.add(rdoNoThreshold);
        
        ButtonGroup grp4 = new ButtonGroup();
        grp4.add(rdoNoThreshold);
        grp4.add(rdoYesThreshold);
        

        p4.add(Box.createVerticalGlue());
    // Analyze multiple data sets    
        p5 = new JPanel();
        p5.setLayout(new BoxLayout(p5,BoxLayout.PAGE_AXIS));
        p5.setBorder(BorderFactory.createTitledBorder("Analyze multiple data sets"));              
        
        JPanel number_of_multiples = new JPanel();
        number_of_multiples.setLayout(new BoxLayout(number_of_multiples,BoxLayout.LINE_AXIS));    
        
        JRadioButton rdoYesMultiple = new JRadioButton("Yes, Number of datasets : ");
        txtNumMultiple = new JTextField();
        
        rdoYesMultiple.setActionCommand("YesMultiple");
        rdoYesMultiple.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Prints mulsets before changing it, as in the other buttons.
                System.out.println(e.getActionCommand()+" called "+mulsets);
                mulsets = true;
                txtNumMultiple.setEnabled(true);
                txtNumMultiple.requestFocus(true);
                txtNumMultiple.select(0,txtNumMultiple.getText().length());
            }
        });
        
            number_of_multiples.add(rdoYesMultiple);
            number_of_multiples.add(Box.createRigidArea(new Dimension(5,0)));
            
                 
                txtNumMultiple.setPreferredSize(new Dimension(70,30));
                txtNumMultiple.setMaximumSize(new Dimension(70,25));
            
            number_of_multiples.add(txtNumMultiple);
            
            number_of_multiples.add(Box.createHorizontalGlue());
            
            number_of_multiples.setAlignmentX(Component.LEFT_ALIGNMENT);
            
                 
        p5.add(number_of_multiples);
        
        
        JRadioButton rdoNoMultiple   = new JRadioButton("No");
        rdoNoMultiple.setAlignmentX(Component.LEFT_ALIGNMENT);
        rdoNoMultiple.setActionCommand("NoMultiple");
        rdoNoMultiple.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println(e.getActionCommand()+" called "+mulsets);
                mulsets = false;
                txtNumMultiple.setEnabled(false);
            }
        }); 
        
        
        if (mulsets) rdoYesMultiple.setSelected(true); else rdoNoMultiple.setSelected(true);
        
        
        // Starts disabled regardless of mulsets; clicking the Yes button enables it.
        txtNumMultiple.setEnabled(false);
        
        
        txtNumMultiple.getDocument().addDocumentListener(new MyDocumentListenr() {
            public void changedUpdate(DocumentEvent e) {
                    try {
                        // Parse failures keep the previous datasets value, which is then rechecked
                        // below.
                        datasets  = Short.parseShort(txtNumMultiple.getText());
                    } catch (NumberFormatException nfe) {
                        System.out.println(nfe.getMessage());
                    }
                    boolean Break;
                    // datasets of 1 passes; zero or negative values raise the dialog but remain
                    // stored.
                    Break = (datasets >= 1);
                    if ( ! Break ) {
                        JOptionPane.showMessageDialog(jFrame, "BAD DATA SETS NUMBER: it must be greater than 1\n");
                        txtNumMultiple.requestFocus(true);
                    }
            }
        });
        
        
        
        p5.add(rdoNoMultiple);
        
        ButtonGroup grp5 = new ButtonGroup();
        grp5.add(rdoNoMultiple);
        grp5.add(rdoYesMultiple);
        
        
        
        p5.add(Box.createVerticalGlue());
    // Input Sequences Interleaved
        p6 = new JPanel();
        p6.setLayout(new BoxLayout(p6,BoxLayout.PAGE_AXIS));
        p6.setBorder(BorderFactory.createTitledBorder("Input Sequences Interleaved"));              
       
        JRadioButton rdoYesInterleaved   = new JRadioButton("Yes");
        rdoYesInterleaved.setAlignmentX(Component.LEFT_ALIGNMENT);
        rdoYesInterleaved.setActionCommand("YesInterleaved");
        rdoYesInterleaved.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println(e.getActionCommand()+" called "+interleaved);
                // Only sets the flag; no text field depends on this group.
                interleaved = true;
            }
        });
        
        p6.add(rdoYesInterleaved);
        
        
        JRadioButton rdoNoInterleaved   = new JRadioButton("No, Sequential");
        rdoNoInterleaved.setAlignmentX(Component.LEFT_ALIGNMENT);
        rdoNoInterleaved.setActionCommand("NoInterleaved");
        rdoNoInterleaved.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.out.println(e.getActionCommand()+" called "+interleaved);
                interleaved = false;
            }
        });
        
        
        p6.add(rdoNoInterleaved);
        
        // Preselects from the flag's current value without firing the listeners.
        if (interleaved) rdoYesInterleaved.setSelected(true); else rdoNoInterleaved.setSelected(true);
        
        
        ButtonGroup grp6 = new ButtonGroup();
        grp6.add(rdoYesInterleaved);
        grp6.add(rdoNoInterleaved);
        
        
        p6.add(Box.createVerticalGlue());


        // Added in grid order: search and randomize on the first row, outgroup and threshold on
        // the second, multiple data sets and interleaving on the third.
        this.panel.add(p1);
        this.panel.add(p2);
        this.panel.add(p3);
        this.panel.add(p4);
        this.panel.add(p5);
        this.panel.add(p6);
   }
    
    /**
     * Collects the inherited option values into one text block, printing it to standard output and
     * showing it in a dialog with no parent frame. It reads the fields only and changes nothing,
     * so it can be called at any time to check what the listeners have written.
     */
    public void showParameters()
    {    
        String str  = null;
                
        str = "short value\n"+    "---------------------------------------------------\n";
        str += "spp :"+ spp +"\n";
        str += "nonodes :" + nonodes +"\n";
        str += "chars :" + chars +"\n";
        str += "endsite :" + endsite +"\n";
        str += "outgrno :" + outgrno +"\n";
        str += "col :" + col +"\n";
        str += "datasets :" + datasets +"\n";
        str += "ith :" + ith +"\n";
        str += "jumb :" + jumb +"\n";
        str += "njumble :" + njumble +"\n";
        str += "inseed :" + inseed +"\n";
        str += "datasets :" + datasets +"\n";
        
        str += "\nboolean value\n"+    "---------------------------------------------------\n";
        str += "jumble :"+ jumble +"\n";
        str += "usertree :"+ usertree +"\n";
        str += "weights :"+ weights +"\n";
        str += "thresh :"+ thresh +"\n";
        str += "trout :"+ trout +"\n";
        str += "outgropt :"+ outgropt +"\n";
        str += "printdata :"+ printdata +"\n";
        str += "progress :"+ progress +"\n";
        str += "treeprint :"+ treeprint +"\n";
        str += "stepbox :"+ stepbox +"\n";
        str += "ancseq :"+ ancseq +"\n";
        str += "mulsets :"+ mulsets +"\n";
        str += "interleaved :"+ interleaved +"\n";
        str += "firstset :"+ firstset +"\n";
        
        System.out.println(str);
        
        JOptionPane.showMessageDialog(null,str);
    }
    
    
    
    /**
     * Restores the default option values. It writes only the inherited fields, so radio buttons
     * and text fields keep showing earlier choices until the user changes them again.
     */
    public void resetParameters()
    {    
        jumble        = false;
        // njumble returns to 1 together with jumble = false, matching what the No randomize button
        // does.
        njumble       = 1;
        outgrno       = 1;
        outgropt      = false;
        thresh        = false;
        trout         = true;
        usertree      = false;
        weights       = false;
        
        printdata     = true;
        progress      = true;
        treeprint     = true;
        stepbox       = false;
        ancseq        = false;
        interleaved   = true;
        
        ibmpc         = false;   /* PCs?               */
        ansi          = true;    /* use ANSI codes?    */
        vt52          = false;   /* use VT52 codes?    */
        mulsets       = false;   /* multiple data sets? */
        // One data set by default, consistent with mulsets being false.
        datasets      = 1;       /* number of data sets */
        firstset      = true;    /* true = first data set */
        garbage       = null;
    }
    
    
    
    /**
     * Accepts a message and discards it; nothing is printed.
     */
    public static void debug(String str)
    {
    }
    public class CheckItemListener implements ItemListener
    {
        /**
         * Ignores every item event; selection changes are handled through ActionListeners instead.
         */
        public void itemStateChanged(ItemEvent e) {
        }
    }
    
    
    /**
     * Adapter that sends insertions and removals to changedUpdate, so a subclass overrides only
     * changedUpdate to reparse the whole field after every keystroke, paste or deletion.
     */
    public class MyDocumentListenr implements DocumentListener
    {
        /**
         * Does nothing by default; an instance that does not override it reacts to no edits.
         */
        public void changedUpdate(DocumentEvent e) {
        }
        
        public void insertUpdate(DocumentEvent e) {
            changedUpdate(e);
        }
        public void removeUpdate(DocumentEvent e) {
            changedUpdate(e);
        }
    }
    
    public JInternalFrame getInternalFrame()
    {
        // Returns the frame built by the latest showDnaparsGUI call, or null if it has not been
        // called.
        return jFrame;
    }
    
}
