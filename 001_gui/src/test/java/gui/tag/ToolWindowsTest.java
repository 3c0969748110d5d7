/*
 * Exercises tool windows opened from the main window: identification by similarity, unique-region
 * search, quality evaluation of a structure file, the GenBank parsing tool and the remote
 * maximum-likelihood request. Each test opens its own data and drives the window on the event
 * thread. It then reads results from table models, a static result vector, written files or
 * showing frames. The remote test starts a local Python server on a free port and routes HTTP
 * through it as a proxy, undoing both in finally.
 */
package gui.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static taldarex.GuiTestHelper.all;
import static taldarex.GuiTestHelper.button;
import static taldarex.GuiTestHelper.data;
import static taldarex.GuiTestHelper.onEdt;
import static taldarex.GuiTestHelper.open;

import gui.QualityEvaluationFrame;

import java.awt.Frame;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import structure.PhyditDoc;
import taldarex.GuiTestHelper;
import taldarex.TaldaRex;

public class ToolWindowsTest
{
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




    @Test
    public void identifyRanksTaggedEntriesBySimilarity() throws Exception
    {
        final PhyditDoc doc = open(taldarex, data("e.fasta"));
        onEdt(new Runnable() {
            public void run() {
                // Row 0, t1, is the query; openIdentify compares it with the other tagged entries,
                // giving four rows ranked best first.
                doc.tagFrame.tagTable.setRowSelectionInterval(0, 0);
                taldarex.openIdentify();
            }
        });
        // Rows come from the table model's vector, best first and worst last.
        Vector rows = ((IdentifyTableData)((JTable)all(GuiTestHelper.frame(taldarex, IdentifyInternalFrame.class), JTable.class).elementAt(0)).getModel()).m_vector;
        assertEquals(4, rows.size());
        IdentifyData best = (IdentifyData)rows.elementAt(0), worst = (IdentifyData)rows.elementAt(3);
        // t2 differs from t1 in 1 of 40 compared bases, t5 in 9
        assertEquals("t2 Bacillus cereus", best.m_name);
        // Similarity is matches over compared bases: 1 mismatch in 40 gives 39/40 = 0.975, and 9
        // give 31/40 = 0.775.
        assertEquals(39.0 / 40, best.m_similarity.doubleValue(), 1e-9);
        assertEquals("t5 Salmonella enterica", worst.m_name);
        assertEquals(31.0 / 40, worst.m_similarity.doubleValue(), 1e-9);
    }

    @Test
    public void uniqueRegionSearchesTheChosenEntryAfterAnUntaggedRow() throws Exception
    {
        final PhyditDoc doc = open(taldarex, data("e.fasta"));
        onEdt(new Runnable() {
            public void run() {
                // Row 0 is untagged before row 3 is selected, so the search must still pick t4,
                // the entry on the selected row.
                doc.tagFrame.toggleTag(0);
                doc.tagFrame.tagTable.setRowSelectionInterval(3, 3);
                taldarex.findUniqueRegion();
                FindUniqueRegion f = (FindUniqueRegion)GuiTestHelper.frame(taldarex, FindUniqueRegion.class);
                // Searches bases 0 to 40 with windows of 6 at 90 percent similarity.
                f.txtStart.setText("0");
                f.txtEnd.setText("40");
                f.txtSize.setText("6");
                f.txtSize2.setText("6");
                f.txtSimilarity.setText("90");
                button(f, "Find").doClick();
            }
        });
        // Waits up to about five seconds for the UniqueRegion frame before reading results.
        for (int i = 0; i < 100 && GuiTestHelper.frame(taldarex, UniqueRegion.class) == null; i++) Thread.sleep(50);
        // Results come from a static vector on BaseDetect, each row holding the entry name, the
        // window text and its start.
        Vector rows = BaseDetect.getVector();
        assertTrue(rows.size() > 0);
        for (int i = 0; i < rows.size(); i++) {
            Vector row = (Vector)rows.elementAt(i);
            assertEquals("t4 Escherichia coli", row.elementAt(0));
            int start = ((Integer)row.elementAt(2)).intValue();
            // a window of t4 that no other tagged entry holds with 90 % similarity
            assertEquals(doc.Seq.getSequence(3).getBase().substring(start, start + 6), row.elementAt(1));
        }
    }

