package gui.tag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagFrame$ImportFromTaldaRexFile$1 implements ActionListener {

		final gui.tag.TagFrame.ImportFromTaldaRexFile owner;

        TagFrame$ImportFromTaldaRexFile$1(gui.tag.TagFrame.ImportFromTaldaRexFile owner) {
            this.owner = owner;
        }
		
		/**
		 * Forwards the button press to openTargetFile on the owning import dialog, which holds all
		 * state.
		 */
		public void actionPerformed( ActionEvent e ) 
		{
			owner.openTargetFile();
		}
	}
