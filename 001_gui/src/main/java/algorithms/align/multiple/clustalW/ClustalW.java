package algorithms.align.multiple.clustalW;

import algorithms.align.pairwise.AlignPair;
import algorithms.tree.PhylogeneticTreeNode;
import algorithms.tree.nj.NeighborJoinings;

/**
 * Progressive multiple alignment: every pair is aligned, the pairs' Kimura distances give a
 * neighbour-joining guide tree, and the profiles are aligned along that tree with a DNA weight
 * matrix (0 = IUB, 1 = ClustalW) and affine gap penalties.
 */
public class ClustalW implements MultipleAlignVariables {

    /** gap penalties in the units of the weight matrices, where an identical base scores 19 or 10 */
    static final double GAP_OPEN = 15.0;
    static final double GAP_EXTEND = 6.66;

    private String seqs[];
    private String ids[];
    private int matrix;
    private String aligned[];
    private int score[][];

    public ClustalW(String seqs[], String ids[], int matrix) {
        this.seqs = new String[seqs.length];
        for (int i = 0; i < seqs.length; i++)
            this.seqs[i] = seqs[i].replaceAll("[-.]", "").toUpperCase();
        this.ids = ids;
        this.matrix = matrix;
    }

    public void go() {
        Substitution substitution = new Substitution();
        substitution.buildscore(nucleic_acid_order_cw, weightMatrix(matrix));
        score = substitution.score;

        int n = seqs.length;
        aligned = new String[n];
        if (n == 1) {
            aligned[0] = seqs[0];
            return;
        }
        double distance[][] = new double[n][n];
        AlignPair pair = new AlignPair();
        for (int i = 0; i < n; i++)
            for (int j = 0; j < i; j++) {
                pair.doAlign(seqs[i], seqs[j]);
                String[] a = pair.getAlignedSequences();
                distance[i][j] = distance[j][i] = Distance.getKimura2p(a[0], a[1]);
            }
        PhylogeneticTreeNode root = new NeighborJoinings(distance, ids, 0).getTree();
        int rows[][] = new int[1][];
        String profile[] = alignNode(root, rows);
        for (int i = 0; i < profile.length; i++)
            aligned[rows[0][i]] = profile[i];
    }

    /** the aligned sequence i, 1-based, in input order */
    public String getAlignedSeq(int i) {
        return aligned[i - 1];
    }

    /** aligns the subtree; rows[0] receives the input index of each returned row */
    private String[] alignNode(PhylogeneticTreeNode node, int rows[][]) {
        PhylogeneticTreeNode kids[] = node.getChildren();
        if (kids == null) {
            rows[0] = new int[] {node.getNumber()};
            return new String[] {seqs[node.getNumber()]};
        }
        int rowsA[][] = new int[1][], rowsB[][] = new int[1][];
        String a[] = alignNode(kids[0], rowsA);
        String b[] = alignNode(kids[1], rowsB);
        rows[0] = new int[rowsA[0].length + rowsB[0].length];
        System.arraycopy(rowsA[0], 0, rows[0], 0, rowsA[0].length);
        System.arraycopy(rowsB[0], 0, rows[0], rowsA[0].length, rowsB[0].length);
        return alignProfiles(a, b);
    }

    /** the mean weight of the base pairs of column i of a and column j of b, gaps left out */
    private double columnScore(String a[], int i, String b[], int j) {
        double sum = 0;
        int pairs = 0;
        for (int x = 0; x < a.length; x++) {
            char c = a[x].charAt(i);
            if (c == '-') continue;
            for (int y = 0; y < b.length; y++) {
                char d = b[y].charAt(j);
                if (d == '-') continue;
                sum += (c < 127 && d < 127) ? score[c][d] : 0;
                pairs++;
            }
        }
        return pairs == 0 ? 0 : sum / pairs;
    }

