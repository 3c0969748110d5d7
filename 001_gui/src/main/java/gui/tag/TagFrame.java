/*
 * Builds the tag window of one document: a table of its entries beside an entry editor, with a
 * status bar of tag counts and an Entry menu for imports. Selecting a row loads that entry into
 * EditEntryPane. A click in the tag column flips the entry's tag through doc.Seq, then redraws the
 * table, status bar and alignment view. The frame also passes copy, cut and paste to the table's
 * transfer handler, finds rows by name prefix, and opens pages about the selected entry in the
 * configured browser. Its import dialog appends entries from another data file.
 */
package gui.tag;

import gui.NomenInternalFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import structure.GlobalConfig;
import structure.PhyditDoc;
import structure.Sequence;
import structure.TaldarexException;
import db.DbConfigInfo;

/**
 * Tag window: the entry list of one document, with the entry editor and the tag counts.
 */
public class TagFrame extends JInternalFrame
{
    public PhyditDoc doc;
    public TagTableModel tagModel;
    public JTable tagTable;
    public EditEntryPane editEntryPane;
    public TagStatusBar statusBar;

    private DbConfigInfo selectedDb = null;
    /**
     * The prefix of the last name search, which find next and find previous reuse; it stays null
     * until a prefix has been entered.
     */
    private String findName = null;
    /** set while the entry editor loads an entry, whose Type box may redraw the table */
    private boolean loadingEntry = false;

