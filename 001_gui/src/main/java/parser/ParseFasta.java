package parser;

import java.io.BufferedReader;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import structure.PhyditDoc;
import structure.Sequence;

/*
>gi:125565172 cytochrome oxidase subunit I [Pacifastacus leniusculus]
aatcatattctactagtaataattattcttggatttgaaggcttatcctgaaaaatgattgcaacctaaagctcaaattcttggaaaatttatcg
atcttccaaaatttatcaaaagtctacaattctcttaatcacaatttctctcctactacttctaattgcttctgcagaaaccccatttattcta
cgctgatcttgaacaattcgaattcttatagttccattactaattgctatc
 
source Pacifastacus leniusculus
strain 1
gi 125565172 
medline  
pubmed  

  1 aatcatattc tactagtaat aattattctt ggatttgaag gcttatcctg aaaaatgatt
 61 gcaacctaaa gctcaaattc ttggaaaatt tatcgctatc ttccaaaatt tatcaaaagt
121 ctacaattct cttaatcaca atttctctcc tactacttct aattgcttct gcagaaaccc
181 catttattct acgctgatct tgaacaattc gaattcttat agttccatta ctaattgcta
241 tc
//
*/

public class ParseFasta{
	private String locus, accession, gi, definition, source, medline, pubmed, strain;	
	private String type;	
	private int i_Type;
	private int[] baseCount = new int[4];
	private String origin;	
	private StringBuffer originBuffer = new StringBuffer();		
	private String strFasta;
		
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
	private static int cnt = 0;		

	public ParseFasta(String sFasta){
		strFasta = sFasta;
	}

	private PhyditDoc pDoc;
	private Vector entrySequences = new Vector();
	private String header = null;
	private StringBuffer bases = new StringBuffer();

	/**
	 * Reads the entries of a FASTA file line by line into Sequences of the document.
	 */
	public ParseFasta(BufferedReader br, PhyditDoc pDoc){
		this.pDoc = pDoc;
	}

	/**
	 * A '>' line starts a new entry, other lines add bases; the line "ends" flushes the last entry.
	 */
	public void parseLine(String line){
		if (line.startsWith(">") || line.equals("ends")){
			if (header != null){
				Sequence seq = new Sequence(pDoc);
				String[] words = header.trim().split("\\s+");
				seq.s_ShortId = words[0];
				seq.s_Name = header.trim();
				seq.s_AccNo = " ";
				seq.s_Strain = " ";
				seq.setBase(bases.toString().toUpperCase());
				entrySequences.add(seq);
			}
			header = line.equals("ends") ? null : line.substring(1);
			bases = new StringBuffer();
		}else{
			bases.append(line.trim());
		}
	}

	public Vector getEntrySequences(){
		return entrySequences;
	}
	
	/**
	 * Reads one record: lines before the first '>' line are skipped, that line gives the
	 * definition, and the lines after it up to the first blank one form the sequence. Only text
	 * ending in '\n' is read, so a last line without it is dropped.
	 */
	public void parse(){
		int start = 0;
		int end = 0;
		String text = null;
		int line = 0;
		
		patternBase = Pattern.compile("\\s+");
		patternLine = Pattern.compile("\n", Pattern.MULTILINE);
		matcherLine = patternLine.matcher(strFasta);
		
		while (matcherLine.find()){
			line++;
			end = matcherLine.end();
			text = strFasta.substring(start, end);		
			
			if (bOriginEnd) break;
			
			if (bOrigin){
				parseBase(text);
			}else{
				parseFasta(text);
			}
			start = end;				
		}
		
		origin = originBuffer.toString();
		origin = origin.toUpperCase();		
	}	
	
	public void parseFasta(String str){			
		// Every line here ends with '\n', so it is never empty; the definition is trimmed of it.
		if (">".equals(str.substring(0, 1))){
			definition = str.substring(1).trim();
			bOrigin = true;				
		}
	}
	
	public void parseBase(String str){	
		// A line holding only whitespace ends the sequence.
		if (str.trim().length() == 0){
			bOriginEnd = true;
		}else{
			originBuffer.append(str.trim());				
		}		
	}
					
	public String toString(){
		StringBuffer sb = new StringBuffer();
		
		sb.append("definition -> " + definition);
		sb.append("\n");		
		sb.append("accession -> " + accession);
		sb.append("\n");		
		sb.append("gi -> " + (gi == null ? "0" : gi));
		sb.append("\n");
		sb.append("origin -> " + origin);	
		return sb.toString();		
	}
	
	public String toString(String delim){
		StringBuffer sb = new StringBuffer();		
		sb.append(definition);
		sb.append(delim);		
		sb.append(origin);	
		return sb.toString();		
	}
	
	public void setFastaText(String sFasta){
		strFasta =sFasta;
		bOrigin = false;
		bOriginEnd = false;
		originBuffer = new StringBuffer();
		definition = null;
	}
	
	public String getDefinition(){
		return definition;
	}
	
	public String getOrigin(){
		return origin;
	}
}
