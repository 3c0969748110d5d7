package structure;

import db.DbConfigInfo;
import db.DbInit;

import gui.align.AlignFrame;
import gui.tag.TagFrame;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import taldarex.TaldaRex;

import parser.ParseFasta;
import parser.ParseGeneBank;

/**
 * DataDoc of model-view-controller pattern.
 */

public class PhyditDoc implements Serializable {


    /**
     * a variable which is indicating that multiple selected entries are completed.
     */
    public static boolean COMPLE_SELECTED = false;
    /**
     * The selection flags are static and shared by every open document.
     */
    public static boolean INVERT_SELECTED = false;

    /**
     * stores the secondary structure data
     */
    // FASTA and GenBank files carry no secondary structure: they get the default, as a .jpd without one
    public SecStruct Sec = new SecStruct(this);

    /**
     * keeps secondary structure information
     */
    private boolean useSec = false;
    private TaldaRex jpd = null;


    public String szDBName = null;
    public String szOwner = "TaldaRex";
    public String szTitle = "TaldaRex Data File";
    public String szDesc = "";

    public String szSavedTime = Calendar.getInstance().getTime().toString();
    public boolean isDocumentChanged = false;
    private File dataFile;

    private int nHowManyRead = 0;

    public String FileName;
    public BufferedReader br;
    public SequenceArrayManager Seq;
    public AlignFrame alignFrame;
    public TagFrame tagFrame;
    public boolean SEC_BROWSER_ON;
    public JFrame mainFrame;
    public JInternalFrame motherFrame = null;

    /**
     * to show how many bytes are loaded for JProgressBar
     */
    public int nTotalReadBytes = 0;
    // FASTA and GenBank files carry no DataInfo block: they get the defaults, as a .jpd without one
    private DataInfo dInfo = new DataInfo(szOwner, szTitle, szDesc, szSavedTime);

    public PhyditDoc(TaldaRex jpd) {
        Seq = new SequenceArrayManager(this);
        this.jpd = jpd;
        SEC_BROWSER_ON = false;
    }

