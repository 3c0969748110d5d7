/*
 * Swing action that runs a find-next-tag-by-name search. It uses the current tag frame or, when
 * there is none, the tag frame held by the current align frame's document.
 */
package taldarex.actions;

import gui.tag.TagFrame;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class findNextTagByName
    extends AbstractActionDefault
    implements ActionConstants
{
    private static final String MY_ACTION_NAME = "findNextTagByName";

    public findNextTagByName(TaldaRex root) 
    {
        super(root, MY_ACTION_NAME, new ImageIcon(new ImageIcon(TaldaRex.class.getResource("images/findnext.gif")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)), 0); 
    }
    
    public void actionPerformed(ActionEvent ae)
    {
	try{
	    TagFrame currentTagFrame = getCurrentTagFrame();
	    // A null anywhere in either chain, such as getCurrentAlignFrame returning null, throws
	    // here. The catch then turns it into the tag-window error dialog.
	    if(currentTagFrame == null) // Align画面の場合
		getCurrentAlignFrame().doc.tagFrame.findNextTagByName();
	    else
		currentTagFrame.findNextTagByName();
	}catch(NullPointerException ex){
	    JOptionPane.showMessageDialog(null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
}
