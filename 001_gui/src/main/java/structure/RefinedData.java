/*
 * Holds a sequence's name, short id and bases, all null until assigned.
 */
package structure;

public class RefinedData
{
    public String szSequenceName;
    public String szShortId;
    public String szSequence;

    public RefinedData()
    {
        szSequenceName = null;
        szShortId = null;
        szSequence = null;
    }
}
