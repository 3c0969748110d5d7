/*
 * Tests the BLAST search, the hit summary, the import of BLAST output and the accession lookup
 * against a local Python stub server. The server is started once per class and set as the JVM's
 * HTTP proxy, so the program's web requests go to the stub server. Before each test the BLAST and
 * browser paths point at scripts under stubs/ and e.fasta is opened with its first row selected.
 * Every frame is disposed after each test. Swing state is changed only inside onEdt, and results
 * produced on worker threads are polled for with a time limit.
 */
package algorithms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static taldarex.GuiTestHelper.all;
import static taldarex.GuiTestHelper.answer;
import static taldarex.GuiTestHelper.data;
import static taldarex.GuiTestHelper.onEdt;
import static taldarex.GuiTestHelper.open;

import gui.tag.Accno2Gi;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JTable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import structure.GlobalConfig;
import structure.PhyditDoc;
import taldarex.GuiTestHelper;
import taldarex.TaldaRex;

/** BLAST and the NCBI records, through the stand-ins of stubs/ */
public class BlastJobsTest
{
    /**
     * Shared by all tests; started in startServer and destroyed in stopServer.
     */
    static Process server;
    /**
     * The stub scripts append to this file, which is kept between tests and runs; tests read only
     * what was added after they start.
     */
    static final File LOG = new File("/tmp/taldarex-stubs.log");
    TaldaRex taldarex;
    PhyditDoc doc;

    @BeforeClass
    public static void startServer() throws Exception
    {
        // Port 0 lets the system pick a free port. The socket is closed so the stub server can
        // bind that port.
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        server = new ProcessBuilder("python3", "../stubs/webstub.py", "" + port).start();
        // Sends the JVM's HTTP connections through the stub server on this port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        // Gives the Python server a second to start listening before the first test.
        Thread.sleep(1000);
    }

