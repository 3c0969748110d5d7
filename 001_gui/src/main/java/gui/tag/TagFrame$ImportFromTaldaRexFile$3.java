package gui.tag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagFrame$ImportFromTaldaRexFile$3 implements ActionListener {

			final gui.tag.TagFrame.ImportFromTaldaRexFile owner;

    		TagFrame$ImportFromTaldaRexFile$3(gui.tag.TagFrame.ImportFromTaldaRexFile owner) {
    			this.owner = owner;
    		}
        	
        	/**
        	 * Same handler as TagFrame$27: forwards the button press to closeSelected on the
        	 * owning import dialog.
        	 */
        	public void actionPerformed( ActionEvent e ) 
        	{
        		owner.closeSelected();
        	}
        }
