/*
 * Swing action that asks the main window to open its Nj view. If a NullPointerException escapes
 * that call, it shows an error dialog asking for an active tag window.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class openNj
    extends AbstractActionDefault
    implements ActionConstants
{
    private static final String MY_ACTION_NAME = "openNj";

    public openNj(TaldaRex root) 
    {
        super(root, MY_ACTION_NAME, new ImageIcon(new ImageIcon(TaldaRex.class.getResource("images/nj.png")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)), 2);
    }
    
    public void actionPerformed(ActionEvent ae)
    {
	try{
	    // A NullPointerException from any depth inside openNj is reported with the same tag-window
	    // message.
	    getTaldaRex().openNj();
	}catch(NullPointerException ex){
	    JOptionPane.showMessageDialog(null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
}
