/*
 * Aligns pairs of sequences with affine gaps, using three score matrices: one for matches, one for
 * vertical gaps and one for horizontal gaps. The number of rows it stores is sized from spare heap
 * memory. mAlign merges every sequence against the longest one, and setAlign orders each pair,
 * sizes rows and levels, allocates, then runs forward and backward. The forward pass keeps only
 * checkpoint rows. Backward traces from the last row and regenerates the rows between checkpoints
 * whenever the next row it needs is not held. Matrices and traceback state are fields that each
 * setAlign call resets.
 */
package algorithms.align.multiple.clustalW;

public class MultipleAlign {

    public MultipleAlign() {}

    public void setParameters(float gapOp, float gapEx, boolean isAA) {
        this.gapOp = gapOp;
        this.gapEx = gapEx;
        this.isAA = isAA;
    }

    /**
     * multiple alignment function.
     *
     * @param sequences an array of sequences to be aligned.
     * 
     */
     public void mAlign(StringBuffer sequences[]) {
       this.sequences = sequences;
       // With an empty array temp keeps its prior value and no pair is aligned.
       if (sequences.length > 0)
           temp = sequences[0];
       for (int i = 1; i < sequences.length; i++) {
           if (sequences[i].length()> temp.length())
               temp = sequences[i];
       }
       // Two passes: temp is replaced each time by its aligned form, so gaps it gains carry into
       // later pairs, and the second pass realigns every sequence against the final temp.
       // nIteration ends at 2*length-2.
       for (int i = 0; i < 2; i++)
           for (int j = 0; j < sequences.length; j++) {
               setAlign(temp, sequences[j]);

               temp = setAlign1;
               sequences[j] = setAlign2;
               if (i == 0)
                    nIteration = j;
               else 
                    nIteration = sequences.length-1 + j;
           }

     }

     public int getIteration() {
         return (nIteration);
     }

     public void setAlign(StringBuffer sequence1, StringBuffer sequence2) {
         // Requests a collection before calculateRows reads free memory.
         System.gc();
         int rows;
         int level;
         endingMemoryLocation = 1;
         // every pair starts its forward pass at row 0
         currentRow = 0;
         align1 = new StringBuffer();
         align2 = new StringBuffer();

         // The shorter sequence becomes seq1 (columns) and the longer seq2 (rows), so row width
         // follows the shorter length; this branch swaps the results back so setAlign1 always
         // matches sequence1.
         if (sequence1.length() > sequence2.length()) {
             seq1 = sequence2;
             seq2 = sequence1;

             rows = calculateRows();
             level = calculateLevel(rows, seq2.length());
             malloc(rows);
             forward(rows, level, seq2.length());              
             backward(rows, seq2.length());
              setAlign1 = align2;
              setAlign2 = align1;
         }
         else {
              seq1 = sequence1;
              seq2 = sequence2;

              rows = calculateRows();
              level = calculateLevel(rows, seq2.length());
              malloc(rows);
              forward(rows, level, seq2.length());
              backward(rows, seq2.length());

              setAlign1 = align1;
              setAlign2 = align2;               
         }    
     }

     private int calculateRows() {   
         Runtime r = Runtime.getRuntime();
         int l = seq2.length();

         // Rows fitting in spare heap (max minus total plus free) after reserving 400*(l+1) plus
         // 5,120,000 bytes, at 200*l+9 bytes per row, capped at l+2. Example: l=100 with
         // 25,160,400 spare bytes gives 20,000,000/20,009 = 999, capped to 102.
         int rows = (int) ((r.maxMemory() - r.totalMemory() + r.freeMemory() - 400 * (l+1) - 5120000L) /(200*l+9));

         return Math.min(rows, l+2);
     }

    
     private int calculateLevel(int rows, int length) {
         int level=1;
         // Smallest level whose coverage calRec(level, rows) reaches the length; for rows=10 and
         // length=100 the values are 10, 55, then 220, so level 3.
         while (calRec(level, rows) < length)
            level++;
         return level;
     }

