/*
 * Linked-list cell pairing a base array with the next cell, both initially null.
 */
package algorithms.tree.mparsimony;

class gbases
{
	short[]		base;
	gbases		next; 
	
	public gbases()
	{
		this.base=null;
		this.next=null;
	}
}
