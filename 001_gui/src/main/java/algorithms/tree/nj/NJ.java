/*
 * Builds a neighbor-joining tree from a matrix of distances between named OTUs, writes it in
 * Newick form to a .tre file in the application's output folder, and starts an external tree
 * viewer on that file. The constructor does all the work in order: it prepares one node slot per
 * OTU from a Tree, runs getSum to join pairs until three nodes remain and to choose a start node,
 * then has printTree walk the tree from that start node. dMat is changed in place. treeNodes holds
 * the current active node for each original slot. Matrix, file and viewer errors are shown as
 * TaldarexException alerts instead of being thrown to the caller.
 */
package algorithms.tree.nj;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

import taldarex.TaldaRex;

import structure.GlobalConfig;
import structure.TaldarexException;
import structure.PhyditDoc;




public class NJ {

    /**
     * getSum clears this when joining fails, and the constructor then writes no file and starts no
     * viewer.
     */
    boolean TREE_NORMAL_END = true;
    static int INDEX = 0;
	
    int nOtus;
    /**
     * Set to 2*nOtus-2 and passed to the Tree constructor.
     */
    int nOldOtu;
    /**
     * One-based index into cluster.treeNodes of the next internal node to use; it starts past the
     * nOtus leaves and moves up by one per join.
     */
    int nNewNodeIdx;
    double dDistance[][];
    Tree objTree;
    Tree cluster;
    /**
     * Sized nOtus+1, but only the first nOtus entries are filled; a slot becomes null once its
     * node has been merged into another slot.
     */
    Vector treeNodes;
    double minSumValue = Double.MAX_VALUE;
    /**
     * One-based slot numbers of the pair chosen in the current join; nFirstNode is always the
     * lower of the two because the inner search only looks at earlier slots.
     */
    int nFirstNode = 0, nSecondNode = 0;
    /**
     * Set to 1..nOtus, so position i always names slot i+1.
     */
    int nEnterOrder[];
    String szOtuNames[];
    /**
     * Per slot, half the distance of the pair last joined into that slot, subtracted from that
     * node's later branch length; zero for leaves.
     */
    double arrDistance[];
    int nOutgroupIdx = -1;
    double[][] dMat;


    String szTreeFileName = null;


    /**
     * Starts as nOtus-2 and drops by one per join, so it stays equal to the number of active nodes
     * minus two.
     */
    double nDenominator;



    /**
     * One-based slots of the three nodes left after all joins; -1 until filled.
     */
    int arrLeftNodeIdx[];

    PhyditDoc pDoc;

    File file;

    FileWriter fileWriter = null;
    BufferedWriter bufWriter = null;
    PrintWriter writer = null;