     private long calRec(int i, int rows) 
     {    
         if (i == 1) 
             return rows;
         // Computes C(rows+i-1, i): multiplies the i integers rows..rows+i-1, then divides by i
         // down to 1, exact because i! divides any product of i consecutive integers. A zero
         // result, which a wrapped product can give, ends the program.
         long j=rows + i -1; 
         long accumulate=1;
         while (j > rows -1) {
             accumulate *= j;
             j--;
         }
         j=i;
         while (j > 0) {
             accumulate /= j;
             j--;
         }
         if (accumulate == 0) {
             System.out.println("Overflow!!");
             System.exit(0);
         }
         return accumulate;
     }

    private void malloc(int rows) {
        // Planes 0, 1, 2 match Trace.m, ix and iy, and each cell stores its plane so traceback
        // knows which matrix it is in; each plane has rows+3 slots of seq1.length()+1 columns.
        F = new Trace[3][rows + 3][seq1.length() + 1];
        M = F[0];
        Ix = F[1];
        Iy = F[2];
        int i, j, k;
        for (i=0; i < F.length; i++)
            for (j=0; j < F[0].length; j++)
                for (k=0; k < F[0][0].length; k++) {
                    F[i][j][k] = new Trace();
                    F[i][j][k].currentMat = i;
                }
        rowNumber = new int[rows + 3];
        levelNumber = new int[rows + 3];
        return;
    }

    /**
     * Drops every cell and array reference so the collector can reclaim them.
     */
    private void free() {
        int i, j, k;

        for (i=0; i < F.length; i++)
            for (j=0; j < F[0].length; j++)
                for (k=0; k < F[0][0].length; k++)
                    F[i][j][k] = null;
        F = null;
        M = Ix = Iy = null;
        rowNumber = levelNumber = null;
        Runtime r = Runtime.getRuntime();
        System.gc();                   
    }    

    private void forward(int rows, int level, int length) 
    {
        int minimum;
        int i, j;
        // Computes rows currentRow..currentRow+rows (or up to the end) into slots running down
        // from rows+1 to 1, so slot 1 ends with the newest row. E.g. currentRow=4 and rows=3 put
        // rows 4..7 into slots 4, 3, 2, 1.
        if (level == 1) {
                minimum = Math.min(rows + currentRow, length);
                for (i = currentRow; i <= minimum; i++)
                    computeAndSave(i, currentRow + 1 + rows -i, rows);
                // Slot of the final row, where backward starts.
                if (minimum == length)
                    endingMemoryLocation = currentRow + 1 + rows - length; 
                currentRow = minimum;
        }
        else {
            // Each pass with i rows at level-1 advances currentRow, then the newest row in slot 1
            // is saved as a checkpoint in slot i, which is exactly the start slot the next,
            // one-row-smaller pass reads. levelNumber lets backward regenerate the rows after that
            // checkpoint.
            j = 0;
           for (i = rows; i >= 1; i--) {
                j = i;
                forward(i, level -1, length);
                if (currentRow == length)
                    return;
                rowCopy(M, 1, i);
                rowCopy(Ix, 1, i);
                rowCopy(Iy, 1, i);
                rowNumber[i] = rowNumber[1];
                levelNumber[i] = level;
            }
        }
    }

