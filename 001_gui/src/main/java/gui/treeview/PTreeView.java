/*
 * Shows phylogenetic trees read from a file or the clipboard in a Swing window, and exports,
 * copies or prints them. Each successful load replaces pAptree and calls createTabbedPane. That
 * method rebuilds jtpTree with one inner tabbed pane of drawing styles per tree. When there are
 * several trees it adds a consensus tab that nests one such pane per consensus method. Every menu
 * item routes to actionPerformed by its text; printing, WMF export and style switching find the
 * visible drawing by walking down the selected tabs, and the print, export and style commands
 * return early while pAptree is null.
 */
package gui.treeview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterJob;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;

public class PTreeView extends JFrame implements ActionListener {

    protected JTree jtree;
    /**
     * Top-level tabs: tab i shows pAptree[i], and with more than one tree the tab at index
     * pAptree.length holds the consensus views.
     */
    protected JTabbedPane jtpTree;
    protected JPanel ptp;

    /**
     * These strings serve both as menu labels and as tab titles, which lets a Tree menu command
     * find its tab by title; createTreeView and the mnemonic list rely on this order.
     */
    protected static final String[] arrTreeItem={"Unrooted", "Slanted cladogram",
                                    "Rectangular cladogram", "Phylogram"};
    /**
     * The "_" entry becomes a menu separator, and index 3 is the WMF command matched in
     * actionPerformed.
     */
    protected static final String[] arrExportItem={"Newick", "NEXUS", "_",
                                    "WMF(Vector Graphic File)"};

    /**
     * Trees currently shown; null until a load succeeds, then replaced as a whole by each
     * successful open or paste.
     */
    protected Ptree[] pAptree;
    protected Container cp;

    protected static final Cursor hourglassCursor =
            new Cursor(Cursor.WAIT_CURSOR);
    protected static final Cursor normalCursor =
            new Cursor(Cursor.DEFAULT_CURSOR);

    /**
     * One chooser is shared by all windows; the full constructor clears its filters before adding
     * the three below, so opening more windows does not stack duplicate filters.
     */
    protected static final JFileChooser jfcOpen = new JFileChooser(".");

    public PTreeView() {
    }

    /**
     * The window is built and shown before f is read; if reading fails the window stays empty with
     * pAptree null.
     */
    public PTreeView(String strApplicationName, File f) {
        super(strApplicationName);
        jtree = null;
        jtpTree = new JTabbedPane();
        pAptree = null;

        cp = getContentPane();
        cp.setLayout(new BorderLayout());
        cp.add(jtpTree);

        setJMenuBar(createMenuBar());

        ArrayList alExt = new ArrayList();
        alExt.add("ph");
        alExt.add("newick");

        ArrayList alNexus = new ArrayList();
        alNexus.add("nex");

        ArrayList alAll = new ArrayList();
        alAll.addAll(alExt);
        alAll.addAll(alNexus);
        alAll.add("tre");
        alAll.add("tree");
        alAll.add("nj");

        jfcOpen.resetChoosableFileFilters();
        PtreeFileFilter pptFilterPhylip = new PtreeFileFilter("PHYLIP", alExt);
        jfcOpen.addChoosableFileFilter(pptFilterPhylip);

        PtreeFileFilter pptFilterNexus = new PtreeFileFilter("NEXUS", alNexus);
        jfcOpen.addChoosableFileFilter(pptFilterNexus);

        // The "All tree files" filter takes both lists plus tre, tree and nj.
        PtreeFileFilter pptFilterAll = new PtreeFileFilter("All tree files", alAll);
        jfcOpen.addChoosableFileFilter(pptFilterAll);

        pack();
        // setSize after pack fixes the window at 600 by 400, whatever the packed size was.
        setSize(600, 400);
        setVisible(true);

        this.doOpen(f);
    }

    public JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("File");
        menu.setMnemonic('F');
        menu.addActionListener(this);

        JMenuItem menuItem = new JMenuItem("Open", 'O');
        menuItem.addActionListener(this);
        menu.add(menuItem);
        menuItem = new JMenuItem("Print", 'P');
        menuItem.addActionListener(this);
        menu.add(menuItem);
        menu.addSeparator();
        menuItem = new JMenuItem("Exit", 'X');
        menuItem.addActionListener(this);
        menu.add(menuItem);

        menuBar.add(menu);

        menu = new JMenu("Edit");
        menu.setMnemonic('E');
        menu.addActionListener(this);

        String[] strArr = {"Copy", "Paste"};
        char[] carrMnemonic = {'C', 'P'};

