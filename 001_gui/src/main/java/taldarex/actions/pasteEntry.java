/*
 * Swing action that pastes an entry into the current tag frame. If a NullPointerException is
 * thrown, it shows an error dialog asking for an active tag window.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class pasteEntry
    extends AbstractActionDefault
    implements ActionConstants
{
    public pasteEntry(TaldaRex root) 
    {   
        super(root, "pasteEntry", new ImageIcon(new ImageIcon(TaldaRex.class.getResource("images/paste.png")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)), 0);
    }

    public void actionPerformed(ActionEvent ae)
    {
	try{
	    // There is no align-frame fallback here. If getCurrentTagFrame returns null, this
	    // dereference throws and the dialog appears.
	    getCurrentTagFrame().pasteEntry();
	}catch(NullPointerException ex){
	    JOptionPane.showMessageDialog(null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
}
