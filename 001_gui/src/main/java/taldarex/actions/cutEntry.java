/*
 * Tag-type action with a scaled cut icon that asks the current tag frame to cut its entry.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class cutEntry extends AbstractActionDefault implements ActionConstants {

    public cutEntry(TaldaRex taldarex) {
        super(
            taldarex, 
            "cutEntry",
            new ImageIcon (new ImageIcon (TaldaRex.class.getResource ("images/cut.png"))
                           .getImage ().getScaledInstance (17, 20,Image.SCALE_SMOOTH)),
            ACTION_TAG
            );
    }

    /**
     * Any NullPointerException, from a missing tag frame or inside cutEntry itself, ends in the
     * same activate-tag-window error dialog.
     */
    public void actionPerformed(ActionEvent e) {
        try{
            getCurrentTagFrame().cutEntry();
        }
        catch (NullPointerException en) {
            JOptionPane.showMessageDialog (null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
