/*
 * Tree node whose next and back references link it to other nodes, with short arrays base and
 * numsteps and short layout values xcoord, ycoord, ymin and ymax. The constructor starts every
 * reference null and every number at zero. Index, tip and bottom are private and reached only
 * through accessors.
 */
package algorithms.tree.mparsimony;

class node
{
	node		next;
	node		back;
	private short		index;
	private boolean		tip;
	private boolean		bottom;
	short[]		base;
	short[]		numsteps;
	short		xcoord;
	short		ycoord;
	short		ymin;
	short		ymax;

	public node()
	{
		this.next=null;
		this.back=null;
		this.index=0;
		this.tip=false;
		this.bottom=false;
		this.base=null;
		this.numsteps=null;
		this.xcoord=0;
		this.ycoord=0;
		this.ymin=0;
		this.ymax=0;
	}

	public short getIndex()
	{
		return index;
	}
	
	public void setIndex(short index)
	{
		this.index = index;
	}

	public boolean getTip()
	{
		return tip;
	}
	
	public void setTip(boolean tip)
	{
		this.tip = tip;
	}

	public boolean getBottom()
	{
		return bottom;
	}
	
	public void setBottom(boolean bottom)
	{
		this.bottom = bottom;
	}
	
	/**
	 * Reports only index, tip and bottom, each followed by two spaces and a tab.
	 */
	public String toString()
	{
		String tab="  \t";
		return ("index :" + index + tab + "tip :" + tip + tab + "bottom :" + bottom + tab);
	}
	
}
