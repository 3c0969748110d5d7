/*
 * Builds a Swing panel of six Yes/No radio-button rows that toggle boolean output flags on the
 * DnaparsGUI parent. The constructor stores the parent and then calls initComponents, which reads
 * the parent's flags, so the parent must be non-null with its flags already set. Labels sit in the
 * left column and the button rows in the right, one row per flag in the same order. Each button
 * writes its flag straight to the parent when clicked, so there is no separate apply step.
 */
package algorithms.tree.mparsimony;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class OutputOptions extends JPanel
{
	/**
	 * Shared with the listeners, which assign its fields directly; the parent sees each change as
	 * soon as the user clicks.
	 */
	DnaparsGUI parent;
	private JPanel      pnlOverall;
	private JPanel      pnl1;
	private JPanel      pnl2;
	private JLabel[]      lbl;
	private JPanel[]      pnlBXL;
	private JRadioButton[]    rbY;
	private JRadioButton[]    rbN;
	private ButtonGroup[]    bg;
	/**
	 * Loop counter kept as a field. The listeners name their flag through the switch rather than
	 * reading i, whose value after the loop is 6.
	 */
	private int        i;
	
	public OutputOptions(DnaparsGUI parent)
	{
		this.parent = parent;
		this.initComponents();
	}
	
	private void initComponents()
	{
		this.setLayout(new BorderLayout());
		// Zero rows with two columns lets the grid grow by row: labels panel on the left, button
		// panel on the right.
		pnlOverall=new JPanel(new GridLayout(0,2));
		// Six rows here and six in pnl2 keep label k level with button row k; adding an option
		// means growing both grids and all arrays.
		pnl1=new JPanel(new GridLayout(6,0));
		lbl=new JLabel[6];
		lbl[0]=new JLabel("Print out data at start of run",JLabel.RIGHT);
		lbl[1]=new JLabel("Print indications of progress of run",JLabel.RIGHT);
		lbl[2]=new JLabel("Print out tree",JLabel.RIGHT);
		lbl[3]=new JLabel("Print out steps in each site",JLabel.RIGHT);
		lbl[4]=new JLabel("Print sequences at all nodes of tree",JLabel.RIGHT);
		lbl[5]=new JLabel("Write out trees onto tree file",JLabel.RIGHT);
		pnl1.add(lbl[0]);
		pnl1.add(lbl[1]);
		pnl1.add(lbl[2]);
		pnl1.add(lbl[3]);
		pnl1.add(lbl[4]);
		pnl1.add(lbl[5]);
		pnl2=new JPanel(new GridLayout(6,0));
		pnlBXL=new JPanel[6];
		rbY=new JRadioButton[6];
		rbN=new JRadioButton[6];
		bg=new ButtonGroup[6];
		for(i=0;i<6;i++)
		{
			pnlBXL[i]=new JPanel();
			rbY[i]=new JRadioButton("Yes");
			// The index picks the parent flag: 0 printdata, 1 progress, 2 treeprint, 3 stepbox, 4
			// ancseq, 5 trout, matching the label order above.
			switch(i)
			{
				case 0:
				rbY[i].addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ev){parent.printdata=true;}});
				break;
				case 1:
				rbY[i].addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ev){parent.progress=true;}});
				break;
				case 2:
				rbY[i].addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ev){parent.treeprint=true;}});
				break;
				case 3:
				rbY[i].addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ev){parent.stepbox=true;}});
				break;
				case 4:
				rbY[i].addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ev){parent.ancseq=true;}});
				break;
				case 5:
				rbY[i].addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ev){parent.trout=true;}});
				break;
			}
			rbN[i]=new JRadioButton("No");
			switch(i)
			{
				case 0:
				rbN[i].addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ev){parent.printdata=false;}});
				break;
				case 1:
				rbN[i].addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ev){parent.progress=false;}});
				break;
				case 2:
				rbN[i].addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ev){parent.treeprint=false;}});
				break;
				case 3:
				rbN[i].addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ev){parent.stepbox=false;}});
				break;
				case 4:
				rbN[i].addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ev){parent.ancseq=false;}});
				break;
				case 5:
				rbN[i].addActionListener(new ActionListener(){ public void actionPerformed(ActionEvent ev){parent.trout=false;}});
				break;
			}
			// One group per row makes Yes and No mutually exclusive within that row only.
			bg[i]=new ButtonGroup();
			bg[i].add(rbY[i]);
			bg[i].add(rbN[i]);
			pnlBXL[i].setLayout(new BoxLayout(pnlBXL[i],BoxLayout.LINE_AXIS));
			pnlBXL[i].add(Box.createRigidArea(new Dimension(30,0)));
			pnlBXL[i].add(rbY[i]);
			// Capping size at the preferred size stops BoxLayout stretching the buttons, and the
			// trailing glue keeps them packed at the left.
			rbY[i].setMaximumSize(rbY[i].getPreferredSize());
			pnlBXL[i].add(Box.createRigidArea(new Dimension(5,0)));
			pnlBXL[i].add(rbN[i]);
			rbN[i].setMaximumSize(rbN[i].getPreferredSize());
			pnlBXL[i].add(Box.createHorizontalGlue());
			pnl2.add(pnlBXL[i]);
		}
		// Selection is set after the listeners are attached, but setSelected fires no ActionEvent,
		// so initialising the buttons does not write back to the parent.
		rbY[0].setSelected(parent.printdata);
		rbN[0].setSelected(!parent.printdata);
		rbY[1].setSelected(parent.progress);
		rbN[1].setSelected(!parent.progress);
		rbY[2].setSelected(parent.treeprint);
		rbN[2].setSelected(!parent.treeprint);
		rbY[3].setSelected(parent.stepbox);
		rbN[3].setSelected(!parent.stepbox);
		rbY[4].setSelected(parent.ancseq);
		rbN[4].setSelected(!parent.ancseq);
		rbY[5].setSelected(parent.trout);
		rbN[5].setSelected(!parent.trout);
		pnlOverall.add(pnl1);
		pnlOverall.add(pnl2);
		// NORTH keeps the grid at its natural height at the top instead of stretching it over the
		// whole panel.
		this.add(pnlOverall,BorderLayout.NORTH);
	}
}
