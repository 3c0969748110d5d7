/*
 * Swing action that calls the main window's phylogeneticAnalysisMenuItemActionPerformed. If a
 * NullPointerException escapes that call, it shows an error dialog asking the user to activate a
 * tag window.
 */
package taldarex.actions;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

public class phylogeneticAnalysisMenuItemActionPerformed
    extends AbstractActionDefault
    implements ActionConstants
{
    private static final String MY_ACTION_NAME = "phylogeneticAnalysisMenuItemActionPerformed";

    public phylogeneticAnalysisMenuItemActionPerformed(TaldaRex root) 
    {
        super(root, MY_ACTION_NAME, new ImageIcon(new ImageIcon(TaldaRex.class.getResource("images/align3.gif")).getImage().getScaledInstance(17, 20, Image.SCALE_SMOOTH)), 2);
    }
    
    public void actionPerformed(ActionEvent ae)
    {
	try{
	    // The incoming event is not passed on; null is supplied in its place. A
	    // NullPointerException from any depth inside the call ends in the same dialog.
	    getTaldaRex().phylogeneticAnalysisMenuItemActionPerformed(null);
	}catch(NullPointerException ex){
	    JOptionPane.showMessageDialog(null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
	    return;
	}
    }
}
