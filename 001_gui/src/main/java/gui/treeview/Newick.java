package gui.treeview;

import java.util.ArrayList;

/** Read / Write Newick format. */
public class Newick extends PtreeData{
	protected class StkData {
		int iIterCount = -1;// default: stack top
		PtreeNode ptnNodePoint = null;
	}

	/**
	 * Holds the last string parsed or generated.
	 */
	protected String strNewick;

	Newick(){
	}
	Newick(String strNewick) throws ParseException{
		setNewick(strNewick);
	}
	Newick(Ptree pt){ this(pt.getRoot()); }
	Newick(PtreeNode pt){
		setNewick(pt);
	}
	
	public void setNewick(String newick) throws ParseException{
		strNewick = newick;
		parse(strNewick);
	}
	/** Input: Ptree Root or Subtree */
	public String setNewick(PtreeNode pNode){
		// Branch lengths are written only if at least one node in the subtree has one.
		boolean bWithDistance = !PtreeNode.isAllNodeNoBranchLength(pNode);
		// Unlike getNewickString, no ';' terminator is added here.
		strNewick = setNewickWithPtreeNode(pNode, bWithDistance).toString();
		return strNewick;
	}

	/* This Function implemented RECURSIVELY. */
	protected static StringBuffer setNewickWithPtreeNode(PtreeNode pNode, boolean bWithDistance){
		if(pNode.getChildCount() == 0)
			return bWithDistance ? pNode.toStringBuffer() :
				new StringBuffer(20).append('\'').append(pNode.getLabel()).append('\'');
		
		StringBuffer strbNode = new StringBuffer(20);
		strbNode.append('(');
		int i, imax = pNode.getChildCount();
		for(i=0; i < imax; i++){
			PtreeNode child = pNode.getChild(i);
			if(child.getChildCount() == 0){// current child is a leaf(a terminal node).
				strbNode.append('\'').append(child.getLabel()).append('\'');
				if(bWithDistance)
					strbNode.append(':').append(child.getBranchLength());
			}else{
				strbNode.append(setNewickWithPtreeNode(child, bWithDistance));
			}
			strbNode.append(',');
		}
		// omit last character ',' from StringBuffer 
		if(i > 0)
			strbNode.deleteCharAt(strbNode.length()-1);
		strbNode.append(')');
		if(bWithDistance)
			strbNode.append(':').append(pNode.getBranchLength());

		return strbNode;
	}
	/** @return newick string of PtreeNode */
	public static String getNewickString(Ptree pt){
		// Appends the ';' that getEndOfTree looks for, plus a newline.
		return setNewickWithPtreeNode(pt.getRoot(), !PtreeNode.isAllNodeNoBranchLength(pt.getRoot()))
			.append(';').append('\n').toString();
	}
	public static String getNewickString(PtreeNode pNode){
		return setNewickWithPtreeNode(pNode, !PtreeNode.isAllNodeNoBranchLength(pNode))
			.append(';').append('\n').toString();
	}
	public void setNewick(Ptree pt){ setNewick(pt.getRoot()); }
	public String toString(){ return strNewick; }

	/**
	 * Only counts: a ';' must appear and the numbers of '(' and ')' must match. Order is not
	 * checked, so ")(;" passes.
	 */
	public boolean checkFormat(String str){
		if(str.indexOf(';') == -1)// no ';'.
			return false;
		int iCntOfParenthesisLeft, iCntOfParenthesisRight;
		iCntOfParenthesisLeft = iCntOfParenthesisRight = 0;
		for(int i=0; i < str.length(); i++){
			if(str.charAt(i) == '(')
				iCntOfParenthesisLeft++;
			else if(str.charAt(i) == ')')
				iCntOfParenthesisRight++;
		}
		if(iCntOfParenthesisLeft != iCntOfParenthesisRight)// unidentical number of parenthesis.
			return false;
		return true;
	}

