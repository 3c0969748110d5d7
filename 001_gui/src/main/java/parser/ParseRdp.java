/*
 * Reads one text record whose lines start with keywords such as LOCUS, DEFINITION and ORIGIN, and
 * fills the header fields and the sequence. parse() cuts the text at each newline and hands every
 * line to parseRdp until an ORIGIN line turns on bOrigin. After that, lines go to parseBase until
 * a line of just // is seen. parseRdp picks its branch from findLineEntry, which leaves its match
 * in the static matcher that several branches then read group 2 from. The results come back
 * through getters, or as a labelled debug listing, a separator-delimited row with a one-time
 * header, or a block of two-letter tags.
 */
package parser;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseRdp {
	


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
	 * 2 when the definition holds (T), 4 when the definition's first word after the keyword is
	 * clone, and 0 otherwise. The (T) test runs second, so it wins.
	 */
	private int i_Type;
	/**
	 * Counts from the BASE COUNT line in the order A, C, G, then T or U; all stay 0 if no such
	 * line is seen.
	 */
	private	int baseCount[] = new int[4];
	private String origin;
	/**
	 * Collects sequence letters across calls to parseBase; parse() turns it into origin at the
	 * end.
	 */
	private StringBuffer originBuffer = new StringBuffer();

	//rdp file
	private	String strRdp;

	private static Pattern pattern;
	private static Pattern patternBase;
	private static Pattern patternLine;
	/**
	 * Static, so every instance shares it; findLineEntry sets it, and the DEFINITION, ACCESSION,
	 * SOURCE, MEDLINE, PUBMED, clone, isolate_name and strain branches read the groups it left.
	 */
	private static Matcher matcher;
	private static Matcher matcherLine;

	/**
	 * bOrigin routes later lines to parseBase; bOriginEnd, set by the // line, stops the loop in
	 * parse().
	 */
	private boolean bOrigin = false;
	private boolean bOriginEnd = false;
	private	String entry = null;
	private	String preEntry = null;

	//regular expression
	private String group1 = null;
	private String group2 = null;
	private String group3 = null;


	/**
	 * Prefixes tried in this order against the definition when ORIGIN is reached; the first one
	 * that matches sets strain.
	 */
	private static String[] strainNameArr ={"ACM","AMC","ATCC","CBS","CCM"
								,"CCTCC","CCUG","CDCD","CECT","CIP","DSM"
								,"GIFU","IAM","IFM","IFO","IMI","IMRU","IMSNU"
								,"KCC","KCCM","KCTC","LMG","NCDO","NCFB","NCIB"
								,"NCIMB","NCMB","NCMH","NCPPB","NCTC","NCYC","NRRL"
								,"UQM","VKM"};

	/**
	 * Static row counter for toString(String): the header line is written only while it is 0, so
	 * the header appears once for all instances together.
	 */
	private static int cnt = 0;
	/**
	 * Static and set by each constructor call, so the most recently built instance decides the
	 * U-to-T behaviour of every instance.
	 */
	private static boolean bChangeU2T = false;	
	

	public ParseRdp(String strRdp,boolean bChangeU2T){
		this.strRdp = strRdp;
		ParseRdp.bChangeU2T = bChangeU2T;

	}

	/**
	 * parse a Rdp file and stores the information to
	 *	the variables in ParseRdp class
	 *
	 */
        public void parse() {
                int nStart = 0;
                int nEnd = 0;
                int findIndex = 0;
                int cnt = 0;
                // patternBase is compiled here and used by parseBase, so parseBase relies on
                // parse() having run first.
                patternBase = Pattern.compile("\\s+");
                patternLine = Pattern.compile("\n", Pattern.MULTILINE);
                matcherLine = patternLine.matcher(strRdp);

                while (matcherLine.find()) {

                        cnt++;
                        nEnd = matcherLine.end();
                        // Each line keeps its trailing newline; text after the last newline is
                        // never visited.
                        String readLine = strRdp.substring(nStart, nEnd);
			
                        // Checked before the line is handled, so the loop ends on the line after
                        // //, and that line is not processed.
                        if(bOriginEnd){
                                break;
                        }
			

                        if (bOrigin) {
                                this.parseBase(readLine);
			                }
     
                        else {
                                this.parseRdp(readLine);
			        }
			
                        nStart = nEnd;
                }

		
		// pick up the origin data string
                origin = originBuffer.toString();
                // Runs after any U-to-T change, so the result is all upper case.
                origin = origin.toUpperCase();

        }



		/**
		 * parse a header line of the Rdp entry
		 * @param line
		 */
        public void parseRdp(String line) {


                try {
			
                        preEntry = entry;
                        entry = this.findLineEntry(line);

			if("LOCUS".equals(entry)){

				// The keyword is skipped and the next run of non-space characters is taken, e.g.
				// LOCUS  X1  1500 bp gives X1.
				pattern = Pattern.compile("\\s*\\w*\\s*(\\S*).*");
				matcher = pattern.matcher(line);

				if(matcher.find()){
					locus = matcher.group(1);					
				}
			
			}
			
			else if("DEFINITION".equals(entry)){
				
					
					
				// Starts at the second word matched by findLineEntry and runs to the line end,
				// then drops newlines and one final period, e.g. DEFINITION  Foo bar ATCC 6 (T).
				// becomes Foo bar ATCC 6 (T).
				definition = line.substring(matcher.start(2),line.length());
				definition = definition.trim();
				definition =  definition.replaceAll("\\n","");
				char charAt = definition.charAt(definition.length()-1);
				if(charAt == '.'){
					definition = definition.substring(0,definition.length()-1);
				}
					
				String str = line.substring(matcher.start(2),matcher.end(2));
				if("clone".equals(str)){
					type = "Clone"; 
					i_Type = 4;
                     			   
				}

				
				pattern = Pattern.compile("\\(T\\)");
				matcher = pattern.matcher(line);

				if(matcher.find()){
			
					type ="Type strain";
					i_Type = 2;
                  		}
			

			}
			
			else if("ACCESSION".equals(entry)){
			
				// Group 2 holds only the word characters after the keyword, so only the first
				// accession on the line is kept.
				accession = matcher.group(2);

			}
			else if("Corresponding".equals(entry)){

				// e.g. entry: A1|x99|z sets accession A1 and gi 99, dropping the first character
				// of the second token; further tokens are skipped.
				pattern = Pattern.compile("\\.*entry:\\s+(\\S*).*");
				matcher = pattern.matcher(line);
				if(matcher.find()){
					String tmpstr = matcher.group(1);
					StringTokenizer strTokenizer = new StringTokenizer(tmpstr,"|");
					int point=0;
					while(strTokenizer.hasMoreTokens()){
						if( point == 0){
							accession = strTokenizer.nextToken();
						}
						if(point ==1){
							gi = strTokenizer.nextToken();
							gi = gi.substring(1);
						}
						if(point >= 2){
							strTokenizer.nextToken();
						}
						point++;
								
					}
				}
						
			}
			else if("VERSION".equals(entry)){
				
				// Whichever of this and the Corresponding branch comes later in the record sets
				// gi.
				pattern = Pattern.compile("GI:(\\w+)",Pattern.CASE_INSENSITIVE);
				matcher = pattern.matcher(line);
				if(matcher.find()){
					gi = matcher.group(1);
				}
			}
			
			else if("SOURCE".equals(entry)){

				// Trimmed, so the value drops the line's trailing newline.
				source = line.substring(matcher.start(2),line.length()).trim();
					
			}

			else if("MEDLINE".equals(entry)){

				medline = matcher.group(2);
				medline = medline.trim();
				
			}
			
			
			
			else if("PUBMED".equals(entry)){

				pubmed = matcher.group(2);
			}
			
			
			else if("clone".equals(entry)){

				// Clone, isolate_name and strain lines all write strain, so the last of them seen
				// wins until ORIGIN.
				String cloneName = matcher.group(2);
				strain = cloneName;

							
			}
			else if("isolate_name".equals(entry)){

				strain = matcher.group(2);

					
			}
					

			else if("strain".equals(entry)){

				// For a line such as /strain="ATCC 1", findLineEntry gives entry strain and group
				// 2 ATCC, since \w* stops at the space, so only the first word is kept.
				strain = matcher.group(2);

			}

			else if("BASE".equals(entry)){
				pattern = Pattern.compile("\\s+");
				
				// e.g. BASE COUNT  351 a  300 c  450 g  380 t splits into BASE, COUNT, 351, a and
				// so on, so the counts sit at indices 2, 4, 6 and 8.
				String strArr[] = pattern.split(line);

						
				baseCount[0] = Integer.parseInt(strArr[2]); //A
				baseCount[1] = Integer.parseInt(strArr[4]); //C
				baseCount[2] = Integer.parseInt(strArr[6]); //G
				baseCount[3] = Integer.parseInt(strArr[8]); //T,U
		

						

			}
				
			else if("ORIGIN".equals(entry)){

				bOrigin = true;
				// A strain found in the definition replaces any strain, clone or isolate_name
				// value; if no prefix matches, strain keeps that earlier value. The return ends
				// the search at the first match, with bOrigin already set.
				for(int index=0;index<strainNameArr.length;index++){

				// The lookahead stops a prefix from matching the start of a longer one, e.g. KCC
				// is not taken from KCCM 12; a definition Foo ATCC 6051 gives strain ATCC 6051.
				pattern = Pattern.compile(".*\\s+("+strainNameArr[index]+")(?![A-Z])\\s*(\\w*).*");
    				matcher = pattern.matcher(definition);
				
					if(matcher.find()){
					strain = strainNameArr[index]+" "+matcher.group(2);
					return;
					}
				}

			}

		}
                catch (IllegalStateException ex) {}

        }

		/**
		 * add a character to the StringBuffer(origin variable) 
		 * if the character is not space
		 * @param line
		 */
	public void parseBase(String line){
		
                try {
			// A whitespace split of a line like "   1 acgt ggca" gives an empty first piece and
			// then the position number, so letters are taken from index 2 on.
			String strArr[] = patternBase.split(line);
                        if("//".equals(line.trim())){
                                bOriginEnd = true;
                                return;
                        }
			
                        for(int i=2;i<strArr.length;i++){
                                for(int index=0;index<strArr[i].length();index++){
                                        // When bChangeU2T is set, U and u become T. Other characters
                                        // are copied as they are and uppercased later by parse().
                                        if (bChangeU2T && (strArr[i].charAt(index) == 'U' || strArr[i].charAt(index) == 'u')) {
                                                originBuffer.append('T');

                                        }
                                        else {
                                                originBuffer.append(strArr[i].charAt(index));
					}
                                }
			}
                }
                catch (IllegalStateException ex) {}

                catch (ArrayIndexOutOfBoundsException ex2) {
                        System.out.println(line);
                        System.out.println("ArrayIndexOutOfBoundsException occurred");
                }

	}
		
		/**
		 * return the information which line indicates 
		 * @param line
		 * @return the first word of the line, or null if the line has none.
		 * 
		 */
	public String findLineEntry(String line){
		
		boolean bFind = false;
                try {
                        // Group 1 is the first word found, so indented lines or lines starting
                        // with / still key off their first word; group 2 is the word after any
                        // following non-word run.
                        pattern = Pattern.compile("\\s*(\\w+)\\W*(\\w*)\\s*(\\w*)\\.*");
                        matcher = pattern.matcher(line);

                        if(matcher.find()){
                                bFind = true;
                        }

                        // The pattern has three groups, so all three reads run; after a failed
                        // find they throw IllegalStateException, which is caught and gives null.
                        if(matcher.groupCount()>=1) group1 = matcher.group(1);
                        if(matcher.groupCount()>=2) group2 = matcher.group(2);
                        if(matcher.groupCount()>=3) group3 = matcher.group(3);

                        if (bFind)
                                return group1;
			
                }
                catch (IllegalStateException ex) {}

		return null;
	}
		
		/**
		 * 
		 * @return string for debug
		 */
	public String toString(){
		String delim	= "\n";
		StringBuffer buff = new StringBuffer();
		
		buff.append("locus -> " + locus + delim);
		buff.append("definition -> " + definition + delim);
		buff.append("strain -> " + strain + delim);
		buff.append("accession -> " + accession + delim);
		buff.append("gi -> " + ((gi == null)? "0":gi) + delim);//4
		buff.append("medline -> " + medline + delim);//5
		buff.append("type -> " + i_Type + delim);//6
		buff.append("pubmed -> " + pubmed + delim);
		buff.append("source -> " + source + delim);
		buff.append("isredundant -> " + "0" + delim);//9
		buff.append("iscombined -> " + "0" + delim);//10
		buff.append("dateinfo -> " +  " "+ delim);
		buff.append("basecount0 -> " + baseCount[0] + delim);//12
		buff.append("basecount1 -> " + baseCount[1] + delim);//13
		buff.append("basecount2 -> " + baseCount[2] + delim);//14
		buff.append("basecount3 -> " + baseCount[3] + delim);//15
		buff.append("origin -> " + origin);
		
		return buff.toString();
	}
	
		
		/**
		 * The first call also emits a header line with the field names.
		 * @param separator field separator
		 * @return string for Phydit
		 */
	public String toString(String separator){
		// The type column comes from the type label and gives 2, 4 or 0, like i_Type.
		String type = "";
		String dateinfo = "";
	

		if("Type strain".equals(this.type)){
			type = "2";
		}
		else if("Clone".equals(this.type)){
			type = "4";
		}

		else type = "0";

		
		
		StringBuffer buff = new StringBuffer();
		if(ParseRdp.cnt == 0){

			buff.append("locus" + separator + "definition" + separator + "strain" + separator
					+ "accession" + separator + "gi" + separator + "medline" + separator + "type" + separator
					+ "pubmed" + separator + "source" + separator + "isredundant" + separator
					+ "iscombined" + separator + "dateinfo" + separator + "basecount0" + separator
					+ "basecount1" + separator + "basecount2" + separator + "basecount3" + separator
					+ "origin" + separator + "\n");
			
		}

		ParseRdp.cnt++;
		

		// The row ends with a separator after origin; isredundant and iscombined are always 0, and
		// dateinfo is a fixed value.
		buff.append(locus + separator + definition + separator + strain + separator + accession + separator
				+ ((gi == null)? "0":gi) + separator + medline + separator + type + separator
				+ pubmed + separator + source + separator + "0" + separator + "0" + separator + "2003.09.30"
				+ separator + baseCount[0] + separator + baseCount[1] + separator + baseCount[2] + separator
				+ baseCount[3] + separator + origin + separator);



		return buff.toString();
	}


	/**
	 * This method creates a string that looks like the TALDAREX format. 
	 * @return string string for TaldaRex 
	 */
	public String toStringAsTaldaRex() {

		String type = "";
		String delim = "\n";
		String delim2 = " ";

		if ("Type strain".equals(this.type)) {
			type = "2";
		}
		else if ("Clone".equals(this.type)) {
			type = "4";
		}

		else
			type = "0";

		StringBuffer buff = new StringBuffer();
	
		// Each field is a two-letter tag and a value on its own line; TG is always 1, RD and CB
		// are always 0, and the block closes with //.
		buff.append("SI ");
		buff.append(locus + delim);

		buff.append("NM ");
		buff.append(definition + delim);

		buff.append("ST ");
		buff.append(strain + delim);

		buff.append("AC ");
		buff.append(accession + delim);

		buff.append("GI ");
		buff.append( ( (gi == null) ? "0" : gi) + delim); //4
		buff.append("MD ");
		buff.append(medline+delim); //5
		buff.append("TG ");
		buff.append("1"+delim);
		buff.append("TY ");
		buff.append(type+delim);
		buff.append("RD ");
		buff.append("0"+delim);
		buff.append("CB ");
		buff.append("0"+delim);
		buff.append("SQ ");

		buff.append(origin+delim);

		buff.append("//"+delim);

		return buff.toString();
	}
	
	/**
	 * 
	 * @param strRdp string of a RDP format 
	 */
	public void setRdpText(String strRdp){
		
		this.strRdp = strRdp;
		
	}

	// getter
	/**
	 * 
	 * @return locus
	 */
	public String getLocus(){
		
		return locus;
	}
	
	/**
	 * 
	 * @return accession
	 */
	public String getAccession(){
		
		return accession;
	}

	/**
	 * 
	 * @return gi
	 */
	public String getGi(){
		
		return gi;
	}

	/**
	 * 
	 * @return definition
	 */
	public String getDefinition(){
		
		return definition;
	}

	/**
	 * 
	 * @return source
	 */
	public String getSource(){
		
		return source;
	}

	/**
	 * 
	 * @return medline
	 */
	public String getMedline(){
		
		return medline;
	}

	/**
	 * 
	 * @return pubmed
	 */
	public String getPubmed(){
		
		return pubmed;
	}
	
	/**
	 * 
	 * @return strain
	 */
	public String getStrain(){
		
		return strain;
	}
	
	/**
	 * 
	 * @return type
	 */
        public String getType() {

                return type;
        }

	/**
	 * 
	 * @return i_Type
	 */
	public int getIType(){

		return i_Type;
	}

	/**
	 * 
	 * @return baseCount[0]
	 */
	public int getBaseCountA(){
		
		return baseCount[0];
	}

	/**
	 * 
	 * @return baseCount[1]
	 */
	public int getBaseCountC(){
		
		return baseCount[1];
	}
	
	/**
	 * 
	 * @return baseCount[2]
	 */
	public int getBaseCountG(){
		
		return baseCount[2];
	}
	
	/**
	 * 
	 * @return baseCount[3]
	 */
	public int getBaseCountT(){
		
		return baseCount[3];
	}
	
	/** 
	 * 
	 * @return origin
	 */
	public String getOrigin(){
		
		return origin;
	}

}
