package gui.tag;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TagFrame$27 implements ActionListener {
    private final gui.tag.TagFrame.ImportFromTaldaRexFile owner;

    TagFrame$27(gui.tag.TagFrame.ImportFromTaldaRexFile owner) {
        this.owner = owner;
    }

    /**
     * Forwards the button press to closeSelected on the owning import dialog.
     */
    public void actionPerformed(ActionEvent e) {
        owner.closeSelected();
    }
}
