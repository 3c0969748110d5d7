/*
 * Drives the TaldaRex window end to end on the files in the test data folder: it starts the
 * program, opens FASTA, GenBank and its own .jpd format, and then checks tagging, editing,
 * clipboard, search, import, concatenation, the type box and summing. It checks each action both
 * in the document's sequence list (Seq) and in the tag window's table. Actions that change Swing
 * state are run through onEdt; actions that open a modal dialog are started with later, so that
 * answer can reply to the dialog from the test thread. Each test gets a fresh program from start
 * and ends with disposeAll, so no windows carry over between tests.
 */
package taldarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static taldarex.GuiTestHelper.answer;
import static taldarex.GuiTestHelper.data;
import static taldarex.GuiTestHelper.later;
import static taldarex.GuiTestHelper.onEdt;
import static taldarex.GuiTestHelper.open;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import gui.tag.TagTableModel;
import structure.GlobalConfig;
import structure.PhyditDoc;
import taldarex.actions.concatAllTagFrames;

public class TaldaRexTest
{
    /**
     * Set by start before each test; the open and save calls of every test go through this
     * instance.
     */
    TaldaRex taldarex;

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

    /**
     * Column 1 of the tag table is the entry name shown to the user, so this checks what the table
     * displays rather than the sequence object.
     */
    private String name(PhyditDoc doc, int row)
    {
        return (String)doc.tagFrame.tagTable.getValueAt(row, 1);
    }

    @Test
    public void startsWhenTheSettingsFileLacksColours() throws Exception
    {
        // The real settings file is rewritten here, so its bytes are kept and written back in
        // finally, and later tests still see the original file.
        File ini = new File("ini/TaldaRex.ini");
        byte[] kept = Files.readAllBytes(ini.toPath());
        try {
            // The file is left with only the browser line; starting must then add the colour lines
            // with their defaults (adn holding colorA's RGB) and keep the browser line.
            Files.write(ini.toPath(), "brw /usr/bin/firefox\n".getBytes());
            GuiTestHelper.start();
            String written = new String(Files.readAllBytes(ini.toPath()));
            assertTrue(written.indexOf("adn " + GlobalConfig.colorA.getRGB()) >= 0);
            assertTrue(written.indexOf("brw /usr/bin/firefox") >= 0);
        } finally {
            Files.write(ini.toPath(), kept);
        }
    }

    @Test
    public void opensFastaGenBankAndOwnFormat() throws Exception
    {
        // a.fasta holds three entries. The third one's header gives the short id seq3 and the full
        // name "seq3 Escherichia coli".
        PhyditDoc fasta = open(taldarex, data("a.fasta"));
        assertEquals(3, fasta.tagFrame.tagTable.getRowCount());
        assertEquals("seq3 Escherichia coli", name(fasta, 2));
        assertEquals("seq3", fasta.Seq.getSequence(2).s_ShortId);
        assertTrue(fasta.Seq.getSequence(2).getBase().startsWith("ACGTTCGAACGTTAGACCA."));

        final PhyditDoc gb = open(taldarex, data("b.gb"));
        assertEquals(2, gb.tagFrame.tagTable.getRowCount());
        assertEquals("ATCC 14579", gb.Seq.getSequence(1).s_Strain);
        assertEquals("AB000002", gb.Seq.getSequence(1).s_AccNo);
        assertEquals(1000002, gb.Seq.getSequence(1).i_GI);

        // b.jpd is written next to the test data. gb is closed before b.jpd is reopened, so the
        // reopened document is read from disk and not reused from the window.
        final File jpd = new File(data("a.fasta").getParentFile(), "b.jpd");
        onEdt(new Runnable() {
            public void run() {
                taldarex.saveAs(gb, jpd);
                taldarex.closeMenuItemActionPerformed(gb);
            }
        });
        PhyditDoc own = open(taldarex, jpd);
        assertEquals(2, own.tagFrame.tagTable.getRowCount());
        assertEquals("AB000001", own.Seq.getSequence(0).s_AccNo);
        assertEquals("168", own.Seq.getSequence(0).s_Strain);
        assertTrue(own.Seq.getSequence(0).getBase().startsWith("ACGTACGTACGTTTGACCAACG"));
    }

    @Test
    public void savesChangedDocumentInOwnFormat() throws Exception
    {
        final File fasta = data("a.fasta");
        final PhyditDoc doc = open(taldarex, fasta);
        onEdt(new Runnable() {
            public void run() {
                // Untagging row 1 marks the document changed. The FASTA source is then saved as
                // path + ".jpd", which becomes the first Recent Files item, and isDocumentChanged
                // is cleared.
                doc.tagFrame.toggleTag(1);
                taldarex.saveMenuItemActionPerformed();
            }
        });
        assertFalse(doc.isDocumentChanged);
        final String jpd = fasta.getAbsolutePath() + ".jpd";
        JMenu recent = (JMenu)GuiTestHelper.button(taldarex.getJMenuBar().getMenu(0).getPopupMenu(), "Recent Files");
        assertEquals(jpd, recent.getItem(0).getText());
        assertTrue(GlobalConfig.addDataEntry(fasta.getAbsolutePath()));
        onEdt(new Runnable() {
            public void run() { taldarex.closeMenuItemActionPerformed(doc); }
        });
        // The reopened file keeps all 3 entries but only 2 tagged ones, so the tag state is stored
        // in the own format.
        PhyditDoc saved = open(taldarex, new File(jpd));
        assertEquals(3, saved.Seq.size());
        assertFalse(saved.Seq.getSequence(1).b_Tag);
        assertEquals(2, saved.Seq.getSelectedSequenceSize());
    }