	/** Tokenization for whole newick (Main); handles more than one newick */
	protected void parse(String str) throws ParseException{
		int iEndOfTree;
		// Each unquoted ';' ends one tree, so "A;B;" adds two trees. Text after the last ';' is
		// ignored.
		for(; (iEndOfTree = getEndOfTree(str)) != -1; str = str.substring(iEndOfTree+1)){
			parseTree(str.substring(0, iEndOfTree).trim());
		}
	}
	/** Search for ending ';' which represents ENDing of newick */
	protected int getEndOfTree(String str){
		if(str == null || str.length() == 0)
			return -1;
		char ch;
		boolean bInside1Puo = false;
		int i;
		int iLen = str.length();
		for(i=0; i < iLen; i++){
			ch = str.charAt(i);
			if(ch == '\'')// 1 pair of ' ... ' is regarded as ONE taxon.
				bInside1Puo = !bInside1Puo;
			else if ((ch == ';') && (!bInside1Puo))
				return i;
		}
		// Else, not found ';'
		return -1;
	}
	/** Tokenization for Tree Structure */
	protected void parseTree(String str) throws ParseException{
		Ptree pt = new Ptree();
		PtreeNode pNode = new PtreeNode();
		pt.setRoot(pNode);
		// Each parsed tree is appended to alPtree, after any already there.
		parseNode(pNode, str);
		alPtree.add(pt);
	} 
	/** Parse Node and set label, distance, if given.
		input : current node, string data that is newick of subtree. 
		ex) ((B:0.2,C:0.3):0.5,(D:0.4,E:0.1):0.6)AncA; */
	protected void parseNode(PtreeNode pNode, String strNewick) throws ParseException{
		float fCurDist = 0.0f;
		int iColonPos = strNewick.lastIndexOf(':');// colon pos. -> ':' is last delimiter of distance data.
		// For "(B:0.2,C:0.3)" the last colon is inside C. "0.3)" does not parse, so the node keeps
		// 0.
		if(iColonPos != -1)
			try {
				fCurDist = new Float(strNewick.substring(iColonPos+1));
			} catch(NumberFormatException e){// omit NumberFormatException
			}
		if(strNewick.charAt(0) == '('){// It means current node is in internal node.
			ArrayList alSubtreeString = parseToTokens(strNewick.substring(strNewick.indexOf('(')+1,
				strNewick.lastIndexOf(')')), fCurDist);
			for(int i=0; i < alSubtreeString.size(); i++){
				// Children are created in token order, so the left-to-right order of the text is
				// kept.
				parseNode(Ptree.insertChild(pNode), (String) alSubtreeString.get(i));// create child
			}
			// The label is the text after the last ')', up to a following colon if any. For example,
			// "(B,C)X:0.5" and "(B,C)X" give X.
			if(strNewick.lastIndexOf(')') < iColonPos)// there is internal node label
				pNode.setLabel(strNewick.substring(strNewick.lastIndexOf(')')+1, iColonPos));
			else if(strNewick.lastIndexOf(')') < strNewick.length()-1)// label without distance
				pNode.setLabel(strNewick.substring(strNewick.lastIndexOf(')')+1));
		}else if(iColonPos != -1){// current node is leaf.
			pNode.setLabel(strNewick.substring(0, iColonPos));
		}else
			pNode.setLabel(strNewick);
		pNode.setBranchLength(fCurDist);
	}
	/** @param str : / xxx, xyz, dljss, 123, ddd ( )
		parse/tokenize given data in form of <br>
		/ xxx / xyz / dljss / 123 / ddd <br>
		ex) '(B:0.2,C:0.3)Ancestor:0.5,(D:0.4,E:0.1)Ancestor2:0.6' 
		(1) if not in quotation marks   -> ,(comma) {Delimiter}
		(2) if not in quotation marks   (replace) UNDERSCORE(_) -> SPACE
		 	i.e. - Homo_sapiens -> Homo sapiens */
	protected ArrayList parseToTokens(String str, float parentDist) throws ParseException{
		// Splits only on commas at parenthesis depth 0. Nested text, parentheses included, is kept
		// whole for the recursive parseNode call.
		ArrayList alResult = new ArrayList();
		
		StringBuffer sbToken = new StringBuffer();
		int iCrrParenCnt = 0;// current parenthesis count
		int iCrrBracketCnt = 0;// current bracket count
		boolean bInside1Puo = false;
		char ch;
			int iColonPos = str.lastIndexOf(':'), iLastBracket = str.lastIndexOf(')');
			if(iColonPos == -1 || iColonPos < iLastBracket)
				;
			else
				try {
					Float.parseFloat(str.substring(iColonPos));
					str = str.substring(0, iColonPos);
				} catch (NumberFormatException e){}
		str = str.trim();// eliminate redundant SPACEs
		for(int i=0; i < str.length(); i++){
			ch = str.charAt(i);
			// Quote marks toggle only at depth 0. Inside nested parentheses they are copied, so
			// the deeper pass strips them.
			if(bInside1Puo){// if it is in quotation mark
				if(ch == '\'')// finish
					bInside1Puo = false;
				else// current is in quotation marks
					sbToken.append(ch);
			}else if(ch == ']'){// check for illegal characters
				--iCrrBracketCnt;
				// A ']' with no open '[' is an error.
				if(iCrrBracketCnt < 0){
					throw new ParseException("Warning: " + str.substring(0, i+1)
						+ "\n ']' is not expected here.");
				}
			}else if(iCrrBracketCnt > 0){// can not handle brackets inside of []
				// Text inside [ ... ] is dropped. A nested '[' does not deepen it; the first ']'
				// ends the comment.
				continue;
			}else if(ch == ')'){// finish from '('
				--iCrrParenCnt;
				// More ')' than '(' at this level is an error.
				if(iCrrParenCnt < 0){
					throw new ParseException("Warning: " + str + "\n" +
						"Number of '(' is more then number of ')'.");
				}
				sbToken.append(ch);
			}else if(iCrrParenCnt > 0){
				if(ch == '['){
					iCrrBracketCnt++;
				}else{
					sbToken.append(ch);// can not omit '(' ... ')' - inside of ( ) can have one more ( ) for child
					if(ch == '(')// Enclosed string in S_BRKT(S_CL_RD_BRKT)
						++iCrrParenCnt;
				}
			}else{// current level finished
				switch(ch){
				case '\'': bInside1Puo = true; break;
				case '(':
					++iCrrParenCnt;
					sbToken.append(ch);
					break;
				case ')':
					--iCrrParenCnt;
					if(iCrrParenCnt < 0){
						throw new ParseException("Warning: " + str + "\n" +
							"Number of '(' is more then number of ')'.");
					}
					// Do not omit last ) - ) can be the end of internal node.
						sbToken.append(ch);
						break;
				case ',':// separator - the end of current element(in here, it is internal node or leaf).
					alResult.add(sbToken.toString().trim());
					sbToken = new StringBuffer();// initialization.
					break;
				case '[': iCrrBracketCnt++; break;
				// Underscores become spaces only at depth 0 and outside quotes. Nested ones are
				// converted on the deeper pass.
				case '_':
					sbToken.append(' ');
					break;
				default:
					sbToken.append(ch); break;
				}
			}
		}
		// The last token has no trailing comma, so it is added here. Input with no comma yields
		// one token.
		alResult.add(sbToken.toString().trim());
		return alResult;
	}
}