    public NJ(String[] otuNames, int outgroupIdx, double[][] distMatrix, PhyditDoc doc){
        szOtuNames = otuNames;
        dMat = distMatrix;
        nOutgroupIdx = outgroupIdx;
        pDoc = doc;
        nOtus = dMat.length;
        nEnterOrder = new int[nOtus];
        arrDistance = new double[nOtus];

        szTreeFileName = doc.FileName;

        String szPath = TaldaRex.TALDAREX_HOME;
        String sep = TaldaRex.SEPERATOR;
        StringTokenizer st = new StringTokenizer(szTreeFileName,sep);

        // The output folder is created when missing; the result of mkdir is not checked.
        File f = new File(szPath + sep + "output");

        if (!f.exists()) f.mkdir();

        // keep only the last path component of the document name
        while(st.hasMoreTokens()){
            szTreeFileName = st.nextToken();
        }
        // For example, a document named data/seqs with separator "/" gives seqs.tre under
        // TALDAREX_HOME/output.
        szTreeFileName = szTreeFileName + ".tre";
        szTreeFileName = szPath + sep + "output" + sep + szTreeFileName;


        nOldOtu = (2 * nOtus) - 2;
        nNewNodeIdx = nOtus+1;
        arrLeftNodeIdx  = new int[3];
        arrLeftNodeIdx[0] = -1;
        arrLeftNodeIdx[1] = -1;
        arrLeftNodeIdx[2] = -1;


        for(int i=0; i < nOtus; i++){
            nEnterOrder[i] = i+1;
            arrDistance[i] = 0;
        }

        // The first nOtus nodes of the Tree are the leaves, and they are copied into the working
        // slots below.
        cluster = new Tree(nOtus, nOldOtu, szOtuNames);
        treeNodes = new Vector();
        treeNodes.setSize(nOtus+1);
        for(int i = 0; i < nOtus; i++){
            treeNodes.setElementAt(cluster.treeNodes.elementAt(i),i);
        }
        // Must run before printing, because it sets the branch lengths and cluster.startNode that
        // printTree depends on.
        getSum();

        if(TREE_NORMAL_END){
            try{
                fileWriter = new FileWriter(szTreeFileName);
                bufWriter = new BufferedWriter(fileWriter);
                writer = new PrintWriter(bufWriter);
            }catch(FileNotFoundException e){
                new TaldarexException(3).showAlertMessage();
                return;
            }catch(IOException e){
                new TaldarexException(2).showAlertMessage();
                return;
            }   
            // The writer is closed even when printing throws.
            try{
                printTree(cluster.startNode);
            }finally{
                writer.close();
            }
            try{
                try{
                    // A missing viewer path and a failed launch both end in error 21, which is
                    // shown as an alert; exec does not wait for the viewer.
                    if(GlobalConfig.TREEV_PATH == null) throw new TaldarexException(21);
                    Runtime.getRuntime().exec(new String[]{GlobalConfig.TREEV_PATH,
                            szTreeFileName});
                }catch(IOException e){
                    throw new TaldarexException(21);
                }
            }catch(TaldarexException e){
                e.showAlertMessage();
            }			
        }
    }	

