/*
 * Shows unique-region rows from a caller-supplied UniqueRegionTableData in a closable internal
 * frame, with Export, Copy and Close buttons below the table. The constructor builds the
 * components, packs and shows the frame, then sorts by the End column in descending order. Clicks
 * on a column header are handled by the model's ColumnListener, which shares its sort state with
 * sort(). Export and Copy both use the tab-delimited text from makeExportData, either in a new
 * editable frame or on the system clipboard.
 */
package gui;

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
import java.util.Collections;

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

class UniqueRegion extends JInternalFrame{

	private JTable   m_table;
	private UniqueRegionTableData m_data;
	Dimension miniField  = new Dimension(20,20);
	Dimension shortField = new Dimension(40,20);
	/**
	 * The 80x20 preferred size given to each of the three buttons.
	 */
	Dimension mediumField = new Dimension(80,20);
	Dimension longField  = new Dimension(380,20);
	Dimension hugeField  = new Dimension(380,80);
	EmptyBorder border = new EmptyBorder(new Insets(0,0,0,10));
	EmptyBorder border1 = new EmptyBorder(new Insets(0,20,0,10));
	Border raisedBorder = BorderFactory.createRaisedBevelBorder();

	/**
	 * sort() must run after initComponents because it reads the column model that initComponents
	 * fills.
	 */
	public UniqueRegion(String aTitle, UniqueRegionTableData aData){
		super(aTitle,true,true,true,true);
		m_data = aData;
		initComponents();
		pack();
			
		setVisible(true);		
		
		sort();
	}

	
	/**
	 * The UIManager change here is process-wide and affects every table created after it, not only
	 * this one.
	 */
	protected  void initComponents(){
		
		//Table.focusCellHighlightBorder
		UIManager.put("Table.focusCellHighlightBorder",
		new LineBorder(Color.black,0));

		m_table = new JTable();
		// Without this, JTable would also build default columns from the model, and the loop below
		// would add a second set.
		m_table.setAutoCreateColumnsFromModel(false);
		m_table.setModel(m_data);
		m_table.setShowHorizontalLines(false);
		m_table.setShowVerticalLines(false);

		
		for (int k = 0; k < UniqueRegionTableData.m_columns.length; k++ ){
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(
					UniqueRegionTableData.m_columns[k].m_alignment);
			// Each view column is bound to model column k and takes its width from m_columns; a
			// null editor is passed because cells are never editable.
			TableColumn column = new TableColumn(k, UniqueRegionTableData.m_columns[k].m_width, renderer, null);
			m_table.addColumn(column);
		}
		
		JTableHeader header = m_table.getTableHeader();
		header.setUpdateTableInRealTime(false);
		header.setReorderingAllowed(false);
		// ColumnListener is an inner class of the model, so it is created through m_data and flips
		// or changes that model's sort fields.
		header.addMouseListener(m_data.new ColumnListener(m_table));
		header.setToolTipText("You can sort by clicking this header");

		
		JScrollPane ps = new JScrollPane();
		ps.getViewport().setBackground(m_table.getBackground());
		ps.getViewport().add(m_table);

		JPanel p3 = new JPanel();
		p3.setLayout(new FlowLayout());

		JButton btnExport = new JButton("Export");
		btnExport.setMnemonic('E');
		btnExport.setBorder(raisedBorder);
		btnExport.setPreferredSize(mediumField);
		btnExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				export();
			}
		});
		
		p3.add(btnExport);

		JButton btnCopy = new JButton("Copy");
		btnCopy.setMnemonic('O');
		btnCopy.setBorder(raisedBorder);
		btnCopy.setPreferredSize(mediumField);
		btnCopy.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				copy();
			}
		});
		p3.add(btnCopy);

		JButton btnClose = new JButton("Close");
		btnClose.setMnemonic('C');
		btnClose.setBorder(raisedBorder);
		btnClose.setPreferredSize(mediumField);
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		
		p3.add(btnClose);
		JPanel line = new JPanel();
		line.setLayout(new BoxLayout (line, BoxLayout.X_AXIS));
		
		
		JLabel lblSeq = new JLabel(" ");
		
		line.add(Box.createHorizontalStrut(10));
		line.add(lblSeq);
		line.add(Box.createHorizontalGlue());
		

		getContentPane().add(ps,BorderLayout.CENTER);
		// The empty panels at WEST and EAST act as side margins; pnl is reassigned so each side
		// gets its own component.
		JPanel pnl = new JPanel();
		getContentPane().add(pnl,BorderLayout.WEST);
		pnl = new JPanel();
		getContentPane().add(pnl,BorderLayout.EAST);
		getContentPane().add(p3,BorderLayout.PAGE_END);
		getContentPane().add(line,BorderLayout.PAGE_START);

	}
	
	/**
	 * Lists rows in the model's current sorted order, since it reads m_vector by index: source,
	 * query, start, end, then the formatted similarity (0.8523 becomes "85.23%"). The accession
	 * column is left out. The row count comes from the table, which equals the vector size because
	 * m_data is the table's model.
	 */
	public String makeExportData()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("Note-This is tab-delimted table.\n\n\n");
		for (int k = 0; k < m_table.getRowCount(); k++) {
			UniqueRegionData row_data = (UniqueRegionData) m_data.m_vector.get(k);
			buf.append(row_data.m_source+"\t");
			buf.append(row_data.m_query+"\t");
			buf.append( row_data.m_start+"\t");
			buf.append( row_data.m_end+"\t");
			buf.append( m_data.getValueAt(k,5) + "\n");     //max similarity
		}
		return buf.toString();
	}
	
	public void export()
	{
		// The text is editable, so the user can change it before saving it elsewhere; the new
		// frame is added to the same desktop pane as this one.
		JEditorPane jep =  new JEditorPane("text",makeExportData());
		jep.setFont(new Font("Tahoma", Font.PLAIN, jep.getFont().getSize()));
		JInternalFrame clustalWindow = new JInternalFrame("UniqueRegion",true,true,true,true);
		jep.setEditable(true);
		JScrollPane pane = new JScrollPane(jep);
		clustalWindow.getContentPane().add(pane);
		getDesktopPane().add(clustalWindow);

		// The setSize after pack replaces the packed size with a fixed 550x400 frame.
		clustalWindow.pack();
		clustalWindow.setSize(550,400);
		clustalWindow.setVisible(true);
	}
	
	private void copy(){
		  // The StringSelection serves as both the clipboard contents and its owner.
		  Clipboard clipboard = getToolkit().getSystemClipboard();
		  String s = makeExportData();
		  if (s != null){
			  StringSelection clipString = new StringSelection(s);
			  clipboard.setContents(clipString, clipString);
		  }
	}

	/**
	 * Default ordering: the column at view position 4 (End), descending. Writing the model's
	 * m_sortCol and m_sortAsc keeps the header arrow and later clicks consistent, so a first click
	 * on End flips to ascending.
	 */
	private void sort(){	
		TableColumnModel colModel = m_table.getColumnModel();
		int columnModelIndex = colModel.getColumn(4).getModelIndex();

		m_data.m_sortAsc = false;
		m_data.m_sortCol = columnModelIndex;
		
		for (int i = 0; i < UniqueRegionTableData.m_columns.length; i++){
			TableColumn column = colModel.getColumn(i);
			column.setHeaderValue(m_data.getColumnName(column.getModelIndex()));
		}
			
		m_table.getTableHeader().repaint();
			
			
		// Sorts the row vector in place, then sends a whole-table change event so every row is
		// redrawn in its new order.
		Collections.sort(m_data.m_vector, new UniqueRegionComparator(columnModelIndex,m_data.m_sortAsc));
		m_table.tableChanged(new TableModelEvent(m_data));
		m_table.repaint();	
	}
	
	public JTable getTable(){
		 return m_table;
	}
}
