/*
 * Swing action that forwards its event, with the fixed value 103, to the main window's
 * extProgExecuteActionPerformed. If a NullPointerException escapes that call, it shows an error
 * dialog asking the user to activate a tag window.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class extProgExecuteActionPerformed
    extends AbstractActionDefault
    implements ActionConstants
{
    private static final String MY_ACTION_NAME = "extProgExecuteActionPerformed";

    public extProgExecuteActionPerformed(TaldaRex root) 
    {
        // The icon is read from the class path beside TaldaRex and smoothly scaled to 17 by 20
        // pixels.
        super(root, MY_ACTION_NAME, new ImageIcon(new ImageIcon(TaldaRex.class.getResource("images/mega.gif")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)), 2); 
    }
    
    public void actionPerformed(ActionEvent ae)
    {
	try{
	    getTaldaRex().extProgExecuteActionPerformed(ae, 103);	    
	}catch(NullPointerException ex){
	    JOptionPane.showMessageDialog(null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
}
