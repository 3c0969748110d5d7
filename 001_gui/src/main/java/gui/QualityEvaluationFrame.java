/*
 * An internal frame that shows a structure.QualityDataModel supplied by the caller in a sortable
 * table with a Close button. It computes nothing itself. init builds five columns from the model's
 * columns descriptors and installs structure.ColumnListener on the header for click sorting. It
 * then shows the frame.
 */
package gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import structure.ColumnListener;

public class QualityEvaluationFrame extends JInternalFrame implements ActionListener {

	Container container;
	JScrollPane scrollPane;
	JPanel buttonPanel;
	JTable table;
	JButton btnClose;
	structure.Quality quality;
	structure.PhyditDoc pDoc;
	structure.SecStruct sec;
	structure.QualityDataModel qModel;

	public QualityEvaluationFrame(structure.PhyditDoc pDoc, structure.QualityDataModel qModel) {
		super("Quality Evalution", true, true, true, true);
		this.qModel = qModel;
		this.pDoc = pDoc;
		init();
	}

	public void init() {
		container = this.getContentPane();
		container.setLayout(new BorderLayout());

		table = new JTable();
		// Column auto-creation is off so the hand-built columns keep the widths and alignments
		// taken from the model.
		table.setAutoCreateColumnsFromModel(false);
		table.setModel(qModel);
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);

		// one table column for each of the five quality fields
		for (int k = 0; k < 5; k++) {
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(qModel.columns[k].nAlignment);
			TableColumn column = new TableColumn(k, qModel.columns[k].nWidth, renderer, null);
			table.addColumn(column);
		}

		JTableHeader header = table.getTableHeader();
		header.setUpdateTableInRealTime(false);
		// Columns cannot be dragged, so the header positions stay matched to model columns 0 to 4.
		header.setReorderingAllowed(false);
		// The listener gets both the table and the model, so a header click can reorder the
		// model's rows and refresh this table.
		header.addMouseListener(new ColumnListener(table, qModel));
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
		this.show();
	}

	/**
	 * Only the Close button registers this listener, so any action closes the frame.
	 */
	public void actionPerformed(ActionEvent e) {
		this.dispose();
	}
}
