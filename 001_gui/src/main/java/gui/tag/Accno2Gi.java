/*
 * Looks up an accession number on the public Entrez nucleotide search and reads the GenBank text
 * it returns line by line, keeping a GI and a Medline id in static fields that getGi and
 * getMedline read. initPattern must run before access, since the matchers use the compiled
 * patterns. access clears both results, opens the stream, passes it to parse, and reports success
 * when either value was found. All state is static and shared by every call.
 */
package gui.tag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Accno2Gi {

	private static String GI = null;
	private static String Medline = null;
	
	private static BufferedReader br = null;
	private static String conStr = null;
	private static URL url = null;
	
	// flag/counter
	private static int lCnt;
	
	// pattern
	private static Pattern patternEntry;
	private static Pattern patternVersion;
	private static Pattern patternMedline;
	
	// matcher
	private static Matcher matcherEntry;
	private static Matcher matcherVersion;
	private static Matcher matcherMedline;
	
	// group string
	private static String group1 = null;
	private static String group2 = null;
	private static String group3 = null;


	/**
	 * Fills the pattern fields; until this runs they are null and any lookup fails.
	 */
	public static void initPattern() {

		patternEntry = Pattern.compile("\\s*(\\w+)\\.*");
		patternVersion = Pattern.compile("\\s*(\\w+)\\s*(\\S*)\\s*(\\S*)");
		// Group 2 captures a run of five or more digits enclosed in '>' and '<'.
		patternMedline = Pattern.compile("\\s*(\\w+)\\.*>(\\d{5,})<\\.*");

	}

	/**
	 * Accno2Gi
	 * <P>Note				<dd>:	NCBIのacc.noからGIを求めるメソッド
	 * <P>Conditions	<dd>:	acc.noがNcbiに存在すること
	 * <P>Arguments		<dd>:	String(アクセッション番号)
	 * <P>Returns			<dd>:  boolean(true:取得成功,false:取得失敗)
	 * <P>Precondition	<dd>:	acc.noがNcbiに存在すること
	 */



	public static boolean access(String urlStr) {

		// Cleared first so a failed lookup never returns values from an earlier call.
		GI = null;
		Medline = null;

		try {

			// url作成
			br = null;

			// The argument is reused to hold the full query URL, which appends the accession and
			// asks for GenBank display.
			urlStr = new StringBuffer().append("http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?db=Nucleotide&cmd=Search&term=")
			.append(urlStr).append("&doptcmdl=GenBank").toString();

			URL url = new URL(urlStr);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			int retry = 0;

			// retry up to three times until the stream is ready
			while(!br.ready()){
				br.close();
				url = new URL(urlStr);
				br = new BufferedReader(new InputStreamReader(url.openStream()));

				if (++retry == 3) {
					break;
				}

			}

			parse(br);

			// A response with a VERSION line but no MEDLINE line still counts as success.
			if (GI != null || Medline != null) {
			    return true;
			}

		} catch (IOException e) { return false; }
		finally {
			// Runs on every return path, including a failed open; close errors are ignored.
			if (br != null) {
				try { br.close(); } catch (IOException e) { }
			}
		}

		return false;

	}


	/**
	 * Reads until a MEDLINE or ORIGIN line, which ends the header, or end of input; a VERSION line
	 * sets GI to its third token minus the first three characters, so "GI:12345" gives "12345".
	 */
	private static boolean parse(BufferedReader br) {

		String text = "";
		String entry = "";

		try {

			while ((text = br.readLine()) != null) {


				entry = findEntry(text);
				
				// VERSION
				if ("VERSION".equals(entry)) {

					findGi(text);
					
					if (group3.length() >= 3) {
						GI = group3.substring(3);
					} else {
						return false;
					}
					

				} else if ("MEDLINE".equals(entry)) {

					// group2 is set by this findMedline call only when it matched, so it holds
					// this line's digits.
					Medline = (findMedline(text) != null) ? group2 : null;
					return true;

				} else if ("ORIGIN".equals(entry)) {

					return true;

				}

			}


		} catch (NullPointerException npe){
			System.out.println("Null Pointer Error occurred ");
			return false;
		} catch (IOException ie) {
			System.out.println(new StringBuffer().append("Error in line 16 state:readLine:").append(ie).toString());
			return false;
		}

		return true;
	}


	/**
	 * Returns the line's first word, or null when the line has no word; it also overwrites the
	 * shared group1.
	 */
	public static String findEntry(String text) {

		boolean flgRet = false;

		try {

			matcherEntry = patternVersion.matcher(text);
			if (matcherEntry.find()) {
				flgRet = true;
			}

			// group count
			int gCnt = 0;
			gCnt = matcherEntry.groupCount();

			if (gCnt>=1) {
				group1 = matcherEntry.group(1);
			}

		} catch (IllegalStateException e) { }


		if (flgRet) {
			return group1;
		} else {
			return null;
		}

	}



	/**
	 * Splits a line into three whitespace-separated tokens in group1 to group3, e.g. "VERSION
	 * Z46754.1 GI:123". With no match, group(1) throws IllegalStateException, so null is returned
	 * and the old groups stay.
	 */
	public static String findGi (String text) {


		boolean flgRet = false;

		try {

			matcherVersion = patternVersion.matcher(text);
			if (matcherVersion.find()) {
				flgRet = true;
			}

			// group count
			int gCnt = 0;
			gCnt = matcherVersion.groupCount();

			if (gCnt>=1) {
				group1 = matcherVersion.group(1);
			}
			if (gCnt>=2) {
				group2 = matcherVersion.group(2);
			}
			if (gCnt>=3) {
				group3 = matcherVersion.group(3);
			}


		} catch (IllegalStateException e) {
			return null;
		}


		if (flgRet) {
			return group1;
		} else {
			return null;
		}

	}



	/**
	 * Same flow as findGi; this pattern has two groups, so group3 is never changed here.
	 */
	public static String findMedline (String text) {


		boolean flgRet = false;

		try {

			matcherMedline = patternMedline.matcher(text);
			if (matcherMedline.find()) {
				flgRet = true;
			}

			// group count
			int gCnt = 0;
			gCnt = matcherMedline.groupCount();

			if (gCnt>=1) {
				group1 = matcherMedline.group(1);
			}
			if (gCnt>=2) {
				group2 = matcherMedline.group(2);
			}
			if (gCnt>=3) {
				group3 = matcherMedline.group(3);
			}


		} catch (IllegalStateException e) {
			return null;
		}


		if (flgRet) {
			return group1;
		} else {
			return null;
		}

	}


	public static String getGi() {
		return Accno2Gi.GI;
	}
	
	public static String getMedline() {
		return Accno2Gi.Medline;
	}
	
	
	
	/**
	 * One sample lookup; the results stay only in the static fields.
	 */
	public static void main (String[] args) {

		String accNo = "Z46754";

		new Accno2Gi();
		initPattern();
		access(accNo);

	}




}
