/*
 * Tag-type action, shown with a 17x20 copy icon, that has the current tag frame copy its entry.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class copyEntry extends AbstractActionDefault implements ActionConstants {

    public copyEntry(TaldaRex taldarex) {
        super(
            taldarex, 
            "copyEntry",
            new ImageIcon (new ImageIcon (TaldaRex.class.getResource ("images/copy.png"))
                           .getImage ().getScaledInstance (17, 20,Image.SCALE_SMOOTH)),
            ACTION_TAG
            );
    }

    /**
     * With no current tag frame the call throws NullPointerException, caught to show the
     * activate-tag-window dialog instead.
     */
    public void actionPerformed(ActionEvent e) {
        try{
            getCurrentTagFrame().copyEntry();
        }
        catch (NullPointerException en) {
            JOptionPane.showMessageDialog (null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }
}
