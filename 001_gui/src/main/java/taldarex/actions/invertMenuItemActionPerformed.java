/*
 * Swing action that calls the main window's invertMenuItemActionPerformed. If a
 * NullPointerException escapes, it shows an error dialog asking for an active tag window.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class invertMenuItemActionPerformed
    extends AbstractActionDefault
    implements ActionConstants
{
    private static final String MY_ACTION_NAME = "invertMenuItemActionPerformed";

    public invertMenuItemActionPerformed(TaldaRex root) 
    {
        super(root, MY_ACTION_NAME, new ImageIcon(new ImageIcon(TaldaRex.class.getResource("images/invert.png")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)), 1);
    }
    
    public void actionPerformed(ActionEvent ae)
    {
	try{
	    // The incoming event is not passed on; null is supplied in its place. Any
	    // NullPointerException thrown inside this call, however deep, ends in the same dialog.
	    getTaldaRex().invertMenuItemActionPerformed(null);
	}catch(NullPointerException ex){
	    JOptionPane.showMessageDialog(null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
}
