/*
 * Swing action that asks the main window to open its identify view. If a NullPointerException
 * escapes that call, it shows an error dialog asking for an active tag window.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class openIdentify
    extends AbstractActionDefault
    implements ActionConstants
{
    private static final String MY_ACTION_NAME = "openIdentify";

    public openIdentify(TaldaRex root) 
    {
        super(root, MY_ACTION_NAME, new ImageIcon(new ImageIcon(TaldaRex.class.getResource("images/identify.png")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)), 0);
    }
    
    public void actionPerformed(ActionEvent ae)
    {
	try{
	    // A NullPointerException from any depth inside openIdentify is reported with the same
	    // tag-window message.
	    getTaldaRex().openIdentify();
	}catch(NullPointerException ex){
	    JOptionPane.showMessageDialog(null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
}
