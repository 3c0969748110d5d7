/*
 * Shows rows from a UniqueRegionTableData model in a resizable, closable internal frame, and
 * offers buttons to export the rows as tab-delimited text, copy that text to the clipboard, or
 * close the frame. The constructor builds the table and then sorts by the End column descending.
 * Both the initial sort and the header's ColumnListener change the sort column and direction
 * stored on the shared model. They then re-sort its row vector in place and tell the table that
 * every row changed. Export and copy read the rows in whatever order that last sort left.
 */
package gui.tag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

class UniqueRegion extends JInternalFrame implements Debug  {
	private JTable m_table;
    private UniqueRegionTableData m_data;
    

	/**
	 * Of these sizes, only mediumField is used here: it makes each action button 80 by 20 pixels.
	 */
	Dimension miniField = new Dimension(20, 20);
	Dimension shortField = new Dimension(40, 20);
	Dimension mediumField = new Dimension(80, 20);
	Dimension longField = new Dimension(380, 20);
	Dimension hugeField = new Dimension(380, 80);

	EmptyBorder border = new EmptyBorder(new Insets(0, 0, 0, 10));
	EmptyBorder border1 = new EmptyBorder(new Insets(0, 20, 0, 10));
	/**
	 * One bevel border instance is shared by all three action buttons.
	 */
	Border raisedBorder = BorderFactory.createRaisedBevelBorder();

    /**
     * Gates debug(); while false, debug messages are dropped.
     */
    boolean DEBUG = false;

