/*
 * Shows, in an internal window, how similar each tagged sequence is to the sequence selected in
 * the tag table. The constructor takes the tag table and document from the given TagFrame and
 * builds the table and buttons. It then calls identify, which fills the row vector of the
 * IdentifyTableData model, and sort, which orders those rows by Similarity, highest first. The
 * Identify button reruns identify. Export and Copy both format the current rows through
 * makeExportData, either into a new internal frame or onto the system clipboard.
 */
package gui.tag;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import structure.PhyditDoc;
import structure.ColumnData;
import structure.Sequence;

public class IdentifyInternalFrame extends JInternalFrame {
	
	// Variables declaration				
	protected JList m_list;						
	private TagFrame m_tagFrame;
	/**
	 * The selected row of this table picks the reference sequence, and its row indexes are used
	 * directly as indexes into m_doc.Seq.
	 */
	private JTable m_tagTable;
	private JTable m_table;
	private PhyditDoc m_doc;
	private IdentifyTableData m_data;
	/**
	 * Reference sequence of the last identify run; makeExportData reads its ids for the export
	 * header, so identify must have run before any export or copy.
	 */
	private Sequence identifySeq;
	
	// button related 
	Dimension miniField = new Dimension(20,20);
	Dimension  shortField = new Dimension(40,20);
	Dimension  mediumField = new Dimension(80,20);
	Dimension  longField = new Dimension(380,20);
	Dimension  hugeField = new Dimension(380,80);
	EmptyBorder border = new EmptyBorder(new Insets(0,0,0,10));				
	EmptyBorder border1 = new EmptyBorder(new Insets(0,20,0,10));
	Border raisedBorder = BorderFactory.createRaisedBevelBorder();	
	//End of button
	
    public IdentifyInternalFrame(String title, TagFrame tf) {
        // The four flags make the frame resizable, closable, maximizable and iconifiable.
        super(title, true, true, true, true);
        // Assign value to variables
        m_tagFrame = tf;
        m_tagTable = m_tagFrame.tagTable;
        m_doc = m_tagFrame.doc;
        setSize(500, 350);
        // The order matters: identify reads the model that initComponents installs, and sort must
        // come after identify so that it orders the rows identify just added.
        initComponents ();		
		identify();
		sort();
    }
    
