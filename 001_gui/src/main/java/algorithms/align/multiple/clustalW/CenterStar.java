package algorithms.align.multiple.clustalW;

/**
 * The fast approximate multiple alignment ("Fast Approximate" in the multiple alignment window):
 * MultipleAlign in the form its callers use.
 */
public class CenterStar extends MultipleAlign {

    private StringBuffer sequences[];

    /**
     * Gap penalties as positive costs; MultipleAlign maximises the score and adds the gap values,
     * so they are passed on negated.
     */
    public void setParameters(double gapOp, double gapEx) {
        setParameters((float) -gapOp, (float) -gapEx, false);
    }

    /** aligns the bases of the rows, their gaps and padding dropped first */
    public void mAlign(String rows[]) {
        sequences = new StringBuffer[rows.length];
        for (int i = 0; i < rows.length; i++)
            sequences[i] = new StringBuffer(rows[i].replaceAll("[-.]", ""));
        mAlign(sequences);
    }

    /** the aligned rows in input order */
    public String[] getAlignedSequences() {
        return getAlignedSequences(sequences);
    }
}
