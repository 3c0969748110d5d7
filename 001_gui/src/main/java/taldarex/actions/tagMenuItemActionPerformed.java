/*
 * Swing action that calls the main window's tagMenuItemActionPerformed. If a NullPointerException
 * escapes that call, it shows an error dialog asking for an active tag window.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class tagMenuItemActionPerformed
    extends AbstractActionDefault
    implements ActionConstants
{
    private static final String MY_ACTION_NAME = "tagMenuItemActionPerformed";

    public tagMenuItemActionPerformed(TaldaRex root) 
    {
        super(root, MY_ACTION_NAME, new ImageIcon(new ImageIcon(TaldaRex.class.getResource("images/tag.gif")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)), 2);
    }
    
    public void actionPerformed(ActionEvent ae) 
    {
	try{
	    // The incoming event is not passed on; null is supplied in its place. A
	    // NullPointerException from any depth inside the call ends in the same dialog.
	    getTaldaRex().tagMenuItemActionPerformed(null);
	}catch(NullPointerException ex){
	    JOptionPane.showMessageDialog(null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
}
