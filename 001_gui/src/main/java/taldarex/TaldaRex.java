/*
 * Builds the application's main window and hands each menu and toolbar command to a method of this
 * class or to an action object. Every window is an internal frame on one desktop pane. Commands
 * find their document through the selected frame: a tag frame or an align frame, each carrying its
 * PhyditDoc. A container listener and an internal-frame listener call updateActions whenever
 * frames are added, removed, activated, deactivated or closed, so each action's state follows the
 * selection. Static flags let only one file load and one BLAST run go on at a time. The open-file
 * and recent-file lists follow each open, save and close.
 */
package taldarex;

import gui.ConfigureFrame;
import gui.ImportBLASTFrame;
import gui.MultipleAlignWindow;
import gui.NJWindow;
import gui.OutputDialog;
import gui.PairAlignWindow;
import gui.PhylogeneticAnalysisWindow;
import gui.align.AlignFrame;
import gui.QualityEvaluationFrame;
import gui.tag.FindUniqueRegion;
import gui.tag.IdentifyInternalFrame;
import gui.tag.ParsingTool;
import gui.tag.RequestMLTree;
import gui.tag.TagData;
import gui.tag.TagFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import structure.GlobalConfig;
import structure.LongTask;
import structure.PhyditDoc;
import structure.QualityDataModel;
import structure.QualityEvaluation;
import structure.Sequence;
import structure.TaldarexException;
import taldarex.actions.*;
import algorithms.BlastSummary;
import algorithms.NetBlast;
import algorithms.tree.mparsimony.DnaparsMain;
import db.CreateNewDatabase;
import db.DbInit;
import db.ImportFromDatabase;
import db.InsertIntoDatabase;
import db.SetDatabase;

/**
 * Main frame: one desktop for the tag, align and tool windows, the menus and the toolbar built
 * from the action classes.
 */
public class TaldaRex extends JFrame
{
    /** working folder; ini/, output/ and tmp/ lie under it */
    public static String TALDAREX_HOME = System.getProperty("user.dir");
    /**
     * File.separator for the running platform, such as "/" on Unix and "\" on Windows.
     */
    public static String SEPERATOR = File.separator;
    /** set while a data file loads */
    public static boolean FILE_OPENING = false;
    /** set while a BLAST search runs */
    public static boolean RUN_BLAST = false;
    /** the oligo searched last in this session */
    public static String SEARCH_OLIGO = null;

    /**
     * Holds every internal frame; getCurrentFrame and getAllFrames read from it.
     */
    private JDesktopPane desktop = new JDesktopPane();
    /**
     * Every AbstractActionDefault passed to addAction, in the order registered, including those
     * shown only in a menu; updateActions walks this list.
     */
    private Vector actions = new Vector();
    /**
     * openFile and renameOpenFile change this list; updateRecentMenu rebuilds recentMenu from it.
     */
    private RecentDataFile recentFiles = new RecentDataFile();
    /**
     * Only updateRecentMenu fills this menu, and the constructor does not call it, so the menu
     * stays empty until a file is opened or saved.
     */
    private JMenu recentMenu = new JMenu("Recent Files");

    public TaldaRex()
    {
        super("TaldaRex");
        // With DO_NOTHING_ON_CLOSE the frame ignores the close button by itself; the window
        // listener added next decides what closing does.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new PhyditWindowClosingAdapter(this));

        // read ini/TaldaRex.ini into GlobalConfig and AlignSetup as the Options dialog applies it
        new ConfigureFrame(desktop, ConfigureFrame.SHOW_DISPLAY).actionPerformed(
            new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK"));
        // Runs after the configuration is read and before any menu or frame exists.
        DbInit.initDb();
        // the analyses write their results under these folders of the working folder
        String[] folders = {"output", "treeoutput", "tmp"};
        // mkdirs creates any missing parent folders and leaves existing ones as they are; its
        // boolean result is ignored.
        for (int i = 0; i < folders.length; i++)
            new File(TALDAREX_HOME, folders[i]).mkdirs();

        JMenuBar menuBar = new JMenuBar();
        JToolBar toolBar = new JToolBar();

        JMenu file = new JMenu("File");
        file.add(menuItem("Open...", new ActionListener() {
            public void actionPerformed(ActionEvent e) { openMenuItemActionPerformed(); }
        }));
        // Actions passed with the toolbar get both menu items and toolbar buttons. Those passed
        // with null, as in the Window menu, appear only in the menu.
        addAction(file, toolBar, new saveMenuItemActionPerformed(this));
        file.add(menuItem("Save As...", new ActionListener() {
            public void actionPerformed(ActionEvent e) { saveAsMenuItemActionPerformed(); }
        }));
        file.add(menuItem("Close", new ActionListener() {
            public void actionPerformed(ActionEvent e) { closeMenuItemActionPerformed(getCurrentDoc()); }
        }));
        file.addSeparator();
        file.add(recentMenu);
        file.addSeparator();
        file.add(menuItem("Options...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                showFrame(new ConfigureFrame(desktop, ConfigureFrame.SHOW_DISPLAY));
            }
        }));
        file.add(menuItem("Exit", new ActionListener() {
            public void actionPerformed(ActionEvent e) { exitForm(null); }
        }));
        menuBar.add(file);

