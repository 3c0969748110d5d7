/*
 * One matrix cell: its score, starting at negative infinity, the matrix k it came from, and its
 * own matrix.
 */
package algorithms.align.multiple.clustalW;

class Trace 
{
    static final int m = 0;
    static final int ix = 1;
    static final int iy = 2;
    float score = Float.NEGATIVE_INFINITY;
    int k = -1;
    int currentMat = -1;

    static void
    copy(Trace Trace1, Trace Trace2) {
      Trace2.score = Trace1.score;
      Trace2.currentMat = Trace1.currentMat;
      Trace2.k = Trace1.k;
    }    
}
