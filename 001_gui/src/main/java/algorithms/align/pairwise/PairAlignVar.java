package algorithms.align.pairwise;

/**
 * Holds alignment settings and work arrays. Nothing in this class allocates or fills them, so
 * callers must size the arrays and set the strings before use.
 */
public class PairAlignVar
{
	/**
	 * This is only a constant; this class checks no length against it.
	 */
	public final int MAXLEN = 10000;

						/* Matrices (mat) */
	public int  AllocSize;
	public double OPENPENALTY;
	public double EXTENDPENALTY;
	public boolean bIsAA; 		/* TRUE if sequence is amino-acids */

	public double[] HH;		/* diag score at current position */
	public double[] DD;		/* forward score if gap in seq #1 */
	public double[] RR;		/* Same for reverse alignment*/
	public double[] SS;
	public int last_print;		/* for alignment display */
	public int print_ptr;
	public int[] displ;  		/* alignment to display */

	public String s1;			/* Align between residues 1...len1 in s1 */
	public	String s2;			/* Align between residues 1...len1 in s2 */
	public int[] si1;   		/* = major_path; Alignment kept in si1 */
	public int[] si2;			/* = minor_path; Alignment kept in si2 */
	public int SeqLen1, SeqLen2; /* Length of sequences when read */
	public double[] Ag;		/* horiz. gap penalty factors */
	public double[]  Ah;		/* horiz. hyd. penalty factors */
	public double[]  Bg;		/* vert. gap penalty factors */
	public double[] Bh;		/* vert. hyd. penalty factors */
	
	public String hydrophilic_residues;

	public String  pr;				/* Percentage identity (protein) */

	public double gap_scale, hyd_scale;
	
}