    public void getSum(){
        double dDistA = 0, dDistB = 0, dDistOrigin = 0;
        int origin = 0;
        double dRdc = 0;	
        double dRdc1 = 0;
        double dRdc2 = 0;
        double dRdcA = 0, dRdcB = 0;
        double dRdcOrigin = 0;
        double dPairDist = 0;

        double val = 0;
        try{
            try{
                nDenominator = nOtus - 2;

                // Each join removes one active node, so nOtus-3 joins leave exactly three; with 5
                // OTUs that is 2 joins.
                int nLoop = nOtus - 3;


                // make the distance matrix symmetric
                for(int k = 0; k <= nOtus - 2; k++){
                    for(int j = k+1; j < nOtus; j++){
                        // Each pair becomes the mean of both directions, for example 3 and 5 give
                        // 4.
                        double dTempVal = (dMat[k][j] + dMat[j][k]) / 2;
                        dMat[k][j] = dTempVal;
                        dMat[j][k] = dTempVal;
                    }
                }

                for(int count=1; count <= nLoop; count++){


                    // The distance update below writes only the upper triangle, so it is mirrored
                    // into the lower triangle before the column sums read it.
                    for(int j = 2; j <= nOtus; j++){
                        for(int k = 0; k <= j-2; k++){
                            dMat[j-1][k] = dMat[k][j-1];
                        }
                    }

                    // pick the pair of active nodes with the smallest Q value
                    minSumValue = Double.MAX_VALUE;
                    for(int i = 2; i <= nOtus; i++){
                        int n1 = nEnterOrder[i-1];
                        dRdc = 0;
                        if(treeNodes.elementAt(n1-1) != null){
                            for(int k = 0; k <= i-2; k++){
                                int n2 = nEnterOrder[k];				
                                dRdc1 = 0;
                                dRdc2 = 0;
                                dPairDist = dMat[n1-1][n2-1];

                                if(treeNodes.elementAt(n2-1) != null) {
                                    // Column sums run over all rows; retired rows and columns were
                                    // zeroed, so they add nothing.
                                    for(int t = 0; t < nOtus; t++){
                                        dRdc1 = dRdc1 + dMat[t][n1-1];
                                        dRdc2 = dRdc2 + dMat[t][n2-1];
                                    }
                                    // Q = (r-2)*d - R1 - R2; for example r=4, d=5, R1=12, R2=14
                                    // gives 10-12-14 = -16.
                                    val = nDenominator * dPairDist - dRdc1 - dRdc2;
                                    // The strict comparison keeps the first pair found when Q
                                    // values tie.
                                    if(val < minSumValue){
                                        minSumValue = val;
                                        nFirstNode = n2;
                                        nSecondNode = n1;
                                    }
                                }
                            }
                        }
                    }

                    dDistA = 0;  dDistB = 0; dDistOrigin = 0;  dRdcA = 0;
                    dRdcB = 0; dRdcOrigin = 0;
                    for(int t = 0; t < nOtus; t++){
                        dDistA = dDistA + dMat[t][nFirstNode-1];
                        dDistB = dDistB + dMat[t][nSecondNode-1];
                    }
                    dDistOrigin = dMat[nFirstNode-1][nSecondNode-1];
                    // Average distance from each chosen node to the other active nodes, leaving
                    // out the distance between the chosen pair.
                    dRdcA = (dDistA - dDistOrigin) / nDenominator;
                    dRdcB = (dDistB - dDistOrigin) / nDenominator;

                    // Branch to the first node is (d + avgA - avgB)/2, and the second gets the
                    // rest of d; for example d=6, avgA=5, avgB=3 gives 4 and 2.
                    dRdcOrigin = (dDistOrigin + dRdcA - dRdcB) * 0.5;
                    dRdcA = dDistOrigin - dRdcOrigin;
                    dRdcB = (dDistOrigin + dRdcB - dRdcA) * 0.5;
                    // A slot holding an already joined node loses the half-distance stored for it
                    // at its own join.
                    double newDist1 = dRdcOrigin - arrDistance[nFirstNode - 1];
                    double newDist2 = dRdcA - arrDistance[nSecondNode - 1];

                    // The new internal node's second and third ring members are linked to the two
                    // chosen nodes; its own member stays free for a later join through this slot.
                    relateOtusViaNumber(((TreeOtu)cluster.treeNodes.get(nNewNodeIdx-1)).getNext(), nFirstNode-1);
                    relateOtusViaNumber(((TreeOtu)cluster.treeNodes.get(nNewNodeIdx-1)).getNext().getNext(),nSecondNode-1);					

                    ((TreeOtu)treeNodes.elementAt(nFirstNode - 1)).dEvolutionaryRatio = (double) newDist1;
                    ((TreeOtu)treeNodes.elementAt(nSecondNode - 1)).dEvolutionaryRatio = newDist2;
                    ((TreeOtu)treeNodes.elementAt(nFirstNode - 1)).getBack().dEvolutionaryRatio = (double) newDist1;
                    ((TreeOtu)treeNodes.elementAt(nSecondNode - 1)).getBack().dEvolutionaryRatio = (double) newDist2;
                    // the joined node takes the first node's slot, the second slot is retired
                    treeNodes.setElementAt(cluster.treeNodes.elementAt(nNewNodeIdx-1),nFirstNode-1);                
                    // From here on, null marks the second slot as retired for every scan that
                    // follows.
                    treeNodes.setElementAt(null, nSecondNode-1);
                    nNewNodeIdx++;
                    nDenominator--;

                    // Saved for the next time this slot is joined, where it is subtracted from the
                    // branch length.
                    arrDistance[nFirstNode - 1] = 0.5 * dDistOrigin;

                    for(int k = 0; k < nOtus; k++){
                        if(treeNodes.elementAt(k) != null) {
                            // New distance is the mean of both old distances, for example 4 and 8
                            // give 6; the diagonal and the retired slot are never written, since
                            // neither condition holds for k equal to nFirstNode-1 and the retired
                            // slot is now null.
                            double dTempPnt = (dMat[nFirstNode-1][k] +  dMat[nSecondNode-1][k]) * 0.5;

                            if(nFirstNode - k - 1 < 0) dMat[nFirstNode-1][k] = dTempPnt;
                            if(nFirstNode - k - 1 > 0) dMat[k][nFirstNode-1] = dTempPnt;			
                        }
                    }

                    // Zeroing the retired row and column keeps it out of later column sums.
                    for(int c = 0; c < nOtus; c++){
                        dMat[nSecondNode -1][c] = 0;
                        dMat[c][nSecondNode -1] = 0;
                    }
                }


                // collect the three nodes that remain active
                int index = 1;
                for(int j = 1; j <= nOtus; j++){
                    if(treeNodes.elementAt(j-1) != null){
                        arrLeftNodeIdx[index - 1] = j;
                        index++;
                    }
                }

                // Three-point split: the branch to the first node is (d01 + d02 - d12)/2, for
                // example 5, 7 and 6 give 3, then 5-3 = 2 and 7-3 = 4 for the other two.
                double dTempnum5 = (dMat[arrLeftNodeIdx[0] - 1][arrLeftNodeIdx[1] - 1] + dMat[arrLeftNodeIdx[0] - 1][arrLeftNodeIdx[2] - 1] - dMat[arrLeftNodeIdx[1] - 1][arrLeftNodeIdx[2] - 1]) * 0.5;		
                double dTempnum2 = dMat[arrLeftNodeIdx[0] - 1][arrLeftNodeIdx[1] - 1] - dTempnum5;
                double dTempnum3 = dMat[arrLeftNodeIdx[0] - 1][arrLeftNodeIdx[2] - 1] - dTempnum5;
                double newDist1 = dTempnum5 - arrDistance[arrLeftNodeIdx[0] - 1];
                double newDist2 = dTempnum2 - arrDistance[arrLeftNodeIdx[1] - 1];
                double newDist3 = dTempnum3 - arrDistance[arrLeftNodeIdx[2] - 1];

                // The last internal node links all three of its ring members, one to each
                // remaining node.
                relateOtusViaNumber((TreeOtu)cluster.treeNodes.elementAt(nNewNodeIdx-1), arrLeftNodeIdx[0] - 1);
                relateOtusViaNumber(((TreeOtu)cluster.treeNodes.elementAt(nNewNodeIdx-1)).getNext(), arrLeftNodeIdx[1] - 1);
                relateOtusViaNumber(((TreeOtu)cluster.treeNodes.elementAt(nNewNodeIdx-1)).getNext().getNext(),arrLeftNodeIdx[2] - 1);	

                ((TreeOtu)treeNodes.elementAt(arrLeftNodeIdx[0] - 1)).dEvolutionaryRatio = (double) newDist1;
                ((TreeOtu)treeNodes.elementAt(arrLeftNodeIdx[1] - 1)).dEvolutionaryRatio = (double) newDist2;
                ((TreeOtu)treeNodes.elementAt(arrLeftNodeIdx[2] - 1)).dEvolutionaryRatio = (double) newDist3;

                ((TreeOtu)treeNodes.elementAt(arrLeftNodeIdx[0] - 1)).getBack().dEvolutionaryRatio = (double) newDist1;
                ((TreeOtu)treeNodes.elementAt(arrLeftNodeIdx[1] - 1)).getBack().dEvolutionaryRatio = (double) newDist2;
                ((TreeOtu)treeNodes.elementAt(arrLeftNodeIdx[2] - 1)).getBack().dEvolutionaryRatio = (double) newDist3;

                // An outgroup index above zero roots the output at the node next to that leaf; 0
                // or -1 falls back to the first remaining node.
                if(nOutgroupIdx > 0){			
                    cluster.startNode = ((TreeOtu)cluster.treeNodes.elementAt(nOutgroupIdx)).getBack();
                }else{
                    cluster.startNode = ((TreeOtu) treeNodes.elementAt(arrLeftNodeIdx[0] - 1)).getBack();
                }		
            }catch(NullPointerException e){
                e.printStackTrace();
                throw new TaldarexException(20);
            }
        }catch(TaldarexException e){
            TREE_NORMAL_END = false;
            e.showAlertMessage();
        }
    }


