/*
 * Extracts fields from one GenBank flat-file record held as a single string. parse cuts the text
 * at each newline and passes every line, newline included, to parseGeneBank. Once an ORIGIN line
 * is seen, lines go to parseBase instead, which gathers sequence letters until a line reading //.
 * The collected bases are then uppercased into origin. Line keys come from findLineEntry, whose
 * matcher sits in a static field shared with parseGeneBank and with every other instance, and
 * several branches reuse it. setGeneBankText prepares the object for another record.
 */
package gui.tag;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
LOCUS       CAB88512               240 aa            linear   INV 24-NOV-2000
DEFINITION  pleckstrin homology domain class B [Pacifastacus leniusculus].
ACCESSION   CAB88512
VERSION     CAB88512.1  GI:6509648
DBSOURCE    locus AJ316375 accession AJ316375.1
KEYWORDS    .
SOURCE      crayfish.
  ORGANISM  Pacifastacus leniusculus
            Eukaryota; Metazoa; Arthropoda; Crustacea; Malacostraca;
            Eumalacostraca; Eucarida; Decapoda; Astacoidea; Astacidae;
            Pacifastacus.
REFERENCE   1  (bases 1 to 240)
  TITLE     Crayfish genes influencing biolumiescence are candidates for
            transactivators of eukaryotic transcription
  JOURNAL   Proc. Natl. Acad. Sci. U.S.A. 98 (14), 7896-7900 (2001)
   PUBMED   11438760
REFERENCE   2  (bases 1 to 240)
  TITLE     Direct Submission
FEATURES             Location/Qualifiers
     source          1..240
                     /organism="Pacifastacus leniusculus"
                     /note="bioluminescent structure; luminescence: green"
                     /strain="WA"
                     /db_xref="taxon:6720"
     CDS             <1..240
                     /note="functionally equivalent to a binary
                     transactivator system when expressed in
                     heterologous cells"
                     /codon_start=2
                     /product="pleckstrin homology domain class B"
                     /protein_id="CAB88512.1"
                     /db_xref="GI:6509648"
                     /db_xref="GOA:P86232"
                     /db_xref="SPTREMBL:P86232"
                     /translation="NCELCKDFMLSFYSKFSGARLETTKAMLVQHWGLKSFKKQMRST
                     NNKCLKQALLLWIKDALSDTTHQINNFRCALTHGLRAARLQEAWEILIELGTVDVDDL
                     SVAHVQNEYTSVAKLVQDLAREKCAVGYTCLNGQISEDCQFTGKIVFLIQDIAGCQRH
                     IIRKL"
ORIGIN      
        1 aatatgtgag ttgtgtaagg actttatgct gtcctttttc tctaagttta
//
*/


class ParseGeneBank{
	/**
	 * medline, pubmed and strain start empty, so a record without them prints empty values; the
	 * other text fields stay null until found.
	 */
	private String locus, accession, gi, definition, source, medline = "", pubmed = "", strain = "";	
	/**
	 * Counts from a BASE COUNT line, in the order the line gives them; the getters read them as A,
	 * C, G and T.
	 */
	private int[] baseCount = new int[4];
	private String origin;	
	private StringBuffer originBuffer = new StringBuffer();		
	private String strGeneBank;
		
	private static Pattern pattern;
	private static Pattern patternBase;
	private static Pattern patternLine;	
	private static Matcher matcher;
	private static Matcher matcherLine;
		
	private boolean bOrigin = false;
	private boolean bOriginEnd = false;
	
	private String  entry = null;
	private String preEntry = null;
	
	private String group1 = null;
	private String group2 = null;
	private String group3 = null;
	/**
	 * Static, so the column-name row of toString(delim) is written only once across all instances.
	 */
	private static int cnt = 0;		

	public ParseGeneBank(String sGeneBank){
		strGeneBank = sGeneBank;
	}
	
	public void parse(){
		int start = 0;
		int end = 0;
		String text = null;
		int line = 0;
		
		patternBase = Pattern.compile("\\s+");
		patternLine = Pattern.compile("\n", Pattern.MULTILINE);
		matcherLine = patternLine.matcher(strGeneBank);
		
		// Only text followed by a newline is passed on, so the closing // line needs its own
		// newline to be seen.
		while (matcherLine.find()){
			line++;
			end = matcherLine.end();
			text = strGeneBank.substring(start, end);		
			
			// Once // has been seen, the remaining lines are skipped.
			if (bOriginEnd) break;
			
			if (bOrigin){
				parseBase(text);
			}else{
				parseGeneBank(text);
			}
			start = end;				
		}
		
		origin = originBuffer.toString();
		origin = origin.toUpperCase();		
	}	
	
