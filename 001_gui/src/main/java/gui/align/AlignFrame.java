/*
 * Internal frame that builds the alignment view for one document and wires its parts to a single
 * shared caret and display manager. The constructor creates the AlignPanel, caret, display
 * manager, secondary-structure strip, event binder, scroll bars, name panel and status bar, giving
 * each the document's sequence array manager, and doLocate then places them. The name panel and a
 * card panel sit in a horizontal split pane; which card is shown depends on the document's
 * SEC_BROWSER_ON flag, and only the "SEC" card carries the secondary-structure strip. Key events
 * arrive at the frame and go straight to the panel's event binder.
 */
package gui.align;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import structure.GlobalConfig;
import structure.PhyditDoc;
import structure.Sequence;

public class AlignFrame
        extends JInternalFrame implements InternalFrameListener {

    private javax.swing.JPanel[] cardPanel;

    public AlignPanel       textPane;
    private NamePanel         namePanel;
    private SecStructPanel    secStructPanel;
    public  AlignDisplayManager displayManager;
    private JPanel            mainPanel;
    private StatusBar         statusBar;
    private JSplitPane        splitPane;
    public PhyditDoc           doc;
    private Sequence          s = null;
    private JScrollBar        horBar, verBar;
    private CardLayout        cardLayout;
    private JPanel            cardMainPanel, cardBasePanel;
    private AlignPanelEventBinder eventBinder;
    private TaldarexCaret           caret;
    
    // [ Constructor ======================================================== ]
    public AlignFrame( PhyditDoc doc ) {
        // Arguments after the title make the frame resizable, closable, maximizable and
        // iconifiable.
        super(doc.FileName + " - Align Window", true, true, true, true);

        this.doc = doc;
        getContentPane().setLayout(new BorderLayout());
        this.doc.setAlignFrame(this);
        this.addInternalFrameListener(this);
        // Closing only hides the frame, so the same instance and its state can be shown again.
        setDefaultCloseOperation(JInternalFrame.HIDE_ON_CLOSE);
        setSize(AlignSetup.FRAME_WIDTH, AlignSetup.FRAME_HEIGHT);
        textPane = new AlignPanel(this.doc);
        textPane.setPreferredSize(new Dimension(400,300));
        
        caret = new TaldarexCaret();
        // This caret is the one stored by setDisplayManager, so every later textPane.getCaret()
        // call (strip, binder, name panel, status bar) receives the same object.
        displayManager = new AlignDisplayManager( caret, this.doc.getSequenceArrayManager() );
        // Besides storing the manager and caret, this registers the manager as the panel's
        // component listener so it tracks the panel's pixel size.
        textPane.setDisplayManager(displayManager, caret);
        
        cardLayout = new CardLayout();
        cardMainPanel = new JPanel(cardLayout);
        secStructPanel = new SecStructPanel(doc.Sec, displayManager, this.doc.getSequenceArrayManager(), 
                textPane.getCaret());
        secStructPanel.setPreferredSize(new Dimension(400,30));
        
        // The manager's repaint reaches the strip, align panel, name panel and status bar, so all
        // four are registered before doLocate first calls it.
        displayManager.setSecondaryStructurePanel(secStructPanel);
        displayManager.setAlignPanel(textPane);
        
        // add event binder for doc's align frame
        eventBinder = new AlignPanelEventBinder(this.doc.getSequenceArrayManager(), textPane.getCaret(), displayManager, this.doc.Sec);
        textPane.setEventBinder(eventBinder);
                 
        // set background color
        textPane.setBackground(GlobalConfig.ABG_COLOR);
        horBar = new JScrollBar(JScrollBar.HORIZONTAL);
        verBar = new JScrollBar(JScrollBar.VERTICAL);
        displayManager.setHorizontalScrollBar(horBar);
        displayManager.setVerticalScrollBar(verBar);
        verBar.setPreferredSize(new Dimension(20, 300));
        horBar.setPreferredSize(new Dimension(400, 20));
        horBar.setMinimum(0);
        verBar.setMinimum(0);
        // Initial scroll ranges from the alignment size; calculateSizeOfCharacters resets them on
        // every paint.
        horBar.setMaximum(displayManager.getMaximumWidth());
        verBar.setMaximum(displayManager.getMaximumHeight());        
        
        // The strip's preferred height (30) is passed to the name panel.
        namePanel = new NamePanel(displayManager, this.doc.getSequenceArrayManager(),
                (int)secStructPanel.getPreferredSize().getHeight(), this.doc);
        namePanel.setCaret(textPane.getCaret());
        namePanel.setBackground(GlobalConfig.NBG_COLOR);
        displayManager.setNamePanel(namePanel);

        cardPanel = new JPanel[ 2 ];
        cardPanel[ 0 ] = new JPanel(new BorderLayout());
        cardPanel[ 1 ] = new JPanel(new BorderLayout());
        cardMainPanel.add(cardPanel[ 0 ], "NOSEC");
        cardMainPanel.add(cardPanel[ 1 ], "SEC");
        cardBasePanel = new JPanel(new BorderLayout());
        cardBasePanel.add(cardMainPanel);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, namePanel, cardBasePanel);
        splitPane.setContinuousLayout(true);
        splitPane.setOneTouchExpandable(true);
        // Gives the name column 170 px at the left of the split.
        splitPane.setDividerLocation(170);
        splitPane.setPreferredSize(new Dimension(500,370));

        // Scroll movements update the display manager's upper-left cell and repaint all panels.
        horBar.addAdjustmentListener(displayManager);
        verBar.addAdjustmentListener(displayManager);

        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());

        // create status bar
        statusBar = new StatusBar(textPane.getCaret(), this.doc.getSequenceArrayManager(), doc.Sec);
        displayManager.setStatusBar(statusBar);
        namePanel.setPreferredSize(new Dimension(500,30));
        this.setFocusable(true);
        // The frame was made focusable just above so it can receive these key events.
        this.addKeyListener(textPane.getEventBinder());
        doLocate();
        pack();
    }
    
    /**
     * Adds the alignment panel and scroll bars (and the strip when the flag is on) to the card for
     * the current flag and shows that card. A Swing component has one parent, so calling this
     * again after toggling the flag moves the shared components into the other card.
     */
    public void doLocate() {         
        displayManager.repaint();
        if (doc.SEC_BROWSER_ON) {        
            cardPanel[ 1 ].add(BorderLayout.NORTH, secStructPanel);   
            cardPanel[ 1 ].add(BorderLayout.EAST, verBar);   
            cardPanel[ 1 ].add(BorderLayout.SOUTH, horBar);   
            cardPanel[ 1 ].add(BorderLayout.CENTER, textPane);   
            cardLayout.show(cardMainPanel, "SEC");
        } else {            
            cardPanel[ 0 ].add(BorderLayout.EAST, verBar);   
            cardPanel[ 0 ].add(BorderLayout.SOUTH, horBar);   
            cardPanel[ 0 ].add(BorderLayout.CENTER, textPane);   
            cardLayout.show(cardMainPanel, "NOSEC");
        }
        mainPanel.add(BorderLayout.CENTER, splitPane);
        mainPanel.add(BorderLayout.SOUTH, statusBar);

        getContentPane().add(BorderLayout.CENTER, mainPanel);
        displayManager.repaint();
    }
    
    /**
     * Scans the selected sequences from the caret's row downward for the first name that starts
     * with the search string; on a match the caret moves to that row, keeping its column, and the
     * view repaints, otherwise a message is shown. Rows above the caret are not searched, e.g.
     * with the caret on row 3 and matches on rows 1 and 7 it jumps to row 7.
     */
    public void findByName()
    {
        boolean find = false;
        String name = "Bac";
        Sequence[] seq = doc.Seq.getSelectedSequences();
        Point p = textPane.getCaret().getLocation();

        if (name!=null && name.length()>0)
        {
            for (int y = p.y; y < seq.length; y++)
            {
                // 名前が一致しているか
                String hairetu =  seq[y].s_Name;
                // Checks whether the name begins with the search string; the length test comes
                // first so substring never runs past the end of a shorter name.
                if ( name.length() <= hairetu.length() && name.equals((hairetu.substring(0, name.length() ) ) )) {
                    p = new Point(p.x, y);
                    textPane.getEventBinder().caretJumpToPoint( p );
                    displayManager.repaint();
                    textPane.setCaret( textPane.getCaret() );
                    find = true;
                    break;
                }
            }

            if (!find)
            {
                JOptionPane.showMessageDialog(this, "Entry name not found");
            }
        }
    }
    
    public StatusBar getStatusBar()
    {
        return statusBar;
    }

    public SecStructPanel getSecStructPanel()
    {
        return secStructPanel;
    }

    public NamePanel getNamePanel()
    {
        return namePanel;
    }

    public AlignDisplayManager getDisplayManager()
    {
        return displayManager;
    }

    // [ InternalFrame Events ]------------------------------------------------
    public void internalFrameActivated(InternalFrameEvent ife) {
        // Sizes the panel to the frame's maximum size on activation and repaints all panels.
        textPane.setSize(this.getMaximumSize());
        displayManager.repaint();
    }
    public void internalFrameClosed(InternalFrameEvent ife) {}
    public void internalFrameClosing(InternalFrameEvent ife) {}
    public void internalFrameDeactivated(InternalFrameEvent ife) {}
    public void internalFrameDeiconified(InternalFrameEvent ife) {}
    public void internalFrameIconified(InternalFrameEvent ife) {}
    public void internalFrameOpened(InternalFrameEvent ife) {}
}
