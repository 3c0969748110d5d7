/*
 * Checks that the pairwise and multiple alignment windows, opened from the menu over d.fasta's
 * align window, write their aligned rows back into the document. assertAlignedRows requires all
 * three selected rows to be equally long, and rows 0 and 1 with dashes and dots removed to equal
 * their fixed bases.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static taldarex.GuiTestHelper.button;
import static taldarex.GuiTestHelper.data;
import static taldarex.GuiTestHelper.onEdt;
import static taldarex.GuiTestHelper.open;


import javax.swing.JInternalFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import structure.PhyditDoc;
import taldarex.GuiTestHelper;
import taldarex.TaldaRex;

public class AlignmentWindowsTest
{
    TaldaRex taldarex;
    PhyditDoc doc;

    @Before
    public void start() throws Exception
    {
        taldarex = GuiTestHelper.start();
        // Each test starts with d.fasta open and its align window shown, which the pair and
        // multiple actions work on.
        doc = open(taldarex, data("d.fasta"));
        onEdt(new Runnable() {
            public void run() { taldarex.alignMenuItemActionPerformed(null); }
        });
    }

    @After
    public void stop() throws Exception
    {
        GuiTestHelper.disposeAll();
    }



    private String row(int i)
    {
        return doc.Seq.getSelectedSequence(i).getBase();
    }

    private void assertAlignedRows()
    {
        for (int i = 0; i < 3; i++)
            assertEquals(row(0).length(), row(i).length());
        assertEquals("ACGTACGTGACCATTGCA", row(1).replaceAll("[-.]", ""));
        assertEquals("ACGTACGTTTGACCATTGCA", row(0).replaceAll("[-.]", ""));
    }

    @Test
    public void pairwiseAlignmentWritesAlignedRowsBack() throws Exception
    {
        onEdt(new Runnable() {
            public void run() {
                // The caret is put on row 1 before the pairwise window opens; that window is then
                // found by class and Align pressed.
                doc.alignFrame.textPane.getEventBinder().caretJumpToPoint(new java.awt.Point(0, 1));
                taldarex.pairMenuItemActionPerformed();
                button(GuiTestHelper.frame(taldarex, PairAlignWindow.class), "Align").doClick();
            }
        });
        // Either placement of the two-dash run is accepted; both line row 1 up against the TT of
        // row 0.
        assertTrue(row(1).startsWith("ACGTACG--TGACC") || row(1).startsWith("ACGTACGT--GACC"));
        assertAlignedRows();
    }

    private void multiple(final String algorithm) throws Exception
    {
        onEdt(new Runnable() {
            public void run() {
                taldarex.multiMenuItemActionPerformed();
                JInternalFrame w = GuiTestHelper.frame(taldarex, MultipleAlignWindow.class);
                button(w, algorithm).doClick();
                button(w, "Start").doClick();
            }
        });
        // The multiple alignment finishes after the click, so the test polls up to ten seconds for
        // a dash in row 1, then hands onEdt an empty task placed after any work already queued on
        // the event thread.
        for (int i = 0; i < 100 && row(1).indexOf('-') < 0; i++) Thread.sleep(100);
        onEdt(new Runnable() { public void run() {} });
        // Row 1 must hold exactly two dashes.
        assertEquals(2, row(1).length() - row(1).replaceAll("-", "").length());
        assertAlignedRows();
        // Start must be enabled again once the run has ended.
        assertTrue(button(GuiTestHelper.frame(taldarex, MultipleAlignWindow.class), "Start").isEnabled());
    }

    @Test
    public void clustalWAlignmentWritesAlignedRowsBack() throws Exception
    {
        multiple("ClustalW");
    }

    @Test
    public void fastApproximateAlignmentWritesAlignedRowsBack() throws Exception
    {
        multiple("Fast Approximate");
    }
}
