/*
 * Swing panel that shows the alignment: it holds the shared caret and the event binder and leaves
 * all drawing to the display manager. setDisplayManager must be called before the panel is first
 * painted.
 */
package gui.align;

import java.awt.Graphics;

import javax.swing.JPanel;

import structure.PhyditDoc;
import structure.SequenceArrayManager;

public class AlignPanel extends JPanel
{
    private  AlignDisplayManager   displayManager;
    private  PhyditDoc   doc;
    private  SequenceArrayManager  sam;
    private AlignPanelEventBinder eventBinder;
    private TaldarexCaret caret;
    
    public AlignPanel( PhyditDoc doc )
    {
        this.doc = doc;
        setBackground(AlignSetup.ABG_COLOR);
        this.validate();        
        this.setOpaque(true);
    }
         
    public void setDisplayManager( AlignDisplayManager display, TaldarexCaret caret )
    {
        this.caret = caret;
        displayManager = display;
        // This registration is how the manager learns the panel's pixel size when it is resized.
        addComponentListener(displayManager);        
    }
    
    public void setEventBinder( AlignPanelEventBinder eventBinder )
    {
        this.eventBinder = eventBinder;
        // Only mouse events are registered here; AlignFrame registers the binder for key events on
        // the frame itself.
        addMouseListener( this.eventBinder );
    }

    public void paint(Graphics g)
    {
        // The default paint clears the background first, then the manager draws the caret and
        // letters on top.
        super.paint(g);
        displayManager.drawScreen(g);
    }

    public TaldarexCaret getCaret()
    {
        return caret;
    }
    
    public void setCaret( TaldarexCaret jc )
    {
        caret = jc;
    }

    public AlignPanelEventBinder getEventBinder()
    {
        return eventBinder;
    }
    
    public PhyditDoc getPhyditDoc() {
        return doc;
    }
}