    /**
     * Connects the given ring member and the active node in slot begin by pointing each one's back
     * link at the other.
     */
    public void relateOtusViaNumber(TreeOtu pTreeOtu, int begin){
        int j = begin;
        TreeOtu pTmp;
        TreeOtu pTmp2;
        pTmp = (TreeOtu) cluster.treeNodes.get(j);
        pTmp2 = (TreeOtu) treeNodes.get(j);
        pTreeOtu.setBack(pTmp2);
        pTmp2.setBack(pTreeOtu);
    }


    int n = 0;

    /**
     * Writes the subtree in Newick form by recursion: a tip writes its name, and an internal node
     * writes its two ring neighbours' back subtrees inside parentheses. The start node also writes
     * its own back subtree and ends with ";", while every other node is followed by ":" and its
     * branch length.
     */
    public void printTree(TreeOtu pTree){

        double dRatio = 0;
        double Otu1StoriedDist = 0;
        if(pTree.isTip){

            if(nOutgroupIdx >= 0 && pTree.getName().equals(szOtuNames[nOutgroupIdx])){
                writer.write(pTree.getName());
            }else{
                writer.write(pTree.getName()); 
            }	
        }else{
            writer.write("(");	

            printTree(pTree.getNext().getBack()); 


            writer.write(",");

            printTree(pTree.getNext().getNext().getBack());
            if(pTree == cluster.startNode){
                writer.write(",");
                printTree(pTree.getBack());  
            }
            writer.write(")");

        }



        double dEvolRatio = pTree.dEvolutionaryRatio;





        if(pTree == cluster.startNode){
            writer.write(";");
        }
        else {
            writer.write(":"+  Double.toString(dEvolRatio));
        }
        // Flushed after each node, so the part written so far reaches the file even if a later
        // step fails.
        writer.flush();
    }

