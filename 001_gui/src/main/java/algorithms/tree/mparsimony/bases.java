/*
 * Fixed integer codes for A, C, G, U and O, numbered 0 to 4; toString gives the number.
 */
package algorithms.tree.mparsimony;

class bases
{
	public final int base;
	
	public bases(int base)
	{
		this.base=base;
	}
	
	public String toString()
	{
		return Integer.toString(base);
	}
	
	// definition of constants
	public static final  bases A = new bases(0);
	public static final  bases C = new bases(1);
	public static final  bases G = new bases(2);
	public static final  bases U = new bases(3);
	public static final  bases O = new bases(4);
}
