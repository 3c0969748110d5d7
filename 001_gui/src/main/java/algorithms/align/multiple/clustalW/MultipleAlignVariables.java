package algorithms.align.multiple.clustalW;

/**
 * Fields declared in an interface are implicitly static and final; implementing classes see them
 * unqualified.
 */
interface MultipleAlignVariables {
    public final int INT_SCALE_FACTOR = 100;

/* constants for governing input and alignment format */
    public final int INPUT = 0;   /* input format - specific rules */
    public final int ALIGNED = 1; /* aligned format - specific rules */

    public final boolean NONE = false;

/* These two booleans are used to turn on and off turn on/off
   evaluation of secondary structure penalties in the sequence
   alignment procedure   */
    public final boolean SECST = true;

/* maximum number of sequences in input. */
    public final int MAX_NAMES = 10;

    public final int LEFT = 1;
    public final int RIGHT = 2;

    public final boolean NODE = false;
    public final boolean LEAF = true;

    public final boolean FALSE = false;
    public final boolean TRUE = true;

/* weight matrix options */
    public final int ENDALN = 127;

    public final int LENCOL = 33;
    public final int GAPCOL = 32;
    public final int GAPDST = 8;
    public final double REDUCED_GAP = 1.0;

    public final String TREE_FILE_NAME = "tree_clustalw.phy";

    public final int MATRIX_SIZE = 32;

    public final int GLOBAL_SCALE = 100;

    /**
     * The code list includes U and a trailing '-' for gaps; the order string has neither.
     */
    public final String amino_acid_codes = "ABCDEFGHIKLMNPQRSTUVWXYZ-";

    public final String amino_acid_order = "ABCDEFGHIKLMNPQRSTVWXYZ";

    /**
     * Nucleotide symbol order, including ambiguity codes.
     */
    public final String nucleic_acid_order_cw = "ABCDGHKMNRSTUVWXY";

    public final double TRANSITION_WEIGHT = 0.5;
}