        JMenu edit = new JMenu("Edit");
        addAction(edit, toolBar, new copyEntry(this));
        addAction(edit, toolBar, new cutEntry(this));
        addAction(edit, toolBar, new pasteEntry(this));
        addAction(edit, toolBar, new deleteEntry(this));
        edit.addSeparator();
        addAction(edit, toolBar, new findTagByName(this));
        addAction(edit, toolBar, new findNextTagByName(this));
        addAction(edit, toolBar, new findPrevTagByName(this));
        menuBar.add(edit);

        JMenu window = new JMenu("Window");
        addAction(window, toolBar, new tagMenuItemActionPerformed(this));
        addAction(window, toolBar, new alignMenuItemActionPerformed(this));
        addAction(window, null, new tileHorizontal(this));
        addAction(window, null, new concatAllTagFrames(this));
        menuBar.add(window);

        JMenu sequence = new JMenu("Sequence");
        addAction(sequence, toolBar, new invertMenuItemActionPerformed(this));
        addAction(sequence, toolBar, new invertAllMenuItemActionPerformed(this));
        addAction(sequence, null, new sumSeqenceMenuItemActionPerformed(this));
        menuBar.add(sequence);

        JMenu align = new JMenu("Align");
        addAction(align, toolBar, new pairMenuItemActionPerformed(this));
        addAction(align, toolBar, new multiMenuItemActionPerformed(this));
        menuBar.add(align);

