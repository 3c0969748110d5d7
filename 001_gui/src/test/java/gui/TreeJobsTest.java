/*
 * Runs the tree-building jobs of the main window on the five-entry document from e.fasta and
 * checks the files and viewers they produce. Each test starts a fresh main window and opens the
 * data in start, and stop disposes every frame. Jobs that show a modal dialog are started with
 * later, and their message box is answered from the test thread, while treeViewer polls for the
 * viewer window by title. Neighbour joining, Fitch and parsimony results are read back from the
 * files they write under output or treeoutput.
 */
package gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static taldarex.GuiTestHelper.all;
import static taldarex.GuiTestHelper.answer;
import static taldarex.GuiTestHelper.button;
import static taldarex.GuiTestHelper.data;
import static taldarex.GuiTestHelper.later;
import static taldarex.GuiTestHelper.onEdt;
import static taldarex.GuiTestHelper.open;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import algorithms.tree.mparsimony.DnaparsMain;
import gui.treeview.PTreeView;
import structure.GlobalConfig;
import structure.PhyditDoc;
import taldarex.GuiTestHelper;
import taldarex.TaldaRex;

public class TreeJobsTest
{
    TaldaRex taldarex;
    PhyditDoc doc;

    @Before
    public void start() throws Exception
    {
        taldarex = GuiTestHelper.start();
        doc = open(taldarex, data("e.fasta"));
    }

    @After
    public void stop() throws Exception
    {
        GuiTestHelper.disposeAll();
    }