    /** global alignment of two profiles with affine gaps; the rows of a come first */
    String[] alignProfiles(String a[], String b[]) {
        int n = a[0].length(), m = b[0].length();
        double neg = -1e30;
        // S[0]: columns paired; S[1]: a's column against a gap; S[2]: b's column against a gap.
        // T[k][i][j] is the matrix that S[k][i][j] came from.
        double S[][][] = new double[3][n + 1][m + 1];
        byte T[][][] = new byte[3][n + 1][m + 1];
        for (int i = 0; i <= n; i++)
            for (int j = 0; j <= m; j++) {
                S[0][i][j] = S[1][i][j] = S[2][i][j] = neg;
                if (i == 0 && j == 0) { S[0][0][0] = 0; continue; }
                if (i > 0 && j > 0) {
                    T[0][i][j] = best(S, i - 1, j - 1, 0, 0);
                    S[0][i][j] = S[T[0][i][j]][i-1][j-1] + columnScore(a, i - 1, b, j - 1);
                }
                if (i > 0) {
                    T[1][i][j] = best(S, i - 1, j, 1, GAP_OPEN - GAP_EXTEND);
                    S[1][i][j] = S[T[1][i][j]][i-1][j] - GAP_EXTEND - (T[1][i][j] == 1 ? 0 : GAP_OPEN - GAP_EXTEND);
                }
                if (j > 0) {
                    T[2][i][j] = best(S, i, j - 1, 2, GAP_OPEN - GAP_EXTEND);
                    S[2][i][j] = S[T[2][i][j]][i][j-1] - GAP_EXTEND - (T[2][i][j] == 2 ? 0 : GAP_OPEN - GAP_EXTEND);
                }
            }
        StringBuffer outA[] = buffers(a.length), outB[] = buffers(b.length);
        int i = n, j = m;
        int k = best(S, n, m, 0, 0);
        while (i > 0 || j > 0) {
            int from = T[k][i][j];
            put(outA, a, k == 2 ? -1 : i - 1);
            put(outB, b, k == 1 ? -1 : j - 1);
            if (k != 2) i--;
            if (k != 1) j--;
            k = from;
        }
        String out[] = new String[a.length + b.length];
        for (int x = 0; x < a.length; x++) out[x] = outA[x].reverse().toString();
        for (int x = 0; x < b.length; x++) out[a.length + x] = outB[x].reverse().toString();
        return out;
    }

    /** the matrix with the best score at (i, j), the one named same charged `opening` less */
    private static byte best(double S[][][], int i, int j, int same, double opening) {
        byte k = 0;
        double top = Double.NEGATIVE_INFINITY;
        for (byte x = 0; x < 3; x++) {
            double v = S[x][i][j] - (x == same ? 0 : opening);
            if (v > top) { top = v; k = x; }
        }
        return k;
    }

    private static StringBuffer[] buffers(int n) {
        StringBuffer b[] = new StringBuffer[n];
        for (int i = 0; i < n; i++) b[i] = new StringBuffer();
        return b;
    }

    /** appends column col of the rows, or a gap when col is -1 (the rows are built backwards) */
    private static void put(StringBuffer out[], String rows[], int col) {
        for (int k = 0; k < rows.length; k++) out[k].append(col < 0 ? '-' : rows[k].charAt(col));
    }

    /**
     * The lower triangle of the weight matrix over nucleic_acid_order_cw. IUB: 19 times the chance
     * that one base drawn from each code is the same; ClustalW: 10 for the same base, none for
     * ambiguity codes. Transitions score TRANSITION_WEIGHT of a match in both.
     */
    private static int[][] weightMatrix(int matrix) {
        String order = nucleic_acid_order_cw;
        String bases[] = {"A", "CGT", "C", "AGT", "G", "ACT", "GT", "AC", "ACGT", "AG", "CG",
            "T", "T", "ACG", "AT", "ACGT", "CT"};
        int w[][] = new int[order.length()][];
        for (int i = 0; i < order.length(); i++) {
            w[i] = new int[i + 1];
            for (int j = 0; j <= i; j++) {
                String p = bases[i], q = bases[j];
                double same = 0, transition = 0;
                for (int x = 0; x < p.length(); x++)
                    for (int y = 0; y < q.length(); y++)
                        if (p.charAt(x) == q.charAt(y)) same++;
                        else if (Distance.isTransition(p.charAt(x), q.charAt(y))) transition++;
                double drawn = p.length() * q.length();
                if (matrix == 0)
                    w[i][j] = (int) Math.round(19 * (same + TRANSITION_WEIGHT * transition) / drawn);
                else if (p.length() == 1 && q.length() == 1)
                    w[i][j] = (int) Math.round(10 * (same + TRANSITION_WEIGHT * transition));
            }
        }
        return w;
    }
}
