package parser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ParseGeneBank.java : class for parsing text file containing GeneBank
 * single sequence
 */
public class ParseGeneBank {


//instance variable
    private String locus; //data item : locus
    private String accession;//data item : accession
    private String gi;//data item : gi
    private String definition;//data item : definition 
    private String source;//data item : source
    private String medline = "";//data item : medline
    private String pubmed = "";//data item : pubmed
    private String strain = "";//data item strain
    private int[] baseCount = new int[4];//base count
    private String origin;//origin
    private StringBuffer originBuffer = new StringBuffer();//temporary buffer for containing origin
    private String strGeneBank;//contained complete genebank text
    /**
     * Static, so all instances share these patterns and matchers and the last one compiled or
     * matched wins.
     */
    private static Pattern pattern;//regex pattern
    private static Pattern patternBase;//another regex pattern
    private static Pattern patternLine;//another regex pattern    
    /**
     * parseGeneBank reads group 2 of the matcher that findLineEntry has just left here for the
     * same line.
     */
    private static Matcher matcher;//matcher for coping with matcher from java.util.regex package
    private static Matcher matcherLine;//another matcher
    private boolean bOrigin = false;//flag : if it equals to true, it means the file has origin information
    private boolean bOriginEnd = false;//flag : true-- reach end of Genebank file, false-- Genebank file has no end
    private String entry = null;//entry for contain entry label of GeneBank file such as locus, accession, origin
    private String preEntry = null;//track previous entry
    private String group1 = null;//matched string group 1
    private String group2 = null;//matched string group 2
    private String group3 = null;//matched string group 3    
    private static int cnt = 0;//number of rows written by toString(String); header is emitted only for the first


    /**
     * default constructor
     */
    public ParseGeneBank() {

    }


    /**
     * constructor which set GeneBank text
     */
    public ParseGeneBank(String strGeneBank) {
        this.strGeneBank = strGeneBank;
    }


    /**
     * parse method
     */
    public void parse() {

        int pre = 0;//track previous offset
        int start = 0;//track start position
        int end = 0;//track end position
        int lineCnt = 0;//use for line counting
        patternLine = Pattern.compile("\n", Pattern.MULTILINE);
        matcherLine = patternLine.matcher(strGeneBank);

        String line;//store temporary line


        while (matcherLine.find()) {
            //increase line count
            lineCnt++;
            end = matcherLine.end();

            // The slice runs from the previous match end through this newline, so each line keeps
            // its trailing "\n". Text after the last newline is never parsed.
            line = strGeneBank.substring(pre, end);
            // This is checked before the line is used, so the loop stops on the line after the one
            // that set the end flag.
            if (bOriginEnd) {//reached end of GeneBank entry that has origin information
                break;
            }
            else if (bOrigin) {
                parseBase(line);
            }
            else {//normal parsing
                parseGeneBank(line);
            }
            pre = end;
        }

        // Origin is built only after the loop, as one uppercase string of every base block
        // collected.
        origin = originBuffer.toString();
        origin = origin.toUpperCase();



    }


    /**
     * parse method
     */
    public boolean parse(String line) {

        // In this line-at-a-time variant the caller feeds lines in order. Once ORIGIN is seen,
        // every later line goes to parseBase.
        if (bOrigin) {//specified that GeneBank information has origin;
            parseBase(line);
        }
        else {//normal parse
            parseGeneBank(line);
        }

        // Returns true only on the call that reached "//". Origin is rebuilt from everything
        // buffered so far, then the end and origin flags and the buffer are cleared.
        if (bOriginEnd) {
            origin = originBuffer.toString();
            origin = origin.toUpperCase();
            bOriginEnd = false;
            bOrigin = false;
            originBuffer.setLength(0);
            return true;
        }
        else {
            return false;
        }

    }


