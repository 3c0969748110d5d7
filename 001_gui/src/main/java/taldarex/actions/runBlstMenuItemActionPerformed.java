/*
 * Swing action that calls the main window's runBlstMenuItemActionPerformed. If a
 * NullPointerException escapes, it shows an error dialog asking for an active tag or align window.
 */
package taldarex.actions;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class runBlstMenuItemActionPerformed
    extends AbstractActionDefault
    implements ActionConstants
{
    private static final String MY_ACTION_NAME = "runBlstMenuItemActionPerformed";

    public runBlstMenuItemActionPerformed(TaldaRex root) 
    {
        // Uses the two-argument super constructor, so no name or icon is passed from this class.
        super(root, 2);
    }
    
    public void actionPerformed(ActionEvent ae)
    {
	try{
	    getTaldaRex().runBlstMenuItemActionPerformed();
	}catch(NullPointerException ex){
	    JOptionPane.showMessageDialog(null, "First activate tag or align window!!", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
}
