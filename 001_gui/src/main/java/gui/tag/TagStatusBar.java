/*
 * Shows a left-aligned status panel with four labels: tagged, untagged and total sequence counts,
 * and the selected table row. The constructor builds the labels before filling them, and
 * setTagInfo can be called again later to refresh the counts from the sequence manager and the
 * table.
 */
package gui.tag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;

import structure.SequenceArrayManager;

public class TagStatusBar extends JPanel 
{
	private JLabel lblTagged;
	private JLabel lblUnTagged;
	private JLabel lblTotal;
	private JLabel lblSelectedRow;

	public TagStatusBar(structure.SequenceArrayManager sequenceArrayManager, JTable tagTable)
	{
		this.setPreferredSize( new Dimension( 500, 30 ) );
		this.setBorder( BorderFactory.createEtchedBorder( BevelBorder.LOWERED ) );
		FlowLayout layout = new FlowLayout();
		this.setLayout( layout );
		layout.setHgap( 20 );
		layout.setAlignment( FlowLayout.LEFT );
		// The labels must exist before setTagInfo writes their text, so this order is required.
		this.initLabels();
		this.setTagInfo( sequenceArrayManager, tagTable );
	}

	

	public void initLabels(){
		lblTagged = new JLabel();
		lblUnTagged = new JLabel();
		lblTotal = new JLabel();
		lblSelectedRow = new JLabel();
		lblTagged.setBackground( Color.lightGray );
		lblUnTagged.setBackground( Color.lightGray );
		lblTotal.setBackground( Color.lightGray );
		lblSelectedRow.setBackground( Color.lightGray );
		lblTagged.setPreferredSize( new Dimension( 120, 20 ) );
		lblUnTagged.setPreferredSize( new Dimension( 120, 20 ) );
		lblTotal.setPreferredSize( new Dimension( 120, 20 ) );
		lblSelectedRow.setPreferredSize( new Dimension( 150, 20 ) );
		this.add( lblTagged );
		this.add( lblUnTagged );
		this.add( lblTotal );
		this.add( lblSelectedRow );
		
	}

	/**
	 * A null manager shows zero for every count, and the table is only read when the manager is
	 * non-null.
	 */
	public void setTagInfo( structure.SequenceArrayManager sequenceArrayManager, JTable table )
	{
		if( sequenceArrayManager != null )
		{
			int totalTagged = 0;
			int totalNum = 0;
			int selectedRow = 0;
			
			totalNum = sequenceArrayManager.size();
			// The tagged count is the manager's selected-sequence count, and untagged is the
			// remainder; for example, 10 in total with 3 selected shows 7 untagged.
			totalTagged = sequenceArrayManager.getSelectedSequenceSize();
			selectedRow = table.getSelectedRow();
			int totalUnTagged = totalNum - totalTagged;
			// getSelectedRow is zero-based and returns -1 when no row is selected, so adding one
			// shows a one-based row number, or 0 when nothing is selected.
			selectedRow++;
	
			lblTagged.setText( "Tagged #: " + totalTagged );
			lblUnTagged.setText( "Untagged #: " + totalUnTagged );
			lblTotal.setText( "Total #: " + totalNum );
			lblSelectedRow.setText( "Selected #: " + selectedRow );
		}
		else
		{
			lblTagged.setText( "Tagged #: " + 0 );
			lblUnTagged.setText( "Untagged #: " + 0 );
			lblTotal.setText( "Total #: " + 0 );
			lblSelectedRow.setText( "Selected #: " + 0 );
			
		}
	}
}