        JMenu analysis = new JMenu("Analysis");
        addAction(analysis, toolBar, new openNj(this));
        addAction(analysis, toolBar, new phylogeneticAnalysisMenuItemActionPerformed(this));
        analysis.add(menuItem("Parsimony...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PhyditDoc doc = getCurrentDocOrAlert();
                // Builds the parsimony tool for the current document and puts its internal frame
                // on the desktop; nothing happens after the alert when no document is selected.
                if (doc != null) showFrame(new DnaparsMain(desktop, doc).getInternalFrame());
            }
        }));
        analysis.addSeparator();
        addAction(analysis, toolBar, new openIdentify(this));
        addAction(analysis, null, new findUniqueRegion(this));
        analysis.add(menuItem("Quality Evaluation...", new ActionListener() {
            public void actionPerformed(ActionEvent e) { qualityEvaluation(); }
        }));
        analysis.add(menuItem("Remote ML Tree...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PhyditDoc doc = getCurrentDocOrAlert();
                if (doc == null) return;
                // The title is built from the tag window's title, so the request window names the
                // data set it works on.
                RequestMLTree f = new RequestMLTree("Remote ML Tree : " + doc.tagFrame.getTitle(), doc.tagFrame);
                f.pack();
                showFrame(f);
            }
        }));
        analysis.add(menuItem("Parsing Tool...", new ActionListener() {
            public void actionPerformed(ActionEvent e) { showFrame(new ParsingTool()); }
        }));
        addAction(analysis, null, new runBlstMenuItemActionPerformed(this));
        analysis.add(menuItem("BLAST Hit Summary", new ActionListener() {
            public void actionPerformed(ActionEvent e) { blastSummary(); }
        }));
        analysis.add(menuItem("Import from BLAST Output...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PhyditDoc doc = getCurrentDocOrAlert();
                if (doc != null) showFrame(new ImportBLASTFrame(doc));
            }
        }));
        menuBar.add(analysis);

        JMenu export = new JMenu("Export");
        addAction(export, toolBar, new extProgExecuteActionPerformed(this));
        export.add(exportItem("MEGA", 103, "Show"));
        export.add(exportItem("PAUP (NEXUS), run PAUP", 101, "Run"));
        export.add(exportItem("PAUP (NEXUS)", 101, "Show"));
        export.add(exportItem("PHYLIP", 102, "Show"));
        export.add(exportItem("FASTA", 104, "Show"));
        menuBar.add(export);

        JMenu database = new JMenu("Database");
        database.add(menuItem("Set Database...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PhyditDoc doc = getCurrentDocOrAlert();
                if (doc == null) return;
                JInternalFrame f = new JInternalFrame("Set Database", true, true);
                // The panel is given the frame it sits in and the document's tag window; showPanel
                // then packs the frame to the panel and shows it.
                showPanel(f, new SetDatabase(f, doc.tagFrame));
            }
        }));
        database.add(menuItem("New Database...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                PhyditDoc doc = getCurrentDocOrAlert();
                if (doc == null) return;
                JInternalFrame f = new JInternalFrame("New Database", true, true);
                showPanel(f, new CreateNewDatabase(f, doc.tagFrame));
            }
        }));
        addAction(database, toolBar, new dbAddEntries(this));
        addAction(database, toolBar, new dbRetrieveEntries(this));
        addAction(database, toolBar, new openNomenBrowser(this));
        menuBar.add(database);

        setJMenuBar(menuBar);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(desktop, BorderLayout.CENTER);

        // every internal frame on the desktop updates the actions when it is selected or closed
        desktop.addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent e) {
                // Each internal frame added to the desktop gets frameListener, so later
                // activation, deactivation and closing of the frame also refresh the actions.
                if (e.getChild() instanceof JInternalFrame)
                    ((JInternalFrame)e.getChild()).addInternalFrameListener(frameListener);
                updateActions();
            }
            public void componentRemoved(ContainerEvent e) { updateActions(); }
        });
        // Sets each action's state for a desktop with no frames before the window is first shown.
        updateActions();
        setSize(1000, 700);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * container listener above first uses it, even though it is declared below the constructor.
     */
    private InternalFrameAdapter frameListener = new InternalFrameAdapter() {
        public void internalFrameActivated(InternalFrameEvent e) { updateActions(); }
        public void internalFrameDeactivated(InternalFrameEvent e) { updateActions(); }
        public void internalFrameClosed(InternalFrameEvent e) { updateActions(); }
    };

    private JMenuItem menuItem(String text, ActionListener l)
    {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(l);
        return item;
    }

    /**
     * flag is final so the anonymous listener can read it. The action command set on the item
     * reaches extProgExecuteActionPerformed, where "Show" only shows the output and "Run" also
     * runs the program.
     */
    private JMenuItem exportItem(String text, final int flag, String command)
    {
        JMenuItem item = menuItem(text, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    extProgExecuteActionPerformed(e, flag);
                } catch (NullPointerException ex) {
                    // Any NullPointerException raised by the export is reported as this message
                    // asking for an active tag window.
                    JOptionPane.showMessageDialog(null, "First activate tag window!!", "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        });
        item.setActionCommand(command);
        return item;
    }

    /**
     * The action is registered even when it has no toolbar buttons, so updateActions still updates
     * its menu items.
     */
    private void addAction(JMenu menu, JToolBar toolBar, AbstractActionDefault action)
    {
        actions.add(action);
        // An action may supply several menu components; all are appended in the order given.
        Component[] items = action.getMenuComponents();
        for (int i = 0; i < items.length; i++) menu.add(items[i]);
        if (toolBar == null) return;
        Component[] tools = action.getToolComponents();
        for (int i = 0; i < tools.length; i++) {
            // the toolbar shows the icons; the action's name is the tooltip
            ((AbstractButton)tools[i]).setHideActionText(true);
            ((AbstractButton)tools[i]).setToolTipText(action.getName());
            toolBar.add(tools[i]);
        }
    }

    /** enables each action by the kind of the selected internal frame */
    public void updateActions()
    {
        // Each action calls its own update, in registration order; each works out its own state
        // from the frames.
        for (int i = 0; i < actions.size(); i++)
            ((AbstractActionDefault)actions.elementAt(i)).update();
    }

    public JDesktopPane getDesktopPane()
    {
        return desktop;
    }

    public JInternalFrame getCurrentFrame()
    {
        // null when no internal frame is selected.
        return desktop.getSelectedFrame();
    }

    public TagFrame getCurrentTagFrame()
    {
        JInternalFrame f = getCurrentFrame();
        // instanceof is false for null, so this returns null both when nothing is selected and
        // when another kind of frame is selected.
        return (f instanceof TagFrame) ? (TagFrame)f : null;
    }

    public AlignFrame getCurrentAlignFrame()
    {
        JInternalFrame f = getCurrentFrame();
        return (f instanceof AlignFrame) ? (AlignFrame)f : null;
    }

    public JInternalFrame[] getAllFrames()
    {
        return desktop.getAllFrames();
    }

    public Vector getAllTagFrames()
    {
        Vector v = new Vector();
        JInternalFrame[] frames = getAllFrames();
        // Frames of other kinds, such as tool and result windows, are skipped.
        for (int i = 0; i < frames.length; i++)
            if (frames[i] instanceof TagFrame) v.add(frames[i]);
        return v;
    }

    /** the document of the selected tag or align window, or null */
    public PhyditDoc getCurrentDoc()
    {
        // A selected tag frame takes priority; an align frame's document is used only when the
        // selected frame is not a tag frame.
        if (getCurrentTagFrame() != null) return getCurrentTagFrame().doc;
        if (getCurrentAlignFrame() != null) return getCurrentAlignFrame().doc;
        return null;
    }

    /** the current document, or null after message 33 when no tag or align window is selected */
    private PhyditDoc getCurrentDocOrAlert()
    {
        PhyditDoc doc = getCurrentDoc();
        if (doc == null)
            new TaldarexException(TaldarexException.CODE_INTERNAL_FRAME_ERROR).showAlertMessage();
        return doc;
    }

    /** adds the frame to the desktop, shows and selects it */
    public void showFrame(JInternalFrame f)
    {
        // Adding fires componentAdded, which attaches frameListener and updates the actions.
        // Selecting the frame then fires activation, which updates them again.
        desktop.add(f);
        f.setVisible(true);
        try {
            f.setSelected(true);
        } catch (PropertyVetoException e) {}
    }

    private void showPanel(JInternalFrame f, JPanel panel)
    {
        f.getContentPane().add(panel);
        // pack sizes the frame to the panel's preferred size before it is shown.
        f.pack();
        showFrame(f);
    }

    // File ------------------------------------------------------------------

    public void openMenuItemActionPerformed()
    {
        JFileChooser fc = new JFileChooser(TALDAREX_HOME);
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            openFile(fc.getSelectedFile());
    }

    /**
     * Opens a FASTA, GenBank or TaldaRex data file in a new tag window; the file is read off the
     * event thread while the progress frame shows.
     */
    public PhyditDoc openFile(final File f)
    {
        // FILE_OPENING is static, so this refuses a second open anywhere in the program while a
        // load is still running.
        if (FILE_OPENING) {
            new TaldarexException(TaldarexException.CODE_OCCUPIED_PROCESS).showAlertMessage();
            return null;
        }
        // addDataEntry returning false means the path is already registered as open. The file is
        // registered here, before reading, and the failure path below removes it again.
        if (!GlobalConfig.addDataEntry(f.getAbsolutePath())) {
            JOptionPane.showMessageDialog(this, f.getAbsolutePath() + " is already open.");
            return null;
        }
        // Set before the worker thread starts and cleared on both the success and the failure
        // path.
        FILE_OPENING = true;
        final PhyditDoc doc = new PhyditDoc(this);
        doc.FileName = f.getAbsolutePath();
        GlobalConfig.addPdocEntry(doc);
        final TagFrame tf = new TagFrame(doc);
        // The tag window appears at once, still empty, and is filled only once reading ends.
        showFrame(tf);
        // ReadData supplies the task the reader reports to and the progress frame that is disposed
        // on both paths below.
        final ReadData rd = new ReadData(f, doc);
        // The path joins the recent list before reading, so it stays there even if reading fails.
        recentFiles.addNewFileName(f.getAbsolutePath());
        updateRecentMenu();

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Reading runs on this worker thread so the event thread stays free for the
                    // progress frame.
                    doc.openDataFile(f, rd.task);
                } catch (Exception e) {
                    e.printStackTrace();
                    new TaldarexException(TaldarexException.CODE_IO_ERROR).showAlertMessage();
                    // The flag is cleared on this thread, before the cleanup below runs on the
                    // event thread.
                    FILE_OPENING = false;
                    // The frames are disposed and the path is unregistered on the event thread, so
                    // the same file can be opened again after a failed read.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            rd.intFrame.dispose();
                            tf.dispose();
                            GlobalConfig.removeDataEntry(doc.FileName);
                        }
                    });
                    return;
                }
                FILE_OPENING = false;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        rd.intFrame.dispose();
                        // The model takes the loaded document before the redraw, so the table
                        // shows the new rows.
                        tf.tagModel.setDoc(doc);
                        tf.tagRedraw();
                        // The first row is selected only when the file produced rows; an empty
                        // file leaves nothing selected.
                        if (tf.tagTable.getRowCount() > 0) tf.tagTable.setRowSelectionInterval(0, 0);
                        doc.setDb();
                        doc.showTagFrame();
                    }
                });
            }
        }).start();
        // Returns at once, while reading may still be going on; a caller that needs the entries
        // must wait for the load to end.
        return doc;
    }

    private void updateRecentMenu()
    {
        // The menu is cleared and rebuilt from recentFiles in list order. Each item captures its
        // own path, and openFile refuses a path that is already open.
        recentMenu.removeAll();
        for (int i = 0; i < recentFiles.size(); i++) {
            final String name = (String)recentFiles.elementAt(i);
            recentMenu.add(menuItem(name, new ActionListener() {
                public void actionPerformed(ActionEvent e) { openFile(new File(name)); }
            }));
        }
    }

    public void saveMenuItemActionPerformed()
    {
        PhyditDoc doc = getCurrentDoc();
        // The old name is kept so renameOpenFile can replace it with whatever FileName the save
        // leaves. When the name does not change, the entries are removed and added again under the
        // same name.
        String oldName = doc.FileName;
        try {
            doc.save();
            renameOpenFile(oldName, doc);
        } catch (IOException e) {
            new TaldarexException(TaldarexException.CODE_IO_ERROR).showAlertMessage();
        }
    }

    public void saveAsMenuItemActionPerformed()
    {
        PhyditDoc doc = getCurrentDocOrAlert();
        if (doc == null) return;
        JFileChooser fc = new JFileChooser(TALDAREX_HOME);
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
        saveAs(doc, fc.getSelectedFile());
    }

    public void saveAs(PhyditDoc doc, File f)
    {
        String oldName = doc.FileName;
        try {
            doc.saveAs(f);
            renameOpenFile(oldName, doc);
        } catch (IOException e) {
            // On failure renameOpenFile is skipped, so the lists keep the old name.
            new TaldarexException(TaldarexException.CODE_IO_ERROR).showAlertMessage();
        }
    }

    /** the open-file and recent lists take the name the document was written under */
    private void renameOpenFile(String oldName, PhyditDoc doc)
    {
        // Order matters: the old path is removed before the new one is added, so a save under the
        // same name ends with that name registered.
        GlobalConfig.removeDataEntry(oldName);
        GlobalConfig.addDataEntry(doc.FileName);
        GlobalConfig.addPdocEntry(doc);
        recentFiles.replaceFile(oldName, doc.FileName);
        updateRecentMenu();
    }

    /** closes the document's windows; false when the user cancels */
    public boolean closeMenuItemActionPerformed(PhyditDoc doc)
    {
        // true for a null document, so exitForm and Close go on when there is nothing to close.
        if (doc == null) return true;
        if (doc.isDocumentChanged) {
            int option = JOptionPane.showConfirmDialog(this, "Save changes to " + doc.FileName + "?",
                "Close", JOptionPane.YES_NO_CANCEL_OPTION);
            // Cancel or closing the dialog returns false and leaves every window open; No skips
            // saving and goes on to close.
            if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION) return false;
            if (option == JOptionPane.YES_OPTION) {
                try {
                    doc.save();
                } catch (IOException e) {
                    new TaldarexException(TaldarexException.CODE_IO_ERROR).showAlertMessage();
                    // A failed save also keeps the document open, so its changes are not lost by
                    // closing.
                    return false;
                }
            }
        }
        // The align window is released before the tag window is disposed. Unregistering the path
        // afterwards lets the file be opened again.
        if (doc.alignFrame != null) doc.freeAlignFrame();
        if (doc.tagFrame != null) doc.tagFrame.dispose();
        GlobalConfig.removeDataEntry(doc.FileName);
        return true;
    }

    /** asks about every changed document, then ends the program */
    public void exitForm(WindowEvent e)
    {
        // v is a snapshot taken before any frame is disposed, so closing frames does not disturb
        // the loop. Example: with three changed documents, Cancel on the second leaves the first
        // closed and the other two open, and the program keeps running.
        Vector v = getAllTagFrames();
        for (int i = 0; i < v.size(); i++)
            if (!closeMenuItemActionPerformed(((TagFrame)v.elementAt(i)).doc)) return;
        System.exit(0);
    }

    // Window ----------------------------------------------------------------

    public void tagMenuItemActionPerformed(ActionEvent e)
    {
        getCurrentDoc().showTagFrame();
    }

    public void alignMenuItemActionPerformed(ActionEvent e)
    {
        PhyditDoc doc = getCurrentDoc();
        // One align window per document: it is created on first use and only brought forward after
        // that.
        if (doc.alignFrame == null)
            showFrame(new AlignFrame(doc));
        else
            doc.showAlignFrame();
    }

    // Sequence --------------------------------------------------------------

    /** inverts the sequence at the align window's caret row */
    public void invertMenuItemActionPerformed(ActionEvent e)
    {
        AlignFrame af = getCurrentAlignFrame();
        // The y of the caret's location is passed as the row to getSelectedSequence, the same way
        // pairMenuItemActionPerformed picks its row.
        Point p = af.textPane.getCaret().getLocation();
        af.doc.Seq.getSelectedSequence(p.y).invertSequence();
        // repaintFrames refreshes the document's windows so both show the inverted bases.
        af.doc.repaintFrames();
    }

    public void invertAllMenuItemActionPerformed(ActionEvent e)
    {
        AlignFrame af = getCurrentAlignFrame();
        af.doc.Seq.invertAllSequences();
        af.doc.repaintFrames();
    }

    /** adds a new entry summed from the selected entries at the end of the tag window */
    public void sumSeqenceMenuItemActionPerformed()
    {
        PhyditDoc doc = getCurrentDoc();
        Sequence seq = new Sequence(doc);
        seq.s_ShortId = "Summed";
        seq.s_Name = "Summed entry";
        // Accession and strain are single spaces. DataRefinery.getSequenceLabel trims them to
        // empty, so its "NWS" label for this entry is "Summed entry " with a trailing space.
        seq.s_AccNo = " ";
        seq.s_Strain = " ";
        seq.setBase(doc.Seq.makeSummedEntry());
        TagData tagData = new TagData(seq.n_Type, seq.b_Tag, seq.s_Name, seq.s_Strain);
        tagData.setSeqRef(seq);
        // Inserted at index doc.Seq.size(), after the last existing row.
        doc.tagFrame.tagModel.insertSumEntryImportedTagRow(doc.Seq.size(), tagData, seq);
        // Marks the document changed so closing asks whether to save the new entry.
        doc.isDocumentChanged = true;
        doc.tagFrame.tagRedraw();
        doc.repaintFrames();
    }

    // Align -----------------------------------------------------------------

    /** pairwise alignment of the align window's caret row with another row */
    public void pairMenuItemActionPerformed()
    {
        AlignFrame af = getCurrentAlignFrame();
        showFrame(new PairAlignWindow(af.doc, af.textPane.getCaret().getLocation().y));
    }

    /** multiple alignment of the selected entries of the align window's document */
    public void multiMenuItemActionPerformed()
    {
        AlignFrame af = getCurrentAlignFrame();
        showFrame(new MultipleAlignWindow(af.doc.Seq.getSelectedSequences(), af.doc));
    }

    // Analysis --------------------------------------------------------------

    /** neighbour joining of the selected entries; the tree goes to the tree viewer program */
    public void openNj()
    {
        showFrame(new NJWindow(getCurrentDoc()));
    }

    /** distance matrix and tree (neighbour joining or Fitch) of the selected entries */
    public void phylogeneticAnalysisMenuItemActionPerformed(ActionEvent e)
    {
        showFrame(new PhylogeneticAnalysisWindow(getCurrentDoc()));
    }

    public void openIdentify()
    {
        // getCurrentDoc also finds the document through a selected align window, and the tool is
        // built on that document's tag window in either case.
        TagFrame tf = getCurrentDoc().tagFrame;
        showFrame(new IdentifyInternalFrame("Identify : " + tf.getTitle(), tf));
    }

    public void findUniqueRegion()
    {
        TagFrame tf = getCurrentDoc().tagFrame;
        showFrame(new FindUniqueRegion("Find Unique Region : " + tf.getTitle(), tf));
    }

    /** the pairing quality of each selected entry under the document's secondary structure */
    public void qualityEvaluation()
    {
        PhyditDoc doc = getCurrentDocOrAlert();
        if (doc == null) return;
        // Stops with a message when the document has no secondary structure or it holds no data;
        // the null check comes first so getHasSecData is never called on null.
        if (doc.Sec == null || !doc.Sec.getHasSecData()) {
            new TaldarexException(TaldarexException.CODE_NO_SEC_DATA).showAlertMessage();
            return;
        }
        QualityDataModel model = new QualityDataModel();
        // getQuality fills the model on the event thread, with a fresh LongTask, before the result
        // frame is built around that model.
        new QualityEvaluation(doc, model).getQuality(new LongTask());
        showFrame(new QualityEvaluationFrame(doc, model));
    }

    public void runBlstMenuItemActionPerformed()
    {
        // This method only reads RUN_BLAST; it does not set it.
        if (RUN_BLAST) {
            new TaldarexException(TaldarexException.CODE_ALREADY_RUN_BST).showAlertMessage();
            return;
        }
        // The search runs on its own thread, so the event thread is not held up.
        new Thread(new NetBlast(getCurrentDoc(), false)).start();
    }

    /** the BLAST hits of the caret row or the selected row, scored against it, in a table */
    public void blastSummary()
    {
        PhyditDoc doc = getCurrentDocOrAlert();
        if (doc == null) return;
        if (RUN_BLAST) {
            new TaldarexException(TaldarexException.CODE_ALREADY_RUN_BST).showAlertMessage();
            return;
        }
        // Unlike runBlstMenuItemActionPerformed, this asks for a selected document first, then
        // refuses while a search is running.
        new Thread(new BlastSummary(doc)).start();
    }

    /**
     * flag: ResultOutput.PAUP_FLAG, PHYLIP_FLAG, MEGA_FLAG or FASTA_FLAG; the output goes to the
     * configured program (PAUP, MEGA), or is shown when the command is "Show"
     */
    public void extProgExecuteActionPerformed(ActionEvent e, int flag)
    {
        // The last argument is true for any command other than "Show": "Run" gives true, "Show"
        // gives false. Calling equals on the constant also gives true for a null command instead
        // of throwing.
        showFrame(new OutputDialog(getCurrentDoc(), flag, !"Show".equals(e.getActionCommand())));
    }

    // Database --------------------------------------------------------------

    public void dbAddEntries(ActionEvent e)
    {
        TagFrame tf = getCurrentDoc().tagFrame;
        JInternalFrame f = new JInternalFrame("Add Entries to Database", true, true);
        // The panel gets its frame and the current document's tag window; showPanel packs and
        // shows the frame.
        showPanel(f, new InsertIntoDatabase(f, tf));
    }

    public void dbRetrieveEntries(ActionEvent e)
    {
        TagFrame tf = getCurrentDoc().tagFrame;
        JInternalFrame f = new JInternalFrame("Retrieve Entries from Database", true, true);
        showPanel(f, new ImportFromDatabase(f, tf));
    }

    public static void main(String[] args)
    {
        // Construction reads the configuration, prepares the database and builds the menus before
        // the window is shown.
        TaldaRex taldarex = new TaldaRex();
        taldarex.setVisible(true);
    }
}