	/**
	 * Handles one header line: the key returned by findLineEntry picks the field to set, and other
	 * keys, including continuation lines and other qualifiers, are ignored. An
	 * IllegalStateException from reading a failed match is swallowed, which leaves that field
	 * unchanged.
	 */
	public void parseGeneBank(String str){	
		try{
			preEntry = entry;
			entry = findLineEntry(str);
			if ("LOCUS".equals(entry)){
				// Skips the key word and takes the next run of non-blank characters; for the
				// sample record this gives CAB88512.
				pattern = Pattern.compile("\\s*\\w*\\s*(\\S*).*");
				matcher = pattern.matcher(str);
				if (matcher.find()) locus = matcher.group(1);
			}else if ("DEFINITION".equals(entry)){
				// matcher is still the one findLineEntry just used, so start(2) is where the
				// second word begins, and the key and trailing newline are dropped. Each line is
				// matched on its own, so continuation lines of a long definition are not added.
				definition = str.substring(matcher.start(2), str.length());
				definition = definition.trim();
				definition = definition.replaceAll("\\n", "");
			}else if ("ACCESSION".equals(entry)){
				// The second word after the key, CAB88512 for the sample; only the first accession
				// on the line is kept.
				accession = matcher.group(2);
			}else if ("VERSION".equals(entry)){
				// Takes the value after GI: on the VERSION line, 6509648 for the sample.
				pattern = Pattern.compile("GI:(\\w+)", Pattern.CASE_INSENSITIVE);
				matcher = pattern.matcher(str);
				if (matcher.find()) gi = matcher.group(1);	
			}else if ("SOURCE".equals(entry)){
				// Not trimmed, so source keeps the line's trailing newline.
				source = str.substring(matcher.start(2), str.length());	
			}else if ("MEDLINE".equals(entry)){
				medline = matcher.group(2);
				medline = medline.trim();
			}else if ("PUBMED".equals(entry)){
				pubmed = matcher.group(2);
			}else if ("strain".equals(entry)){
				pattern = Pattern.compile("\"(.*)\"");
				matcher = pattern.matcher(str);				
				if (matcher.find()) strain = matcher.group(1);									
			}else if ("BASE".equals(entry)){
				pattern = Pattern.compile("\\s+");
				// For BASE COUNT 60 a 55 c 50 g 75 t the split puts the counts at indexes 2, 4, 6
				// and 8; the line must start with the key, because leading blanks would add an
				// empty first token and shift them.
				String[] students = pattern.split(str);
				baseCount[0] = Integer.parseInt(students[2]);
				baseCount[1] = Integer.parseInt(students[4]);
				baseCount[2] = Integer.parseInt(students[6]);
				baseCount[3] = Integer.parseInt(students[8]);							
			}else if ("ORIGIN".equals(entry)){
				bOrigin = true;			
			}				
		}catch(IllegalStateException e){
		}							
	}
	
	public void parseBase(String str){
		String[] arStr;
		try{
			arStr = patternBase.split(str);
			
			// The // line ends collection. Any other line is split on whitespace: a line like "
			// 1 aatatgtgag ttgtgtaagg" yields an empty token and then the position number, so
			// bases are taken from index 2 on.
			if ("//".equals(str.trim())){
				bOriginEnd = true;		
			}else{
				for (int i = 2; i < arStr.length; i++)
					originBuffer.append(arStr[i]);
		
			}
		}catch(IllegalStateException e){
		}catch(ArrayIndexOutOfBoundsException e){
		}		
	}
	
	public String findLineEntry(String str){
		boolean bFind = false;	
		try{	
			// Matches the first run of word characters and up to two following ones. find scans
			// past leading blanks and symbols, so /strain="WA" yields strain, and the sample
			// DEFINITION line yields DEFINITION, pleckstrin and homology.
			pattern = Pattern.compile("\\s*(\\w+)\\s*(\\w*)\\s*(\\w*)\\.*");
			matcher = pattern.matcher(str);
			if (matcher.find()) bFind = true;
			if (matcher.groupCount() >= 1) group1 = matcher.group(1);
			if (matcher.groupCount() >= 2) group2 = matcher.group(2);
			if (matcher.groupCount() >= 3) group3 = matcher.group(3);
		}catch(IllegalStateException e){		
		}
		
		// A line with no word characters gives null, so parseGeneBank sets nothing for it.
		if (bFind)
			return group1; // first element mean major key (LOCUS, DEFINITION etc)				
		else 
			return null;		
	}
				