    /**
     * Sums the lower-triangle entries for every pair p<q that touches neither i nor j, then
     * divides by nDenominator.
     */
    private double getSumOfRest(int i, int j) {
        double sum = 0.0;

        for (int p = 0; p < nOtus ; p++) {
            for (int q = 0; q < nOtus ; q++) {
                if (p < q && p != i && p != j && q != i && q != j)
                    sum +=  dMat[q][p];

            }

        }
        return sum/nDenominator;
    }

    /**
     * Adds columns i and j over all rows, removes the four entries among i and j themselves, and
     * divides by 2*nDenominator.
     */
    private double getDstnceBtnOthers(int i, int j){
        double distance = 0.0;
        for (int k=0; k < nOtus ; k++){
            distance = distance + dMat[k][i] + dMat[k][j];
        }

        return (distance - dMat[i][i] - dMat[i][j] - dMat[j][i] - dMat[j][j])/
                (2*nDenominator);     
    }

    public double doRound(double pdValue){
        double dRet = 0;
        // Rounds to five decimals, for example 1.234567 becomes 123456.7, then 123457, then
        // 1.23457.
        dRet = (double) Math.round(pdValue*100000)/100000;
        return dRet;
    }

    /**
     * For the first six slots of cluster, prints to standard output nIdx-1 of the back node and of
     * its next and next-next neighbours, one line per slot.
     */
    public void printHierachy(){

        for(int i = 0;i < 6; i++){
            if(cluster.treeNodes.elementAt(i) != null && ((TreeOtu)cluster.treeNodes.elementAt(i)).getBack() != null){
                if(cluster.treeNodes.elementAt(i) != null) 
                    System.out.print(((TreeOtu)cluster.treeNodes.elementAt(i)).getBack().nIdx-1  + " node back Idx ");
                if(((TreeOtu)cluster.treeNodes.elementAt(i)).getBack().getNext() != null){
                    System.out.print(((TreeOtu)cluster.treeNodes.elementAt(i)).getBack().getNext().nIdx-1  + " node back next Idx ");
                    if(((TreeOtu)cluster.treeNodes.elementAt(i)).getBack().getNext().getNext() != null)
                        System.out.print(((TreeOtu)cluster.treeNodes.elementAt(i)).getBack().getNext().getNext().nIdx - 1  + " node back next next Idx ");
                }
            }
            System.out.println();
        }

    }  
}