    /**
     * gets SequenceArrayManager which keeps sequence entries
     * @return SequenceArrayManager
     */
    public SequenceArrayManager getSequenceArrayManager(){
        return Seq;
    }
    /**
     * sets SequenceArrayManager
     */
    public void setSequenceArrayManager(SequenceArrayManager sm){
        Seq = sm;
    }
    /**
     * Returns this instance instead of a copy.
     * @return this document
     */
    protected Object clone() throws CloneNotSupportedException {
        return this;
    }
    public boolean equals(Object obj){
        return this == obj;
    }


// MAIN DATA READER
//==============================================================================
    /**
     * openDataFile() reads PhyditDoc.
     * Data in Phydit format(.jpd extension), Fasta format or GenBank format will be
     * read and stored into Sequence. For the Phydit format, SecStruct will also be
     * stored into PhyditDoc for later processing.
     *
     * @param dataFile a data file
     * @param prog a LongTask
     * @return success of operation
     * @throws java.io.FileNotFoundException
     * @throws IOException
     */
    public boolean openDataFile(File dataFile, LongTask prog)
    throws FileNotFoundException, IOException {

        br = new BufferedReader(new FileReader(dataFile));

//-----First check what kind of data file this is
        br.mark(10000);

        //read just a first line to detect the format
        String line = br.readLine();
        br.reset();
        if (line == null) {
            br.close();
            LongTask.setDone(true);
            TaldaRex.FILE_OPENING = false;
            return false;
        }
        //if seqdata starts with ">", it is written in Fasta format
        if (line.startsWith(">")) {

            int nNum = 0;
            // parse line by line and store the entries
            ParseFasta pse = new ParseFasta(br,this);
            while ((line = br.readLine()) != null) {
                // Progress counts each line's bytes in the platform charset, plus one for the
                // terminator that readLine strips. For example, "ACGT" adds 5. Files with CRLF
                // endings count one byte short per line.
                nTotalReadBytes += (line.getBytes().length + 1);
                LongTask.setCurrent(nTotalReadBytes);

                pse.parseLine(line);
            }
            // add the last entry by passing the "ends" code

            pse.parseLine("ends");

            Vector vc = pse.getEntrySequences();
            for (int i = 0; i < vc.size(); i++)
                Seq.add((Sequence)vc.elementAt(i));

            LongTask.setDone(true);
            TaldaRex.FILE_OPENING = false;


            // make 'lengthEqual' TRUE
            Seq.setLengthEqual();

            br.close();
            return true;
        }

//--------read using Phydit routine
        else if (line.startsWith("!")) {
            boolean isDataInfo = false;
            boolean isSec = false;
            int size = 0;

            // The block readers share br, and each returns just past its own end marker. This loop
            // then resumes with the next block. Lines after the entry block are never read.
            while ((line = br.readLine()) != null) {
                nTotalReadBytes += (line.getBytes().length + 1);
                LongTask.setCurrent(nTotalReadBytes);

                if (line.equals("!StartDataInfo")) {
                    ReadDataInfo();
                    isDataInfo = true;
                }
                if (line.equals("!StartDBInfo")) {
                    readDBInfo();
                }

                if (line.equals("!StartSec")) {
                    Sec = new SecStruct(br,this);
                    isSec = true;

                    nTotalReadBytes += Sec.getReadBytes();

                    // The secondary-structure browser is enabled only for files that carry a
                    // "!StartSec" block.
                    SEC_BROWSER_ON = true;

                }
                if (line.equals("!StartEntry")) {
                    ReadEntries(prog);
                    break;
                }
            }

            LongTask.setDone(true);
            TaldaRex.FILE_OPENING = false;
            // Missing blocks get defaults, so save() always has DataInfo and a SecStruct to write.
            if (isDataInfo != true)
                dInfo = new DataInfo(szOwner, szTitle, szDesc, szSavedTime);
            if (isSec != true)
                Sec = new SecStruct(this);

            // Only this branch records the file for save() and closes the reader.
            this.dataFile = dataFile;
            br.close();
            return true;
        }

//--------GenBank format parser
        else {
            ParseGeneBank pgb = new ParseGeneBank();
            Sequence seq = null;

            // This loop stops on the byte count, not at end of stream. After EOF each null read
            // adds 1, so the loop ends once the counter passes the file length. The counter also
            // carries over from any earlier read on this document.
            while ((int)(dataFile.length()) >= nTotalReadBytes) {
                line = br.readLine();
                if (line == null) {
                    nTotalReadBytes++;
                    continue;
                }
                nTotalReadBytes += (line.getBytes().length + 1);
                LongTask.setCurrent(nTotalReadBytes);

                if (pgb.parse(line) == true) {
                    seq = new Sequence(this);
                    // A record without a numeric GI throws NumberFormatException out of this
                    // method.
                    seq.i_GI = Integer.parseInt(pgb.getGi());

                    seq.s_AccNo = ((pgb.getAccession()) == null) ? " " :
                                  pgb.getAccession();
                    seq.s_Name = ((pgb.getDefinition()) == null) ? " " :
                                  pgb.getDefinition();
                    seq.s_ShortId = ((pgb.getLocus()) == null) ? " " :
                                     pgb.getLocus();
                    seq.s_Strain = ((pgb.getStrain()) == null) ? " " :
                                    pgb.getStrain();
                    seq.s_MedLine = ((pgb.getMedLine()) == null) ? " " :
                                    pgb.getMedLine();
                    seq.setBase(pgb.getOrigin());
                    seq.b_Tag = true;
                    seq.b_Redundant = false;
                    seq.n_Type = 0;
                    seq.b_Combined = false;

                    // finally, add the entry
                    Seq.add(seq);
                    Seq.setLengthEqual();
                    // A fresh parser for each record keeps fields of the previous record from
                    // leaking into the next.
                    pgb = new ParseGeneBank();
                }
            }
            LongTask.setDone(true);
            TaldaRex.FILE_OPENING = false;

            return true;
        }
    }