    private void computeAndSave(int startNew, int startOld, int rows) {
        int i, j;
        // A slot already holding this row, such as a copied checkpoint, is not recomputed, except
        // row 0, whose boundary is always rewritten.
        if (rowNumber[startOld] == startNew) {
            if ( startNew != 0)
                return;
        }
        else    
            rowNumber[startOld] = startNew;
        // Row 0 boundary: M is 0 at column 0, and Iy pays one open plus (j-1) extensions, so
        // column 3 scores gapOp+2*gapEx; column 1 points back to M, later columns to Iy.
        if (startNew == 0)
        {
            M[startOld][0].score = 0;
            for (j = 1; j < Iy[0].length; j++) {
                Iy[startOld][j].score = gap_open() + gap_extention() * (j-1);
                Iy[startOld][j].k = 2;
            }
            Iy[startOld][1].k = 0;            
            return;
        }
        // Column 0 is a run of vertical gaps: row r scores gapOp+(r-1)*gapEx, pointing to M at row
        // 1 and to Ix after.
        Ix[startOld][0].score = gap_open() + gap_extention() * (startNew-1);
        if (startNew == 1)
            Ix[startOld][0].k = 0;
        else
            Ix[startOld][0].k = 1;
        i = startOld + 1;
        // Slot i holds the previous sequence row: M takes the diagonal plus the character score,
        // Ix comes from directly above, and Iy from the left in this row. Entering a gap matrix
        // costs gapOp and staying in it costs gapEx, while max stores the winning matrix in k.
        for (j = 1; j < M[0].length; j++)
            if (startNew > 0) {
                M[startOld][j].score = max(
                              M[i][j-1].score + score(startNew, j),
                              Ix[i][j-1].score + score(startNew, j),
                              Iy[i][j-1].score + score(startNew, j),
                              M[startOld][j]);
                Ix[startOld][j].score = max(
                              M[i][j].score + gap_open(),
                              Ix[i][j].score + gap_extention(),
                              Iy[i][j].score + gap_open(),
                              Ix[startOld][j]);
                Iy[startOld][j].score = max(
                              M[startOld][j-1].score + gap_open(),
                              Ix[startOld][j-1].score + gap_open(),
                              Iy[startOld][j-1].score + gap_extention(),
                              Iy[startOld][j]);
            }

     }    

    private float max(float a, float b, float c, Trace maxScore) 
    {
            // Returns the largest value and records its matrix; ties favour a over b or c, and b
            // over c.
            if (a >= b)
                if (a >= c) {
                    maxScore.k = Trace.m;
                    return a;
                }
                else {
                    maxScore.k = Trace.iy;
                    return c;
                }
            else
                if (b >= c) {
                    maxScore.k = Trace.ix;
                    return b;
                }
                else {
                    maxScore.k = Trace.iy;
                    return c;
                }
    }

    private void rowCopy(Trace a[][], int from, int to) 
    {
            for (int i=0; i < a[from].length; i++)
                Trace.copy(a[from][i], a[to][i]);
    }


    private float gap_open() 
    {
        return gapOp;
    }



    private float gap_extention() 
    {
        return gapEx;
    }

    private float score(int currentRow, int currentCol) 
    {  
        // Rows index seq2 and columns seq1, both 1-based over 0-based strings; a match scores 3,
        // anything else -1.
        if (seq2.charAt(currentRow-1) == seq1.charAt(currentCol - 1))
            return 3;
        else
            return -1;
    }



    private void backward(int rows, int length) 
    {
        // Starts in the slot of the last row at the last column, from the best-scoring matrix
        // there.
        int tempRows = endingMemoryLocation;
        currentLocation = seq1.length();
        currentTrace = getStartingTrace(tempRows);
        while (true) {
            // Follows slots while the next one holds the previous sequence row.
            while (tempRows != rows && rowNumber[tempRows+1] == rowNumber[tempRows]-1) {
                traceback(tempRows, tempRows+1);
                tempRows++;
            }
            if (rowNumber[rows] == 1) { // in this special case
                                // the current tempRows is corresponding
                                // to position 1 and it is already
                                // traced up in the above while loop.
                traceback(rows, rows +1);
                traceback(rows +1, rows+2);
                return;
            }
            // Otherwise the rows after the next checkpoint (from row 0 when none is above) are
            // regenerated one level lower into the low slots, and tracing resumes at slot 1 in the
            // same matrix and column.
            if (tempRows == rows)
                currentRow = 0;
            else
                currentRow = rowNumber[tempRows+1];
            forward(tempRows, levelNumber[tempRows] -1, length);
            tempRows = 1;
            currentTrace = F[currentTrace.currentMat][1][currentLocation];
        }
    } 