	protected void initComponents() {			
		// This changes a global look-and-feel default, so it affects the focus border of every
		// table created after this point, not only this one.
		UIManager.put("Table.focusCellHighlightBorder", new LineBorder(Color.black, 0));	
		m_data = new IdentifyTableData();
		m_table = new JTable();
		// Columns are added by hand below, with widths and alignments taken from m_columns; with
		// auto-creation left on, setModel would also build a default set of columns.
		m_table.setAutoCreateColumnsFromModel(false);
		m_table.setModel(m_data);        
        m_table.setShowHorizontalLines(false);
        m_table.setShowVerticalLines(false);	
        
        // One view column is added per model column, in model order, so view index k equals model
        // index k; sort relies on this, and header reordering is turned off to keep it true.
        for (int k = 0; k < m_data.m_columns.length; k++){
        	DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        	renderer.setHorizontalAlignment(m_data.m_columns[k].nAlignment);
        	TableColumn column = new TableColumn(k, m_data.m_columns[k].nWidth, renderer, null);
        	m_table.addColumn(column);  
        }	
			
		JTableHeader header = m_table.getTableHeader();
		header.setUpdateTableInRealTime(false);
		header.setReorderingAllowed(false);
		// Header clicks go to the model's ColumnListener, which re-sorts the shared vector and
		// moves the sort marker in the header labels.
		header.addMouseListener(m_data.new ColumnListener(m_table));
		header.setToolTipText("You can sort by clicking this header");
        
		JScrollPane ps = new JScrollPane();
        ps.getViewport().setBackground(m_table.getBackground());
        ps.getViewport().add(m_table);
        
       
        JPanel p7 = new JPanel();
        p7.setLayout(new FlowLayout());
        JButton btnSearch = new JButton("Identify");
        btnSearch.setMnemonic('S');
        btnSearch.setBorder(raisedBorder);
        btnSearch.setPreferredSize(mediumField);                
        btnSearch.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
            identify();          
          }
        });
        p7.add(btnSearch);
		
		JButton btnExport = new JButton("Export");
        btnExport.setMnemonic('E');
        btnExport.setBorder(raisedBorder);
        btnExport.setPreferredSize(mediumField);                
        btnExport.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
            export();          
          }
        });

        p7.add(btnExport);
        
        JButton btnCopy = new JButton("Copy");
        btnCopy.setMnemonic('E');
        btnCopy.setBorder(raisedBorder);
        btnCopy.setPreferredSize(mediumField);                
        btnCopy.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
            copy();          
          }
        });

        p7.add(btnCopy);
		
		JButton btnClose = new JButton("Close");
        btnClose.setMnemonic('C');
        btnClose.setBorder(raisedBorder);
        btnClose.setPreferredSize(mediumField);                
        btnClose.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent e) {
            dispose();          
          }
        });
        
        p7.add(btnClose);
        
        JPanel p11 = new JPanel();
        p11.setLayout(new BoxLayout(p11, BoxLayout.X_AXIS));        
                
        // Expects a row to be selected in the tag table; the label shows that sequence's short id,
        // name, accession number and GI.
        int row = m_tagTable.getSelectedRow();        
        Sequence seq = m_doc.Seq.getSequence(row);
        
        String str = "[" + seq.s_ShortId + "] " + seq.s_Name + " " + seq.s_AccNo + " " + seq.i_GI;
        JLabel lbl = new JLabel(str);
        
        p11.add(Box.createHorizontalStrut(10));
        p11.add(lbl);
        p11.add(Box.createHorizontalGlue());        

		// Frame layout
		getContentPane().add(ps, BorderLayout.CENTER);
		getContentPane().add(new JPanel(),BorderLayout.WEST);
		getContentPane().add(new JPanel(),BorderLayout.EAST);
        getContentPane().add(p7, BorderLayout.PAGE_END);
        getContentPane().add(p11, BorderLayout.PAGE_START);       
        // End of frame layout
	}
    
	/*
	 * Similarity is simple percent identity over the positions where
	 * both sequences have A, G, C or T.
	 */
	private JCheckBox chkCutOff;
	private boolean bChkCutOff = false;
	private JTextField txtCutOff;
	public void identify(){
					
		// Clear the data model and fill it with the similarity of every
		// tagged sequence to the selected one
		IdentifyTableData tableData = (IdentifyTableData) m_table.getModel();
		Vector vector = tableData.m_vector;
		// The vector is cleared first, so pressing Identify again replaces the rows instead of
		// appending to them.
		vector.removeAllElements();
						
		identifySeq = m_doc.Seq.getSequence(m_tagTable.getSelectedRow());
		String str1 = identifySeq.getBase();
		char seqChar = 0, realChar = 0;
		String str2 = null;
		int point = 0, match = 0, cutOff = 0;
		double percent = 0;
		// Every tagged sequence is compared with the reference, the reference itself included, but
		// the reference's own row is not added to the results.
		for (int i = 0; i < m_tagTable.getRowCount(); i++){
			Sequence seq = m_doc.Seq.getSequence(i);
			if (seq.b_Tag){
				str2 = seq.getBase();
				int end2 = 0;
				// Only the overlapping prefix is compared: for lengths 1200 and 900, positions 0
				// to 899 are checked and the rest of the longer sequence is ignored.
				if (str1.length() >= str2.length()) end2 = str2.length(); 
				else end2 = str1.length();
				
				// This runs only when bChkCutOff is set. The typed cut-off limits how many valid
				// positions are counted and is clamped to end2. A non-numeric entry shows a
				// message and abandons the run, which leaves the rows added so far in the vector
				// with no table refresh.
				if (bChkCutOff){
					if (txtCutOff.getText().length() > 0){
						try{
							cutOff  = Integer.parseInt(txtCutOff.getText());
						}catch(NumberFormatException e){
							JOptionPane.showMessageDialog(this, "cut off value need to be number");
							txtCutOff.requestFocus(true);
							return;
						}
						if (cutOff >= end2) cutOff = end2;
					}								
				}
				
				for (int j = 0; j < end2; j++){
					seqChar = str1.charAt(j);	
					realChar = str2.charAt(j);
													
					// A position where either character is not A, G, C or T, in either case (for
					// example a gap or N), counts toward neither match nor point.
					if ((checkBase(seqChar)) && (checkBase(realChar))){
						match++;							
							if (seqChar != realChar) point++;
							if (bChkCutOff){
								// match already includes the current position, so the loop stops
								// after exactly cutOff valid positions; a cut-off of 0 never
								// triggers the break.
								if (match == cutOff) break;
							}
					}
				}	
							
				// Calculate similarity	
				double r = match - point;
				double n = match;						
				if (match > 0) percent = r/n;	
				else percent = 0;
				
				if (m_tagTable.getSelectedRow() != i){
					vector.addElement(new IdentifyData(seq.s_Name, seq.s_AccNo, percent, point + "/" + match));
				}
				
				// The counters are reset for each tagged sequence; cutOff is kept and is
				// recomputed only inside the cut-off branch.
				seqChar = 0;
				realChar = 0;
				str2 = null;
				point = 0; 
				match = 0;
				percent = 0;		
			}	
		}
		
		// An event that carries only a source tells the table that every row may have changed. The
		// new rows are not re-sorted here; only sort and header clicks order them.
		m_table.tableChanged(new TableModelEvent(m_data));			
		m_table.revalidate();
		
	}
	
	/**
	 * Case-insensitive test for the four DNA letters; identify skips any position where either
	 * sequence fails it.
	 */
	public boolean checkBase(char ch){
		ch = Character.toUpperCase(ch);
		switch (ch){
			case 'A':
				return true;	
			case 'G':
				return true;	
			case 'C':
				return true;	
			case 'T':
				return true;	
		}				
		return false;	
	}
	
	/**
	 * Produces header lines naming the reference sequence, followed by one tab-separated line per
	 * row in the current display order. Each line holds the name, the accession number, the
	 * formatted percentage from model column 2 and the diff/total string.
	 */
	public String makeExportData(){
		StringBuffer sb = new StringBuffer();
		sb.append("PHYDIT copyright(c) 2003-2010 Alex Morgan");
		sb.append("\n");
		sb.append("Identification results from [");
		sb.append(identifySeq.s_ShortId);
		sb.append("]");
		sb.append(identifySeq.s_Name + " " + identifySeq.s_AccNo + "\n");
		sb.append("Note-This is tab-delimted table.\n\n\n");
		for (int i = 0; i < m_table.getRowCount(); i++){
			IdentifyData data = (IdentifyData) m_data.m_vector.get(i);
			sb.append(data.m_name + "\t" + data.m_accessionNo + "\t" + m_data.getValueAt(i, 2) + "\t" + data.m_diff + "\n");
		}
		return sb.toString();
	}
	
	public void export(){		
		// The text opens in a new editable internal frame on the same desktop, so this frame must
		// sit inside a JDesktopPane.
		JEditorPane pane = new JEditorPane("text", makeExportData());
		pane.setFont(new Font("Tahoma", pane.getFont().getStyle(), pane.getFont().getSize()));
		JInternalFrame fExport = new JInternalFrame("identify", true, true, true, true);
		pane.setEditable(true);
		JScrollPane pScroll = new JScrollPane( pane );
		fExport.getContentPane().add( pScroll );
		this.getDesktopPane().add(fExport);		
		fExport.pack();
		// Called after pack, this fixed size replaces the packed one.
		fExport.setSize(550, 400);
		fExport.setVisible(true);		
	}
	
	private void copy(){
		Toolkit toolkit = this.getToolkit();
		Clipboard cp = toolkit.getSystemClipboard();	
		String sExport = makeExportData();
		if (sExport != null){
			StringSelection str = new StringSelection(sExport);
			// StringSelection implements ClipboardOwner, so the same object serves as both the
			// contents and the owner.
			cp.setContents(str, str);
		}
	}
    
	/**
	 * Sets the default order: the Similarity column, descending. It writes the model's sort fields
	 * directly, so a later click on that header flips the order to ascending. The header labels
	 * are refreshed so the marker shows on Similarity, and then the vector is sorted and the table
	 * refreshed.
	 */
	private void sort() {
		TableColumnModel colModel = m_table.getColumnModel();
		int colNum = colModel.getColumn(2).getModelIndex();		
		    		
		m_data.m_sortAsc = false;		
		m_data.m_sortCol = colNum;	
		
		for (int k = 0; k < m_data.m_columns.length; k++) {
			TableColumn column = colModel.getColumn(k);
			column.setHeaderValue(m_data.getColumnName(column.getModelIndex()));
		}	
		m_table.getTableHeader().repaint();
		
		Collections.sort(m_data.m_vector, new IdentifyComparator(colNum, m_data.m_sortAsc));
		m_table.tableChanged(new TableModelEvent(m_data));
		m_table.repaint();
	}
	
}
