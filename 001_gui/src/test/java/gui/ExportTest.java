/*
 * Drives the Export menu of the main window on the five-entry document from e.fasta and checks the
 * files it writes. Each test calls export, which runs the menu action on the event thread and
 * presses the chosen label button and OK in every OutputDialog. It then reads the file named after
 * the document with the extension for the flag. The PAUP and MEGA tests also use the program paths
 * set in start, and read the lines appended to LOG past its length at the test's start, so text
 * from earlier runs is skipped.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static taldarex.GuiTestHelper.button;
import static taldarex.GuiTestHelper.data;
import static taldarex.GuiTestHelper.onEdt;
import static taldarex.GuiTestHelper.open;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JInternalFrame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import structure.GlobalConfig;
import structure.PhyditDoc;
import taldarex.GuiTestHelper;
import taldarex.TaldaRex;

public class ExportTest
{
    TaldaRex taldarex;
    PhyditDoc doc;
    /**
     * Shared across runs and never truncated here, so each test notes its length before exporting
     * and reads only what comes after.
     */
    static final File LOG = new File("/tmp/taldarex-stubs.log");

    @Before
    public void start() throws Exception
    {
        taldarex = GuiTestHelper.start();
        doc = open(taldarex, data("e.fasta"));
        // Resolved to absolute canonical paths from the test's working directory; the Run exports
        // are expected to start the programs at these paths.
        GlobalConfig.PAUP_PATH = new File("../stubs/paup").getCanonicalPath();
        GlobalConfig.MEGA_PATH = new File("../stubs/mega").getCanonicalPath();
    }

    @After
    public void stop() throws Exception
    {
        GuiTestHelper.disposeAll();
    }


    /** exports as the Export menu does and returns the written file */
    private String export(final int flag, final String command, final String label) throws Exception
    {
        // The whole click sequence runs inside one invokeAndWait, so the dialog has been answered
        // before the written file is read below.
        onEdt(new Runnable() {
            public void run() {
                taldarex.extProgExecuteActionPerformed(new ActionEvent(taldarex, 0, command), flag);
                JInternalFrame[] frames = taldarex.getAllFrames();
                for (int i = 0; i < frames.length; i++)
                    if (frames[i] instanceof OutputDialog) {
                        button(frames[i], label).doClick();
                        button(frames[i], "OK").doClick();
                    }
            }
        });
        // Flags map to extensions: 101 gives .nex, 102 .phy, 103 .meg and any other flag, 104
        // here, .fst; for example flag 102 on e.fasta reads output/e.fasta.phy.
        String ext = flag == 101 ? ".nex" : flag == 102 ? ".phy" : flag == 103 ? ".meg" : ".fst";
        // The output name keeps the document's whole file name and appends the extension, in the
        // output folder under TALDAREX_HOME.
        File f = new File(TaldaRex.TALDAREX_HOME, "output/" + new File(doc.FileName).getName() + ext);
        return new String(Files.readAllBytes(f.toPath()));
    }

    /** the stand-in's lines, once they end with the last one expected */
    private static String waitForLog(long from, String start, String last) throws Exception
    {
        // Polls up to 100 times, 50 ms apart, about five seconds in all.
        for (int i = 0; i < 100; i++) {
            if (LOG.exists() && LOG.length() > from) {
                // from is cast to int for substring, which drops the text the log held before the
                // export.
                String s = new String(Files.readAllBytes(LOG.toPath())).substring((int)from);
                // Returns only when the new text starts with the program's prefix and its trimmed
                // end is the last expected line, so a partly written log is polled again.
                if (s.startsWith(start) && s.trim().endsWith(last)) return s;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the stand-in did not run");
    }

    @Test
    public void fastaExportReadsBackAsTheEntries() throws Exception
    {
        // Flag 104 writes FASTA with short IDs; the file is copied beside the data file so open
        // reads it as a new document.
        export(104, "Show", "Short ID");
        File fst = new File(TaldaRex.TALDAREX_HOME, "output/e.fasta.fst");
        File copy = new File(data("e.fasta").getParentFile(), "export.fst");
        Files.copy(fst.toPath(), copy.toPath());
        PhyditDoc back = open(taldarex, copy);
        assertEquals(5, back.Seq.size());
        for (int i = 0; i < 5; i++) {
            // The original short ID is trimmed before comparing, and bases are compared with dots
            // removed on both sides, since a loaded document is padded with dots.
            assertEquals(doc.Seq.getSequence(i).s_ShortId.trim(), back.Seq.getSequence(i).s_ShortId);
            assertEquals(doc.Seq.getSequence(i).getBase().replaceAll("\\.", ""), back.Seq.getSequence(i).getBase().replaceAll("\\.", ""));
        }
    }

    @Test
    public void phylipExportReadsBackAsTheSameMatrix() throws Exception
    {
        // The distance matrix read from the exported PHYLIP file must equal, with zero tolerance,
        // the one built from DataRefinery with column exclusion 0.
        export(102, "Show", "Short ID");
        double[][] read = new algorithms.distance.Distance(1,
            new File(TaldaRex.TALDAREX_HOME, "output/e.fasta.phy").getPath()).makeMatrix();
        double[][] made = new algorithms.distance.Distance(1, new parser.DataRefinery(doc).excludeColumn(0)).makeMatrix();
        assertEquals(5, read.length);
        for (int i = 0; i < 5; i++)
            for (int j = 0; j < 5; j++)
                assertEquals(made[i][j], read[i][j], 0);
        // Entry 5 lies farther from entry 1 than entry 2 does, so the matrix is not uniform.
        assertTrue(read[0][4] > read[0][1]);
    }

    @Test
    public void paupExportRunsPaupOnTheNexusFile() throws Exception
    {
        // Zero when the log does not exist yet.
        long from = LOG.exists() ? LOG.length() : 0;
        String text = export(101, "Run", "Short ID");
        assertTrue(text.startsWith("#NEXUS"));
        // Each taxon is written quoted, with all its bases on one line.
        assertTrue(text.indexOf("'t4' ACGTTCGAACGTTAGACCATTCCAACGAACGAACGATTGA") >= 0);
        String log = waitForLog(from, "paup: ", "taxon t5");
        // The first logged line carries the path of the exported nexus file, tying the run to that
        // file.
        assertTrue(log.startsWith("paup: " + new File(TaldaRex.TALDAREX_HOME, "output/e.fasta.nex").getPath()));
        assertTrue(log.indexOf("dimensions ntax=5;") >= 0 && log.indexOf("taxon t5") >= 0);
    }

    @Test
    public void megaExportRunsMegaOrShowsTheText() throws Exception
    {
        long from = LOG.exists() ? LOG.length() : 0;
        // Name + Strain labels turn spaces into underscores, and the bases are written in groups
        // of ten.
        String text = export(103, "Run", "Name + Strain");
        assertTrue(text.indexOf("#t4_Escherichia_coli_\nACGTTCGAAC GTTAGACCAT TCCAACGAAC GAACGATTGA") >= 0);
        String log = waitForLog(from, "mega: ", "taxon t5_Salmonella_enterica_");
        assertTrue(log.indexOf("!TITLE  TaldaRex Data File;") >= 0 && log.indexOf("taxon t5_Salmonella_enterica_") >= 0);

        // Show instead of Run opens a ShowOutputFrame with the text; any showing frame of that
        // type passes.
        export(103, "Show", "Name");
        boolean shown = false;
        Frame[] frames = Frame.getFrames();
        for (int i = 0; i < frames.length; i++)
            shown |= frames[i] instanceof ShowOutputFrame && frames[i].isShowing();
        assertTrue(shown);
    }
}
