/*
 * Global action that joins every open tag frame's document onto the first one, row by row, then
 * redraws the first frame. Each further document must have the same number of tag-table rows; the
 * first mismatch stops the run with an error dialog, leaving earlier joins in place. With no tag
 * frames it shows a different error dialog.
 */
package taldarex.actions;

import gui.align.AlignFrame;
import gui.tag.TagFrame;

import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

import taldarex.TaldaRex;

import structure.PhyditDoc;
import structure.Sequence;
import structure.SequenceArrayManager;

public class concatAllTagFrames extends AbstractActionDefault
{
    public concatAllTagFrames (TaldaRex taldarex) {
        super(taldarex, ACTION_GLOBAL);
    }

    public void actionPerformed(ActionEvent e) {
        TagFrame tf = null;
        PhyditDoc pdoc = null;
        boolean bError = false;

        Vector v = getTaldaRex().getAllTagFrames();
        System.out.println ("v : " + v.size());
        if (!v.isEmpty()) {
            // Frames are taken from the front of the vector, so the first one returned is the
            // target that all others are joined onto.
            tf = (TagFrame)v.remove(0);
            pdoc = tf.doc;

            while (!v.isEmpty()) {
                TagFrame tfNext = (TagFrame)v.remove(0);
                // Frames whose doc is null are skipped without error.
                if (pdoc != null && tfNext.doc != null) {
                    if (false == concatDoc(pdoc, tfNext.doc)) {
                        bError = true;
                        break;
                    }
                }
            }

            if (bError) {
                JOptionPane.showMessageDialog(getTaldaRex(), "Tag Concat Error!!", "concat", JOptionPane.ERROR_MESSAGE, null);
            }

            if (tf != null) tf.tagRedraw();
        }
        else {
            JOptionPane.showMessageDialog(getTaldaRex(), "Open tag frame first!!", "concat", JOptionPane.ERROR_MESSAGE, null);
        }
    }

    // concat pdoc2 to pdoc1
    protected boolean concatDoc (PhyditDoc pdoc1, PhyditDoc pdoc2) {
        AlignFrame af = pdoc1.alignFrame;
        SequenceArrayManager sArMan1 = pdoc1.getSequenceArrayManager();
        SequenceArrayManager sArMan2 = pdoc2.getSequenceArrayManager();
        Sequence sNew = null;
        Object [] sEntry1Name = null;
        Object [] sEntry2Name = null;

        // Rows are paired by position, not by name, so row i of pdoc2 joins row i of pdoc1; a
        // differing row count is the only case that returns false.
        if (pdoc1.tagFrame.tagTable.getRowCount() != pdoc2.tagFrame.tagTable.getRowCount()) return false;
        for (int i= 0; i < pdoc1.tagFrame.tagTable.getRowCount(); i++) {
            Sequence s1 = sArMan1.getSequence (i);
            Sequence s2 = sArMan2.getSequence (i);

            s1.setBase (s1.getBase() + s2.getBase());
            sNew = null;
            sEntry1Name = null;
            sEntry2Name = null;
        }
        return true;
    }
}
