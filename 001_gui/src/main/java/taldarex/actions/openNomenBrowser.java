/*
 * Swing action that opens the nomen browser of the current tag frame. If a NullPointerException is
 * thrown, it shows an error dialog asking the user to activate a tag window.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class openNomenBrowser
    extends AbstractActionDefault
    implements ActionConstants
{
    public openNomenBrowser(TaldaRex root) 
    {
        super(root, "openNomenBrowser", new ImageIcon(new ImageIcon(TaldaRex.class.getResource("images/nomen.png")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)), 2);
    }
    
    public void actionPerformed(ActionEvent ae)
    {
	try{
	    // There is no fallback to an align frame's tag frame here. If getCurrentTagFrame returns
	    // null, this dereference throws and the dialog appears.
	    getCurrentTagFrame().openNomenBrowser();
	}catch(NullPointerException ex){
	    JOptionPane.showMessageDialog(null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
}