        for(int i=0; i<strArr.length; i++) {
            menuItem = new JMenuItem(strArr[i], carrMnemonic[i]);
            menuItem.addActionListener(this);
            menu.add(menuItem);
        }

        menuBar.add(menu);

        menu = new JMenu("Tree");
        menu.setMnemonic('T');
        menu.addActionListener(this);

        carrMnemonic = new char[] {'U', 'S', 'R', 'P'};
        for(int i=0; i<arrTreeItem.length; i++) {
            menuItem = new JMenuItem(arrTreeItem[i], carrMnemonic[i]);
            menuItem.addActionListener(this);
            menu.add(menuItem);
        }
        menu.addSeparator();

        menuItem = new JMenuItem("Setting...", 'T');
        menuItem.addActionListener(this);
        menu.add(menuItem);

        menuBar.add(menu);

        menu = new JMenu("Export");

        for(int i=0; i<arrExportItem.length; i++) {
            if (arrExportItem[i] == "_") {
                menu.addSeparator();
            }
            else {
                menuItem = new JMenuItem(arrExportItem[i]);
                menuItem.addActionListener(this);
                menu.add(menuItem);
            }
        }

        menuBar.add(menu);

        return menuBar;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        String strCommand = actionEvent.getActionCommand();
        JComponent jC = (JComponent)actionEvent.getSource();

