/*
 * Colours for tagged and untagged table cells, selected or not, shared by classes implementing
 * this interface.
 */
package gui.tag;

import java.awt.Color;

interface CellColor {
	final Color taggedFg = Color.white,
			taggedSelectedFg = Color.YELLOW,
			untaggedFg = Color.black,
			untaggedBg = Color.white,
			untaggedSelectedFg = Color.white;
	final Color taggedBg = Color.getHSBColor(0.5f, 0.708f, 0.283f),
			taggedSelectedBg = Color.getHSBColor(0f, 0.8f, 0.325f),
			untaggedSelectedBg = taggedSelectedBg;
}
