package taldarex.actions;

import gui.align.AlignFrame;
import gui.tag.TagFrame;

import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import taldarex.TaldaRex;
import taldarex.Utilities;

/**
 * Base class for the program's Swing actions: it keeps a TaldaRex reference and an action type,
 * and subclasses supply actionPerformed. update asks TaldaRex for the current align frame, tag
 * frame and internal frame, then sets the enabled state by type: tag needs a tag frame, align an
 * align frame, tag-or-align a current frame of either kind, global any current frame. Any other
 * type, including the default MAX_VALUE, leaves the state as it is. The taldarex reference must be
 * set, by constructor or setTaldaRex, before update or the frame getters run. Menu and tool
 * components wrap this action in one menu item or one button.
 */
public abstract class AbstractActionDefault extends AbstractAction implements ActionConstants 
{
    protected TaldaRex taldarex;
    private boolean globalAction = false;
    /**
     * MAX_VALUE matches none of the ActionConstants values, so an action built without a type is
     * never switched on or off by update.
     */
    private int iActionType = Integer.MAX_VALUE;

    /**
     * no-arg constructor, creates the action without an application reference.
     */
    public AbstractActionDefault() {
        // taldarex stays null until setTaldaRex is called. The frame getters and update need it set.
        this((TaldaRex)null);
    }

    /**
     * Here the action's NAME comes from Utilities applied to the runtime subclass rather than from
     * a string argument, and the type stays MAX_VALUE.
     */
    public AbstractActionDefault(TaldaRex taldarex) {
        this.taldarex = taldarex;
        this.putValue(Action.NAME, Utilities.getClassNameWithoutPackage(this.getClass()));
    }

    public AbstractActionDefault(TaldaRex taldarex, int iActionType) {
        this.taldarex = taldarex;
        this.iActionType = iActionType;
        this.putValue(Action.NAME, Utilities.getClassNameWithoutPackage(this.getClass()));
    }
 
    /**
     * Constructors that take no TaldaRex leave taldarex null.
     */
    public AbstractActionDefault(String actionType, int iActionType) {
        super(actionType);
        this.iActionType = iActionType;
    }

    public AbstractActionDefault(TaldaRex taldarex, String actionType, int iActionType) {
        super(actionType);
        this.taldarex = taldarex;
        this.iActionType = iActionType;
    }

    public AbstractActionDefault(TaldaRex taldarex, String actionType, Icon icon, int iActionType) {
        super(actionType, icon);
        this.taldarex = taldarex;
        this.iActionType = iActionType;
    }

    public AbstractActionDefault(TaldaRex taldarex, String actionType, Icon icon, String tooltipText, int iActionType) {
        super(actionType, icon);
        this.taldarex = taldarex;
        this.iActionType = iActionType;
        if (tooltipText != null) 
            this.putValue(Action.SHORT_DESCRIPTION, tooltipText);
    }

    /**
     * A null tooltip or keystroke leaves that Action key unset instead of storing null.
     */
    public AbstractActionDefault(TaldaRex taldarex, String actionType, Icon icon, boolean globalAction, String tooltipText, KeyStroke ks, int iActionType) {
        super(actionType, icon);
        this.taldarex = taldarex;
        this.iActionType = iActionType;
        if (tooltipText != null) 
            this.putValue(Action.SHORT_DESCRIPTION, tooltipText);
        if (ks != null) 
            this.putValue(Action.ACCELERATOR_KEY, ks);
    }

    /**
     * Leaves taldarex null and iActionType at MAX_VALUE.
     */
    public AbstractActionDefault(String text, Icon icon) {
        super(text, icon);
    }

    /**
     * @return action name
     */
    public String getName() {
        String n = (String) this.getValue(Action.NAME);
        return n;
    }

    /**
     * Throws NullPointerException if no TaldaRex is set. The subclasses catch that exception.
     */
    public AlignFrame getCurrentAlignFrame() {
        return taldarex.getCurrentAlignFrame();
    }

    public TagFrame getCurrentTagFrame() {
        return taldarex.getCurrentTagFrame();
    }

    public Component [] getMenuComponents() {
        // Passing null reaches getPresentationText, whose default returns null, so the item keeps
        // the text JMenuItem takes from the action.
        return new Component [] {getMenuComponent(null)};
    }

    public Component [] getToolComponents() {
        return new Component [] {getToolComponent(null)};
    }

    protected Component getMenuComponent(String name) {
        JMenuItem item = new JMenuItem(this);
        String presentationText = getPresentationText(name);
        if (presentationText!=null) 
            item.setText(presentationText);
        return item;
    }

    protected Component getToolComponent(String name) {
        JButton button =
            new JButton(this) {
                /** Aligns the button in the center. */
                    public float getAlignmentY() {
                        return 0.5f;
                    }

            };
        
        return button;
                        
    }

    public void update() {
        AlignFrame alignFrame = getCurrentAlignFrame();
        TagFrame tagFrame = getCurrentTagFrame();
        // All three lookups run before the switch for every type, so a null taldarex throws here
        // even for types the switch ignores.
        JInternalFrame frame = getTaldaRex().getCurrentFrame();

        switch (iActionType) {
        case ACTION_TAG    :
            if (tagFrame != null) this.setEnabled(true);
            else this.setEnabled(false);
            break;
        case ACTION_ALIGN  :
            if (alignFrame != null) this.setEnabled(true);
            else this.setEnabled(false);
            break;
        case ACTION_TAG_OR_ALIGN  :
            // This case tests the class of the general current frame, not the results of the two
            // specific getters.
            if ((frame instanceof TagFrame) || (frame instanceof AlignFrame)) this.setEnabled(true);
            else this.setEnabled(false);
            break;
        case ACTION_GLOBAL :
            if (frame != null) this.setEnabled(true);
            else this.setEnabled(false);
            break;
        default :
            break;
        }
    }

    /**
     * Only global actions change here; tag, align and untyped actions keep their enabled state,
     * though the frame lookups still run and still need taldarex.
     */
    public void updateGlobalActions() {
        AlignFrame alignFrame = getCurrentAlignFrame();
        TagFrame tagFrame = getCurrentTagFrame();
        JInternalFrame frame = getTaldaRex().getCurrentFrame();

        switch (iActionType) {
        case ACTION_GLOBAL :
            if (frame != null) this.setEnabled(true);
            else this.setEnabled(false);
            break;
        default :
            break;
        }
    }

    /**
     * Subclasses may return menu text for a name; null keeps the action's own text.
     */
    public String getPresentationText(String presentationType) {
        return null;
    }

    public void setTaldaRex(TaldaRex jp) {
        taldarex = jp;
    }

    public TaldaRex getTaldaRex() {
        return taldarex;
    }

    public void setActionType(int iaction) {
        // The new type only shows in the enabled state at the next update call.
        iActionType = iaction;
    }

    public int getActionType() {
        return iActionType;
    }


}