    /**
     * perform text parsing as general genebank text format
     * except origin and base data section
     */
    public void parseGeneBank(String line) {

        try {
            // This must run first. findLineEntry sets the shared matcher whose group 2 the
            // DEFINITION, ACCESSION, SOURCE, MEDLINE and PUBMED branches read.
            preEntry = entry;
            entry = findLineEntry(line);
            if ("LOCUS".equals(entry)) {///obtain locus    
                // Group 1 is the second whitespace-separated token, e.g. "LOCUS  NC_000913
                // 4641652 bp" gives "NC_000913".
                pattern = Pattern.compile("\\s*\\w*\\s*(\\S*).*");
                matcher = pattern.matcher(line);
                if (matcher.find()) {
                    locus = matcher.group(1);
                }
            }
            else if ("DEFINITION".equals(entry)) {//obtain definition    
                // Keeps the line from the second word on, e.g. "DEFINITION  Escherichia coli"
                // gives "Escherichia coli". Continuation lines start with other words, so only
                // this first line is kept.
                definition = line.substring(matcher.start(2), line.length());

                //remove surrounding white spaces and line breaks from definition
                definition = definition.trim();
                definition = definition.replaceAll("\\n", "");
            }
            else if ("ACCESSION".equals(entry)) {//obtain accession
                // Only the second word is kept, so it stops at the first space or non-word
                // character.
                accession = matcher.group(2);
            }
            else if ("VERSION".equals(entry)) {//obtain gi
                // Case-insensitive, so "gi:" also matches. When absent, gi stays null and the
                // toString methods print "0".
                pattern = Pattern.compile("GI:(\\w+)", Pattern.CASE_INSENSITIVE);
                matcher = pattern.matcher(line);
                if (matcher.find()) {
                    gi = matcher.group(1);
                }
            }
            else if ("SOURCE".equals(entry)) {//obtain source
                // Same slice as DEFINITION, trimmed of the trailing newline as well.
                source = line.substring(matcher.start(2), line.length()).trim();
            }
            else if ("MEDLINE".equals(entry)) {//obtain medline
                medline = matcher.group(2);
                medline = medline.trim();
            }
            else if ("PUBMED".equals(entry)) {//obtain pubmed    
                pubmed = matcher.group(2);
            }
            else if ("strain".equals(entry)) {
                // Greedy, so it captures from the first to the last double quote on the line.
                pattern = Pattern.compile("\"(.*)\"");
                matcher = pattern.matcher(line);
                if (matcher.find()) {
                    strain = matcher.group(1);
                }
            }
            else if ("BASE".equals(entry)) {//obtain base count
                // Expects the line to start at column 0. For example, "BASE COUNT 1200 a 1100 c
                // 1300 g 1000 t" splits with the counts at 2, 4, 6 and 8 in a, c, g, t order. Only
                // IllegalStateException is caught, so a bad number or a short line throws out of
                // this method.
                pattern = Pattern.compile("\\s+");
                String[] strArr = pattern.split(line);
                baseCount[0] = Integer.parseInt(strArr[2]);
                baseCount[1] = Integer.parseInt(strArr[4]);
                baseCount[2] = Integer.parseInt(strArr[6]);
                baseCount[3] = Integer.parseInt(strArr[8]);
            }
            else if ("ORIGIN".equals(entry)) {//start of base parsing
                // From here on, parse() and parse(String) send every line to parseBase instead.
                bOrigin = true;
            }
        } catch (IllegalStateException ex) {
        }
    }


    /**
     * perform text parsing as general genebank text format
     * except definition, accession, source data section
     */
    public void parseBase(String line) {
        patternBase = Pattern.compile("\\s+");
        String strArr[] = null;
        // Only a line that is "//", apart from surrounding whitespace or newline, ends the sequence.
        if ("//".equals(line.trim())) {
            bOriginEnd = true;
            return;
        }
        else {
            try {
                // A line like "       61 gatcctccat atacaacggt" splits to ["", "61", "gatcctccat",
                // ...]. Starting at 2 drops the empty lead and the position number, so the leading
                // whitespace is required.
                strArr = patternBase.split(line);
                for (int i = 2; i < strArr.length; i++) {
                    originBuffer.append(strArr[i]);
                }
            } catch (IllegalStateException ex) {
            } catch (ArrayIndexOutOfBoundsException ex) {
            }

        }

    }


    /**
     * method used to determine the first element of each
     * section of GeneBank text such as locus, definition,
     * by performing simple regex pattern matching
     */
    public String findLineEntry(String line) {
        boolean match = false;//determine if perform any matching
        try {

            // find() is not anchored, so leading spaces or a slash are skipped. Groups 2 and 3 may
            // be empty.
            pattern = Pattern.compile("\\s*(\\w+)\\s*(\\w*)\\s*(\\w*)\\.*");
            matcher = pattern.matcher(line);
            if (matcher.find()) {
                match = true;
            }
            // groupCount() comes from the pattern and is always 3 here. If find() failed, group(1)
            // throws IllegalStateException, which is caught and leaves group1 to group3 unchanged.
            if (matcher.groupCount() >= 1) {
                group1 = matcher.group(1);
            }
            if (matcher.groupCount() >= 2) {
                group2 = matcher.group(2);
            }
            if (matcher.groupCount() >= 3) {
                group3 = matcher.group(3);
            }
        } catch (IllegalStateException ex) {
        }

        // Null when the line holds no word character, such as a blank line.
        if (match) {
            return group1;
        }
        else {
            return null;
        }
    }


