/*
 * Swing action that calls the main window's pairMenuItemActionPerformed. If a NullPointerException
 * escapes, it shows an error dialog asking for an active tag window.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class pairMenuItemActionPerformed
    extends AbstractActionDefault
    implements ActionConstants
{
    private static final String MY_ACTION_NAME = "pairMenuItemActionPerformed";

    public pairMenuItemActionPerformed(TaldaRex root) 
    {
        super(root, MY_ACTION_NAME, new ImageIcon(new ImageIcon(TaldaRex.class.getResource("images/pairwise.png")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)), 1);
    }
    
    public void actionPerformed(ActionEvent ae)
    {
	try{
	    // The event is not forwarded. A NullPointerException from any depth inside this call is
	    // caught and reported as a missing tag window.
	    getTaldaRex().pairMenuItemActionPerformed();
	}catch(NullPointerException ex){
	    JOptionPane.showMessageDialog(null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
}
