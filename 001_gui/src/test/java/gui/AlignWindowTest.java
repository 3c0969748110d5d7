/*
 * Drives the alignment window's editing through its AlignPanelEventBinder, its popup menu and its
 * find, insert and secondary-structure dialogs, and checks the document's rows afterwards.
 * openAligned opens a test file, opens its align window through the menu action and keeps that
 * window's binder. key and caretTo then send key events and caret moves to the binder on the event
 * thread, and row reads a selected sequence's bases back. Each test starts a fresh application,
 * and every window is disposed after it.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static taldarex.GuiTestHelper.all;
import static taldarex.GuiTestHelper.answer;
import static taldarex.GuiTestHelper.button;
import static taldarex.GuiTestHelper.data;
import static taldarex.GuiTestHelper.later;
import static taldarex.GuiTestHelper.onEdt;
import static taldarex.GuiTestHelper.open;

import gui.align.AlignPanelEventBinder;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import structure.PhyditDoc;
import taldarex.GuiTestHelper;
import taldarex.TaldaRex;
import taldarex.actions.invertMenuItemActionPerformed;

public class AlignWindowTest
{
    TaldaRex taldarex;
    PhyditDoc doc;
    /**
     * Set by openAligned; key and caretTo use it, so they must come after that call.
     */
    AlignPanelEventBinder binder;

    @Before
    public void start() throws Exception
    {
        taldarex = GuiTestHelper.start();
    }

    @After
    public void stop() throws Exception
    {
        GuiTestHelper.disposeAll();
    }

    /** opens the file and its align window, as Window - align does */
    private void openAligned(String name) throws Exception
    {
        doc = open(taldarex, data(name));
        onEdt(new Runnable() {
            public void run() {
                taldarex.alignMenuItemActionPerformed(null);
                // Fetched in the same task that opens the align frame, once the frame exists.
                binder = doc.alignFrame.textPane.getEventBinder();
            }
        });
    }

    private void key(final int id, final int modifiers, final int keyCode, final char c) throws Exception
    {
        onEdt(new Runnable() {
            public void run() {
                // The align frame is the event source; KEY_TYPED goes to keyTyped and every other
                // id to keyPressed.
                KeyEvent e = new KeyEvent(doc.alignFrame, id, 0, modifiers, keyCode, c);
                if (id == KeyEvent.KEY_TYPED) binder.keyTyped(e); else binder.keyPressed(e);
            }
        });
    }

    private void caretTo(final int x, final int y) throws Exception
    {
        onEdt(new Runnable() {
            // x is the column and y the row, as the caret assertions read them: typing in row 0 at
            // column 0 leaves the caret at (1, 0).
            public void run() { binder.caretJumpToPoint(new Point(x, y)); }
        });
    }

    private String row(int i)
    {
        // Selected sequence i, so the index follows the align window's rows rather than the
        // document's order.
        return doc.Seq.getSelectedSequence(i).getBase();
    }

    @Test
    public void editsAlignmentWithKeys() throws Exception
    {
        openAligned("a.fasta");
        int length = row(0).length();
        // Typing g at column 0 puts an upper-case G before ACGT and moves the caret one column
        // right, while the row keeps its length.
        key(KeyEvent.KEY_TYPED, 0, KeyEvent.VK_UNDEFINED, 'g');
        assertTrue(row(0).startsWith("GACGTACGT"));
        assertEquals(new Point(1, 0), binder.getCaret().getLocation());
        assertEquals(length, row(0).length());

        // Space inserts a gap at the caret and Backspace takes it out again.
        key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_SPACE, ' ');
        assertTrue(row(0).startsWith("G-ACGTACGT"));
        key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_BACK_SPACE, '\b');
        assertTrue(row(0).startsWith("GACGTACGT"));

        // Ctrl+1 copies the base of the row below
        caretTo(4, 1);
        key(KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_1, '1');
        assertTrue(row(1).startsWith("ACGTTCGAACG"));
        // After the copy the caret moves one column right, from 4 to 5.
        assertEquals(new Point(5, 1), binder.getCaret().getLocation());

        // a gap, then Ctrl+minus unaligns the row
        caretTo(1, 0);
        key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_SPACE, ' ');
        assertTrue(row(0).startsWith("G-ACG"));
        // Ctrl+minus packs the row's bases at the front with a dot after them, so the gap is gone
        // but the length stays the same.
        key(KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_MINUS, '-');
        assertTrue(row(0).startsWith("GACGTACGTACGTTTGACCA."));
        assertEquals(length, row(0).length());
        onEdt(new Runnable() {
            // The status bar is painted by hand so that its first label holds the caret's absolute
            // position before it is read.
            public void run() { doc.alignFrame.getStatusBar().paint(doc.alignFrame.getStatusBar().getGraphics()); }
        });
        assertEquals("Abs # : 3", ((javax.swing.JLabel)all(doc.alignFrame.getStatusBar(), javax.swing.JLabel.class).elementAt(0)).getText());
    }

    @Test
    public void popupComplementsAndInvertsRows() throws Exception
    {
        openAligned("a.fasta");
        final String first = row(0);
        onEdt(new Runnable() {
            public void run() {
                // Actions are run directly on a menu built at (10, 10); COMPL turns row 0,
                // ACGTACGTACGTTTGACCA, into its complement TGCATGCATGCAAACTGGT.
                AlignPopupMenu menu = new AlignPopupMenu(doc.alignFrame.textPane, 10, 10);
                menu.actionPerformed(new ActionEvent(menu, 0, "COMPL"));
                menu.setVisible(false);
            }
        });
        assertTrue(row(0).startsWith("TGCATGCATGCAAACTGGT"));
        onEdt(new Runnable() {
            public void run() {
                AlignPopupMenu menu = new AlignPopupMenu(doc.alignFrame.textPane, 10, 10);
                // CMPNINVALL complements and reverses every row; row 0, already complemented, ends
                // up as its original bases in reverse order, hence the endsWith checks.
                menu.actionPerformed(new ActionEvent(menu, 0, "CMPNINVALL"));
                menu.setVisible(false);
            }
        });
        assertTrue(row(0).endsWith("ACCAGTTTGCATGCATGCA"));
        assertTrue(row(2).endsWith("TGGTCTAACGTTCGAACGT"));
        // Neither action changes a row's length.
        assertEquals(first.length(), row(0).length());
    }

    @Test
    public void findsOligoFromCaretWithIubCodesAndFlags() throws Exception
    {
        openAligned("a.fasta");
        caretTo(0, 0);
        onEdt(new Runnable() {
            public void run() {
                FindOligo f = new FindOligo(binder);
                f.txtOligo.setText("cgyt");
                // Y matches C or T under IUB codes, so CGYT finds CGTT; the query is kept upper
                // case in TaldaRex.SEARCH_OLIGO.
                button(f, "Find").doClick();
            }
        });
        // ACGTACGTACGTTTGACCA: CGTT at column 9
        assertEquals(new Point(9, 0), binder.getCaret().getLocation());
        assertEquals("CGYT", TaldaRex.SEARCH_OLIGO);

        caretTo(0, 0);
        onEdt(new Runnable() {
            public void run() {
                FindOligo f = new FindOligo(binder);
                f.txtOligo.setText("ggtc");
                // Complement without inversion turns the query GGTC into CCAG.
                f.complementary.setSelected(true);
                f.invert.setSelected(false);
                button(f, "Find").doClick();
            }
        });
        // the complement of GGTC is CCAG: not in row 0, the caret stays where it was
        assertEquals(new Point(0, 0), binder.getCaret().getLocation());
        // The static flag is reset so the complementary choice does not carry over into later
        // tests in the same JVM.
        structure.PhyditDoc.COMPLE_SELECTED = false;
    }

    @Test
    public void insertsOligoKeepingRowsEquallyLong() throws Exception
    {
        openAligned("a.fasta");
        caretTo(4, 1);
        // Cleared first so the check below shows the insert itself marked the document as changed.
        doc.isDocumentChanged = false;
        onEdt(new Runnable() {
            public void run() {
                InsertOligo f = new InsertOligo(binder);
                f.txtOligo.setText("ttt");
                // Inserting ttt at column 4 of row 1 gives ACGT TTT ACG..., and all three rows
                // must stay equally long afterwards.
                button(f, "Insert").doClick();
            }
        });
        assertTrue(row(1).startsWith("ACGTTTTACGAACG"));
        assertEquals(row(0).length(), row(1).length());
        assertEquals(row(2).length(), row(1).length());
        assertTrue(doc.isDocumentChanged);
    }

    @Test
    public void editsSecondaryStructureAndCancelRestoresPairs() throws Exception
    {
        openAligned("c.jpd");
        // c.jpd carries secondary-structure data, which turns the browser on.
        assertTrue(doc.SEC_BROWSER_ON);
        caretTo(2, 0);
        // F7 at column 2 opens the secondary-structure editor as an internal frame, found below by
        // its type.
        key(KeyEvent.KEY_PRESSED, 0, KeyEvent.VK_F7, '\0');
        final SecStrEditor[] editor = new SecStrEditor[1];
        onEdt(new Runnable() {
            public void run() {
                javax.swing.JInternalFrame[] frames = doc.alignFrame.getDesktopPane().getAllFrames();
                for (int i = 0; i < frames.length; i++)
                    if (frames[i] instanceof SecStrEditor) editor[0] = (SecStrEditor)frames[i];
                // the fields show positions 0 to 10, the fourth is position 3; its partner's
                // field is left as it was
                java.util.Vector fields = all(editor[0], JTextField.class);
                ((JTextField)fields.elementAt(3)).setText("8");
                editor[0].actionPerformed(new ActionEvent(editor[0], 0, "Apply"));
            }
        });
        // Apply pairs positions 3 and 8 both ways in Sec.Val, even though only position 3's field
        // was changed.
        assertEquals(8, doc.Sec.Val[3]);
        assertEquals(3, doc.Sec.Val[8]);
        onEdt(new Runnable() {
            public void run() { editor[0].actionPerformed(new ActionEvent(editor[0], 0, "Cancel")); }
        });
        // Cancel brings back the pairs from before the edit: 3 and 8 are unpaired again (-1),
        // while 2 keeps 9 and 0 keeps 11.
        assertEquals(-1, doc.Sec.Val[3]);
        assertEquals(-1, doc.Sec.Val[8]);
        assertEquals(9, doc.Sec.Val[2]);
        assertEquals(11, doc.Sec.Val[0]);
    }

    @Test
    public void secondaryStructureJobsNeedAStructure() throws Exception
    {
        openAligned("a.fasta");
        later(new Runnable() {
            // Run through later and answer, because without structure data each call shows a
            // message instead of acting.
            public void run() { binder.showSecondaryEditor(); }
        });
        assertEquals("Load Secondary structure data first.", answer(null));
        later(new Runnable() {
            public void run() { binder.moveToSecPairedPosition(); }
        });
        assertEquals("No secondary structure data", answer(null));
    }

    @Test
    public void invertActionAndSaveReachTheDocument() throws Exception
    {
        openAligned("c.jpd");
        caretTo(0, 1);
        onEdt(new Runnable() {
            public void run() {
                // Invert with the caret on row 1, then save, in one task so that the save writes
                // the inverted row.
                new invertMenuItemActionPerformed(taldarex).actionPerformed(null);
                taldarex.saveMenuItemActionPerformed();
            }
        });
        assertTrue(row(1).endsWith("CCTTCTANACGG"));
        // A fresh PhyditDoc reads the saved file back, so the check is on the file rather than the
        // rows in memory; dots are stripped, and row 0 must be unchanged.
        PhyditDoc saved = new PhyditDoc(taldarex);
        assertTrue(saved.openDataFile(new File(doc.getAbsFilePath()), null));
        assertEquals("CCTTCTANACGG", saved.Seq.getSequence(1).getBase().replaceAll("\\.", ""));
        assertEquals("GGCAAATTTGCC", saved.Seq.getSequence(0).getBase().replaceAll("\\.", ""));
    }
}