    /**
     * output result
     */
    public String toString() {
        // A null string field is appended as "null"; only gi gets the "0" default.
        return new StringBuffer()
            .append("locus -> ").append(locus).append("\n")
            .append("definition -> ").append(definition).append("\n")
            .append("accession -> ").append(accession).append("\n")
            .append("gi -> ").append((gi == null ? "0" : gi)).append("\n")
            .append("source -> ").append(source).append("\n")
            .append("medline -> ").append(medline).append("\n")
            .append("pubmed -> ").append(pubmed).append("\n")
            .append("strain -> ").append(strain).append("\n")
            .append("base count 0 -> ").append(baseCount[0]).append("\n")
            .append("base count 1 -> ").append(baseCount[1]).append("\n")
            .append("base count 2 -> ").append(baseCount[2]).append("\n")
            .append("base count 3 -> ").append(baseCount[3]).append("\n")
            .append("origin -> ").append(origin).toString();

    }


    /**
     * output result
     */
    public String toString(String delimiter) {
        String title = "";
        if (cnt == 0) {
            title = new StringBuffer()
                .append("locus").append(delimiter)
                .append("definition").append(delimiter)
                .append("accession").append(delimiter)
                .append("gi").append(delimiter)
                .append("source").append(delimiter)
                .append("medline").append(delimiter)
                .append("pubmed").append(delimiter)
                .append("strain").append(delimiter)
                .append("basecount[0]").append(delimiter)
                .append("basecount[1]").append(delimiter)
                .append("basecount[2]").append(delimiter)
                .append("basecount[3]").append(delimiter)
                .append("origin").append(delimiter).append("\n").toString();
        }
        cnt++;
        return new StringBuffer(title)
            .append(locus).append(delimiter)
            .append(definition).append(delimiter)
            .append(accession).append(delimiter)
            .append(gi == null ? "0" : gi).append(delimiter)
            .append(source).append(delimiter)
            .append(medline).append(delimiter)
            .append(pubmed).append(delimiter)
            .append(strain).append(delimiter)
            .append(baseCount[0]).append(delimiter)
            .append(baseCount[1]).append(delimiter)
            .append(baseCount[2]).append(delimiter)
            .append(baseCount[3]).append(delimiter)
            .append(origin).toString();

    }


    /**
     * re-set GeneBank text to parse
     */
    public void setGeneBankText(String strGeneBank) {
        this.strGeneBank = strGeneBank;
    }


    /**
     * getter of locus
     */
    public String getLocus() {
        return locus;
    }


    /**
     * getter of accession
     */
    public String getAccession() {
        return accession;
    }


    /**
     * getter of gi
     */
    public String getGi() {
        return gi;
    }


    /**
     * getter of definition
     */
    public String getDefinition() {
        return definition;
    }


    /**
     * getter of genebank source
     */
    public String getSource() {
        return source;
    }


    /**
     * getter of medline
     */
    public String getMedLine() {
        return medline;
    }


    /**
     * getter of pubmed
     */
    public String getPubmed() {
        return pubmed;
    }


    /**
     * getter of strain
     */
    public String getStrain() {
        return strain;
    }


    /**
     * getter of number of base A (times)
     */
    public int getBaseCountA() {
	    
        // Index order follows the BASE COUNT line: a, c, g, t.
        return baseCount[0];
    }


    /**
     * getter of number of base C (times)
     */
    public int getBaseCountC() {
	    
        return baseCount[1];
    }


    /**
     * getter of number of base G (times)
     */
    public int getBaseCountG() {
	    
        return baseCount[2];
    }


    /**
     * getter of number of base T (times)
     */
    public int getBaseCountT() {
	    
        return baseCount[3];
    }


    /**
     * getter of origin
     */
    public String getOrigin() {
        return origin;
    }


}