    public TagFrame(PhyditDoc doc)
    {
        // The title is the file name without its folder, or "untitled" for an unsaved document;
        // the four flags make the frame resizable, closable, maximizable and iconifiable.
        super(new File(doc.FileName == null ? "untitled" : doc.FileName).getName(), true, true, true, true);
        this.doc = doc;
        doc.setTagFrame(this);
        // Closing only hides the frame, so the same table and editor are shown again next time.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        tagModel = new TagTableModel(this, doc);
        tagTable = new JTable(tagModel);
        // The columns are made once below from TagTableModel.m_columns; with auto-creation off, a
        // structure change in the model does not discard their widths and renderers.
        tagTable.setAutoCreateColumnsFromModel(false);
        for (int k = 0; k < TagTableModel.m_columns.length; k++) {
            TableColumn column = tagTable.getColumnModel().getColumn(k);
            column.setPreferredWidth(TagTableModel.m_columns[k].nWidth);
            column.setCellRenderer(k == TagTableModel.COL_TAG ? (javax.swing.table.TableCellRenderer)new CheckCellRenderer() : new TagCellRenderer());
        }
        tagTable.getTableHeader().addMouseListener(new TagTableModel.ColumnListener(tagModel, tagTable));
        tagTable.setTransferHandler(new TableTransferHandler(doc));
        tagTable.setDragEnabled(true);
        tagTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tagTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = tagTable.getSelectedRow();
                // Skips events while the selection is still settling, events with no selected row,
                // and rows past the document's last entry.
                if (e.getValueIsAdjusting() || row < 0 || row >= TagFrame.this.doc.Seq.size()) return;
                if (loadingEntry) return;
                // The flag is cleared in finally, so a failed load cannot leave the listener
                // blocked for good.
                loadingEntry = true;
                try {
                    editEntryPane.initSequenceInfo(row, TagFrame.this.doc.Seq.getSequence(row));
                } finally {
                    loadingEntry = false;
                }
                statusBar.setTagInfo(TagFrame.this.doc.Seq, tagTable);
            }
        });
        tagTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = tagTable.rowAtPoint(e.getPoint());
                // A click on the tag column toggles that row on top of the selection change the
                // same click causes.
                if (row >= 0 && tagTable.columnAtPoint(e.getPoint()) == TagTableModel.COL_TAG)
                    toggleTag(row);
            }
        });

        editEntryPane = new EditEntryPane(doc, tagModel);
        statusBar = new TagStatusBar(doc.Seq, tagTable);

        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
            new JScrollPane(tagTable), new JScrollPane(editEntryPane));
        split.setDividerLocation(330);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);

        JMenuBar menuBar = new JMenuBar();
        JMenu menu = new JMenu("Entry");
        JMenuItem item = new JMenuItem("Import from TaldaRex File...");
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) { openImportDialog(); }
        });
        menu.add(item);
        menuBar.add(menu);
        setJMenuBar(menuBar);

        setSize(new Dimension(800, 450));
    }

    /** tags or untags the entry of the row */
    public void toggleTag(int row)
    {
        if (doc.Seq.getSequence(row).b_Tag)
            doc.Seq.deselectByTagFrame(row, tagModel);
        else
            doc.Seq.selectByTagFrame(row, tagModel);
        // Marks the document as changed and redraws, then selects the toggled row again, which may
        // differ from the row tagRedraw restored. The alignment view is repainted only when it is
        // open.
        doc.isDocumentChanged = true;
        tagRedraw();
        tagTable.setRowSelectionInterval(row, row);
        if (doc.alignFrame != null) doc.alignFrame.getDisplayManager().repaint();
    }

    public void tagRedraw()
    {
        // The selected row is read before fireTableDataChanged clears the selection, and set again
        // only if the table still has that row; e.g. with row 7 selected and only 5 rows left,
        // nothing stays selected.
        int row = tagTable.getSelectedRow();
        tagModel.fireTableDataChanged();
        if (row >= 0 && row < tagTable.getRowCount()) tagTable.setRowSelectionInterval(row, row);
        statusBar.setTagInfo(doc.Seq, tagTable);
        repaint();
    }

    public JTable getTagTable()
    {
        return tagTable;
    }

    public DbConfigInfo getSelectedDb()
    {
        return selectedDb;
    }

    public void setSelectedDb(DbConfigInfo db)
    {
        selectedDb = db;
    }

    // Entries ---------------------------------------------------------------

    public void copyEntry()
    {
        // Each shared TransferHandler action works on the component given as the event's source,
        // so the table's TableTransferHandler does the copy, cut or paste.
        TransferHandler.getCopyAction().actionPerformed(
            new ActionEvent(tagTable, ActionEvent.ACTION_PERFORMED, "copy"));
    }

    public void cutEntry()
    {
        TransferHandler.getCutAction().actionPerformed(
            new ActionEvent(tagTable, ActionEvent.ACTION_PERFORMED, "cut"));
    }

    public void pasteEntry()
    {
        TransferHandler.getPasteAction().actionPerformed(
            new ActionEvent(tagTable, ActionEvent.ACTION_PERFORMED, "paste"));
    }

    /** deletes the selected rows from the table and the document */
    public void deleteEntry()
    {
        // Rows are deleted from the highest index down, so indexes still to come keep pointing at
        // their rows; with rows 2 and 5 selected, 5 goes first, then 2.
        int[] rows = tagTable.getSelectedRows();
        for (int i = rows.length - 1; i >= 0; i--)
            tagModel.deleteTagRow(rows[i]);
        tagRedraw();
        doc.repaintFrames();
    }

    public void findTagByName()
    {
        // Cancel returns null and an empty answer does nothing, so the old prefix stays in force;
        // a new prefix is searched from the top.
        String name = JOptionPane.showInternalInputDialog(this, "Entry name starts with:");
        if (name == null || name.length() == 0) return;
        findName = name;
        findTag(0, 1);
    }

    public void findNextTagByName()
    {
        // With no selection, getSelectedRow is -1, so find next starts at row 0, while find
        // previous starts at -2, where the loop never runs and only the not-found message appears.
        if (findName == null) { findTagByName(); return; }
        findTag(tagTable.getSelectedRow() + 1, 1);
    }

    public void findPrevTagByName()
    {
        if (findName == null) { findTagByName(); return; }
        findTag(tagTable.getSelectedRow() - 1, -1);
    }

    /** selects the first row from start on, in the step's direction, whose name starts with findName */
    private void findTag(int start, int step)
    {
        // The match is case-sensitive and must be at the start of the name; the search does not
        // wrap past either end of the table.
        for (int row = start; row >= 0 && row < tagModel.getRowCount(); row += step) {
            String name = (String)tagModel.getValueAt(row, TagTableModel.COL_NAME);
            if (name != null && name.startsWith(findName)) {
                tagTable.setRowSelectionInterval(row, row);
                tagTable.scrollRectToVisible(tagTable.getCellRect(row, 0, true));
                return;
            }
        }
        new TaldarexException(TaldarexException.CODE_NO_ENTRY_FOUND).showAlertMessage();
    }

    // Links -----------------------------------------------------------------

    /** the entry of the selected row, or the first entry */
    private Sequence getSelectedSequence()
    {
        int row = tagTable.getSelectedRow();
        return doc.Seq.getSequence(row < 0 ? 0 : row);
    }

    /** false, with message 16, when no browser path is set */
    private boolean hasBrowser()
    {
        if (GlobalConfig.BROWSER_PATH != null && GlobalConfig.BROWSER_PATH.length() > 0) return true;
        new TaldarexException(TaldarexException.CODE_INVALID_BROWSER_PATH).showAlertMessage();
        return false;
    }

    private void openBrowser(String url)
    {
        if (!hasBrowser()) return;
        try {
            // The browser path and the URL go in as separate array elements, so the URL is not
            // split at spaces. A failed launch shows the same message as a missing path.
            Runtime.getRuntime().exec(new String[] {GlobalConfig.BROWSER_PATH, url});
        } catch (IOException e) {
            new TaldarexException(TaldarexException.CODE_INVALID_BROWSER_PATH).showAlertMessage();
        }
    }

    /** the entry shown in the editor, by its GI number */
    public void openGeneBank()
    {
        // Only the browser check happens here; EditEntryPane builds the link from the entry it is
        // showing, not from the selected row.
        if (hasBrowser()) editEntryPane.openGi();
    }

    /** the entry shown in the editor, by its accession number */
    public void openAccession()
    {
        if (hasBrowser()) editEntryPane.openAccession();
    }

    public void openStrain()
    {
        // The strain is trimmed and its spaces turned into plus signs, so strain "ATCC 123"
        // becomes the search term ATCC+123.
        openBrowser("http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?db=Nucleotide&cmd=Search&term="
            + getSelectedSequence().s_Strain.trim().replace(' ', '+') + "&doptcmdl=GenBank");
    }

    public void openMedline()
    {
        openBrowser("http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?cmd=Retrieve&db=PubMed&list_uids="
            + getSelectedSequence().s_MedLine.trim() + "&dopt=Abstract");
    }

    /** the nomenclature browser, opened on the genus of the selected entry */
    public void openNomenBrowser()
    {
        // The genus is the name up to its first space, or the whole name if it has none, so
        // "Bacillus subtilis" opens the browser on "Bacillus".
        String name = getSelectedSequence().s_Name.trim();
        int space = name.indexOf(' ');
        NomenInternalFrame f = new NomenInternalFrame(space < 0 ? name : name.substring(0, space));
        getDesktopPane().add(f);
        f.setVisible(true);
        try {
            f.setSelected(true);
        } catch (PropertyVetoException e) {}
    }

    // Import ----------------------------------------------------------------

    public void openImportDialog()
    {
        ImportFromTaldaRexFile dialog = new ImportFromTaldaRexFile();
        // Escape closes the dialog whenever it has focus, through the same listener as its Close
        // button.
        dialog.getRootPane().registerKeyboardAction(new CloseSelectedListener(dialog),
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        getDesktopPane().add(dialog);
        dialog.setVisible(true);
        try {
            dialog.setSelected(true);
        } catch (PropertyVetoException e) {}
    }

    /**
     * Appends the entries of another TaldaRex data file whose name and strain start with the given
     * prefixes.
     */
    public class ImportFromTaldaRexFile extends JInternalFrame
    {
        JTextField txtFile = new JTextField(25);
        JTextField txtName = new JTextField(25);
        JTextField txtStrain = new JTextField(25);

        public ImportFromTaldaRexFile()
        {
            super("Import from TaldaRex File", true, true);
            JPanel fields = new JPanel(new GridLayout(3, 2));
            JButton btnFile = new JButton("File...");
            btnFile.addActionListener(new OpenTargetFileListener(this));
            fields.add(btnFile);
            fields.add(txtFile);
            fields.add(new JLabel("Name starts with:"));
            fields.add(txtName);
            fields.add(new JLabel("Strain starts with:"));
            fields.add(txtStrain);

            JPanel buttons = new JPanel();
            JButton btnImport = new JButton("Import");
            btnImport.addActionListener(new ImportSelectedListener(this));
            JButton btnClose = new JButton("Close");
            btnClose.addActionListener(new CloseSelectedListener(this));
            buttons.add(btnImport);
            buttons.add(btnClose);

            getContentPane().add(fields, BorderLayout.CENTER);
            getContentPane().add(buttons, BorderLayout.SOUTH);
            pack();
        }

        public void openTargetFile()
        {
            // The chooser opens in the program's home folder and only fills in the path; nothing
            // is read until Import is pressed.
            JFileChooser fc = new JFileChooser(taldarex.TaldaRex.TALDAREX_HOME);
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
                txtFile.setText(fc.getSelectedFile().getAbsolutePath());
        }

        public void ImportSelected()
        {
            // The entry count before the append marks the first new entry, which appendDoc gets as
            // its start row.
            int start = doc.Seq.size();
            String name = txtName.getText();
            String strain = txtStrain.getText();
            try {
                // If this throws, the file-not-found message is shown, the table is not updated
                // and the dialog stays open.
                doc.OpenDataFileForAppend(new File(txtFile.getText()), name, strain);
            } catch (IOException e) {
                new TaldarexException(TaldarexException.CODE_FILE_NOT_FOUND).showAlertMessage();
                return;
            }
            // Empty prefixes reach appendDoc as null, while OpenDataFileForAppend got the raw
            // text.
            tagModel.appendDoc(start, doc, name.length() == 0 ? null : name,
                strain.length() == 0 ? null : strain);
            doc.isDocumentChanged = true;
            tagRedraw();
            doc.repaintFrames();
            closeSelected();
        }

        public void closeSelected()
        {
            dispose();
        }
    }

    /**
     * The listener is static, so it keeps its dialog in owner instead of an enclosing instance;
     * the three listeners differ only in the dialog method they call.
     */
    static class OpenTargetFileListener implements ActionListener {

        final gui.tag.TagFrame.ImportFromTaldaRexFile owner;

        OpenTargetFileListener(gui.tag.TagFrame.ImportFromTaldaRexFile owner) {
            this.owner = owner;
        }

        /**
         * Forwards the button press to openTargetFile on the owning import dialog, which holds all
         * state.
         */
        public void actionPerformed( ActionEvent e )
        {
            owner.openTargetFile();
        }
    }

    static class ImportSelectedListener implements ActionListener {

        final gui.tag.TagFrame.ImportFromTaldaRexFile owner;

        ImportSelectedListener(gui.tag.TagFrame.ImportFromTaldaRexFile owner) {
            this.owner = owner;
        }

        /**
         * Forwards the button press to ImportSelected on the owning import dialog, which holds all
         * state.
         */
        public void actionPerformed( ActionEvent e )
        {
            owner.ImportSelected();
        }
    }

    static class CloseSelectedListener implements ActionListener {

        final gui.tag.TagFrame.ImportFromTaldaRexFile owner;

        CloseSelectedListener(gui.tag.TagFrame.ImportFromTaldaRexFile owner) {
            this.owner = owner;
        }

        /**
         * Forwards the button press, or the Escape key, to closeSelected on the owning import
         * dialog.
         */
        public void actionPerformed( ActionEvent e )
        {
            owner.closeSelected();
        }
    }
}
