/*
 * Parses one RDP record text line by line into fields such as locus, definition, strain,
 * accession, gi, medline, pubmed, source, base counts and sequence. It renders them as a delimited
 * row or as a tagged block. parse walks the lines: up to the ORIGIN line each one goes to
 * parseRdp, which identifies the entry keyword through findLineEntry. After ORIGIN, lines go to
 * parseBase, which collects sequence letters until a "//" line. The patterns, matchers, header
 * counter and flag are static and shared by every instance. parseRdp relies on the matcher
 * findLineEntry just left behind, so those two calls must stay in that order. parse must run
 * before the getters and toString methods.
 */
package gui.tag;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ParseRdp {

    private String locus;
    private String accession;
    private String gi;
    private String definition;
    private String source;
    private String medline;
    private String pubmed;
    private String strain;
    private String type;
    /**
     * 2 for a type strain and 4 for a clone, as set from the DEFINITION line; 0 otherwise.
     */
    private int i_Type;

    /**
     * Counts in the order a, c, g, t, filled from the BASE line.
     */
    private int[] baseCount = new int[4];

    private String origin;
    /**
     * Collects sequence letters after ORIGIN; parse stores its uppercase form in origin.
     */
    private StringBuffer originBuffer = new StringBuffer();
    private String strRdp;

    private static Pattern pattern;
    private static Pattern patternBase;
    private static Pattern patternLine;
    /**
     * Left by findLineEntry and read directly by several branches of parseRdp, so no other
     * matching may happen between those two calls.
     */
    private static Matcher matcher;
    private static Matcher matcherLine;

	private boolean bOrigin = false;
	private boolean bOriginEnd = false;

	private String entry = null;
	private String preEntry = null;

	private String group1 = null;
	private String group2 = null;
	private String group3 = null;

    /**
     * Collection prefixes searched for in the definition when the ORIGIN line arrives. The first
     * one in this order that matches sets strain.
     */
    private static String[] strainNameArr = new String[]{
    	"ACM", "AMC", "ATCC", "CBS", "CCM", "CCTCC", "CCUG", "CDCD", "CECT", "CIP",
    	"DSM", "GIFU", "IAM", "IFM", "IFO", "IMI", "IMRU", "IMSNU", "KCC", "KCCM",
    	"KCTC", "LMG", "NCDO", "NCFB", "NCIB", "NCIMB", "NCMB", "NCMH",
    	"NCPPB", "NCTC", "NCYC", "NRRL", "UQM", "VKM"
    };


	/**
	 * Counts toString(delim) calls across all instances; only the call that finds it at zero emits
	 * the header.
	 */
	private static int cnt = 0;
	private static boolean bChangeU2T = false;

	public ParseRdp(String strRdp, boolean changeU2T) {
        this.strRdp = strRdp;
        // The flag is static, so the value from the last constructed instance holds for all of
        // them.
        bChangeU2T  = changeU2T;
    }

    /**
     * Cuts strRdp after every "\n" and sends each line to parseRdp until ORIGIN, then to parseBase
     * until a "//" line. Text after the last newline is never read.
     */
    public void parse() {
        int offset = 0;
        int tagNum = 0;
        int i = 0;

        patternBase = Pattern.compile("\\s+");
        patternLine = Pattern.compile("\n", Pattern.MULTILINE);
        matcherLine = patternLine.matcher(strRdp);

        while (matcherLine.find()) {
            i++;

            tagNum = matcherLine.end();
            String line = strRdp.substring(offset, tagNum);

			if(bOriginEnd) break;
			else if(bOrigin){
				parseBase(line);
			}else{
				parseRdp(line);
			}
            offset = tagNum;
        }

		origin = originBuffer.toString();

		origin = origin.toUpperCase();



    }

	/**
	 * Uses the matcher findLineEntry leaves, whose group 2 is the second word: "ACCESSION   X1"
	 * gives entry "ACCESSION" and accession "X1". For a qualifier line such as '  /strain="AB
	 * 12"', the entry is "strain" and only the first value word, "AB", is kept.
	 */
	public void parseRdp(String line){

        try{
            preEntry = entry;
            entry = findLineEntry(line);

			if("LOCUS".equals(entry)){
				pattern = Pattern.compile("\\s*\\w*\\s*(\\S*).*");
				matcher = pattern.matcher(line);
				if(matcher.find()) locus = matcher.group(1);

			}else if("DEFINITION".equals(entry)){
				// Keeps the text from the second word to line end, trimmed and without a final
				// period. Only the first DEFINITION line is read, since continuation lines start
				// with another word. A second word of exactly "clone" marks a clone, and a "(T)"
				// anywhere on the line then overrides that as a type strain.
				definition = line.substring(matcher.start(2), line.length());
				definition = definition.trim();
				definition = definition.replaceAll("\\n", "");
				if(definition.charAt(definition.length()-1) == '.'){
					definition = definition.substring(0, definition.length()-1);
				}
				if("clone".equals(line.substring(matcher.start(2), matcher.end(2)))){
					type = "Clone";
					i_Type =  4;
				}
				pattern = Pattern.compile("\\(T\\)");
				matcher = pattern.matcher(line);
				if(matcher.find()){
					type = "Type strain";
					i_Type = 2;
				}

			}else if("ACCESSION".equals(entry)){
				accession = matcher.group(2);

			}else if("Corresponding".equals(entry)){
				// Takes the token after "entry:" and splits it on "|". The first part becomes the
				// accession and the second, minus its first character, the gi, so "A1|x42" gives
				// "A1" and "42".
				pattern = Pattern.compile("\\.*entry:\\s+(\\S*).*");
				matcher = pattern.matcher(line);
				if(matcher.find()){

					String group = matcher.group(1);

					StringTokenizer st = new StringTokenizer(group, "|");
					int i = 0;
					while (st.hasMoreTokens()) {
						if(i == 0) accession = st.nextToken();
						else if( i == 1) gi = st.nextToken().substring(1);
						else st.nextToken();
						i++;
					}
					return;
				}

			}else if("VERSION".equals(entry)){
				pattern = Pattern.compile("GI:(\\w+)", Pattern.CASE_INSENSITIVE);
				matcher = pattern.matcher(line);
				if(matcher.find() ){
					gi = matcher.group(1);
				}

			}else if("SOURCE".equals(entry)){
				source = line.substring(matcher.start(2), line.length()).trim();

			}else if("MEDLINE".equals(entry)){
				medline = matcher.group(2);
				medline = medline.trim();

			}else if("PUBMED".equals(entry)){
				pubmed = matcher.group(2);

			}else if("clone".equals(entry)){
				strain = matcher.group(2);

			}else if("isolate_name".equals(entry)){
				strain = matcher.group(2);

			}else if("strain".equals(entry)){
				strain = matcher.group(2);

			}else if("BASE".equals(entry)){
				pattern = Pattern.compile("\\s+");
				String[] lineArr = pattern.split(line);

				// Splitting on whitespace puts the counts at even indices: "BASE COUNT 10 a 20 c
				// 30 g 40 t" gives 10, 20, 30, 40.
				baseCount[0] = Integer.parseInt(lineArr[2]); //"a" = adenine;
				baseCount[1] = Integer.parseInt(lineArr[4]); //"c" = cytosine;
				baseCount[2] = Integer.parseInt(lineArr[6]); //"g" = guanine;
				baseCount[3] = Integer.parseInt(lineArr[8]); //"t" = thymine;

			}else if("ORIGIN".equals(entry)){
				// Later lines go to parseBase. The definition must be set by now, since the strain
				// search matches against it; a definition ending in "ATCC 12345" gives strain
				// "ATCC 12345".
				bOrigin = true;

				for(int i=0; i < strainNameArr.length; i++){
					pattern = Pattern.compile(".*\\s+(" + strainNameArr[i] + ")\\s*(\\w*).*");
					matcher = pattern.matcher(definition);
					if(matcher.find()){
						strain = strainNameArr[i] + " " + matcher.group(2);
						break;
					}
				}

			}

        }catch(IllegalStateException e){
        }
	}

	/**
	 * Splits a sequence line on whitespace and skips the first two parts, the empty text before
	 * the indent and the position number. For example, "        1 acgu acgu" appends "acgTacgT",
	 * which parse later uppercases to "ACGTACGT". Every U or u becomes T, and a "//" line ends the
	 * sequence.
	 */
	public void parseBase(String line){
        try{
			String[] words = patternBase.split(line);

			if("//".equals(line.trim())){
				bOriginEnd = true;
			}else{
				for(int i=2; i < words.length; i++){
					for(int j=0; j < words[i].length(); j++){
						if((words[i].charAt(j) == 'U') ||
							(words[i].charAt(j) == 'u')){ // U -> T
								originBuffer.append('T');
						}else{
							originBuffer.append(words[i].charAt(j));
						}
					}
				}
			}
		}catch(IllegalStateException e){
		}catch(ArrayIndexOutOfBoundsException e){
			System.out.println(line);
			System.out.println("ArrayIndexOutOfBoundsException occurred");
		}
	}


    /**
     * Returns the first word of the line, or null when the line holds none. The groups are the
     * first word, the word after any non-word characters, and the next word, so "LOCUS  X1  1500
     * bp" gives "LOCUS", "X1" and "1500". groupCount is always 3, so after a failed find, group(1)
     * throws IllegalStateException. That exception is caught here, leaving group1 to group3 as
     * they were after the previous line.
     */
    public String findLineEntry(String line) {

		boolean bFind = false;

        try{
        	pattern = Pattern.compile("\\s*(\\w+)\\W*(\\w*)\\s*(\\w*)\\.*");
			matcher = pattern.matcher(line);

			if(matcher.find()) bFind = true;
			if(matcher.groupCount() >= 1) group1 = matcher.group(1);
			if(matcher.groupCount() >= 2) group2 = matcher.group(2);
			if(matcher.groupCount() >= 3) group3 = matcher.group(3);

		}catch(IllegalStateException e){
		}

		if(bFind) return group1;
		else return null;

    }

    /**
     * Labeled field dump, one field per line; type is always "0" here.
     */
    public String toString() {
        return "locus -> " + locus + "\n" +
            "definition -> " + definition + "\n" +
            "strain -> " + strain + "\n" +
            "accession -> " + accession + "\n" +
            "gi -> " + ((gi == null) ? "0" : gi) + "\n" +
            "medline -> " + medline + "\n" +
            "type -> " + "0" + "\n" +
            "pubmed -> " + pubmed + "\n" +
            "source -> " + source + "\n" +
            "isredundant -> " + "0" + "\n" +
            "iscombined -> " + "0" + "\n" +
            "dateinfo -> " + " " + "\n" +
            "basecount0 -> " + baseCount[0] + "\n" +
            "basecount1 -> " + baseCount[1] + "\n" +
            "basecount2 -> " + baseCount[2] + "\n" +
            "basecount3 -> " + baseCount[3] + "\n" +
            "origin -> " + origin;
    }

    /**
     * Builds one delimited row that ends with delim and no newline; the caller adds the line
     * break. The type column is 2 for a type strain, 4 for a clone and 0 otherwise.
     */
    public String toString(String delim) {
		String strType = "";

		if("Type strain".equals(this.type)) strType = "2";
		else if("Clone".equals(this.type)) strType = "4";
		else strType = "0";


		// the header line is written only once, before the first record
		String strTitle = ((cnt++ != 0) ? "" : "locus" + delim +
						"definition" + delim +
						"strain" + delim +
						"accession" + delim +
						"gi" + delim +
						"medline" + delim +
						"type" + delim +
						"pubmed" + delim +
						"source" + delim +
						"isredundant" + delim +
						"iscombined" + delim +
						"dateinfo" + delim +
						"basecount0" + delim +
						"basecount1" + delim +
						"basecount2" + delim +
						"basecount3" + delim +
						"origin" + delim + "\n");

        return strTitle + locus + delim +
            definition + delim +
            strain + delim +
            accession + delim +
            ((gi == null) ? "0" : gi) + delim +
            medline + delim +
            strType + delim +
            pubmed + delim +
            source + delim +
            "0" + delim + //isRedundant
            "0" + delim + //isCombined
            "2003.09.30" + delim + //dateInfo
            baseCount[0] + delim +
            baseCount[1] + delim +
            baseCount[2] + delim +
            baseCount[3] + delim +
            origin + delim;
    }

    /**
     * Tagged block with two-letter keys, one field per line, closed by a "//" line. TG is always
     * 1, and RD and CB are always 0.
     */
    public String toStringAsTaldaRex() {
       	final String NEWLINE = "\n";
		final String space = " ";
		String strType = "";

		if("Type strain".equals(this.type)) strType = "2";
		else if("Clone".equals(this.type)) strType = "4";
		else strType = "0";

        return "SI " + locus + NEWLINE +
        	"NM " + definition + NEWLINE +
            "ST " + strain + NEWLINE +
            "AC " + accession + NEWLINE +
            "GI " + ((gi == null) ? "0" : gi) + NEWLINE +
            "ML " + medline + NEWLINE +
            "TG " + "1" + NEWLINE +
            "TY " + strType + NEWLINE +
            "RD " + "0" + NEWLINE +
            "CB " + "0" + NEWLINE +
            "SQ " + origin + NEWLINE +
            "//" + NEWLINE;
    }
    /**
     * Only replaces the text: parse flags, sequence buffer and fields keep their values, so a
     * later parse continues from that state.
     */
    public void setRdpText(String strRdp){
    	this.strRdp = strRdp;
    }

    /**
     * Getters return null, or 0 for counts, until parse has filled the field.
     */
    public String getLocus() {
        return locus;
    }

    public String getAccession() {
        return accession;
    }

    public String getGi() {
        return gi;
    }

    public String getDefinition() {
        return definition;
    }

    public String getSource() {
        return source;
    }

    public String getMedline() {
        return medline;
    }

    public String getPubmed() {
        return pubmed;
    }

    public String getStrain() {
        return strain;
    }

    public String getType() {
        return type;
    }

    public int getIType() {
        return i_Type;
    }

    public int getBaseCountA() {
        return baseCount[0];
    }

    public int getBaseCountC() {
        return baseCount[1];
    }

    public int getBaseCountG() {
        return baseCount[2];
    }

    public int getBaseCountT() {
        return baseCount[3];
    }

    public String getOrigin() {
        return origin;
    }

}