    @Test
    public void tagsAndUntagsEntries() throws Exception
    {
        final PhyditDoc doc = open(taldarex, data("a.fasta"));
        // toggleTag flips b_Tag and the table's check column together. getSelectedSequence indexes
        // only tagged entries, so with seq1 untagged its index 0 is seq2, and toggling again
        // brings back seq1 at index 0.
        onEdt(new Runnable() {
            public void run() { doc.tagFrame.toggleTag(0); }
        });
        assertFalse(doc.Seq.getSequence(0).b_Tag);
        assertEquals(Boolean.FALSE, doc.tagFrame.tagTable.getValueAt(0, 0));
        assertEquals("seq2", doc.Seq.getSelectedSequence(0).s_ShortId);
        onEdt(new Runnable() {
            public void run() { doc.tagFrame.toggleTag(0); }
        });
        assertEquals(3, doc.Seq.getSelectedSequenceSize());
        assertEquals("seq1", doc.Seq.getSelectedSequence(0).s_ShortId);
    }

    @Test
    public void editsSelectedEntry() throws Exception
    {
        final PhyditDoc doc = open(taldarex, data("a.fasta"));
        onEdt(new Runnable() {
            // The first JTextArea in the entry pane is the name field; saveSelected writes it into
            // the entry of the selected row 1.
            public void run() {
                doc.tagFrame.tagTable.setRowSelectionInterval(1, 1);
                ((JTextArea)GuiTestHelper.all(doc.tagFrame.editEntryPane, JTextArea.class).elementAt(0)).setText("Bacillus anthracis");
                doc.tagFrame.editEntryPane.saveSelected();
            }
        });
        assertEquals("Bacillus anthracis", doc.Seq.getSequence(1).s_Name);
        assertEquals("Bacillus anthracis", name(doc, 1));
    }

    @Test
    public void copiesCutsPastesAndDeletesEntries() throws Exception
    {
        final PhyditDoc fasta = open(taldarex, data("a.fasta"));
        final PhyditDoc gb = open(taldarex, data("b.gb"));
        // Copy leaves the source with 3 entries, and paste inserts at the selected row of the
        // target. So gb grows from 2 to 3 and holds the pasted entry at index 1, ahead of
        // AB000002.
        onEdt(new Runnable() {
            public void run() {
                fasta.tagFrame.tagTable.setRowSelectionInterval(2, 2);
                fasta.tagFrame.copyEntry();
                gb.tagFrame.tagTable.setRowSelectionInterval(1, 1);
                gb.tagFrame.pasteEntry();
            }
        });
        assertEquals(3, gb.Seq.size());
        assertEquals("seq3 Escherichia coli", gb.Seq.getSequence(1).s_Name);
        assertEquals(3, fasta.Seq.size());

        onEdt(new Runnable() {
            public void run() {
                fasta.tagFrame.tagTable.setRowSelectionInterval(0, 0);
                fasta.tagFrame.cutEntry();
            }
        });
        assertEquals(2, fasta.Seq.size());
        assertEquals("seq2", fasta.Seq.getSequence(0).s_ShortId);

        onEdt(new Runnable() {
            public void run() {
                // gb now holds AB000001, the pasted seq3 and AB000002. Deleting rows 0 to 1 leaves
                // only AB000002, and the table shrinks to match.
                gb.tagFrame.tagTable.setRowSelectionInterval(0, 1);
                gb.tagFrame.deleteEntry();
            }
        });
        assertEquals(1, gb.Seq.size());
        assertEquals(1, gb.tagFrame.tagTable.getRowCount());
        assertEquals("AB000002", gb.Seq.getSequence(0).s_AccNo);
    }

    @Test
    public void findsEntriesByName() throws Exception
    {
        final PhyditDoc doc = open(taldarex, data("a.fasta"));
        // findTagByName asks for a name in a dialog, so it is started with later and answered with
        // "seq2". That selects row 1. findNextTagByName then finds no further match, reports "No
        // such Entry!!" and keeps row 1 selected.
        later(new Runnable() {
            public void run() { doc.tagFrame.findTagByName(); }
        });
        answer("seq2");
        assertEquals(1, doc.tagFrame.tagTable.getSelectedRow());
        later(new Runnable() {
            public void run() { doc.tagFrame.findNextTagByName(); }
        });
        assertEquals("No such Entry!!", answer(null));
        assertEquals(1, doc.tagFrame.tagTable.getSelectedRow());
    }