	/**
	 * Readable dump of every field; a missing GI prints as 0, and other unset text fields print as
	 * null.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("locus -> " + locus);
		sb.append("\n");
		sb.append("definition -> " + definition);
		sb.append("\n");		
		sb.append("accession -> " + accession);
		sb.append("\n");		
		sb.append("gi -> " + (gi == null ? "0" : gi));
		sb.append("\n");
		sb.append("source -> " + source);
		sb.append("\n");
		sb.append("medline -> " + medline);
		sb.append("\n");
		sb.append("pubmed -> " + pubmed);
		sb.append("\n");
		sb.append("strain -> " + strain);
		sb.append("\n");
		sb.append("base count 0 -> " + baseCount[0]);
		sb.append("\n");
		sb.append("base count 1 -> " + baseCount[1]);
		sb.append("\n");
		sb.append("base count 2 -> " + baseCount[2]);
		sb.append("\n");
		sb.append("base count 3 -> " + baseCount[3]);
		sb.append("\n");
		sb.append("origin -> " + origin);	
		return sb.toString();		
	}
	
	public String toString(String delim){
		StringBuffer sb = new StringBuffer();
		String firstLine = "";
		// The column-name row ends with delim and a newline, whereas the data row ends with no
		// newline.
		if (cnt == 0){
			sb.append("locus");
			sb.append(delim);			
			sb.append("definition");
			sb.append(delim);
			sb.append("accession");
			sb.append(delim);		
			sb.append("gi");
			sb.append(delim);
			sb.append("source");
			sb.append(delim);
			sb.append("medline");
			sb.append(delim);
			sb.append("pubmed");
			sb.append(delim);
			sb.append("strain");
			sb.append(delim);
			sb.append("basecount[0]");
			sb.append(delim);
			sb.append("basecount[1]");
			sb.append(delim);
			sb.append("basecount[2]");
			sb.append(delim);
			sb.append("basecount[3]");
			sb.append(delim);		
			sb.append("origin");
			sb.append(delim);
			sb.append("\n");
			
		}
		cnt++;
				
		
		sb.append(locus);
		sb.append(delim);			
		sb.append(definition);
		sb.append(delim);
		sb.append(accession);
		sb.append(delim);		
		sb.append(gi == null ? "0" : gi);
		sb.append(delim);
		sb.append(source);
		sb.append(delim);
		sb.append(medline);
		sb.append(delim);
		sb.append(pubmed);
		sb.append(delim);
		sb.append(strain);
		sb.append(delim);
		sb.append(baseCount[0]);
		sb.append(delim);
		sb.append(baseCount[1]);
		sb.append(delim);
		sb.append(baseCount[2]);
		sb.append(delim);
		sb.append(baseCount[3]);
		sb.append(delim);		
		sb.append(origin);
		return sb.toString();		
	}
		
	/**
	 * Resets the input, the parse flags and the collected bases. locus, accession, the counts and
	 * the other fields keep the previous record's values until the new record supplies them, and
	 * origin changes only at the next parse call.
	 */
	public void setGeneBankText(String sGeneBank){
		strGeneBank = sGeneBank;
		bOrigin = false;
		bOriginEnd = false;
		originBuffer.setLength(0);
	}
	
	public String getLocus(){
		return locus;
	}
	
	public String getAccession(){
		return accession;
	}
	
	public String getGi(){
		return gi;
	}
	
	public String getDefinition(){
		return definition;
	}
	
	public String getSource(){
		return source;
	}
	
	public String getMedLine(){
		return medline;
	}
	
	public String getPubmed(){
		return pubmed;
	}
	
	public String getStrain(){
		return strain;
	}
	
	public int getBaseCountA(){
		return baseCount[0];
	}
	
	public int getBaseCountC(){
		return baseCount[1];
	}
	
	public int getBaseCountG(){
		return baseCount[2];
	}
	
	public int getBaseCountT(){
		return baseCount[3];
	}
	
	/**
	 * Uppercased bases collected after ORIGIN; null until parse has run.
	 */
	public String getOrigin(){
		return origin;
	}
}
