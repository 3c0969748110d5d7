/*
 * Supplies a constant DEBUG flag, false, to implementing classes.
 */
package gui.tag;

public abstract interface Debug
{
	public static final boolean DEBUG=false;
}