    /**
     * reads the sequence entries of a .jpd file until "!EndEntry".
     * @param prog LongTask
     */
    public void ReadEntries(LongTask prog) {
        String line = null;
        Sequence seq = new Sequence(this);
        nHowManyRead = 0;

        try {
            while ((line = br.readLine()) != null) {
                nTotalReadBytes += (line.getBytes().length + 1);
                LongTask.setCurrent(nTotalReadBytes);

                if (line.equals("!EndEntry")) {
                    Seq.setLengthEqual();
                    break;
                }

                // Each record ends with a "//" line. A record not closed before "!EndEntry" is
                // dropped. A line shorter than two chars throws and ends the read through the
                // generic handler below.
                if ((line.substring(0, 2)).equals("//")) {
                    Seq.add(seq);
                    seq = new Sequence(this);
                    continue;
                }
                // Record lines are a two-char key, one separator char, then the value from index
                // 3.
                String strKey = line.substring(0, 2);
                if (strKey.equals("SI"))
                    seq.s_ShortId = line.substring(3);
                if (strKey.equals("NM"))
                    seq.s_Name = line.substring(3);
                if (strKey.equals("ST"))
                    seq.s_Strain = line.substring(3);
                if (strKey.equals("TG")) {
                    // Only '1' sets the flag; any other char clears it.
                    if (line.charAt(3) == '1')
                        seq.b_Tag = true;
                    else
                        seq.b_Tag = false;
                }
                if (strKey.equals("AC"))
                    seq.s_AccNo = line.substring(3);
                if (strKey.equals("TY")) {
                    try {
                        // A bad TY value falls back to 0. Bad GI or TR numbers reach the generic
                        // handler instead and stop reading the remaining entries.
                        seq.n_Type = Integer.parseInt(line.substring(3));
                    } catch (NumberFormatException nfe) {
                        seq.n_Type = 0;
                    }
                }
                if (strKey.equals("RD")) {
                    if (line.charAt(3) == '1')
                        seq.b_Redundant = true;
                    else
                        seq.b_Redundant = false;
                }
                if (strKey.equals("CB")) {
                    if (line.charAt(3) == '1')
                        seq.b_Combined = true;
                    else
                        seq.b_Combined = false;
                }
                if (strKey.equals("SQ"))
                    seq.setBase(line.substring(3));
                if (strKey.equals("DT"))
                    seq.s_Date = line.substring(3);
                if (strKey.equals("MD"))
                    seq.s_MedLine = line.substring(3);

                if (strKey.equals("GI")) {
                    seq.s_GI = line.substring(3);
                    seq.i_GI = Integer.parseInt(seq.s_GI);
                }
                if (strKey.equals("TR")) {
                    seq.n_Translation = Integer.parseInt(line.substring(3));
                }
            }
        } catch (NullPointerException npe) {
            JOptionPane.showMessageDialog(null, "nulpointer " + npe);
        } catch (IOException ioe) {
            JOptionPane.showMessageDialog(null,
                "IO error " + ioe);
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "Unknown errors : " + e);
        }
    }

//===============================================================
    /**
     * appends the sequence entries of a data file, filtered by name and strain prefixes
     * @param dataFile File
     * @param FormDBstr NM column string
     * @param StrainDBstr St column string
     * @return success
     * @throws java.io.FileNotFoundException
     * @throws java.io.IOException
     */
    public boolean OpenDataFileForAppend(File dataFile, String FormDBstr, String StrainDBstr)
    	throws FileNotFoundException, IOException {
        BufferedReader br = new BufferedReader(new FileReader(dataFile));
        String line = null;

        while ((line = br.readLine()) != null) {
            if (line.equals("!StartEntry")) {
                this.ReadEntriesForAppend(br, FormDBstr, StrainDBstr);
                break;
            }
        }
        br.close();
        return true;
    }