    /** waits for the tree viewer window and returns the tabs of its first tree */
    private JTabbedPane treeViewer(String title) throws Exception
    {
        // Polls up to 100 times, 100 ms apart, about ten seconds.
        for (int t = 0; t < 100; t++) {
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++)
                if (frames[i] instanceof PTreeView && frames[i].isShowing() && title.equals(frames[i].getTitle())) {
                    // An empty task on the event thread waits until work already queued there has
                    // run before the tabs are read.
                    onEdt(new Runnable() { public void run() {} });
                    // The viewer's first content component is a tabbed pane of trees, and each
                    // tree's tab is itself a tabbed pane of views; this returns the views of the
                    // first tree.
                    JTabbedPane trees = (JTabbedPane)((PTreeView)frames[i]).getContentPane().getComponent(0);
                    return (JTabbedPane)trees.getComponentAt(0);
                }
            Thread.sleep(100);
        }
        throw new AssertionError("no tree viewer");
    }

    @Test
    public void neighbourJoiningWritesNewickAndStartsTheViewer() throws Exception
    {
        GlobalConfig.TREEV_PATH = "true";
        onEdt(new Runnable() {
            public void run() {
                taldarex.openNj();
                button(GuiTestHelper.frame(taldarex, NJWindow.class), "Name").doClick();
                button(GuiTestHelper.frame(taldarex, NJWindow.class), "OK").doClick();
            }
        });
        // Named after the document's file with .tre appended, in output under TALDAREX_HOME.
        File tre = new File(TaldaRex.TALDAREX_HOME, "output/" + new File(doc.FileName).getName() + ".tre");
        String newick = new String(java.nio.file.Files.readAllBytes(tre.toPath()));
        for (int i = 1; i <= 5; i++) assertTrue(newick, newick.indexOf("t" + i) >= 0 || newick.indexOf("Bacillus") >= 0);
        // Name labels keep their spaces, as Escherichia coli shows.
        assertTrue(newick.indexOf("Escherichia coli") >= 0);
        assertTrue(newick.trim().endsWith(";"));
    }

    @Test
    public void phylogeneticAnalysisByNeighbourJoiningShowsTheTree() throws Exception
    {
        onEdt(new Runnable() {
            public void run() {
                taldarex.phylogeneticAnalysisMenuItemActionPerformed(null);
                button(GuiTestHelper.frame(taldarex, PhylogeneticAnalysisWindow.class), "OK").doClick();
            }
        });
        JTabbedPane views = treeViewer("Phylogenetic Analysis");
        // Four views, one of them Unrooted; the phylogram is taken as the second-to-last tab.
        assertEquals(4, views.getTabCount());
        assertTrue(views.indexOfTab("Unrooted") >= 0);
        // a phylogram narrower than its labels is drawn without an error
        final java.awt.Component phylogram = views.getComponentAt(views.getTabCount() - 2);
        onEdt(new Runnable() {
            public void run() {
                phylogram.setSize(8, 200);
                // Painted into an off-screen image on the event thread, so any exception from
                // drawing fails the test.
                phylogram.paint(new java.awt.image.BufferedImage(8, 200, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
            }
        });
        // A path relative to the working directory, unlike the files under TALDAREX_HOME.
        String newick = new String(java.nio.file.Files.readAllBytes(new File("treeoutput/taldarex_nj.trv").toPath()));
        assertTrue(newick.indexOf("t4") >= 0 && newick.indexOf("t5") >= 0);
        // the root has one child: Edit - Copy writes it without an empty taxon
        final PTreeView viewer = (PTreeView)SwingUtilities.getWindowAncestor(views);
        onEdt(new Runnable() {
            // Menu 1 is the Edit menu; Copy puts the tree text on the system clipboard, which is
            // read back as a string.
            public void run() { button(viewer.getJMenuBar().getMenu(1).getPopupMenu(), "Copy").doClick(); }
        });
        String copied = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // ",)" would mark an empty taxon after the last comma.
        assertTrue(copied, copied.indexOf(",)") < 0 && copied.indexOf("t5") >= 0);
    }

    @Test
    public void phylogeneticAnalysisByFitchRunsTheProgramOnTheMatrix() throws Exception
    {
        onEdt(new Runnable() {
            public void run() {
                taldarex.phylogeneticAnalysisMenuItemActionPerformed(null);
                JInternalFrame w = GuiTestHelper.frame(taldarex, PhylogeneticAnalysisWindow.class);
                ((javax.swing.JComboBox)all(w, javax.swing.JComboBox.class).elementAt(1)).setSelectedIndex(1);
                button(w, "OK").doClick();
            }
        });
        final JInternalFrame fitch = GuiTestHelper.frame(taldarex, algorithms.tree.fitch.FitchProg.class);
        assertNotNull(fitch);
        // Execute shows a modal message, so it is clicked through later while answer blocks until
        // that dialog appears.
        later(new Runnable() {
            public void run() { button(fitch, "Execute").doClick(); }
        });
        assertTrue(answer(null).toString().startsWith("Program Finished!!"));
        JTabbedPane views = treeViewer("Phylogenetic Analysis");
        assertTrue(views.getTabCount() >= 3);
        String tree = new String(java.nio.file.Files.readAllBytes(new File("treeoutput/taldarex_fm.trv").toPath()));
        assertTrue(tree.indexOf("t1") >= 0 && tree.indexOf("t5") >= 0);
    }

    @Test
    public void parsimonyBuildsItsInputAndShowsTheTree() throws Exception
    {
        // A one-element array lets the anonymous runnable hand back the object it builds, since
        // locals it captures must be final.
        final DnaparsMain[] dnapars = new DnaparsMain[1];
        onEdt(new Runnable() {
            public void run() {
                dnapars[0] = new DnaparsMain(taldarex.getDesktopPane(), doc);
                taldarex.showFrame(dnapars[0].getInternalFrame());
                // The input file is created before execution, and the test later reads it from
                // output/ParsimonyInfile.psy.
                dnapars[0].doCreateInfile();
                dnapars[0].doExecute();
            }
        });
        // The title is matched exactly as the program spells it.
        JTabbedPane views = treeViewer("Pylogenetic Tree Viewer");
        assertTrue(views.getTabCount() >= 3);
        String infile = new String(java.nio.file.Files.readAllBytes(new File("output/ParsimonyInfile.psy").toPath()));
        // The input begins with the count of entries, 5.
        assertTrue(infile.startsWith("5 "));
    }

    @Test
    public void parsimonyInputOfNoSelectedEntryIsReportedAsFailed() throws Exception
    {
        // With every entry deselected there is nothing to write, so doCreateInfile reports failure
        // in a message box, which answer closes and returns.
        for (int i = 0; i < doc.Seq.size(); i++) doc.Seq.deselect(i);
        final DnaparsMain dnapars = new DnaparsMain(taldarex.getDesktopPane(), doc);
        later(new Runnable() {
            public void run() { dnapars.doCreateInfile(); }
        });
        assertEquals("Input file creation was failed", answer(null));
    }
}
