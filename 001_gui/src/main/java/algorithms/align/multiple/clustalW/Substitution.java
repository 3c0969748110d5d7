package algorithms.align.multiple.clustalW;

class Substitution
{
    /**
     * Builds a symmetric table indexed by character code; +32 maps each upper-case letter to its
     * lower-case form so all case combinations score alike. Only the lower triangle of
     * weight_matrix is read, and every alphabet character must be below code 95.
     */
    void buildscore(String alphabet, int[][] weight_matrix)
    {
        /* reposition the values in a full matrix 
           (to take care of the synonyms */

        /* i loops down the actual symbols
           j loops along */
        int i, j;

        // Pairs not in the alphabet keep score 0.
        score = new int[127][127];
    
        for (i=0; i<alphabet.length(); i++)
            for (j=0; j<=i; j++) {
            /*  this accesses the ascii table  */
                score[alphabet.charAt(i)][alphabet.charAt(j)] =
                score[alphabet.charAt(j)][alphabet.charAt(i)] =
                score[alphabet.charAt(i)+32][alphabet.charAt(j)] =
                score[alphabet.charAt(j)+32][alphabet.charAt(i)] =
                score[alphabet.charAt(i)][alphabet.charAt(j)+32] =
                score[alphabet.charAt(j)][alphabet.charAt(i)+32] =
                score[alphabet.charAt(i)+32][alphabet.charAt(j)+32] =
                score[alphabet.charAt(j)+32][alphabet.charAt(i)+32] =
                weight_matrix[i][j];
            }
            
    }
    
    public int[][] score;
}
