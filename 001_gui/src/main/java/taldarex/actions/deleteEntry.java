/*
 * Tag-type action with a scaled delete icon that asks the current tag frame to delete its entry.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class deleteEntry extends AbstractActionDefault implements ActionConstants {

    public deleteEntry(TaldaRex taldarex) {
        super(
            taldarex, 
            "deleteEntry",
            new ImageIcon (new ImageIcon (TaldaRex.class.getResource ("images/delete.gif"))
                           .getImage ().getScaledInstance (17, 20,Image.SCALE_SMOOTH)),
            ACTION_TAG
            );
    }

    /**
     * Any NullPointerException, from a missing tag frame or inside deleteEntry itself, ends in the
     * same activate-tag-window error dialog.
     */
    public void actionPerformed(ActionEvent e) {
        try{
            getCurrentTagFrame().deleteEntry();
        }
        catch (NullPointerException en) {
            JOptionPane.showMessageDialog (null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