    @AfterClass
    public static void stopServer()
    {
        server.destroy();
        // Clearing the proxy settings keeps later test classes from sending requests to a server
        // that no longer runs.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void start() throws Exception
    {
        taldarex = GuiTestHelper.start();
        // Canonical paths resolve "../stubs" against the working directory, so the tests must run
        // from a folder that has stubs as a sibling.
        GlobalConfig.BLAST_PATH = new File("../stubs/netblast").getCanonicalPath();
        GlobalConfig.BROWSER_PATH = new File("../stubs/browser").getCanonicalPath();
        doc = open(taldarex, data("e.fasta"));
        // Row selection changes Swing state, so it runs on the event thread through onEdt.
        onEdt(new Runnable() {
            public void run() { doc.tagFrame.tagTable.setRowSelectionInterval(0, 0); }
        });
    }

    @After
    public void stop() throws Exception
    {
        GuiTestHelper.disposeAll();
    }


    @Test
    public void blastReportOpensInTheBrowser() throws Exception
    {
        // The log's current length marks where this test's output will start.
        long from = LOG.exists() ? LOG.length() : 0;
        // the chosen row's entry, with an untagged row before it
        onEdt(new Runnable() {
            public void run() {
                doc.tagFrame.toggleTag(0);
                doc.tagFrame.tagTable.setRowSelectionInterval(1, 1);
                taldarex.runBlstMenuItemActionPerformed();
            }
        });
        String log = "";
        // Polls every 100 ms, up to 200 times, about 20 seconds, until the browser script has
        // logged a title line.
        for (int i = 0; i < 200 && log.indexOf("title") < 0; i++) {
            Thread.sleep(100);
            if (LOG.exists() && LOG.length() > from) log = new String(Files.readAllBytes(LOG.toPath())).substring((int)from);
        }
        // The browser script must have been given the report file's absolute path under tmp of the
        // working directory.
        assertTrue(log, log.startsWith("browser: " + new File("tmp/t2.htm").getAbsolutePath()));
        assertTrue(log.indexOf("title BLAST Search Results") >= 0);
        String report = new String(Files.readAllBytes(new File("tmp/t2.htm").toPath()));
        assertTrue(report.indexOf("gi|1000102|") >= 0);
    }

    @Test
    public void hitSummaryScoresEachFetchedHitAgainstTheQuery() throws Exception
    {
        onEdt(new Runnable() {
            public void run() { taldarex.blastSummary(); }
        });
        JTable table = null;
        // Polls about 20 seconds for the first non-tag window holding a table, which is the
        // summary's result window.
        for (int t = 0; t < 200 && table == null; t++) {
            Thread.sleep(100);
            JInternalFrame[] frames = taldarex.getAllFrames();
            for (int i = 0; i < frames.length; i++)
                if (all(frames[i], JTable.class).size() > 0 && !(frames[i] instanceof gui.tag.TagFrame))
                    table = (JTable)all(frames[i], JTable.class).elementAt(0);
        }
        assertTrue(table.getRowCount() >= 2);
        // The hit label joins the gi number and the title from the BLAST line with a hyphen.
        assertEquals("1000101-Bacillus_subtilis_168", table.getValueAt(0, 0));
        // the hit's sequence, fetched from the entrez stand-in
        assertTrue(((String)table.getValueAt(0, 1)).startsWith("ACGTACGTACGTTTGACCATTGCAACGTACGTACGTTTGAGGATCC"));
        assertEquals("1e-18", table.getValueAt(0, 3));
        // the query lies whole in the first hit and differs from the second in one base
        assertEquals("100.0", table.getValueAt(0, 4));
        // If the first hit scores 100.0 and the second differs in one base, 97.5 means 39 of 40
        // compared columns agree.
        assertEquals("97.5", table.getValueAt(1, 4));
    }

    @Test
    public void failedBlastRunEndsTheSummaryWithNoHits() throws Exception
    {
        // a BLAST run that exits with an error status, as with a missing database
        GlobalConfig.BLAST_PATH = "false";
        onEdt(new Runnable() {
            public void run() { taldarex.blastSummary(); }
        });
        // RUN_BLAST must be back to false after the failed run, or later searches would be
        // refused.
        assertEquals("***** No hits found ******", answer(null));
        assertTrue(!TaldaRex.RUN_BLAST);
    }

    @Test
    public void blastOutputImportsGenBankRecordsAsEntries() throws Exception
    {
        // A one-element array lets the anonymous Runnable hand the frame back.
        final JInternalFrame[] f = new JInternalFrame[1];
        onEdt(new Runnable() {
            public void run() {
                f[0] = new gui.ImportBLASTFrame(doc);
                taldarex.showFrame(f[0]);
                ((JEditorPane)all(f[0], JEditorPane.class).elementAt(0)).setText(
                    "Sequences producing significant alignments:\ngi|1000103|Escherichia_coli_K12      30.1    1e-05\n");
                ((AbstractButton)all(f[0], AbstractButton.class).elementAt(0)).doClick();
            }
        });
        // e.fasta opens with five entries, so the imported record becomes the sixth, at index 5.
        assertEquals(6, doc.Seq.size());
        assertEquals("Escherichia coli", doc.Seq.getSequence(5).s_Name);
        // The underscore title "Escherichia_coli_K12" is split into the name "Escherichia coli"
        // and the strain "K12".
        assertEquals("K12", doc.Seq.getSequence(5).s_Strain);
        assertTrue(doc.Seq.getSequence(5).getBase().startsWith("ACGTTCGAACGTTAGACCATTCCAACG"));
        assertEquals(6, doc.tagFrame.tagTable.getRowCount());
    }

    @Test
    public void accessionLeadsToGiAndMedline() throws Exception
    {
        // The pattern is set up before the first lookup.
        Accno2Gi.initPattern();
        assertTrue(Accno2Gi.access("AB000102"));
        assertEquals("1000102", Accno2Gi.getGi());
        assertEquals("91000102", Accno2Gi.getMedline());
        // An accession the server does not know makes access return false.
        assertTrue(!Accno2Gi.access("ZZ999999"));
    }

    @Test
    public void similarityCountsBasesWithOrWithoutGaps()
    {
        String[] pair = {"AC-GTA", "ACAGAA"};
        // columns where both hold a letter: 5, of which 4 agree
        assertEquals(80.0, new BlastSummary(doc).calcSimilarity(pair, false), 0);
        // every column: 6, of which 4 agree
        assertEquals(66.67, new BlastSummary(doc).calcSimilarity(pair, true), 0);
    }
}
