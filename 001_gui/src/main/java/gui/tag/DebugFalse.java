/*
 * A package-private constant DEBUG flag, set to false.
 */
package gui.tag;

interface DebugFalse
{
	static final boolean DEBUG = false;
}