        if (strCommand.equals("Exit")) {
            dispose();
        }
        else if (strCommand.equals("Open")) {
            doOpen();
        }
        else if (strCommand.equals("Copy")) {
            doCopy();
        }
        else if (strCommand.equals("Paste")) {
            doPaste();
        }
        else if (strCommand.equals("Setting...")) {
            // This setting applies only to dialogs created after it, so it must come before the
            // dialog is built.
            JDialog.setDefaultLookAndFeelDecorated(true);
            JDialog dlgSetting = new TreeSettingDialog(this, "Setting Tree");
            dlgSetting.setVisible(true);
        }
        else if (strCommand.equals("Print")) {
            if (pAptree==null) {
                return;
            }

            PrinterJob printerJob = PrinterJob.getPrinterJob();

            // The drawing in the innermost selected tab is handed to the printer job, which prints
            // only if the user confirms the print dialog; exceptions from printing are written out
            // as stack traces.
            PhyloTreeDisplay ptd = (PhyloTreeDisplay)
                (getCurrentDisplayTab().getSelectedComponent());
            printerJob.setPrintable(ptd);

            if (printerJob.printDialog()) {
                try {  printerJob.print();  }
                catch (Exception e) {  e.printStackTrace();  }
            }
        }
        else if (strCommand.equals("Newick")) {
            if (pAptree==null) {
                return;
            }
            StringBuffer sbTemp = new StringBuffer();
            // With one tree, or with any tab other than the consensus tab selected, every loaded
            // tree is exported; for three trees, selecting tab 1 still writes all three. Only with
            // the consensus tab (index pAptree.length) selected is just the consensus tree in view
            // written.
            if (pAptree.length==1 || jtpTree.getSelectedIndex()!=pAptree.length) {
                for(int i=0; i<pAptree.length; i++) {
                    sbTemp.append(Newick.getNewickString(pAptree[i]));
                }
            }
            else {
                // Goes from the consensus tab to its selected method tab, then to the selected
                // style panel, and writes that panel's tree through toString.
                sbTemp.append(((PhyloTreeDisplay)
                    ((JTabbedPane)((JTabbedPane)jtpTree.getSelectedComponent()).
                     getSelectedComponent()).getSelectedComponent()).getPtree().
                        toString());
            }

            doSave("Newick", sbTemp.toString());
        }
        else if (strCommand.equals("NEXUS")) {
            if (pAptree==null) {
                return;
            }

            if (pAptree.length==1 || jtpTree.getSelectedIndex()!=pAptree.length) {
                doSave("NEXUS", NexusTree.getNexusString(pAptree));
            }
            else {
                // The consensus tree in view is wrapped in a one-element array, so its own leaves
                // supply the taxa and translate lists.
                Ptree[] parrTemp = new Ptree[1];
                parrTemp[0] =((PhyloTreeDisplay)
                    ((JTabbedPane)((JTabbedPane)jtpTree.getSelectedComponent()).
                     getSelectedComponent()).getSelectedComponent()).getPtree();

                doSave("NEXUS", NexusTree.getNexusString(parrTemp));
            }
        }
        else if (strCommand.equals(arrExportItem[3])) {
            if (pAptree==null) {
                return;
            }
            JTabbedPane jtp = getCurrentDisplayTab();

            // The chosen file receives the drawing from the innermost selected tab; cancelling the
            // chooser writes nothing.
            PhyloTreeDisplayToWMF pt2wmf = new PhyloTreeDisplayToWMF(
                    (PhyloTreeDisplay)jtp.getSelectedComponent());
            JFileChooser fc = new JFileChooser(".");
            if (fc.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
                pt2wmf.saveToFile(fc.getSelectedFile());
            }

        }
        else {
            // Selects the same-named style tab in the current view. "Phylogram" exists only with
            // branch lengths, so it can match nothing.
            if (pAptree==null) {
                return;
            }
            for(int i=0; i<arrTreeItem.length; i++) {
                if (strCommand.equals(arrTreeItem[i])) {
                    JTabbedPane jtp = getCurrentDisplayTab();
                    if (jtp.indexOfTab(strCommand)!=-1) {
                        jtp.setSelectedIndex(jtp.indexOfTab(strCommand));
                    }
                }
            }
        }
    }

    protected void doCopy() {
        if (jtpTree==null || jtpTree.getTabCount()==0) {
            return;
        }

        StringBuffer sbTmp = new StringBuffer(100);
        // Copy follows the same scope rule as Newick export: all trees unless the consensus tab is
        // selected.
        if (pAptree.length==1 || jtpTree.getSelectedIndex()!=pAptree.length) {
            for(int i=0; i<pAptree.length; i++) {
                sbTmp.append(Newick.getNewickString(pAptree[i]));
            }
        }
        else {
            sbTmp.append(((PhyloTreeDisplay)
                ((JTabbedPane)((JTabbedPane)jtpTree.getSelectedComponent()).
                 getSelectedComponent()).getSelectedComponent()).getPtree().
                    toString());
        }
        String strTemp = sbTmp.toString();
        StringSelection ssTemp = new StringSelection(strTemp);
        Toolkit kitTemp = Toolkit.getDefaultToolkit();
        Clipboard cpTemp = kitTemp.getSystemClipboard();
        // The selection is registered as its own clipboard owner.
        cpTemp.setContents(ssTemp, ssTemp);
    }

    protected void doPaste() {
        String strTemp = null;
        Toolkit kitTemp = Toolkit.getDefaultToolkit();
        Clipboard cpTemp = kitTemp.getSystemClipboard();
        Transferable trTemp = cpTemp.getContents(this);
        try {
            // When the clipboard content can't be given as a string, the Transferable's toString
            // text is parsed instead.
            strTemp = (String)
                trTemp.getTransferData(DataFlavor.stringFlavor);
        }
        catch(Exception e) {
            strTemp = trTemp.toString();
        }

        PtreeData ptMain = null;
        try {
            ptMain = new PtreeReader(strTemp).getPtreeData();
        }
        catch(IOException ioe) {
            ptMain = null;
        }

        if (ptMain!=null) {
            // This local array shadows the field, which is replaced only when parsing gave trees,
            // so a failed paste keeps the current view.
            Ptree[] pAptree = ptMain.toPtreeArray();
            if (pAptree!=null) {
                this.pAptree = pAptree;
                createTabbedPane();
            }
        }
    }

    /**
     * Descends from jtpTree through each selected component until one is a PhyloTreeDisplay, and
     * returns the pane holding it. That is one level down for a tree tab and two for a consensus
     * view. Every level in between is expected to be a JTabbedPane.
     */
    protected JTabbedPane getCurrentDisplayTab() {
        Component c = null;
        JTabbedPane jtp = jtpTree;
        while(true) {
            c = jtp.getSelectedComponent();
            if (c instanceof PhyloTreeDisplay) {
                break;
            }
            else {
                jtp = (JTabbedPane)c;
            }
        }

        return jtp;
    }

    /**
     * Writes strData to a user-chosen file; cancelling writes nothing, and I/O errors are printed
     * as stack traces rather than shown to the user.
     */
    protected void doSave(String strFileFilterDesc, String strData) {
        JFileChooser jfc = new JFileChooser(".");

        ArrayList alExtPhylip = new ArrayList();
        alExtPhylip.add("ph");

        ArrayList alExtNexus = new ArrayList();
        alExtNexus.add("nex");

        ArrayList alExtNexusAll = new ArrayList();
        alExtNexusAll.addAll(alExtPhylip);
        alExtNexusAll.addAll(alExtNexus);
        alExtNexusAll.add("tre");
        alExtNexusAll.add("nj");

        // Only one filter is added, labelled with the caller's description and matching the ph
        // extension.
        PtreeFileFilter pptFilterNexus =
            new PtreeFileFilter(strFileFilterDesc, alExtPhylip);
        jfc.addChoosableFileFilter(pptFilterNexus);

        if (jfc.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
            File f = jfc.getSelectedFile();
            FileOutputStream fo;
            try {
                fo = new FileOutputStream(f);
                DataOutputStream os = new DataOutputStream(fo);
                try {
                    // writeBytes writes the low eight bits of each char, one byte per char.
                    os.writeBytes(strData);
                }
                finally {
                    // Closing the DataOutputStream in finally also closes the FileOutputStream it
                    // wraps.
                    os.close();
                }
                fo.close();
            }
            catch(IOException ioe) {
                ioe.printStackTrace();
            }

        }

    }

    protected void doOpen() {
        if (jfcOpen.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
            File f = jfcOpen.getSelectedFile();

            // Any exception while reading or building the views is swallowed, so a file that
            // cannot be read leaves the current trees in place.
            try {
                PtreeData ptMain = new PtreeReader(f).getPtreeData();
                if (ptMain!=null) {
                    Ptree[] pAptree = ptMain.toPtreeArray();
                    if (pAptree!=null) {
                        this.pAptree = pAptree;
                        createTabbedPane();
                    }
                }
            }
            catch(Exception e) {
            }
        }
    }

    /**
     * Same load as the menu Open, without the chooser; the constructor uses it for its initial
     * file.
     */
    protected void doOpen(File f) {
        try {
            PtreeData ptMain = new PtreeReader(f).getPtreeData();
            if (ptMain!=null) {
                Ptree[] pAptree = ptMain.toPtreeArray();
                if (pAptree!=null) {
                    this.pAptree = pAptree;
                    createTabbedPane();
                }
            }
        }
        catch(Exception e) {
        }
    }

    public JTabbedPane createTabbedPane() {
        // The hourglass cursor is shown while every drawing panel is built.
        setCursor(hourglassCursor);

        jtpTree.removeAll();
        JTabbedPane jtp = null;
        int iTreeCnt = 1;
        int iTotalTreeCnt = pAptree.length;
        String strTemp = null;

        for(int i=0; i<pAptree.length; i++) {
            jtp = createTreeView(pAptree[i]);
            strTemp = pAptree[i].getTreeName();
            // Only unnamed trees are counted, so names null, "A", null give tabs T1, A and T2.
            if (strTemp==null || strTemp.length()==0) {
                jtpTree.add("T"+iTreeCnt, jtp);
                iTreeCnt++;
            }
            else {
                jtpTree.add(strTemp, jtp);
            }
        }

        // The consensus tab is added last, at index pAptree.length, which export and copy use to
        // detect it. Its tab order differs from the index order passed to getConsensusTree: Greedy
        // uses 3 and Semi-Strict 2.
        if (pAptree.length>1) {
            JTabbedPane jtpCon = new JTabbedPane();
            ConsensusTree conTree = new ConsensusTree(pAptree);

            jtpCon.add("Strict", createTreeView(conTree.getConsensusTree(0)));
            jtpCon.add("Majority Rule", createTreeView(conTree.getConsensusTree(1)));
            jtpCon.add("Greedy", createTreeView(conTree.getConsensusTree(3)));
            jtpCon.add("Semi-Strict", createTreeView(conTree.getConsensusTree(2)));
            jtpCon.add("Nelson", createTreeView(conTree.getConsensusTree(4)));
            jtpCon.add("Adams", createTreeView(conTree.getConsensusTree(5)));

            jtpTree.add("Consensus Tree", jtpCon);
        }

        setCursor(normalCursor);
        repaint();
        return jtpTree;
    }

    /**
     * Slanted, rectangular and unrooted views are always added. The phylogram is added only when
     * the tree has branch lengths. ptp is left holding the last panel created.
     */
    protected JTabbedPane createTreeView(Ptree p) {
        JTabbedPane jtp = new JTabbedPane();

        ptp = new DrawSlantedClado(p);
        jtp.add(arrTreeItem[1], ptp);

        ptp = new DrawRectClado(p);
        jtp.add(arrTreeItem[2], ptp);

        if (p.isAllNodeNoBranchLength()==false) {
            ptp = new DrawPhylogram(p);
            jtp.add(arrTreeItem[3], ptp);
        }

        // Unrooted is added last, so each tree opens on the slanted view, the first tab added.
        ptp = new DrawUnrooted(p);
        jtp.add(arrTreeItem[0], ptp);

        return jtp;
    }
}