//===============================================================
    /**
     * read entries to populate PhyditDoc; entries whose name or strain
     * does not start with the given strings are skipped
     * @param br BufferedReader
     * @param FormDBstr NM column string
     * @param StrainDBstr St column string
     */
    public void ReadEntriesForAppend(BufferedReader br, String FormDBstr, String StrainDBstr) {

        String line = null;
        int what = (FormDBstr.length()), what2 = (StrainDBstr.length());
        // FLAG marks the current record as filtered out. It is reset at each "//".
        boolean FLAG = false;
        int nHowMany = 0;


        Sequence seq = new Sequence(this);

        try {
            while ((line = br.readLine()) != null) {
                if (line.equals("!EndEntry")) {
                    Seq.setLengthEqual();
                    break;
                }

                if ((line.substring(0, 2)).equals("//")) {
                    if (FLAG == false) {
                        Seq.add(seq);
                        nHowMany++;
                    }
                    seq = new Sequence(this);
                    FLAG = false;
                    continue;
                }
                String strKey = line.substring(0, 2);
                if (strKey.equals("SI"))
                    seq.s_ShortId = line.substring(3);
                if (strKey.equals("NM")) {
                    // An empty filter string disables the filter. Filters match prefixes:
                    // "Bacillus" keeps "Bacillus subtilis" and drops "Bacill".
                    if (FormDBstr.length() > 0) {
                        String sSql = line.substring(3);
                        if (sSql == null)
                            FLAG = true;
                        else if (what > sSql.length())
                            FLAG = true;
                        else if ((what == sSql.length()) && (!FormDBstr.equals(sSql)))
                            FLAG = true;
                        else if (!FormDBstr.equals(sSql.substring(0, what)))
                            FLAG = true;
                    }
                    seq.s_Name = line.substring(3);
                }
                if (strKey.equals("ST")) {
                    if (StrainDBstr.length() > 0) {
                        String sSql = line.substring(3);
                        if (sSql == null)
                            FLAG = true;
                        else if (what2 > sSql.length())
                            FLAG = true;
                        else if ((what2 == sSql.length()) && (!StrainDBstr.equals(sSql)))
                            FLAG = true;
                        else if (!StrainDBstr.equals(sSql.substring(0, what2)))
                            FLAG = true;
                    }
                    seq.s_Strain = line.substring(3);
                }
                if (strKey.equals("TG")) {
                    if (line.charAt(3) == '1')
                        seq.b_Tag = true;
                    else
                        seq.b_Tag = false;
                }
                if (strKey.equals("AC"))
                    seq.s_AccNo = line.substring(3);
                if (strKey.equals("RD")) {
                    if (line.charAt(3) == '1')
                        seq.b_Redundant = true;
                    else
                        seq.b_Redundant = false;
                }
                if (strKey.equals("CB")) {
                    if (line.charAt(3) == '1')
                        seq.b_Combined = true;
                    else
                        seq.b_Combined = false;
                }
                if (strKey.equals("SQ"))
                    seq.setBase(line.substring(3));
            }
            // If every record in the entry block was filtered out, error 34 is reported instead of
            // returning silently.
            if (nHowMany == 0)
                throw new TaldarexException(34);
        } catch (TaldarexException je) {
            je.showAlertMessage();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null,
                "File IO error from PhyditDoc.ReadEntries: " + e);
        }

    }

    /**
     * set up Data element, if it is not initialized, it gets default values.
     */
    public void ReadDataInfo() {
        String line = null;

        try {
            while ((line = br.readLine()) != null) {
                nTotalReadBytes += (line.getBytes().length + 1);
                if (line.startsWith("Owner")) {
                    // Each offset is the key length plus one separator: "Owner " is 6 and
                    // "Description " is 12.
                    szOwner = line.substring(6);
                    continue;
                }
                if (line.startsWith("Title")) {
                    szTitle = line.substring(6);
                    continue;
                }
                if (line.startsWith("Description")) {
                    szDesc = line.substring(12);
                    continue;
                }
                if (line.startsWith("Saved")) {
                    szSavedTime = line.substring(6);
                    continue;
                }
                if (line.startsWith("!EndDataInfo"))
                    break;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        dInfo = new DataInfo(szOwner, szTitle, szDesc, szSavedTime);
    }

    /**
     * reads the DBInfo block which holds the name of the selected database.
     */
    public void readDBInfo() {
        String line = null;
        int read = 0;

        try {
            while ((line = br.readLine()) != null) {
                nTotalReadBytes += (line.getBytes().length + 1);
                ++read;
                // At most two lines are examined, "DBName ..." and "!EndDBInfo". A third line is
                // consumed and discarded.
                if (read > 2) break;
                if (line.startsWith("DBName")) {
                    szDBName = line.substring(7); // 7 means "DBName "
                    continue;
                }
                if (line.startsWith("!EndDBInfo"))
                    break;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * chooses the database named szDBName from the database list.
     * <p>In case if szDBName is null, initial db which has isInitial() property will be chosen.
     */
    public void setDb() {
        // szDBName stays null unless a DBInfo block names a database, so a document that names
        // none gets the initial one. When no name matches, the selection is left as it is.
        // tagFrame must be set.
        if (szDBName != null) {
            if (DbInit.allDb != null) {
                for (int i = 0; i < (DbInit.allDb).size(); i++) {
                    if (((DbConfigInfo)(DbInit.allDb.elementAt(i)))
                        .getName().
                        equals(szDBName)) {
                        tagFrame.setSelectedDb((DbConfigInfo)(DbInit.allDb.
                                                              elementAt(i)));

                        return;
                    }
                }
            }
        } else {
            DbConfigInfo corrDb = DbInit.getInitialDb();
            tagFrame.setSelectedDb(corrDb);
        }
    }

//======================================================
// set data info
//======================================================
    public void setDataInfo(DataInfo dInfo) {
        this.dInfo = dInfo;
    }

//======================================================
// get data info
//======================================================
    public DataInfo getDataInfo() {
        return dInfo;
    }


//=================================================================
    public boolean isTagFrameOn() {
        if (tagFrame == null)
            return false;
        else
            return true;
    }
//=================================================================
    public boolean isAlignFrameOn() {
        if (alignFrame == null)
            return false;
        else
            return true;
    }
//=================================================================
    public boolean setTagFrame(TagFrame tf) {
        // The first registered frame wins. A second call returns false until the field is cleared.
        if (tagFrame != null){
            return false;
        }else{
            tagFrame = tf;
          return true;
        }
    }
//=================================================================
    public boolean setAlignFrame(AlignFrame af) {
        if (alignFrame != null)
          return false;
        else{
            alignFrame = af;
            return true;
        }
    }

//=================================================================
    public void showAlignFrame() {
        if (alignFrame == null)
          return;

        try {
            // A frame must be de-iconified before it can be shown and selected. setSelected may be
            // vetoed.
            if (alignFrame.isIcon() == true)
                alignFrame.setIcon(false);
            alignFrame.show();
            alignFrame.toFront();
            alignFrame.setSelected(true);
        } catch (Exception e) { e.printStackTrace(); }
    }

//=================================================================
    public void closeAlignFrame() {
        if (alignFrame != null)
            alignFrame.setVisible(false);
    }

//=================================================================
    public void freeAlignFrame() {
        alignFrame.dispose();
        // Clearing the field lets setAlignFrame accept a new frame.
        alignFrame = null;
    }
//=================================================================
    public void showTagFrame() {
        try{
            if(tagFrame != null){
              if (tagFrame.isIcon()) {
                  tagFrame.setIcon(false);
              }
                tagFrame.show();
                tagFrame.toFront();
                tagFrame.setSelected(true);
            }
        } catch (PropertyVetoException pve) {
            pve.printStackTrace();
        }
    }

//=================================================================
    public void repaintFrames() {
        if(tagFrame != null)
            tagFrame.repaint();
        if(alignFrame != null)
            alignFrame.repaint();
    }

    /**
     * add new sequence to PhyditDoc
     * @param seq Sequence
     */
    public void add(Sequence seq) {
        Seq.add(seq);

        if(tagFrame != null){
          // Resetting the model makes the table pick up the new row.
          tagFrame.tagModel.setDoc(this);
          tagFrame.tagTable.setModel(tagFrame.tagModel);
          tagFrame.tagTable.revalidate();
        }
    }
    /**
     * save current file by overwriting
     * @throws IOException
     * @return save process done?
     */
    public int save() throws IOException {
        // the data file is not set yet
        if (dataFile == null) {
            // file is not set
            if (FileName == null) return 0;

            // check extension
            if (!(FileName.endsWith(".jpd") || FileName.endsWith(".JPD"))) {
                FileName += ".jpd";
            }

            // confirm for overwriting
            if ((new File(FileName)).exists()) {
                int option = JOptionPane.showInternalConfirmDialog(tagFrame,
                    "'" + FileName + "'" + " is exists.\nWould you like to overwrite?",
                    "Overwrite?", JOptionPane.YES_NO_CANCEL_OPTION);

                // YES_OPTION (0) overwrites and NO_OPTION (1) returns 1. Cancel, or closing the
                // dialog, returns 2 and keeps the document marked changed.
                if (option == 0)
                    dataFile = new File(FileName);
                else if (option == 1)
                    return 1;
                else {
                    isDocumentChanged = true;
                    return 2;
                }
            } else {
                dataFile = new File(FileName);
            }
        }

        PrintWriter os = null;
        // Blocks are written in the order DataInfo, DBInfo, SecStruct, entries, matching the
        // markers openDataFile scans for.
        os = new PrintWriter(new BufferedWriter(new FileWriter(dataFile)), true);
        // writes DataInfo and sequences
        if (os == null) {
            System.out.println("file stream is null");
        } else {
            // Pushes pending edits from the entry editor into the sequences before writing, so
            // tagFrame must be set.
            tagFrame.editEntryPane.setValueInField();
            if (dInfo == null) {
                System.out.println("dInfo is null");
            } else {
                (dInfo).writeToOutputStream(os);
            }
            // write DB info
            writeDBInfo(os);
            // write SecStruct
            if (Sec != null)
        	Sec.writeToOutputStream(os);
        	// write sequence entries
            os.println("!StartEntry");
            Sequence seq = null;
            for (Iterator it = Seq.listIterator(); it.hasNext(); ) {
                seq = (Sequence)(it.next());
                seq.writeToOutputStream(os);
            }
            // finish writing
            os.println("!EndEntry");
            os.close();
            if (os.checkError())
                throw new IOException("error writing " + dataFile.getAbsolutePath());
            isDocumentChanged = false;
        }
        // 0 is also returned when no FileName was set, so it does not prove that a write happened.
        return 0;
    }
    //======================================================
    // secondary structure data should be set befor Doc save
    public void setSecStruct(SecStruct sec) {
    		Sec = sec;
    }
    //======================================================
    // update useSec status whenever any SecStruct operation
    //   should be done, such as ss.readXxxx(), ss.append(), etc
    public void setUsingSecFlag(boolean f) {
    		useSec = f;
    }
    public boolean getUsingSecFlag() {
    		return useSec;
    }
    //======================================================
    /**
     * save current to other file by choosing file name
     * @param newFile File
     * @throws IOException
     */
    public void saveAs(File newFile) throws IOException {

        FileWriter wrt = new FileWriter(newFile);
        BufferedWriter fw = new BufferedWriter(wrt);
        PrintWriter pw = new PrintWriter(fw, true);

        (dInfo).writeToOutputStream(pw);

        // write DB info
        writeDBInfo(pw);
        // write SecStruct
        if (Sec != null)
            Sec.writeToOutputStream(pw);

        // a later save() writes to the new file. tagFrame must be non-null here.
        FileName = newFile.getAbsolutePath();
        dataFile = newFile;
        if (alignFrame != null)
            alignFrame.setTitle(FileName);
        tagFrame.setTitle(FileName);

        pw.println("!StartEntry");
        Sequence seq = null;
        for (Iterator it = Seq.listIterator(); it.hasNext(); ) {
            seq = (Sequence)(it.next());
            seq.writeToOutputStream(pw);
        }
        pw.println("!EndEntry");
        isDocumentChanged = false;
        fw.close();
        pw.close();
    }
    //======================================================
    // for keeping selected DB info
    public void writeDBInfo(PrintWriter pw) throws IOException {
        pw.println("!StartDBInfo");
        // Without a tag frame or a selected database, the NullPointerException is swallowed. This
        // leaves an empty block, which readDBInfo accepts.
        try {
            pw.println("DBName " + tagFrame.getSelectedDb().getName());
        } catch (NullPointerException npe) {
            // nothing to do
        }
        pw.println("!EndDBInfo");
    }

    public String getAbsFilePath() {
        // dataFile is null until a .jpd open, saveAs, setDataFile or save sets it.
        return dataFile.getAbsolutePath();
    }

    /**
     * calculates melting temperature based on sequence.<p>
     * 'Tm' is an abbreviation of 'Temperature of melting'.<br>
     * A(+)T(+)W(+), it will put 2 bond energy. G(+)C(+)S(+), it will get 4 of bond energy.<br>
     * K(+)M(+)R(+)Y(+)N(+), bet 3 bond energy. H(+)D(+), it will get 8/3 bond energy.<br>
     * B(+)V(+), they will be 10/3 bond energy.
     * @param sTarget String which contains sequence
     * @return melting temperature
     */
    public double getTm(String sTarget) {
        int n = sTarget.length();
        int max = n;
        double Tm = 0.0;
        double pureGC = 0.0;
        double A = 0.0, G = 0.0, K = 0.0, H = 0.0, B = 0.0, N = 0.0;

        for (int i = 0; i < max; i++) {
            // A
            if (sTarget.charAt(i) == 'A' || sTarget.charAt(i) == 'T' || sTarget.charAt(i) == 'W') {
                A++;
            }
            // G
            else if (sTarget.charAt(i) == 'G' || sTarget.charAt(i) == 'C' || sTarget.charAt(i) == 'S') {
                G++;
                pureGC++;
            }
            // K
            else if (sTarget.charAt(i) == 'K' || sTarget.charAt(i) == 'M' || sTarget.charAt(i) == 'R' || sTarget.charAt(i) == 'Y') {
                K++;
                pureGC += 0.5;
            }
            // H
            else if (sTarget.charAt(i) == 'H' || sTarget.charAt(i) == 'D') {
                H++;
                pureGC += 0.3;
            }
            // B
            else if (sTarget.charAt(i) == 'B' || sTarget.charAt(i) == 'V') {
                B++;
                pureGC += 0.6;
            }
            // N
            else if (sTarget.charAt(i) == 'N') {
                N++;
                pureGC += 0.5;
            }
        }
        // pureGC becomes a fraction of the length. G/C/S count 1, K/M/R/Y/N count 0.5, H/D count
        // 0.3 and B/V count 0.6. Other chars, such as gaps or lowercase bases, add nothing but
        // still count in the length.
        pureGC = pureGC / n;

        // if oligomers are longer than 20mer,
        // Tm is calculated by the formula: 64.9 + 0.41 * GC percent - 600 / length
        if (sTarget.length() > 20) {
            // Example: a 25-mer with 10 G/C and 15 A/T gives pureGC 0.4, and Tm = 64.9 + 16.4 -
            // 24 = 57.3.
            Tm = 64.9 + (0.41 * pureGC * 100) - (600.0 / max);
        } else {
            // Example: "ACGT" gives A=2 and G=2, so Tm = 4 + 8 = 12. An empty string makes pureGC
            // NaN, but it takes this branch and returns 0.
            Tm = (A * 2) + (G * 4) + (K * 3) + ( ( (H * 8) / 3)) + ( ( (B * 10) / 3));
            Tm = Tm + ( (3 * N));
        }

        return Tm;
    }

    public void setDataFile(File file) {
        this.dataFile = file;
    }

    /**
     * get bounds of MotherFrame(TaldaRex) for JInternalFrame of other classes.
     * When child JInternalFrame are created, they should be placed by being informed
     * position and size of MotherFrame.
     * @return Rectangle
     */
    public Rectangle getMotherFrameBounds() {
        return jpd.getBounds();
    }
    public Dimension getMotherFrameSize() {
        return jpd.getSize();
    }
    public TaldaRex getPhyditObject() {
        return jpd;
    }
}
