/*
 * Carries one sequence's name, short id and bases as public fields.
 */
package gui;

public class RefinedData {
	public String szSequenceName = null;
	public String szShortId = null;
	public String szSequence = null;
}
