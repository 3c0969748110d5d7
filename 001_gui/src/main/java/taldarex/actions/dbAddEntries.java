/*
 * Wraps the database add command as an action named dbAddEntries with a scaled 17x20 input icon.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

/**
 * Runs TaldaRex's database add command with a null event. Enabled while a tag or align frame is
 * current.
 */
public class dbAddEntries extends AbstractActionDefault implements ActionConstants 
{
    private static final String MY_ACTION_NAME = "dbAddEntries";

    public dbAddEntries(TaldaRex taldarex) {
        super(
            taldarex, 
            MY_ACTION_NAME, 
            new ImageIcon (new ImageIcon (TaldaRex.class.getResource ("images/input.gif"))
                           .getImage ().getScaledInstance (17, 20, Image.SCALE_SMOOTH)),
            ACTION_TAG_OR_ALIGN
            );
    }

    /**
     * A NullPointerException from a missing TaldaRex reference or from inside dbAddEntries shows
     * the activate-tag-window dialog; other exceptions pass through to the caller.
     */
    public void actionPerformed(ActionEvent e) {
        try{
            getTaldaRex().dbAddEntries(null);
        }
        catch (NullPointerException en) {
            JOptionPane.showMessageDialog (null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