    private Trace getStartingTrace(int tempRows) 
    {
            Trace startingTrace;
            int i = currentLocation;
            // Ties favour M, then Ix.
            if (M[tempRows][i].score >= Ix[tempRows][i].score)
                if (M[tempRows][i].score >= Iy[tempRows][i].score)
                    startingTrace = M[tempRows][i];
                else
                    startingTrace = Iy[tempRows][i];
            else 
                if (Ix[tempRows][i].score >= Iy[tempRows][i].score)
                    startingTrace = Ix[tempRows][i];
                else
                    startingTrace = Iy[tempRows][i];
            return startingTrace;
    }

    private void traceback(int tempRows, int i) 
    {
        // Stops at row 0, column 0.
        if (rowNumber[tempRows] == 0 && currentLocation == 0) 
            return;
        // Match cell: both sequences give a character, and the trace moves one column left into
        // slot i, following k.
        if (currentTrace.currentMat == 0) { 
            align1.insert(0, seq1.charAt(currentLocation-1));
            align2.insert(0, seq2.charAt(rowNumber[tempRows]-1));
            currentLocation--;
            currentTrace = F[currentTrace.k][i][currentLocation];
            return;
        }
        // Iy cell: a seq1 character against a gap; it stays in this slot, so it recurses until the
        // trace leaves the row.
        if (currentTrace.currentMat == 2) {
            align1.insert(0, seq1.charAt(currentLocation-1));
            align2.insert(0, '-');
            currentLocation--;
            currentTrace = F[currentTrace.k][tempRows][currentLocation];
            traceback(tempRows, i);
            return;
        }
        // Ix cell: a seq2 character against a gap, moving to slot i in the same column.
        if (currentTrace.currentMat == 1) {
            align1.insert(0, '-');
            align2.insert(0, seq2.charAt(rowNumber[tempRows]-1));
            currentTrace = F[currentTrace.k][i][currentLocation];
            return;
        }
        System.out.println("This error message should not be seen!!");
        System.exit(1);
    }
  
    public String[] getAlignedSequences(StringBuffer sequences[]) {   
        // Also keeps the passed array as this.sequences.
        this.sequences = sequences;
        String[] alignedSequences = new String[sequences.length];
        
        for (int i=0; i<sequences.length; i++)
            alignedSequences[i] = sequences[i].toString();
         return alignedSequences;
     }
    
    
    private int currentRow;    // keeps what row position's DPmatrix stores.
    /**
     * Slot holding the final sequence row, set by forward.
     */
    private int endingMemoryLocation;
    private int currentLocation;// keeps what column position's DP matrix stores.
    /**
     * Cell the traceback is at; its k names the matrix of the next cell.
     */
    private Trace currentTrace;
    private StringBuffer sequences[];
    /**
     * Aligned form of the longest sequence, which every other sequence is aligned against.
     */
    private StringBuffer temp;
    private StringBuffer seq1;
    private StringBuffer seq2;
    private StringBuffer align1;
    private StringBuffer align2;
    /**
     * Results of setAlign in the order of its arguments.
     */
    private StringBuffer setAlign1;
    private StringBuffer setAlign2;
    /**
     * Indexed by Trace.m, ix and iy; M, Ix and Iy alias its planes.
     */
    private Trace F[][][];
    private Trace M[][], Ix[][], Iy[][];
    private int rowNumber[];     // keeps which row in the DP matrix
                /* holds "row" number of matrices M, */
                /* Ix and Iy. */
    private int levelNumber[];    // keeps the levels to which rows of 
                 /* M, Ix and Iy matrices have    */
                 /* compressed.                   */
    private float gapOp;

    private float gapEx;

    private boolean isAA;

    /**
     * Last progress value from mAlign, read through getIteration.
     */
    private int nIteration = 0;
}
