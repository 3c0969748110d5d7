/*
 * Reads the tree block of NEXUS text into Ptree objects and writes Ptree arrays back out as NEXUS
 * text. Parsing cuts out the text between the tree-block marker and the next end marker, then
 * splits it into statements. TRANSLATE statements fill htTranslate. Every other statement is
 * parsed as Newick, relabelled through translate and added to the inherited alPtree list. Labels
 * are replaced as each tree statement is parsed, so a TRANSLATE entry affects only the statements
 * after it. getNexusString numbers the first tree's leaves and writes each tree with those
 * numbers.
 */
package gui.treeview;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

class NexusTree extends PtreeData {

    /**
     * Maps each short name from a TRANSLATE statement to the label that replaces it;
     * parseTranslate writes it and translate reads it.
     */
    protected Hashtable htTranslate;
    /**
     * Both markers are found by exact, case-sensitive search, so "Begin Trees;" is not recognised.
     */
    public static final String strBeginTree = "BEGIN TREES;";
    public static final String strEndBlock  = "ENDBLOCK;";

    /**
     * initFields must run before parse, because parsing a tree statement reads htTranslate.
     */
    NexusTree(String strText) throws ParseException {
        initFields();
        parse(strText);
    }

    protected void initFields() {
        htTranslate = new Hashtable();
    }

    public boolean checkFormat(String file) {
        return false;
    }

    protected void parse(String strText) throws ParseException {
        StringBuffer sbCont = new StringBuffer(strText);
        int iBeginTree, iEndBlock;

        if ((iBeginTree = sbCont.indexOf(strBeginTree))==-1) {
            throw new ParseException("Warning: " + strText + " has no " +
                "BEGIN TREE; \n No TreeBlock");
        }

        // The search starts at the tree block, so an ENDBLOCK that closes an earlier block, such
        // as a TAXA block, is not taken.
        if ((iEndBlock = sbCont.indexOf(strEndBlock, iBeginTree))==-1) {
            throw new ParseException("Warning: " + strText + "\n" +
                "ENDBLOCK is expected but not found");
        }

        parseTreeBlock(sbCont.substring(iBeginTree+strBeginTree.length(),
                iEndBlock));
    }

    protected void parseTreeBlock(String strCont) throws ParseException {
        // The delimiter is dropped from each token, so tree statements get their semicolon
        // appended again before parsing.
        StringTokenizer stTemp = new StringTokenizer(strCont, ";", false);
        String strTemp;
        int iTemp=-1;
        int iTrans;
        char[] carrTemp = { ' ', '\n', '\r', '\t' };

        while(stTemp.hasMoreTokens()) {
            strTemp = stTemp.nextToken().trim();
            if (strTemp.length()==0) {
                continue;
            }

            for(int i=0; i<carrTemp.length; i++) {
                if (strTemp.indexOf(carrTemp[i])!=-1) {
                    iTemp = strTemp.indexOf(carrTemp[i]);
                }
            }

            if (iTemp==-1) {
                throw new ParseException("Warning: "+strCont+ "\n"+
                    "There is no Component name like TRANSLATE, TREE ");
            }

            // The keyword is matched anywhere and with exact case; for "TRANSLATE 1 Homo_sapiens,
            // 2 Pan" the rest, " 1 Homo_sapiens, 2 Pan", becomes the translate list. A statement
            // without the keyword is treated as a tree.
            if ((iTrans = strTemp.indexOf("TRANSLATE"))!=-1) {
                parseTranslate(strTemp.substring(iTrans+"TRANSLATE".length()));
            }
            else {
                parseTreeComponent(strTemp+';');
            }
        }
    }

    protected void parseTreeComponent(String strCont) throws ParseException {
        System.out.println("parseTreeComponent "+strCont);

        // The left side runs up to the first '=' and the right side from there to the first '('.
        // For "UTREE * T1 = [&U] (1,2);" they are "UTREE * T1" and " [&U] ". The tree is then made
        // unrooted and named T1, and "(1,2);" is handed to Newick.
        int iBr = strCont.indexOf('(');
        int iEq = strCont.indexOf('=');
        int iTemp;
        String strLeft=strCont.substring(0, iEq).trim();
        String strRight=strCont.substring(iEq+1, iBr);

        Newick newTree;
        newTree = new Newick(strCont.substring(iBr));
        Ptree[] ptarr = newTree.toPtreeArray();
        Ptree p;
        for(int i=0; i<ptarr.length; i++) {
            p = ptarr[i];

            translate(p);

            if ((strRight.indexOf("&U")!=-1) ||
                (strLeft.toUpperCase().indexOf("UTREE")!=-1)) {
                p.setRooted(false);
            }

            // The name is the last space-separated word of the left side; a left side of just
            // "TREE" leaves the name unset.
            if ((iTemp=strLeft.lastIndexOf(' '))!=-1) {
                p.setTreeName(strLeft.substring(iTemp+1));
            }

            // Trees marked with '*' are put at the front of the list.
            if (strLeft.indexOf('*')!=-1) {
                alPtree.add(0, p);
            }
            else {
                alPtree.add(p);
            }
        }
    }

