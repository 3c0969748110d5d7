/*
 * Holds one boolean flag, bottom, read and written through a getter and setter.
 */
package algorithms.tree.mparsimony;

class LOC_hypstates 
{
	 boolean bottom;

	public LOC_hypstates() {
		super();
	}
	public boolean getBottom() {
		return bottom;
	}
	public void setBottom(boolean bottom) {
		this.bottom = bottom;
	}
	
	
}
