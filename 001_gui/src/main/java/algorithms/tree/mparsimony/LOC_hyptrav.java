/*
 * Groups a node reference, a short array, two flags and two shorts.
 */
package algorithms.tree.mparsimony;

class LOC_hyptrav 
{
	node r = null;
	short[] hypset = null;
	boolean maybe = false, nonzero = false;
	short tempset = 0, anc = 0;
	
	public LOC_hyptrav() { super();}
	
}
