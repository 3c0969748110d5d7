package algorithms.tree.mparsimony;

/**
 * Constants used by the <i>Dnapars</i> program.
 */
public interface DnaparsConstant {

    /** version number */
    String VERSION = "3.6a3";
    /** EBCDIC  is true if we need EBCDIC-ASCII conversion [for IBM MVS] */
    boolean EBCDIC = false;
    /** infile name */
    String INFILE = "infile";
    /** outfile name */
    String OUTFILE = "outfile";
    /** treefile name */
    String TREEFILE = "treefile";
    /** logfile name */
    String LOGFILE = "Dnapars.log";
    /** font file name */
    String FONTFILE = "fontfile";
    /** plotfile name */
    String PLOTFILE = "plotfile";
    /** intree1 file name */
    String INTREE = "intree";
    /** intree2 file name */
    String INTREE2 = "intree2";
    /** outtree file name */
    String OUTTREE = "outtree";
    /** categories file name */
    String CATFILE = "categories";
    /** weight file name */
    String WEIGHTFILE = "weights";
    /** ancestor states file name */
    String ANCFILE = "ancestors";
    /** mixture file name */
    String MIXFILE = "mixture";
    /** factors file name */
    String FACTFILE = "factors";
    /** maximum number of characters in species name */
    int nmlngth = 10;
    /** maximum number of trees */
    int maxtrees = 945;
    /** maximum number of user input tree groups */
    int maxuser = 8;
    /** true if IBM PC */
    boolean ibmpc0 = false;
    /** is ANSI then its true */
    boolean ansi0 = true;
    /**
     * if is vt52, do not highlight anything on screen
     *
     */
    boolean vt520 = false;
    /**
     * Like every interface field, this is implicitly public, static and final. Callers inline it
     * as a compile-time constant, so changing it means recompiling every class that uses it.
     */
    int down = 2;
    
    /** extended bases */
    String basechar = "ACMGRSVTWYHKDBNO???????????????";
}
