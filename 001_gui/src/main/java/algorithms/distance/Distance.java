/*
 * Loads a set of aligned nucleotide sequences, fills a symmetric matrix of pairwise distances, and
 * passes that matrix to a tree builder. Each constructor fills the parallel arrays arrNames,
 * arrSID and arrSequences. It also sets nLengthOfSequence to the shortest cleaned sequence, so
 * every column index used later is valid for all sequences. makeMatrix compares each pair with
 * getJNC or getKTP, chosen by nDstnce_FLAG, and stores the rounded result in dDisMatrix. doRecord
 * writes that matrix to matFile and doCluster builds a tree from it, so calls run makeMatrix, then
 * doRecord, then doCluster; the Fitch branch reads the file doRecord wrote.
 */
package algorithms.distance;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

import algorithms.tree.fitch.FitchProg;
import algorithms.tree.nj.NeighborJoinings;
import gui.treeview.PTreeView;

import structure.PhyditDoc;
import structure.RefinedData;
import structure.SequenceArrayList;
import structure.SequenceArrayManager;
import structure.TaldarexException;

//********************************************************************************
//
//	DISTANCE
//
//	Class for Distance
//
//********************************************************************************
public class Distance {
    /**
     * Method codes compared with the method argument of doCluster.
     */
    final int NJ_FLAG = 0;
    final int FITCH_FLAG = 1;
    /**
     * Distance codes stored in nDstnce_FLAG; makeMatrix uses getJNC only for JNC_FLAG and getKTP
     * for any other value.
     */
    final int JNC_FLAG = 0;
    final int KTP_FLAG = 1;
    final double dConst1 = 0.4;
    /**
     * dConst2 scales the parameter fitted in getKTP into the distance it returns.
     */
    final double dConst2 = 0.6;
    int nDstnce_FLAG;
    SequenceArrayManager sam;
    SequenceArrayList sal;
    File file;
    BufferedReader bReader;
    /**
     * Working values of the search in getKTP, kept as fields and overwritten on each call.
     */
    double dSlope;
    double p1;
    double p2;
    double p3;
    double q1;
    double q2;
    double q3;
    /**
     * Column counters for the most recent pair; getJNC and getKTP reset the ones they use before
     * counting, so results never accumulate across pairs.
     */
    int nSameBaseColumns = 0;
    int nSameGroupColumns = 0;
    int nBothNucleotidesColumns = 0;
    /**
     * Number of columns compared for every pair: the length of the shortest sequence after
     * cleaning.
     */
    int nLengthOfSequence;
    int nNumberOfSequence;
    double dProportionOfDifferentBases;
    double dDistance;
    double dDelta;
    double dDisMatrix[][];
    /**
     * Parallel arrays indexed by sequence position; arrSID supplies the labels written by doRecord
     * and passed to the tree builder, and arrStr holds the raw file lines after the header, blank
     * separators included.
     */
    String arrSequences[];
    String arrNames[];
    String arrSID[];
    String arrStr[];
    JDesktopPane dPane;

    public Distance() {
    }

    ;