    @Test
    public void qualityEvaluationCountsPairsUnderTheStructure() throws Exception
    {
        // c.jpd carries a structure, and the table gets one row per stem part.
        open(taldarex, data("c.jpd"));
        onEdt(new Runnable() {
            public void run() { taldarex.qualityEvaluation(); }
        });
        JTable table = (JTable)all(GuiTestHelper.frame(taldarex, QualityEvaluationFrame.class), JTable.class).elementAt(0);
        assertEquals(2, table.getRowCount());
        // r1: three G-C pairs; r2: two G-C pairs, a C-T wobble and an N
        assertEquals("Stem oneA1", table.getValueAt(0, 0));
        assertEquals(new Integer(3), table.getValueAt(0, 1));
        assertEquals(new Integer(3), table.getValueAt(0, 2));
        assertEquals(new Integer(3), table.getValueAt(1, 1));
        assertEquals(new Integer(2), table.getValueAt(1, 2));
        // For r2, 2 of 3 pairs gives 66.666, not 66.667, so the value is cut after three decimals,
        // and 1 of 3 gives 33.333; both are compared as exact Double values.
        assertEquals(new Double(66.666), table.getValueAt(1, 3));
        assertEquals(new Double(33.333), table.getValueAt(1, 4));
    }

    @Test
    public void parsingToolConvertsGenBankToDelimitedText() throws Exception
    {
        final File gb = data("b.gb");
        final File out = new File(gb.getParentFile(), "b.txt");
        onEdt(new Runnable() {
            public void run() {
                // Shown through showFrame, so frame() finds it among the desktop's internal
                // frames.
                taldarex.showFrame(new ParsingTool());
                JInternalFrame f = GuiTestHelper.frame(taldarex, ParsingTool.class);
                Vector fields = all(f, JTextField.class);
                ((JTextField)fields.elementAt(0)).setText(gb.getPath());
                ((JTextField)fields.elementAt(1)).setText(out.getPath());
                ((JComboBox)all(f, JComboBox.class).elementAt(0)).setSelectedItem("GeneBank");
                button(f, "Parse").doClick();
            }
        });
        String text = new String(Files.readAllBytes(out.toPath()));
        // The accession, GI number and strain of the second record must appear, with | as the
        // delimiter.
        assertTrue(text, text.indexOf("AB000002") >= 0 && text.indexOf("1000002") >= 0 && text.indexOf("ATCC 14579") >= 0);
        assertTrue(text.indexOf("|") > 0);
    }

    @Test
    public void remoteMlTreeComesBackFromTheServer() throws Exception
    {
        // Binding port 0 gets a free port from the system; closing it leaves the port for the
        // server.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        Process server = new ProcessBuilder("python3", new File("../stubs/webstub.py").getPath(), "" + port).start();
        // These properties send this JVM's plain HTTP connections to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        try {
            // A second gives the Python process time to start listening.
            Thread.sleep(1000);
            final PhyditDoc doc = open(taldarex, data("e.fasta"));
            onEdt(new Runnable() {
                public void run() {
                    RequestMLTree f = new RequestMLTree("Remote ML Tree", doc.tagFrame);
                    taldarex.showFrame(f);
                    // Import Sequences fills the request from the document's tag frame before Send
                    // posts it.
                    button(f, "Import Sequences").doClick();
                    button(f, "Send").doClick();
                }
            });
            String reply = null;
            // Polls up to about ten seconds for any showing frame holding a JEditorPane and takes
            // its text as the reply.
            for (int t = 0; t < 100 && reply == null; t++) {
                Frame[] frames = Frame.getFrames();
                for (int i = 0; i < frames.length; i++)
                    if (frames[i].isShowing() && all(frames[i], JEditorPane.class).size() > 0)
                        reply = ((JEditorPane)all(frames[i], JEditorPane.class).elementAt(0)).getText();
                Thread.sleep(100);
            }
            assertTrue(reply, reply.indexOf("Maximum likelihood tree") >= 0);
            assertTrue(reply.indexOf("t5") >= 0 && reply.indexOf("t1") >= 0);
        } finally {
            // Runs even when an assertion fails, so the server stops and later tests connect
            // without the proxy.
            server.destroy();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