    @Test
    public void importsEntriesFromFileByNamePrefix() throws Exception
    {
        final PhyditDoc gb = open(taldarex, data("b.gb"));
        final File jpd = new File(data("a.fasta").getParentFile(), "b.jpd");
        onEdt(new Runnable() {
            public void run() { taldarex.saveAs(gb, jpd); }
        });
        final PhyditDoc doc = open(taldarex, data("a.fasta"));
        onEdt(new Runnable() {
            public void run() {
                // Components 1 and 3 of the dialog's first panel are the file path field and the
                // name prefix field. With the prefix "Bacillus cereus" only AB000002 of b.jpd is
                // added, making 3 + 1 = 4 rows.
                gui.tag.TagFrame.ImportFromTaldaRexFile dialog = doc.tagFrame.new ImportFromTaldaRexFile();
                ((javax.swing.JTextField)((Container)dialog.getContentPane().getComponent(0)).getComponent(1)).setText(jpd.getPath());
                ((javax.swing.JTextField)((Container)dialog.getContentPane().getComponent(0)).getComponent(3)).setText("Bacillus cereus");
                dialog.ImportSelected();
            }
        });
        assertEquals(4, doc.tagFrame.tagTable.getRowCount());
        assertEquals("AB000002", doc.Seq.getSequence(3).s_AccNo);
        // Save writes the document's own file and leaves the imported one as it was
        byte[] imported = Files.readAllBytes(jpd.toPath());
        // Saving after the import must write only the document's own file (doc.FileName); b.jpd is
        // compared byte for byte with its state before the save.
        onEdt(new Runnable() {
            public void run() {
                doc.showTagFrame();
                taldarex.saveMenuItemActionPerformed();
            }
        });
        assertEquals(new String(imported), new String(Files.readAllBytes(jpd.toPath())));
        assertTrue(new File(doc.FileName).exists());
    }

    @Test
    public void concatenatesTagWindows() throws Exception
    {
        // The same file is opened twice, so both documents start with equal bases. Concatenation
        // joins the selected row's entry from every tag window into first, giving base + base, and
        // second stays as it was.
        final PhyditDoc first = open(taldarex, data("a.fasta"));
        final PhyditDoc second = open(taldarex, data("a.fasta"));
        final String base = first.Seq.getSequence(0).getBase();
        onEdt(new Runnable() {
            public void run() {
                first.showTagFrame();
                first.tagFrame.tagTable.setRowSelectionInterval(0, 0);
                new concatAllTagFrames(taldarex).actionPerformed(null);
            }
        });
        // The label counts the 38 joined bases as 10 + 10 + 8 + 10 + 0, and GC is (10 + 8) / 38 ≈
        // 47%.
        assertEquals(base + base, first.Seq.getSequence(0).getBase());
        // the entry editor shows the joined entry of the selected row
        assertTrue(GuiTestHelper.all(first.tagFrame.editEntryPane, JLabel.class).toString()
            .contains("A(10)+C(10)+G(8)+T(10)+N(0)=38  [GC=47%]"));
        assertEquals(base, second.Seq.getSequence(0).getBase());
    }

    @Test
    public void typeBoxMarksTheTypeStrain() throws Exception
    {
        final PhyditDoc doc = open(taldarex, data("a.fasta"));
        // A one-element array lets the anonymous Runnable hand the combo box back to the test
        // thread, since the local variable must be final.
        final JComboBox[] type = new JComboBox[1];
        onEdt(new Runnable() {
            public void run() {
                doc.showTagFrame();
                doc.tagFrame.tagTable.setRowSelectionInterval(1, 1);
                type[0] = (JComboBox)GuiTestHelper.all(doc.tagFrame.editEntryPane, JComboBox.class).elementAt(0);
                type[0].requestFocus();
            }
        });
        // the Type box takes only a choice made while it has the focus
        for (int i = 0; i < 50 && !type[0].hasFocus(); i++) Thread.sleep(100);
        // The test waits up to 50 × 100 ms = 5 s for focus before the choice. "Type strain" stores
        // n_Type 2, and the strain column gains the suffix "(T)".
        onEdt(new Runnable() {
            public void run() { type[0].setSelectedItem("Type strain"); }
        });
        assertEquals(2, doc.Seq.getSequence(1).n_Type);
        assertTrue(((String)doc.tagFrame.tagModel.getValueAt(1, TagTableModel.COL_STRAIN)).endsWith("(T)"));
    }

    @Test
    public void sumsSelectedEntries() throws Exception
    {
        final PhyditDoc doc = open(taldarex, data("a.fasta"));
        onEdt(new Runnable() {
            public void run() {
                // seq3 is untagged, so only seq1 and seq2 are summed, and the sum is appended as a
                // fourth entry at index 3.
                doc.tagFrame.toggleTag(2);
                taldarex.sumSeqenceMenuItemActionPerformed();
            }
        });
        assertEquals(4, doc.tagFrame.tagTable.getRowCount());
        // seq1 ACGTACGTACGT..., seq2 ACGTACGAACGT...: T and A give W
        assertTrue(doc.Seq.getSequence(3).getBase().startsWith("ACGTACGWACGTTTGACCA"));
    }
}
