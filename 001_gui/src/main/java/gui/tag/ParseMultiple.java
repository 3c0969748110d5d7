/*
 * Splits a text of sequence records into single records, parses each with a per-format parser
 * (ParseGeneBank, ParseRdp or ParseFasta), and writes the parsed form to an output file while also
 * collecting it in a StringBuffer. The static init methods read an input file, open the shared
 * static PrintWriter on the destination, and store the delimiter and the U-to-T flag in static
 * fields. The instance parse methods read those statics, so an init call must come before any
 * parse call. For GeneBank and RDP input, lines are gathered into batches of 500 records that end
 * with "//". Each batch, and then the rest, is parsed by a new instance. FASTA input is read whole
 * and split at each ">" line. Errors appear as dialogs or TaldarexException alerts, and null is
 * returned.
 */
package gui.tag;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import structure.TaldarexException;

public class ParseMultiple {

    /**
     * Parser arrays with one slot per slice cut from gb. Each stays null until the parse method
     * for its format runs on this instance, and the getters hand them out as they are.
     */
    private ParseGeneBank[] psg;
    private ParseRdp[] psr;
    private ParseFasta[] psf;

    /**
     * Static although set through this in the constructor, so creating any instance replaces the
     * text that every instance's parse methods split.
     */
    private static String gb;
    /**
     * Record slices in input order. Each parse method appends to this list and then sizes its
     * parser array from the whole list.
     */
    private ArrayList aList = null;

    /**
     * Shared across instances. Each parse method compiles its own separator pattern into these
     * before splitting.
     */
    private static Pattern pattern;
    private static Matcher matcher;

    /**
     * Set by the static init methods and read by the instance parse methods, so an init call must
     * come first.
     */
    private static String targetFileName = null;
    private static String destinationFileName = null;
    private static String delimiter = null;
    private static boolean bChangeU2T = false;

    /**
     * Opened by each init method on the destination file with auto-flush. In PrintWriter,
     * auto-flush acts only on println, printf and format, so print calls reach the file only when
     * flushed or closed.
     */
    private static PrintWriter pwr = null;

    public ParseMultiple(String gb) {
        this.gb = gb;
        this.aList = new ArrayList();

    }