    protected void parseTranslate(String strCont) {
        System.out.println("parseTranslate "+strCont);
        // The trailing comma ends the last entry. Tokens are read in pairs, short name then label,
        // and underscores in the label become spaces: " 1 Homo_sapiens, 2 Pan" maps 1 to "Homo
        // sapiens" and 2 to "Pan". A repeated short name keeps the later label.
        StringTokenizer stTemp =
            new StringTokenizer(strCont+',', " \n\t\r\f,", false);

        String strPN, strRN;

        while(stTemp.hasMoreTokens()) {
            strPN = stTemp.nextToken().trim();
            strRN = stTemp.nextToken().trim().replace('_', ' ');

            System.out.println("strPN :" +strPN+"\t strRN :"+strRN);

            htTranslate.put(strPN, strRN);
        }
    }

    protected void translate(Ptree p) {
        PtreeNodeIterator it = p.getRoot().iterator();
        while(it.hasNext()) {
            PtreeNode n = it.next();
            String strPN;
            String strRN;
            strPN = n.getLabel();
            if (strPN!="") {
                strRN = (String)htTranslate.get(strPN);
                if (strRN!=null) {
                    n.setLabel(strRN);
                }
            }
        }
    }

    public static String getNexusString(Ptree[] pArr) {
        if (pArr==null || pArr.length==0)
            return "";

        StringBuffer sbTemp = new StringBuffer(100);
        Ptree pLast= pArr[0];
        // The taxa list, the translate numbers and the leaf numbers in every tree all come from
        // the first tree's leaves; the leaf at 0-based index i is numbered i+1.
        ArrayList alTemp = pLast.getLeaves();
        int i;

        sbTemp.append("#NEXUS\n");
        sbTemp.append('\n');
        sbTemp.append("BEGIN TAXA;\n");
        sbTemp.append("\tDIMENSIONS NTAX = ").append(alTemp.size()).append(
            ";\n");
        sbTemp.append("\tTAXLABELS\n");

        for(i=0; i<alTemp.size(); i++) {
            sbTemp.append("\t\t").append(((PtreeNode)alTemp.get(i)).getLabel()).
                append('\n');
        }

        sbTemp.append("\t\t;\n");
        sbTemp.append("ENDBLOCK;").append('\n').append('\n');

        sbTemp.append("BEGIN TREES;\n");
        sbTemp.append("\tTRANSLATE\n");

        for(i=0; i<alTemp.size()-1; i++) {
            sbTemp.append("\t\t").append(i+1).append('\t').
                append(((PtreeNode)alTemp.get(i)).getLabel()).
                append(',').append('\n');
        }

        sbTemp.append("\t\t").append(i+1).append('\t').append(
            ((PtreeNode)alTemp.get(i)).getLabel()).append('\n');
        sbTemp.append("\t\t;\n"); //end of translate

        for(i=0; i<pArr.length; i++) {
            sbTemp.append('\t');
            // The rooted flag of the first tree decides between TREE and UTREE for every tree
            // line.
            if (pLast.isRooted()) {
                sbTemp.append("TREE ");
            }
            else {
                sbTemp.append("UTREE ");
            }

            String strTemp = pArr[i].getTreeName();
            if (strTemp !=null && strTemp.equals("")==false) {
                sbTemp.append(strTemp);
            }
            else {
                sbTemp.append('T').append(i+1);
            }

            sbTemp.append(" = ");

            sbTemp.append(getNewickString(pArr[i], alTemp));
        }

        sbTemp.append("ENDBLOCK;").append('\n').append('\n');

        return sbTemp.toString();
    }

    // Builds the Newick text with each leaf written as its translate index.
    protected static StringBuffer setNewickWithPtreeNode(
        PtreeNode n, ArrayList alLeave, boolean bLen) {

        // A leaf is written as its 1-based position in alLeave, found by comparing labels. With
        // leaves A, B, C, a leaf labelled B becomes "2", or "2:" followed by its branch length
        // when bLen is set. A label found nowhere gives the list size plus one.
        if (n.getChildCount()==0) {
            int iIdx=0;
            while(iIdx<alLeave.size() &&
                    ((PtreeNode)alLeave.get(iIdx)).getLabel().equals(
                    n.getLabel())==false) {
                iIdx++;
            }
            if (bLen) {
                return new StringBuffer().append(iIdx+1).append(':').
                    append(n.getBranchLength());
            } else {
                return new StringBuffer().append(iIdx+1);
            }
        }

        StringBuffer sbTemp = new StringBuffer(20);
        sbTemp.append('(');

        sbTemp.append(setNewickWithPtreeNode(n.getChild(0), alLeave, bLen));

        int iChild = n.getChildCount();
        for(int i=1; i<iChild; i++) {
            sbTemp.append(',').append(setNewickWithPtreeNode(n.getChild(i),
                alLeave, bLen));
        }

        sbTemp.append(')');

        if (bLen) {
            sbTemp.append(':').append(n.getBranchLength());
        }

        return sbTemp;
    }

    public static String getNewickString(Ptree p, ArrayList alLeave) {
        // Branch lengths are written for every node or for none, chosen once for the whole tree
        // from its root.
        boolean bLen = !PtreeNode.isAllNodeNoBranchLength(p.getRoot());
        return setNewickWithPtreeNode(p.getRoot(), alLeave, bLen).append(';').
            append('\n').toString();
    }
}
