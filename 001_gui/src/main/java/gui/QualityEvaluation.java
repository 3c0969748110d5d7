/*
 * An internal frame that computes, for each selected sequence, how many secondary-structure pairs
 * hold compatible bases and what share of bases are N, and lists the results in a sortable table.
 * The constructor takes the structure from the document and calls init, which builds the table and
 * shows the frame. getQuality then fills the model row by row, reports progress through LongTask's
 * static setters and marks the task done at the end. The table uses the package class
 * gui.QualityDataModel, while the nested ColumnData, QualityDataModel and Quality are separate
 * types with the same names.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class QualityEvaluation extends JInternalFrame implements ActionListener {

	Container container;
	JScrollPane scrollPane;
	JPanel buttonPanel;
	JTable table;
	JButton btnClose;
	Quality quality;
	structure.PhyditDoc pDoc;
	structure.SecStruct sec;
	gui.QualityDataModel qModel;

	
	public QualityEvaluation(structure.PhyditDoc pDoc) {

		super("Quality Evalution", true, true, true, true);
		qModel = new gui.QualityDataModel();
		
		this.pDoc = pDoc;
		sec = this.pDoc.Sec;
		init();
	}

	public void getQuality(structure.LongTask x) {
		structure.Sequence sequences[] = pDoc.Seq.getSelectedSequences();
		int nProgress = 0;
		for (int i = 0; i < sequences.length; i++) {
			String strSequence = sequences[i].getBase();
			// A sequence whose name or short id starts with "@" is skipped and gets no row.
			if (!sequences[i].getName().startsWith("@")
			&& !sequences[i].s_ShortId.startsWith("@")) {
				int nPaired = 0, nNs = 0, nUnpaired = 0;

				for (int j = 0; j < strSequence.length(); j++) {
					// getMatch gives the partner position of j. A partner past the end of the
					// sequence, or the value -1 or -3, is left out of the pair counts, but N at
					// that position is still counted.
					int nmatch = sec.getMatch(j);
					// The progress counter goes up once per base and is not reset between
					// sequences, so it counts across the whole selection.
					structure.LongTask.setCurrent(nProgress++);
					if (nmatch >= strSequence.length() || nmatch == -1 || nmatch == -3)
						;
					else {
						// The compatible pairs are A-T, A-G, G-C, G-A, G-T, C-G, T-A and T-G.
						// Other pairs among A, C, G and T count as unpaired, and any other partner
						// character counts as neither.
						if (strSequence.charAt(j) == 'A') {
							if (strSequence.charAt(nmatch) == 'T'
							|| strSequence.charAt(nmatch) == 'G')
								nPaired++;
							else if (strSequence.charAt(nmatch) == 'A'
							|| strSequence.charAt(nmatch) == 'C') nUnpaired++;
						} else if (strSequence.charAt(j) == 'G') {
							if (strSequence.charAt(nmatch) == 'C'
							|| strSequence.charAt(nmatch) == 'A'
							|| strSequence.charAt(nmatch) == 'T')
								nPaired++;
							else if (strSequence.charAt(nmatch) == 'G') nUnpaired++;
						} else if (strSequence.charAt(j) == 'C') {
							if (strSequence.charAt(nmatch) == 'G')
								nPaired++;
							else if (strSequence.charAt(nmatch) == 'A'
							|| strSequence.charAt(nmatch) == 'T'
							|| strSequence.charAt(nmatch) == 'C') nUnpaired++;
						} else if (strSequence.charAt(j) == 'T') {
							if (strSequence.charAt(nmatch) == 'A'
							|| strSequence.charAt(nmatch) == 'G')
								nPaired++;
							else if (strSequence.charAt(nmatch) == 'T'
							|| strSequence.charAt(nmatch) == 'C') nUnpaired++;
						}
					}
					if (strSequence.charAt(j) == 'N') {
						nNs++;
					}
				}
				String strName = sequences[i].getName();
				String strTotal = strName + sequences[i].s_Strain;
				// The counts are halved on the view that each pair is reached from both of its
				// positions, so two bases matched to each other give nPaired 2 and one paired
				// position.
				Integer totalPositions = new Integer((nPaired + nUnpaired) / 2);
				Integer pairedPosition = new Integer(nPaired / 2);
				// Integer arithmetic keeps three decimals: 2 paired out of 3 total gives 200000/3
				// = 66666, which becomes 66.666. A total of 0 gives 0 instead of a division by
				// zero.
				Double dPaired = new Double(totalPositions.intValue() == 0 ? 0. :
				doRound(pairedPosition.intValue() * 100000 / totalPositions.intValue())
				/ 1000.);
				// The N share is measured against paired positions, not against sequence length,
				// so it can go above 100: 10 Ns over 5 positions gives 200.0.
				Double dNs = new Double(totalPositions.intValue() == 0 ? 0. :
				doRound(nNs * 100000 / totalPositions.intValue()) / 1000.);
				
				qModel.addRowData(strTotal, totalPositions, pairedPosition, dPaired, dNs);
			}
		}
		structure.LongTask.setDone(true);
	}

	public void init() {
		container = this.getContentPane();
		container.setLayout(new BorderLayout());

		table = new JTable();
		// The columns are built by hand below so each one takes its width and alignment from
		// qModel.columns.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(qModel);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);

		for (int k = 0; k < qModel.columns.length; k++) {
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(qModel.columns[k].nAlignment);
			TableColumn column = new TableColumn(k, qModel.columns[k].nWidth, renderer,
			null);
			table.addColumn(column);
		}
		
		JTableHeader header = table.getTableHeader();
		header.setUpdateTableInRealTime(false);
		// Columns cannot be dragged, and ColumnListener maps the clicked header back to its model
		// column through getModelIndex.
		header.setReorderingAllowed(false);
		// ColumnListener is an inner class of the model, so it is created on qModel and sorts that
		// model's rows.
		header.addMouseListener(qModel.new ColumnListener(table));
		header.setToolTipText("You can sort by clicking this header");

		scrollPane = new JScrollPane();
		scrollPane.getViewport().setBackground(table.getBackground());
		scrollPane.getViewport().add(table);
		buttonPanel = new JPanel();
		btnClose = new JButton("Close");
		btnClose.addActionListener(this);
		buttonPanel.add(btnClose);
		container.add(scrollPane, BorderLayout.CENTER);
		container.add(buttonPanel, BorderLayout.SOUTH);

		setSize(500, 300);
		// init ends by showing the frame, so rows that getQuality adds later reach a table that is
		// already visible, through the model's insert events.
		show();
	}

	/**
	 * Rounds to four decimal places, so 1.23456 becomes 1.2346.
	 */
	public double doRound(double dNumber) {
		double dAns = 0;
		dAns = Math.round(dNumber * 10000.) / 10000.;
		return dAns;
	}

	/**
	 * Only the Close button registers this listener, so any action it receives closes the frame.
	 */
	public void actionPerformed(ActionEvent e) {
		this.dispose();

	}

	/**
	 * Holds a column's label, preferred width and alignment.
	 */
	class ColumnData {
		String szName;
		int nWidth;
		int nAlignment;

		public ColumnData(String szName, int nWidth, int nAlignment) {
			this.szName = szName;
			this.nWidth = nWidth;
			this.nAlignment = nAlignment;
		}
	}

	/**
	 * This nested model is a separate class from gui.QualityDataModel, which is the type of the
	 * qModel field.
	 */
	class QualityDataModel extends AbstractTableModel {
		Vector vec;
		ColumnData[] column;
		protected int m_sortCol = 3;
		protected boolean m_sortAsc = true;

		public QualityDataModel() {
			column = new ColumnData[] {
				new ColumnData("Name", 180, SwingConstants.CENTER),
				new ColumnData("Total Paired Position", 80, SwingConstants.CENTER),
				new ColumnData("Paired Position", 80, SwingConstants.CENTER),
				new ColumnData("Paired Pos(%)", 80, SwingConstants.CENTER),
				new ColumnData("Ns(%)", 80, SwingConstants.CENTER) };
			vec = new Vector();
		}
		
		public void addRowData(String strName, Integer totalPositions, Integer pairedPosition,
		Double dPaired, Double dNs){
			vec.add(new Quality(strName, totalPositions, pairedPosition, dPaired, dNs));
		}

		public Object getValueAt(int row, int column) {
			return null;
		}

		public int getColumnCount() {
			return this.column.length;
		}

		public int getRowCount() {
			return vec.size();
		}

		class ColumnListener extends MouseAdapter {
			protected JTable m_table;

			public ColumnListener(JTable table) {
				m_table = table;
			}

			public void mouseClicked(MouseEvent e) {
				TableColumnModel colModel = m_table.getColumnModel();
				int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
				if (columnModelIndex < 0)
					return;
				int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
				if (modelIndex < 0)
					return;
				if (m_sortCol == modelIndex)
					m_sortAsc = !m_sortAsc;
				else
					m_sortCol = modelIndex;

				for (int i = 0; i < column.length; i++) {
					TableColumn column = colModel.getColumn(i);
					column.setHeaderValue(getColumnName(column.getModelIndex()));
				}
				m_table.getTableHeader().repaint();

				Collections.sort(vec, new QualityComparator(modelIndex, m_sortAsc));
				m_table.tableChanged(new TableModelEvent(QualityDataModel.this));
				m_table.repaint();
			}
		}
	}

	/**
	 * A nested row type with the same fields as gui.Quality.
	 */
	public class Quality {

		String strName;
		Integer totalPositions;
		Integer pairedPosition;
		Double dPaired;
		Double dNs;
		
		public Quality(String strName, Integer totalPositions, Integer pairedPosition,
		Double dPaired, Double dNs){
			this.strName = strName;
			this.totalPositions = totalPositions;
			this.pairedPosition = pairedPosition;
			this.dPaired = dPaired;
			this.dNs = dNs;
		}

		public Double getPairedRatio(){
			return dPaired;
		}
		
		public Double getNRatio(){
			return dNs;
		}
	}
}