    /**
     * Cuts gb after each line that begins with "//" and parses every slice without writing output.
     * Slices end right after the "//", so "A\n//\nB\n//\n" gives "A\n//" and "\nB\n//". Text after
     * the last "//" is dropped. Returns whether at least one "//" was found.
     */
    public boolean parseMultipleGeneBank() {
        int offset = 0;
        int tagNum = 0;
        int count = 0;

        // every record ends with a line starting with "//"
        pattern = Pattern.compile("^//", Pattern.MULTILINE);
        matcher = pattern.matcher(gb);

        while (matcher.find()) {
            count++;
            tagNum = matcher.end();
            aList.add(gb.substring(offset, tagNum));
            offset = tagNum;
        }

        psg = new ParseGeneBank[aList.size()];

        for (int i = 0; i < aList.size(); i++) {
            psg[i] = new ParseGeneBank((String) aList.get(i));
            psg[i].parse();
        }

        if (count > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Same split as parseMultipleGeneBank, but each parsed record's delimited text plus "\n" is
     * written to pwr and also appended to the returned buffer. pwr must already be open. Returns
     * null when gb holds no "//".
     */
    public StringBuffer parseMultipleGeneBank2() {
        int offset = 0;
        int tagNum = 0;
        int count = 0;

        StringBuffer text = new StringBuffer();

        pattern = Pattern.compile("^//", Pattern.MULTILINE);
        matcher = pattern.matcher(gb);

        while (matcher.find()) {
            count++;
            tagNum = matcher.end();
            aList.add(gb.substring(offset, tagNum));
            offset = tagNum;
        }

        psg = new ParseGeneBank[aList.size()];

        for (int i = 0; i < aList.size(); i++) {
            psg[i] = new ParseGeneBank((String) aList.get(i));
            psg[i].parse();

            pwr.print(psg[i].toString(delimiter));
            text.append(psg[i].toString(delimiter));
            pwr.print("\n");
            text.append("\n");
        }
        // Flushes the shared writer after this batch; the init method closes it.
        pwr.flush();

        if (count > 0) return text;
        else return null;
    }

    /**
     * Splits like the GeneBank methods and writes one ParseRdp row per record. println ends each
     * file row with the platform line separator and triggers the auto-flush, while the returned
     * text gets "\n".
     */
    public StringBuffer parseMultipleRdp() {
        int offset = 0;
        int tagNum = 0;
        int count = 0;

        StringBuffer text = new StringBuffer();

        pattern = Pattern.compile("^//", Pattern.MULTILINE);
        matcher = pattern.matcher(gb);

        while (matcher.find()) {
            count++;
            tagNum = matcher.end();

            aList.add(gb.substring(offset, tagNum));

            offset = tagNum;
        }

        psr = new ParseRdp[aList.size()];

        for (int i = 0; i < aList.size(); i++) {
            psr[i] = new ParseRdp((String) aList.get(i), bChangeU2T);
            psr[i].parse();

            // ParseRdp.toString(delim) adds its header only on its first call in the run, through
            // a static counter. The header can therefore reach the file while the second call, for
            // the returned text, comes without it.
            pwr.print(psr[i].toString(delimiter));
            text.append(psr[i].toString(delimiter));
            pwr.println();
            text.append("\n");
        }

        if (count > 0) return text;
        else return null;
    }

    /**
     * No separator is added because each toStringAsTaldaRex block already ends with "//" and a
     * newline. Flushing after each record puts it in the file as soon as it is parsed.
     */
    public StringBuffer parseMultipleRdp2() {
        int offset = 0;
        int tagNum = 0;
        int count = 0;

        StringBuffer text = new StringBuffer();

        pattern = Pattern.compile("^//", Pattern.MULTILINE);
        matcher = pattern.matcher(gb);

        while (matcher.find()) {
            count++;
            tagNum = matcher.end();

            aList.add(gb.substring(offset, tagNum));

            offset = tagNum;
        }

        psr = new ParseRdp[aList.size()];

        for (int i = 0; i < aList.size(); i++) {
            // bChangeU2T is the static value stored by the init method that started this run.
            psr[i] = new ParseRdp((String) aList.get(i), bChangeU2T);
            psr[i].parse();

            pwr.print(psr[i].toStringAsTaldaRex());
            pwr.flush();

            text.append(psr[i].toStringAsTaldaRex());
        }

        if (count > 0) return text;
        else return null;
    }

    /**
     * Splits gb into records that each begin at a ">" at line start, and parses them with
     * ParseFasta. Each row goes to pwr and to the returned buffer, then pwr is closed.
     */
    public StringBuffer parseMultipleFasta() {
        int offset = 0;
        int tagNum = 0;
        int count = 0;

        StringBuffer text = new StringBuffer();

        try {
            try {

                // every record starts with a line beginning with '>'
                pattern = Pattern.compile("^>", Pattern.MULTILINE);

                matcher = pattern.matcher(gb);

                // Finds the first ">" and starts the first slice at that character (end minus
                // one); anything before it is dropped. With no ">" at all, end() throws
                // IllegalStateException, which is reported as error 24.
                matcher.find();
                offset = matcher.end() - 1;

                while (matcher.find()) {
                    count++;
                    tagNum = matcher.end() - 1;
                    aList.add(gb.substring(offset, tagNum));
                    offset = tagNum;
                }
                // The last record runs to the end of gb and is always counted, so once this point
                // is reached count is positive and text is returned. For ">a\nAC\n>b\nGT\n" the
                // slices are ">a\nAC\n" and ">b\nGT\n".
                count++;
                aList.add(gb.substring(offset));

                psf = new ParseFasta[aList.size()];

                for (int i = 0; i < aList.size(); i++) {
                    psf[i] = new ParseFasta((String) aList.get(i));
                    psf[i].parse();
                    pwr.print(psf[i].toString(delimiter));
                    text.append(psf[i].toString(delimiter));
                    pwr.print("\n");
                    text.append("\n");
                }
                pwr.close();

                if (count > 0) return text;
                else return null;

            } catch (IllegalStateException e) {
                throw new TaldarexException(24);
            } catch (Exception e) {
                throw new TaldarexException(0);
            } finally {
                // Closes pwr on every path, including after the close above; closing a PrintWriter
                // a second time has no effect.
                if (pwr != null) pwr.close();
            }
        } catch (TaldarexException e) {
            // Every error path ends in an alert and a null result.
            e.showAlertMessage();
            return null;
        }

    }
    /**
     * Reads a GeneBank file, writes its parsed records to destName through pwr, and returns the
     * text of the last parsed group. A missing input file gives a dialog and null. An output file
     * that cannot be opened, a read failure, or input with no "//" gives an alert and null. The
     * finally block closes both streams.
     */
    public static StringBuffer initGeneBank(String fileName, String destName, String delim) {

        StringBuffer text = null;
        BufferedReader br = null;

        try {
            targetFileName = fileName;
            destinationFileName = destName;
            delimiter = delim;

            StringBuffer buffer = new StringBuffer();

            try {
                br = new BufferedReader(new FileReader(fileName));
            } catch (FileNotFoundException e) {
                JOptionPane.showMessageDialog(null, "Cannot locate input\tfile! " + e.getMessage());
                return null;
            }

            try {
                pwr = new PrintWriter(new FileOutputStream(destinationFileName), true);
            } catch (FileNotFoundException e) {
                throw new TaldarexException(3);
            }

            try {

                String strLine = br.readLine();
                int count = 0;

                // parse and write out every 500 records
                while (strLine != null) {
                    buffer.append(strLine + "\n");
                    strLine = br.readLine();
                    if(strLine == null) continue;


                    if(strLine.length() >= 2 && strLine.substring(0,2).equals("//") ){
                        count++;
                        if((count % 500) == 0){
                            // The 500th "//" line joins its batch here because the read below
                            // skips past it. It is thus neither appended twice nor carried into
                            // the next batch. For example, records 1 to 500 form the first batch
                            // and 501 to 1000 the second.
                            buffer.append(strLine + "\n");
                            ParseMultiple p = null;
                            p = new ParseMultiple(buffer.toString());
                            // Each batch overwrites text, so only the newest group's output is
                            // kept for the caller.
                            text = p.parseMultipleGeneBank2();

                            buffer = new StringBuffer();
                            strLine = br.readLine();
                        }
                    }
                }

            } catch (IOException e) {
                throw new TaldarexException(2);
            }

            ParseMultiple p = null;

            // Parses whatever is left after the last full batch. A null result means this rest
            // held no "//"; with no earlier batch either, that is reported as error 25.
            p = new ParseMultiple(buffer.toString());

            StringBuffer rest = p.parseMultipleGeneBank2();
            if (rest != null) text = rest;
            if (text == null) throw new TaldarexException(25);

        } catch (TaldarexException e) {
            e.showAlertMessage();
            return null;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
            if (pwr != null) pwr.close();
        }

        return text;

    }

    /**
     * Same batching as initGeneBank, applied to RDP records, with the U-to-T flag stored for the
     * parsers. A read failure ends the loop silently, and the lines gathered so far are still
     * parsed. Every batch is written to the file, but only the text of the rest after the last
     * full batch is returned.
     */
    public static StringBuffer initRdp(String fileName, String destName, String delim, boolean changeU2T) {

        targetFileName = fileName;
        destinationFileName = destName;
        delimiter = delim;
        bChangeU2T = changeU2T;

        StringBuffer buffer = new StringBuffer();

        BufferedReader br;

        try {
            br = new BufferedReader(new FileReader(fileName));
        } catch (FileNotFoundException e) {
            JOptionPane.showMessageDialog(null, "Cannot locate input\tfile! " + e.getMessage());
            return null;
        }

        try {
            pwr = new PrintWriter(new FileOutputStream(destinationFileName), true);
        } catch (FileNotFoundException e) {
            JOptionPane.showMessageDialog(null, "Cannot locate input\tfile! " + e.getMessage());
            return null;
        }

        try {

            String strLine = br.readLine();
            int count = 0;

            // parse and write out every 500 records
            while (strLine != null) {
                buffer.append(strLine + "\n");
                strLine = br.readLine();
                if(strLine == null) continue;

                if(strLine.length() >= 2 && strLine.substring(0,2).equals("//") ){
                    count++;
                    if((count % 500) == 0){
                        buffer.append(strLine + "\n");
                        ParseMultiple p = null;
                        p = new ParseMultiple(buffer.toString());
                        p.parseMultipleRdp();

                        buffer = new StringBuffer();
                        strLine = br.readLine();
                    }
                }

            }

        } catch (IOException e1) {
        } finally {
            try {
                br.close();
            } catch (IOException e) {
            }
        }

        ParseMultiple p = null;

        p = new ParseMultiple(buffer.toString());

        StringBuffer result = p.parseMultipleRdp();
        // The writer is closed only here, after the rest has been written.
        pwr.close();
        return result;

    }

    /**
     * Writes the RDP records in the TaldaRex layout between "!StartEntry" and "!EndEntry" lines.
     */
    public static StringBuffer initRdpAsTaldaRex(String fileName, String destName, String delim, boolean changeU2T) {

        StringBuffer text = null;
        targetFileName = fileName;
        destinationFileName = destName;
        delimiter = delim;
        bChangeU2T = changeU2T;

        StringBuffer buffer = new StringBuffer();

        BufferedReader br;

        try {
            br = new BufferedReader(new FileReader(fileName));
        } catch (FileNotFoundException e) {
            JOptionPane.showMessageDialog(null, "Cannot locate input\tfile! " + e.getMessage());
            return null;
        }

        try {
            pwr = new PrintWriter(new FileOutputStream(destinationFileName), true);
        } catch (FileNotFoundException e) {
            // An output file that cannot be opened is reported and nothing is exported.
            JOptionPane.showMessageDialog(null, "Cannot locate export file! " + e.getMessage());
            return null;
        }

        try {

            String strLine = br.readLine();
            int count = 0;
            // The opening marker goes out before any record and the closing one after the rest, so
            // every block lies between them in the file.
            pwr.print("!StartEntry\n");

            // parse and write out every 500 records
            while (strLine != null) {
                buffer.append(strLine + "\n");
                strLine = br.readLine();
                if(strLine == null) continue;

                if(strLine.length() >= 2 && strLine.substring(0,2).equals("//") ){
                    count++;
                    if((count % 500) == 0){
                        buffer.append(strLine + "\n");
                        ParseMultiple p = null;
                        p = new ParseMultiple(buffer.toString());
                        // Overwritten by the parse of the rest below, so the returned buffer holds
                        // only the records after the last full batch.
                        text = p.parseMultipleRdp2();

                        buffer = new StringBuffer();
                        strLine = br.readLine();
                    }
                }

            }

        } catch (IOException e1) {
        } finally {
            try {
                br.close();
            } catch (IOException e) {
            }
        }

        ParseMultiple p = null;

        p = new ParseMultiple(buffer.toString());

        text = p.parseMultipleRdp2();
        pwr.print("!EndEntry\n");
        pwr.close();

        return text;

    }

    /**
     * Reads the whole FASTA file into memory with no batching and parses it in one pass. A file
     * that cannot be opened for reading or writing raises error 3, and a read failure raises error
     * 2. Either one is shown as an alert, with null returned.
     */
    public static StringBuffer initFasta(String fileName, String destName, String delim) {

        StringBuffer text = null;
        BufferedReader br;
        String tags = null;
        targetFileName = fileName;
        destinationFileName = destName;
        delimiter = delim;

        try {

            StringBuffer buffer = new StringBuffer();

            try {
                br = new BufferedReader(new FileReader(fileName));
            } catch (FileNotFoundException e) {
                throw new TaldarexException(3);
            }

            try {
                pwr = new PrintWriter(new FileOutputStream(destinationFileName), true);
            } catch (FileNotFoundException e) {
                throw new TaldarexException(3);
            }

            try {
                while ((tags = br.readLine()) != null) {
                    buffer.append(tags + "\n");
                }
            } catch (IOException e) {
                throw new TaldarexException(2);
            } finally {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }

            targetFileName = fileName;
            destinationFileName = destName;
            delimiter = delim;
            ParseMultiple p = null;
            p = new ParseMultiple(buffer.toString());
            // parseMultipleFasta closes pwr itself and, on failure, returns null after showing its
            // own alert.
            text = p.parseMultipleFasta();

            if (text == null) return null;

        } catch (TaldarexException e) {
            e.showAlertMessage();
            return null;
        }

        return text;

    }

    /**
     * Each getter returns null until the matching parse method has run on this instance.
     */
    public ParseGeneBank[] getParseGeneBankArr() {
        return psg;
    }

    public ParseRdp[] getParseRdpArr() {
        return psr;
    }

    public ParseFasta[] getParseFastaArr() {
        return psf;
    }

}
