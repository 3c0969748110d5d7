/*
 * Swing action that calls the main window's findUniqueRegion. A NullPointerException raised on the
 * way, such as when getCurrentAlignFrame returns null and its doc field is read, is reported as an
 * error dialog.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

import structure.PhyditDoc;

public class findUniqueRegion 
    extends AbstractActionDefault
    implements ActionConstants
{
    private static final String MY_ACTION_NAME = "findUniqueRegion";

    public findUniqueRegion(TaldaRex root) 
    {
        // Unlike the other actions, this icon path is resolved as a file relative to the working
        // directory rather than through the class path.
        super(root, MY_ACTION_NAME, new ImageIcon(new ImageIcon("images/findnext.gif").getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)), 2);
    }
    
    public void actionPerformed(ActionEvent ae)
    {
	try{
	    if(getCurrentTagFrame() == null){ // Align画面の場合
		PhyditDoc doc = getCurrentAlignFrame().doc;
		getTaldaRex().findUniqueRegion();
	    }
	    else
		getTaldaRex().findUniqueRegion();
	}catch(NullPointerException ex){
	    JOptionPane.showMessageDialog(null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
}
