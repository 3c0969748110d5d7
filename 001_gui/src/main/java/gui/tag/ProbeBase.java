/*
 * Opens a resizable, closable, maximizable frame holding a table of probe matches whose rows come
 * from BaseDetect.getVector() under five headings. The frame packs itself and becomes visible
 * during construction.
 */
package gui.tag;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

class ProbeBase extends JInternalFrame 
{
	/**
	 * Element i of each row vector is shown under heading i, so every row must keep this order.
	 */
	Vector m_vecColumn;
	
	public ProbeBase()
	{
		super("Probe Base", true, true, true);//resizable, closable, maximizable contains param
		
		m_vecColumn = new Vector();
		m_vecColumn.addElement("Target Sequence");
		m_vecColumn.addElement("Query sequence");
		m_vecColumn.addElement("Start position");
		m_vecColumn.addElement("End position");
		m_vecColumn.addElement("Max similarity");
		
		JTable tbl1 = new JTable(BaseDetect.getVector(), m_vecColumn);
		tbl1.setPreferredScrollableViewportSize(new Dimension(500, 100));
		
		JScrollPane scrl1 = new JScrollPane(tbl1);
		this.getContentPane().add(scrl1, BorderLayout.CENTER);
		
		this.pack();
		this.setVisible(true);
	}
}