    /**
     * Reads an interleaved file: a header with the sequence count and length, then blocks of one
     * line per sequence, up to 60 columns per block, with one blank line between blocks. On a
     * missing file it prints the trace and returns with no arrays built.
     */
    public Distance(int nFlag, String szStr) {
        nDstnce_FLAG = nFlag;
        try {
            file = new File(szStr);
            bReader = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        dSlope = 0;
        p1 = 0;
        p2 = 0;
        p3 = 0;
        q1 = 0;
        q2 = 0;
        q3 = 0;
        nSameBaseColumns = 0;
        nSameGroupColumns = 0;
        nBothNucleotidesColumns = 0;
        nLengthOfSequence = 0;
        dProportionOfDifferentBases = 0;
        dDistance = 0;
        dDelta = 0;

        int nNullLines = 0;
        int nLineNum = 0;
        int nTemp = 1;
        int nTemp2 = 0;
        String szTemp = "";

        try {
            while (true) {
                szTemp = bReader.readLine();
                if (nTemp == 1) {
                    StringTokenizer st = new StringTokenizer(szTemp, " ");
                    nNumberOfSequence = Integer.parseInt(st.nextToken());
                    nLengthOfSequence = Integer.parseInt(st.nextToken());
                    // Blocks needed for the length, rounded up: 130 columns give 130/60 = 2 plus
                    // one for the remainder, so 3 blocks.
                    nLineNum = nLengthOfSequence / 60;
                    if (nLengthOfSequence % 60 != 0) {
                        nLineNum++;
                    }
                    arrNames = new String[nNumberOfSequence];
                    arrSID = new String[nNumberOfSequence];
                    arrSequences = new String[nNumberOfSequence];
                    dDisMatrix = new double[nNumberOfSequence][nNumberOfSequence];
                    // Room for every block line plus one blank line between blocks: with 3
                    // sequences and 3 blocks, 9 + 2 = 11 entries.
                    arrStr = new String[nLineNum * nNumberOfSequence + (nLineNum - 1)];
                    nTemp = 0;
                } else if (szTemp == null) {
                    // past end of file: stop once more nulls than blocks were read
                    ++nNullLines;
                    if (nNullLines > nLineNum) break;

                } else {
                    arrStr[nTemp2] = szTemp;
                    ++nTemp2;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        nTemp = 1;
        for (int i = 0; i < arrStr.length; ++i) {
            // Blank separator lines sit at indexes (n+1)k-1; with n = 3 these are 3 and 7, and
            // they are skipped.
            if (i == (nNumberOfSequence + 1) * nTemp - 1) {
                nTemp++;
            } else {
                szTemp = arrStr[i];
                if (i < nNumberOfSequence) {
                    // In the first block the first 11 characters are the name and the rest of the
                    // line starts the sequence.
                    arrNames[i] = szTemp.substring(0, 11);
                    arrSID[i] = arrNames[i].trim();
                    arrSequences[i] = szTemp.substring(11);
                } else {
                    StringBuffer sb = new StringBuffer();
                    // Later lines map back to their sequence by index mod (n+1): with n = 3, index
                    // 4 goes to sequence 0 and index 9 to sequence 1.
                    arrSequences[i % (nNumberOfSequence + 1)] = sb.append(arrSequences[i % (nNumberOfSequence + 1)]).append(szTemp).toString();
                }
            }
        }
        for (int i = 0; i < nNumberOfSequence; ++i) {
            // Spaces are dropped, and nLengthOfSequence shrinks to the shortest result so charAt
            // in the distance methods stays in range.
            arrSequences[i] = arrSequences[i].replaceAll(" ", "");
            if (arrSequences[i].length() < nLengthOfSequence) {
                nLengthOfSequence = arrSequences[i].length();
            }
        }
    }

    /**
     * Takes the sequences selected in the document's sequence manager; dPane is kept for the Fitch
     * frame.
     */
    public Distance(int nFlag, PhyditDoc doc, JDesktopPane Pane) {
        nDstnce_FLAG = nFlag;
        sam = doc.getSequenceArrayManager();
        sal = sam.getSelectedSequences(0);
        nNumberOfSequence = sal.size();
        dPane = Pane;
        dSlope = 0;
        p1 = 0;
        p2 = 0;
        p3 = 0;
        q1 = 0;
        q2 = 0;
        q3 = 0;
        nSameBaseColumns = 0;
        nSameGroupColumns = 0;
        nBothNucleotidesColumns = 0;
        nLengthOfSequence = 0;
        dProportionOfDifferentBases = 0;
        dDistance = 0;
        dDelta = 0;

        int nFlag2 = 0;
        int nLineNum = 0;
        int nTemp = 1;
        int nTemp2 = 0;
        String szTemp = "";

        arrNames = new String[nNumberOfSequence];
        arrSID = new String[nNumberOfSequence];
        arrSequences = new String[nNumberOfSequence];
        dDisMatrix = new double[nNumberOfSequence][nNumberOfSequence];

        // The starting bound is the length of the manager's first sequence, which the loop lowers
        // to the shortest selected sequence.
        nLengthOfSequence = sam.getSequence(0).getBase().length();
        for (int i = 0; i < nNumberOfSequence; ++i) {
            arrNames[i] = sal.getSequence(i).getName();
            arrSID[i] = sal.getSequence(i).s_ShortId;
            arrSequences[i] = sal.getSequence(i).getBase().toString();
            arrSequences[i] = arrSequences[i].replaceAll(" ", "");
            // Dots become '?', which isBase rejects, so those columns are left out of every count.
            arrSequences[i] = arrSequences[i].replace('.', '?');
            if (arrSequences[i].length() <= nLengthOfSequence) {
                nLengthOfSequence = arrSequences[i].length();			// to find the shortest sequence length
            }
        }
    }

    /**
     * Same cleaning as the document constructor, but from a Vector whose elements must be
     * RefinedData or the cast fails.
     */
    public Distance(int nFlag, Vector vc, JDesktopPane Pane) {
        nDstnce_FLAG = nFlag;
        nNumberOfSequence = vc.size();
        dPane = Pane;
        dSlope = 0;
        p1 = 0;
        p2 = 0;
        p3 = 0;
        q1 = 0;
        q2 = 0;
        q3 = 0;
        nSameBaseColumns = 0;
        nSameGroupColumns = 0;
        nBothNucleotidesColumns = 0;
        nLengthOfSequence = 0;
        dProportionOfDifferentBases = 0;
        dDistance = 0;
        dDelta = 0;

        int nFlag2 = 0;
        int nLineNum = 0;
        int nTemp = 1;
        int nTemp2 = 0;
        String szTemp = "";

        arrNames = new String[nNumberOfSequence];
        arrSID = new String[nNumberOfSequence];
        arrSequences = new String[nNumberOfSequence];
        dDisMatrix = new double[nNumberOfSequence][nNumberOfSequence];

        // Upper bound for the minimum; if every sequence were longer, comparisons would stop at
        // 100000 columns.
        nLengthOfSequence = 100000;
        for (int i = 0; i < nNumberOfSequence; ++i) {
            RefinedData rd = (RefinedData) vc.elementAt(i);
            arrNames[i] = rd.szSequenceName;
            arrSID[i] = rd.szShortId;
            arrSequences[i] = rd.szSequence;
            arrSequences[i] = arrSequences[i].replaceAll(" ", "");
            arrSequences[i] = arrSequences[i].replace('.', '?');
            if (arrSequences[i].length() <= nLengthOfSequence) {
                nLengthOfSequence = arrSequences[i].length();
            }
        }
    }

    /**
     * Same as the constructor above but takes no desktop pane, so dPane is not set.
     */
    public Distance(int nFlag, Vector vc) {
        nDstnce_FLAG = nFlag;
        nNumberOfSequence = vc.size();
        dSlope = 0;
        p1 = 0;
        p2 = 0;
        p3 = 0;
        q1 = 0;
        q2 = 0;
        q3 = 0;
        nSameBaseColumns = 0;
        nSameGroupColumns = 0;
        nBothNucleotidesColumns = 0;
        nLengthOfSequence = 0;
        dProportionOfDifferentBases = 0;
        dDistance = 0;
        dDelta = 0;

        int nFlag2 = 0;
        int nLineNum = 0;
        int nTemp = 1;
        int nTemp2 = 0;
        String szTemp = "";

        arrNames = new String[nNumberOfSequence];
        arrSID = new String[nNumberOfSequence];
        arrSequences = new String[nNumberOfSequence];
        dDisMatrix = new double[nNumberOfSequence][nNumberOfSequence];

        nLengthOfSequence = 100000;
        for (int i = 0; i < nNumberOfSequence; ++i) {
            RefinedData rd = (RefinedData) vc.elementAt(i);
            arrNames[i] = rd.szSequenceName;
            arrSID[i] = rd.szShortId;
            arrSequences[i] = rd.szSequence;
            arrSequences[i] = arrSequences[i].replaceAll(" ", "");
            arrSequences[i] = arrSequences[i].replace('.', '?');
            if (arrSequences[i].length() <= nLengthOfSequence) {
                nLengthOfSequence = arrSequences[i].length();
            }
        }
    }

    // JNC Distance
    public double getJNC(String c1, String c2) {
        // Counts the columns where both characters are A, C, G or T, and how many of those match;
        // both strings are uppercased first so lowercase input still counts.
        double dLowerFij = 0.0;
        double dUpperFij = 0.0;
        String input1 = c1.toUpperCase();
        String input2 = c2.toUpperCase();
        //Initialize the variable.
        nBothNucleotidesColumns = 0;
        nSameBaseColumns = 0;
        char chInput1;
        char chInput2;
        for (int i = 0; i < nLengthOfSequence; ++i) {
            chInput1 = input1.charAt(i);
            chInput2 = input2.charAt(i);
            //Examine the two neucleotides are both ACGT.
            if (isBase(chInput1) && isBase(chInput2)) {
                ++nBothNucleotidesColumns;
                //Check to see if the nucleotides in each columns are same.
                if (chInput1 == chInput2) /*The nucleotides are same.*/ {
                    ++nSameBaseColumns;
                }
            }
        }// End for (int i=0;i<nLengthOfSequence;i++)

        // fij is the matching fraction of comparable columns; with no comparable columns it is
        // 0/0, which is NaN.
        dLowerFij = (double) nSameBaseColumns / (double) nBothNucleotidesColumns;

        //JNC Distance Formula = -(3/4)log[(4fij - 1)/3]
        dLowerFij *= 4.0;
        dLowerFij += -1.0;
        dLowerFij /= 3.0;
        // Example: 90 matches in 100 columns give f = 0.9, (3.6 - 1)/3 = 0.8667, ln = -0.1431,
        // times 0.75 = -0.1073, negated to 0.1073. At f = 0.25 the log is -Infinity and the result
        // +Infinity, which makeMatrix replaces.
        double dJNC_Distance = Math.log(dLowerFij) * 0.75;
        // Skipping the negation at zero keeps identical sequences at 0.0 rather than -0.0.
        if (dJNC_Distance != 0.0) {
            dJNC_Distance *= -1.0;
        }
        // NaN arises when f is below 0.25, the log of a negative number, or when there were no
        // comparable columns; both cases get 3.5.
        if (new Double(dJNC_Distance).isNaN()) {
            dJNC_Distance = 3.5;
        }
        return dJNC_Distance;
    }//End getJNC()

    // KTP  Distance
    public double getKTP(String c3, String c4) {
        // Counts comparable columns, identical ones, and those that differ within A/G or within
        // C/T; the else-if keeps identical columns out of the group count.
        String input1 = c3.toUpperCase();
        String input2 = c4.toUpperCase();
        //Initialize the variables.
        nBothNucleotidesColumns = 0;
        nSameBaseColumns = 0;
        nSameGroupColumns = 0;
        dProportionOfDifferentBases = 0;
        char chInput1;
        char chInput2;

        for (int i = 0; i < nLengthOfSequence; ++i) {
            chInput1 = input1.charAt(i);
            chInput2 = input2.charAt(i);

            //Examine the two neucleotides are both ACGT.
            if (isBase(chInput1) && isBase(chInput2)) {
                ++nBothNucleotidesColumns;
                //Check to see if the nucleotides in each columns are same.
                if (chInput1 == chInput2) {
                    ++nSameBaseColumns;
                }//Check to see if the nucleotides in each columns are in same group(AG,TC).
                else if (sameGroup(chInput1, chInput2)) {
                    ++nSameGroupColumns;
                }
            }
        }//End for (int i=0;i<nLengthOfSequence;i++)

        //Get the distance of estimated KTP distance(KTP1).
        dProportionOfDifferentBases = 1.0 - (double) nSameBaseColumns / nBothNucleotidesColumns;
        double Dis1 = 0.0;
        // If no columns differ, the search is skipped and the distance stays 0; a NaN proportion
        // from zero comparable columns also fails this test.
        if (dProportionOfDifferentBases > 0.0) {
            int i = 0;
            // dProportionOfDifferentBases is reused as the parameter t being fitted, starting at
            // 0.1 with a step of 0.1.
            dDelta = 0.1;
            dProportionOfDifferentBases = dDelta;
            while ((Math.abs(dDelta) > 0.00002) && i < 100) {
                i = i + 1;
                double opt1 = 0.4 * dProportionOfDifferentBases;
                double opt2 = -opt1;
                // q1, q2 and q3 are the expected fractions of identical, same-group and
                // other-group columns at t; since p1 + p2 + p3 = 1 they also sum to 1.
                p1 = Math.exp(-dProportionOfDifferentBases);
                p2 = Math.exp(opt2) - p1;
                p3 = 1.0 - Math.exp(opt2);
                q1 = p1 + p2 / 2.0 + p3 / 4.0;
                q2 = p2 / 2.0 + p3 / 4.0;
                q3 = p3 / 2.0;
                // dSlope is the derivative with respect to t of nSame·ln q1 + nGroup·ln q2 +
                // nOther·ln q3, where nOther is the remaining comparable columns.
                dSlope = 0.5 * Math.exp(-dProportionOfDifferentBases) * (nSameGroupColumns / q2 - nSameBaseColumns / q1) + 0.1 * Math.exp(opt2) * ((nBothNucleotidesColumns - nSameBaseColumns - nSameGroupColumns) * 2 / q3 - nSameGroupColumns / q2 - nSameBaseColumns / q1);
                // A negative slope means t passed the maximum, so the step reverses and halves; a
                // positive slope steps upward at the current size. From 0.1, thirteen halvings
                // bring the step under 0.00002, and the loop also stops after 100 steps.
                if (dSlope < 0) {
                    dDelta = Math.abs(dDelta) / -2.0;
                } else {
                    dDelta = Math.abs(dDelta);
                }
                dProportionOfDifferentBases += dDelta;
            }
        }

        // The distance is the fitted t times 0.6; with no comparable columns it comes out NaN and
        // is replaced by 10.0 below.
        Dis1 = dConst2 * dProportionOfDifferentBases;
        //The distance(KTP1) i,j pair.
        dDistance = Dis1;
        if (new Double(dDistance).isNaN()) {
            dDistance = 10.0;
        }
        return dDistance;
    }

    //result file
    File matFile = new File("Result.txt");

    /**
     * Writes the count line, then one row per sequence: the label, a tab, and each distance
     * followed by a tab. Newlines are printed before every row but the first, so the last row has
     * none. matFile is a relative path, so the file lands in the working directory; if opening
     * fails it prints the trace and writes nothing.
     */
    public void doRecord() {
        PrintWriter pwMatFile = null;
        try {
            pwMatFile = new PrintWriter(new BufferedWriter(new FileWriter(matFile)), true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        //print sequence number
        pwMatFile.println(nNumberOfSequence);
        //print out matrix
        for (int j = 0; j < nNumberOfSequence; ++j) {
            if (j != 0) pwMatFile.println();
            // the Fitch program reads each name as a fixed 10-character field
            pwMatFile.print(new StringBuffer().append((arrSID[j] + "          ").substring(0, 10)).append("\t").toString());
            for (int i = 0; i < nNumberOfSequence; ++i) {
                if (j == i) pwMatFile.print(new StringBuffer().append(dDisMatrix[j][i]).append("\t").toString());
                else
                    pwMatFile.print(new StringBuffer().append(dDisMatrix[j][i]).append("\t").toString());
            }
        }
        pwMatFile.flush();
        pwMatFile.close();
    }

    //result file
    File treeFile = new File("./treeoutput/" + "taldarex_nj.trv");

    /**
     * Builds the tree from the matrix: method 0 is neighbour joining (outgroup 1-based, 0 for
     * none), its Newick text written to treeFile and shown in the tree viewer; method 1 is the
     * Fitch-Margoliash program on the matrix that doRecord wrote.
     */
    public void doCluster(int method, int outgroup) {
        // Any method other than NJ_FLAG takes the Fitch branch. NJ needs makeMatrix to have filled
        // dDisMatrix; the Fitch branch needs doRecord to have written matFile and a constructor
        // that set dPane.
        if (method == NJ_FLAG) {
            NeighborJoinings nj = new NeighborJoinings(dDisMatrix, arrSID, outgroup);
            try {
                // FileWriter throws if the treeoutput directory does not exist; then the alert is
                // shown and no viewer opens.
                PrintWriter pw = new PrintWriter(new FileWriter(treeFile));
                pw.println(nj.toString());
                pw.close();
            } catch (IOException e) {
                new TaldarexException(TaldarexException.CODE_IO_ERROR).showAlertMessage();
                return;
            }
            new PTreeView("Phylogenetic Analysis", treeFile);
        } else {
            JInternalFrame f = new FitchProg(matFile).getInternalFrame();
            dPane.add(f);
            f.moveToFront();
        }
    }

    /**
     * Zeroes the matrix so the diagonal stays 0, then computes each unordered pair once (j < i)
     * and writes the value to both cells, keeping the matrix symmetric.
     */
    public double[][] makeMatrix() {
        double preninit = 0;

        //initialize the distance matrix
        for (int i = 0; i < nNumberOfSequence; ++i) {
            for (int j = 0; j < nNumberOfSequence; ++j) {
                dDisMatrix[i][j] = 0.0;
            }
        }

        for (int j = 0; j < nNumberOfSequence; ++j) {
            for (int i = 0; i < nNumberOfSequence; ++i) {
                if (j == i) continue;
                else {
                    if (j < i) {
                        double dRet, dFinalRet;
                        if (nDstnce_FLAG == JNC_FLAG)
                            dRet = getJNC(arrSequences[j], arrSequences[i]);
                        else
                            dRet = getKTP(arrSequences[j], arrSequences[i]);

                        // Infinity from getJNC, when f is exactly 0.25, is capped at 3.5, the same
                        // value getJNC gives for NaN.
                        if (new Double(dRet).isInfinite()) {//infinite -> normal value
                            dFinalRet = 3.5;
                            dRet = dFinalRet;

                        }

                        dDisMatrix[j][i] = doRound(dRet);
                        dDisMatrix[i][j] = doRound(dRet);

                    }
                }
            }
        }

        return dDisMatrix;
    }//End makeMatrix()

    /**
     * Rounds to four decimals: 0.107326 times 10000 is 1073.26, Math.round gives 1073, and
     * dividing back gives 0.1073.
     */
    public double doRound(double dTemp) {
        double dResult = 0.0;
        dResult = Math.round(dTemp * 10000.0) / 10000.0;
        return dResult;
    }

    /**
     * Only uppercase A, C, G and T count; gaps, '?', N and lowercase letters are rejected, which
     * is why both callers uppercase their input.
     */
    public boolean isBase(char ch) {
        if ((ch == 'A') || (ch == 'G') || (ch == 'C') || (ch == 'T'))
            return true;
        else
            return false;
    }

    /**
     * True for equal characters or when both are in A/G or both in C/T; any other character, such
     * as a gap, matches only itself.
     */
    public boolean sameGroup(char ch1, char ch2) {
        if (ch1 == ch2)
            return true;
        if (ch1 == 'A' || ch1 == 'G') {
            if (ch2 == 'A' || ch2 == 'G') {
                return true;
            }
        } else if (ch1 == 'C' || ch1 == 'T') {
            if (ch2 == 'C' || ch2 == 'T') {
                return true;
            }
        }

        return false;
    }
}//Distance.java