    /**
     * The order matters: sort() reads the column model that initComponents() creates, so the table
     * must exist before the first sort.
     */
    public UniqueRegion(String title, UniqueRegionTableData tableData) {
        super(title, true, true, true, true);

		m_data = tableData;
        initComponents();
		pack();
		setVisible(true);
		sort();
    }
	protected void initComponents() {
		// This writes a UIManager default, so a zero-thickness black line replaces the
		// focused-cell outline for every table that reads the default afterwards, not just this
		// one.
		UIManager.put("Table.focusCellHighlightBorder", new LineBorder(Color.black, 0) );

        m_table = new JTable();
        // With automatic column creation off, setModel adds no default columns, so the loop below
        // adds exactly one column per model column and no duplicates.
        m_table.setAutoCreateColumnsFromModel(false);
        m_table.setModel(m_data);
		m_table.setShowHorizontalLines(false);
		m_table.setShowVerticalLines(false);

        // Column k is bound to model index k, with the width and alignment from entry k of the
        // shared column table. The editor is null because the model reports every cell as
        // read-only.
        for (int k = 0; k < UniqueRegionTableData.m_columns.length; k++) {
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(UniqueRegionTableData.m_columns[k].m_alignment);
            TableColumn column = new TableColumn(k, 
				UniqueRegionTableData.m_columns[k].m_width, renderer, null);
            m_table.addColumn(column);
        }
        JTableHeader header = m_table.getTableHeader();
        header.setUpdateTableInRealTime(false);
        // With reordering off, view column i keeps model index i, which is why sort() can look up
        // column 4 by view position.
        header.setReorderingAllowed(false);
        // The listener shares m_data and m_table with this frame, so header clicks change the same
        // sort state that sort() sets.
        header.addMouseListener(new UniqueRegionTableData.ColumnListener(m_data, m_table));
        header.setToolTipText("You can sort by clicking this header");

        JScrollPane ps = new JScrollPane();
        // Matching the viewport's background to the table makes the empty area below the last row
        // look like part of the table.
        ps.getViewport().setBackground(m_table.getBackground());
        ps.getViewport().add(m_table);

		JPanel actionPanel = new JPanel();
		actionPanel.setLayout(new FlowLayout());

       	JButton exportButton = new JButton("Export");
		exportButton.setMnemonic('E');
		exportButton.setBorder(raisedBorder);
		exportButton.setPreferredSize(mediumField);
		exportButton.addActionListener(
        new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				export();
			}
		});
		actionPanel.add(exportButton);

       	JButton copyButton = new JButton("Copy");
		copyButton.setMnemonic('P');
		copyButton.setBorder(raisedBorder);
		copyButton.setPreferredSize(mediumField);
		copyButton.addActionListener(
        new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				copy();
			}
		});
		actionPanel.add(copyButton);

       	JButton closeButton = new JButton("Close");
		closeButton.setMnemonic('C');
		closeButton.setBorder(raisedBorder);
		closeButton.setPreferredSize(mediumField);
		closeButton.addActionListener(
        new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
		actionPanel.add(closeButton);

		JPanel headerPanel = new JPanel();
		headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
		JLabel label = new JLabel(" ");
		headerPanel.add(Box.createHorizontalStrut(10));
		headerPanel.add(label);
		headerPanel.add(Box.createHorizontalGlue());

		getContentPane().add(ps, BorderLayout.CENTER);
		// Empty panels on the west and east sides pad the table away from the frame edges.
		getContentPane().add(new JPanel(), BorderLayout.WEST);
		getContentPane().add(new JPanel(), BorderLayout.EAST);
		getContentPane().add(actionPanel, BorderLayout.PAGE_END);
		getContentPane().add(headerPanel, BorderLayout.PAGE_START);
	}

	/**
	 * Rows are read straight from the model's vector, in its current sorted order, for as many
	 * rows as the table reports. The accession number is left out of each line. Example: source
	 * "A", query "B", start 10, end 50 and similarity 0.875 give "A\tB\t10\t50\t87.5%" in an
	 * English locale.
	 */
	public String makeExportData() {
		StringBuffer buf = new StringBuffer();
		buf.append("Note-This is tab-delimted table.\n\n\n");
		for (int k = 0; k < m_table.getRowCount(); k++) {
			UniqueRegionData row = (UniqueRegionData)m_data.m_vector.get(k);
			String line = 
				row.m_source + "\t" + 
				row.m_query + "\t" + 
				row.m_start + "\t" + 
				row.m_end + "\t" +
				m_data.getValueAt(k, 5) + "\n";
			buf.append(line);
		}
		return buf.toString();
	}

	public void export() {
		// The text opens in a new, editable internal frame, so the user can adjust it before
		// copying it out.
		JEditorPane editor = new JEditorPane("text", makeExportData());
		editor.setFont(new Font("Tahoma", Font.PLAIN, editor.getFont().getSize()));
		JInternalFrame f = new JInternalFrame("UniqueRegion", true, true, true, true);
        editor.setEditable(true);
		JScrollPane pane = new JScrollPane(editor);
		f.getContentPane().add(pane);
		// The new frame is placed on the desktop pane that holds this frame, so this frame must
		// already be inside a JDesktopPane.
		getDesktopPane().add(f);
		f.pack();
		// Calling setSize after pack replaces the packed size with a fixed 550 by 400 pixels.
		f.setSize(550, 400);
		f.setVisible(true);
	}

    /**
     * Places the same text that export shows on the system clipboard. The selection object serves
     * as both the contents and the clipboard owner.
     */
    private void copy() {
        Clipboard clipboard = getToolkit().getSystemClipboard();
        String str = makeExportData();
        if (str != null) {
            StringSelection ssel = new StringSelection(str);
            clipboard.setContents(ssel, ssel);
        }
    }
	/**
	 * Sets the opening order to End (model index 4), descending, on the shared model. As a result,
	 * the first header click on End toggles it to ascending.
	 */
	private void sort() {
		// harcoding
        TableColumnModel colModel = m_table.getColumnModel();
        int model = colModel.getColumn(4).getModelIndex();
		m_data.m_sortAsc = false;
		m_data.m_sortCol = model;

		for (int i = 0; i < UniqueRegionTableData.m_columns.length; i++) { 
			TableColumn column = colModel.getColumn(i);
			// Every header is rebuilt from getColumnName, so the old sort arrow disappears and
			// only the new sort column shows one.
			column.setHeaderValue(m_data.getColumnName(column.getModelIndex()));
		}
		
		JTableHeader th = m_table.getTableHeader();
		th.repaint();
        Collections.sort(m_data.m_vector, 
			new UniqueRegionComparator(model, m_data.m_sortAsc));
		// An event built only from the model tells the table that all rows may have changed, so it
		// re-reads every row after the in-place sort.
		m_table.tableChanged(new TableModelEvent(m_data)); 
		m_table.repaint();
	}

	public JTable getTable(){
		return m_table;
	}
    /**
     * When DEBUG is on, prints the message prefixed by a timestamp and this class's name.
     */
    public void debug(String msg) {
        if (DEBUG) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd H:mm:ss");
            String stime = sdf.format(new Date());
            System.out.println(stime + " " + getClass().getName() + " " + msg);
        }
    }
}
