/*
 * Holds one sequence data file in memory and reads and writes its line-based text format, where
 * marker lines such as "!StartDataInfo", "!StartDBInfo", "!StartSec" and "!StartEntry"/"!EndEntry"
 * mark off sections. openDataFile drives reading through the shared reader br and hands each
 * section to ReadDataInfo, readDBInfo, SecStruct or ReadEntries. Each of these advances the same
 * reader and adds to nTotalReadBytes, so a LongTask and the ProgressActionListener timer can show
 * progress. Parsed entries go into the SequenceArrayManager Seq, and save and saveAs write the
 * same sections back in the same order. The document also keeps at most one tag frame and one
 * alignment frame and refreshes them when sequences are added.
 */
package gui;

import gui.align.AlignFrame;
import gui.db.DbConfigInfo;
import gui.db.DbInit;
import gui.tag.TagFrame;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import taldarex.TaldaRex;

/**
 *  This class contains a document.
 *  The main role is for loading a file content to object.
 *  A document contains Header, Information and Sequence documents.
 *
 *  A undefined string value should be "" or null.
 */
public class PhyditDoc implements Serializable {

  public static boolean COMPLE_SELECTED = false;
  public static boolean INVERT_SELECTED = false;

  public SecStruct Sec;
  private boolean useSec = false;
  private DataInfo dInfo = null;
  public String FileName;                                 // save file name
  public JFrame mainFrame;                                // mother frame
  public JInternalFrame motherFrame = null;                                // mother frame
  private File dataFile;
  public SequenceArrayManager Seq;
  public AlignFrame alignFrame;                         // Alignment view
  public TagFrame tagFrame;

  public String szDBName = "";
  public String szOwner = "TaldaRex";
  public String szTitle = "TaldaRex Data File";
  public String szDesc = "";
  public String szSavedTime = Calendar.getInstance().getTime().toString();
  public boolean isDocumentChanged = false;               // true while there are unsaved changes

  private TaldaRex jpd = null;
  public JProgressBar pgb;
  private int nHowManyRead = 0;
  public JInternalFrame intFrame;
  /**
   * Shared reader for the file being opened. The section readers called from openDataFile, and
   * ReadFileThread, all continue from wherever the previous reader stopped, so they must run in
   * file order.
   */
  public BufferedReader br;
  /**
   * Running byte count used as the progress value: each line adds its encoded length plus one for
   * the line break. For example, "NM abc" adds 6 + 1 = 7.
   */
  public int nTotalReadBytes = 0;
  public LongTask longTask;
  private Timer timer;

  /**
   * Timer callback that mirrors the task's progress into pgb. When the task reports done, it stops
   * the timer, resets the bar, disposes the progress frame and closes the shared reader.
   */
  static public class ProgressActionListener implements ActionListener {

    private final PhyditDoc doc;

    ProgressActionListener(final PhyditDoc doc) {
      super();
      this.doc = doc;
    }

    /* This method is called each time the Timer "ticks." */
    @Override
    public void actionPerformed(ActionEvent evt) {

      doc.pgb.setValue(doc.longTask.getCurrent());
      if (doc.longTask.isDone()) {
        doc.timer.stop();
        doc.pgb.setValue(doc.pgb.getMinimum());
        doc.intFrame.dispose();
        try {
          doc.br.close();
        } catch (IOException e) {
          System.out.println("io error");
        }//close br

      }
    }
  }

  static class ReadFileClass extends Thread {

    BufferedReader bufReader;
    private final PhyditDoc doc;

    public ReadFileClass(final PhyditDoc doc, BufferedReader br) {
      this.doc = doc;
      bufReader = br;
    }

    @Override
    public void run() {
    }
  }

  /**
   * Runs ReadEntries on a separate thread, reporting through the document's longTask. The
   * document's br must already be positioned just after the "!StartEntry" line.
   */
  static class ReadFileThread extends Thread {

    private final PhyditDoc doc;

    ReadFileThread(final PhyditDoc doc) {
      this.doc = doc;
    }

    @Override
    public void run() {
      doc.ReadEntries(doc.longTask);
    }
  }

  public PhyditDoc(TaldaRex jp) {

    // The sequence manager gets a back-reference to this document, so it exists from construction
    // on and is never null unless replaced through setSequenceArrayManager.
    Seq = new SequenceArrayManager(this);
    jpd = jp;
  }

  public SequenceArrayManager getSequenceArrayManager() {
    return Seq;
  }

  public void setSequenceArrayManager(SequenceArrayManager sa) {
    Seq = sa;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    return this;
  }

  @Override
  public boolean equals(Object obj) {
    return this == obj;    // no compare default
  }

  /*
   * This is for actual file open process.
   *
   */
  public boolean openDataFile(File aFile, final LongTask longTask)
      throws FileNotFoundException,
      IOException {

    br = new BufferedReader(new FileReader(aFile));
    boolean IsReadDInfo = false;
    boolean IsReadSec = false;
    String aline;

    // Scans for section markers and gives each section's reader the same br. The "!StartEntry"
    // branch reads all entries and then breaks, so nothing after "!EndEntry" is read.
    while ((aline = br.readLine()) != null) {
      nTotalReadBytes += (aline.getBytes().length + 1);
      longTask.setCurrent(nTotalReadBytes);
      if (aline.equals("!StartDataInfo")) {
        ReadDataInfo();
        IsReadDInfo = true;
      }
      if (aline.equals("!StartDBInfo")) {
        readDBInfo();
      }
      if (aline.equals("!StartSec")) {
        Sec = new SecStruct(br, this);
        IsReadSec = true;
        // SecStruct reads its section straight from br, so its byte count is added here to keep
        // the progress total in step.
        nTotalReadBytes += Sec.getReadBytes();
      }
      if (aline.equals("!StartEntry")) {
        ReadEntries(longTask);
        break;
      }
    }

    // Marking the task done lets a running ProgressActionListener stop its timer and close its
    // window on the next tick.
    longTask.setDone(true);

    // A file without a data-info or secondary-structure section still gets default objects: dInfo
    // from the current owner, title, description and time fields, and an empty SecStruct.
    if (!IsReadDInfo) {
      dInfo = new DataInfo(szOwner, szTitle, szDesc, szSavedTime);
    }
    if (!IsReadSec) {
      Sec = new SecStruct(this);
    }
    dataFile = aFile;
    br.close();
    return true;
  }

  /**
   * Reads entry records up to "!EndEntry". Each line holds a two-character key, a separator, and a
   * value starting at index 3. For example, "NM E. coli" sets s_Name to "E. coli". A "//" line
   * closes the current entry, adds it to Seq and starts a new one.
   */
  public void ReadEntries(final LongTask longTask) {

    Sequence st = new Sequence(this);
    String aline;
    nHowManyRead = 0;
    try {
      while ((aline = br.readLine()) != null) {
        nTotalReadBytes += (aline.getBytes().length + 1);
        longTask.setCurrent(nTotalReadBytes);
        // The entry list ends here. setLengthEqual runs only on this marker, so a file that ends
        // without it leaves the lengths as read, and any entry with no closing "//" line is not
        // added.
        if (aline.equals("!EndEntry")) {
          Seq.setLengthEqual();
          return;
        }
        // A line shorter than two characters makes substring throw. The general catch below then
        // shows a dialog and ends reading, keeping the entries added so far.
        if (aline.substring(0, 2).equals("//")) {
          Seq.add(st);
          st = new Sequence(this);
        }
        else {
          String s = aline.substring(0, 2);
          if (s.equals("SI")) {
            st.s_ShortId = aline.substring(3);
          }
          if (s.equals("NM")) {
            st.s_Name = aline.substring(3);
          }
          if (s.equals("ST")) {
            st.s_Strain = aline.substring(3);
          }
          if (s.equals("TG")) {
            // Flag keys TG, RD and CB are true only when the character at index 3 is '1'; any
            // other character gives false.
            if (aline.charAt(3) == '1') {
              st.b_Tag = true;
            }
            else {
              st.b_Tag = false;
            }
          }
          if (s.equals("AC")) {
            st.s_AccNo = aline.substring(3);
          }
          if (s.equals("TY")) {
            // TY, TR and GI values go through Integer.parseInt. A non-numeric value throws
            // NumberFormatException, which the general catch reports, and reading stops.
            st.n_Type = Integer.parseInt(aline.substring(3));
          }
          if (s.equals("RD")) {
            if (aline.charAt(3) == '1') {
              st.b_Redundant = true;
            }
            else {
              st.b_Redundant = false;
            }
          }
          if (s.equals("CB")) {
            if (aline.charAt(3) == '1') {
              st.b_Combined = true;
            }
            else {
              st.b_Combined = false;
            }
          }

          if (s.equals("SQ")) {
            st.setBase(aline.substring(3));

          }
          if (s.equals("DT")) {
            st.s_Date = aline.substring(3);
          }

          if (s.equals("MD")) {
            st.s_MedLine = aline.substring(3);
          }

          if (s.equals("GI")) {
            st.s_GI = aline.substring(3);
            st.i_GI = Integer.parseInt(st.s_GI);
          }

          if (s.equals("TR")) {
            st.n_Translation = Integer.parseInt(aline.substring(3));
          }
        }

      }                                 // end of while

    }
    catch (NullPointerException nex) {
      JOptionPane.showMessageDialog(null,
          "nulpointer " + nex);
    }

    catch (IOException ioex) {
      JOptionPane.showMessageDialog(null,
          "IO error " + ioex);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(null,
          "Unknown errors : " + ex);
    }
  }

  /**
   * Opens a file with its own local reader, separate from br, and appends to the current Seq only
   * those entries whose name and strain match the given prefixes. Progress counters are not
   * updated on this path.
   */
  public boolean OpenDataFileForAppend(File aFile, String aName,
      String aStrain) throws FileNotFoundException,
      IOException {

    BufferedReader br = new BufferedReader(new FileReader(aFile));
    String aline;
    while ((aline = br.readLine()) != null) {
      if (aline.equals("!StartEntry")) {
        ReadEntriesForAppend(br, aName, aStrain);
        break;
      }
    }
    br.close();
    dataFile = aFile;
    return true;
  }

  public void ReadEntriesForAppend(BufferedReader br, String aName,
      String aStrain) {
    String aline;
    int nLen1 = 0, nLen3 = 0;
    boolean nNoMach = false;
    // Lengths of the filters. An empty name or strain turns off that filter, because the checks
    // below run only when the length is greater than zero.
    nLen1 = aName.length();
    nLen3 = aStrain.length();
    Sequence st = new Sequence(this);


    try {
      while ((aline = br.readLine()) != null) {

        if (aline.equals("!EndEntry")) {
          Seq.setLengthEqual();
          break;
        }
        if (aline.substring(0, 2).equals("//")) {
          // only entries whose name and strain start with the given prefixes are added
          if (!nNoMach) {
            Seq.add(st);
          }
          st = new Sequence(this);
          // The match flag is reset for each entry, so one rejected entry does not affect the
          // next.
          nNoMach = false;
        }
        else {
          String s = aline.substring(0, 2);
          if (s.equals("SI")) {
            st.s_ShortId = aline.substring(3);
          }
          if (s.equals("NM")) {
            if (aName.length() > 0) {
              String aNName = aline.substring(3);
              if (aNName == null) {
                nNoMach = true;
              }
              // Prefix test traced: with aName "Bac", the value "Bacillus" passes because
              // "Bacillus".substring(0, 3) equals "Bac". The value "Ba" fails because 3 > 2, and
              // "Bat" fails because the lengths are equal but the strings differ.
              if (nLen1 > aNName.length()) {
                nNoMach = true;
              }
              else if ( (nLen1 == aNName.length())
                  && (!aName.equals(aNName))) {
                nNoMach = true;
              }
              else if (!aName.equals(aNName.substring(0, nLen1))) {
                nNoMach = true;
              }
            }
            st.s_Name = aline.substring(3);
          }
          if (s.equals("ST")) {

            if (aStrain.length() > 0) {
              String aNStrain = aline.substring(3);

              if (aNStrain == null) {
                nNoMach = true;
              }
              if (nLen3 > aNStrain.length()) {
                nNoMach = true;
              }
              else if ( (nLen3 == aNStrain.length())
                  && (!aStrain.equals(aNStrain))) {
                nNoMach = true;
              }
              else if (!aStrain.equals(aNStrain.substring(0, nLen3)
                  )) {
                nNoMach = true;
              }
            }
            st.s_Strain = aline.substring(3);
          }
          if (s.equals("TG")) {
            if (aline.charAt(3) == '1') {
              st.b_Tag = true;
            }
            else {
              st.b_Tag = false;
            }
          }
          if (s.equals("AC")) {
            st.s_AccNo = aline.substring(3);
          }
          if (s.equals("RD")) {
            if (aline.charAt(3) == '1') {
              st.b_Redundant = true;
            }
            else {
              st.b_Redundant = false;
            }
          }
          if (s.equals("CB")) {
            if (aline.charAt(3) == '1') {
              st.b_Combined = true;
            }
            else {
              st.b_Combined = false;
            }
          }
          if (s.equals("SQ")) {
            st.setBase(aline.substring(3));

          }
        }
      }                                 // end of while
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(null,
          "File IO error from PhyditDoc.ReadEntries: "
          + ex);
    }
  }

  /**
   * Reads key lines until "!EndDataInfo". Each substring offset is the key length plus one
   * separator. A bare "Owner" line throws StringIndexOutOfBoundsException, which is caught here
   * and ends the block with the values read so far.
   */
  public void ReadDataInfo() {
    String strBuff = null;

    try {
      while ((strBuff = br.readLine()) != null) {
        nTotalReadBytes += (strBuff.getBytes().length + 1);
        if (strBuff.startsWith("Owner")) {
          szOwner = strBuff.substring(6);
        }
        else if (strBuff.startsWith("Title")) {
          szTitle = strBuff.substring(6);
        }
        else if (strBuff.startsWith("Description")) {
          szDesc = strBuff.substring(12);
        }
        else if (strBuff.startsWith("Saved")) {
          szSavedTime = strBuff.substring(6);
        }

        else if (strBuff.startsWith("!EndDataInfo")) {
          break;
        }
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }

    // Built after the loop, so fields missing from the file keep their earlier or default values.
    dInfo = new DataInfo(szOwner, szTitle, szDesc, szSavedTime);
  }

  /**
   *  Reads the DB name; at most two lines of the DB info block are read.
   */
  public void readDBInfo() {
    String strBuff = null;

    int nCount = 0;
    try {
      while ((strBuff = br.readLine()) != null) {
        nTotalReadBytes += (strBuff.getBytes().length + 1);
        nCount++;
        if (nCount > 2) {
          break;
        }

        if (strBuff.startsWith("DBName")) {
          // Offset 7 skips "DBName" plus its separator, matching the "DBName " prefix that
          // writeDBInfo writes.
          szDBName = strBuff.substring(7);
        }
        else if (strBuff.startsWith("!EndDBInfo")) {
          break;
        }
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Selects the tag frame's database by the name read from the file, and requires tagFrame to be
   * set. If no configured database has that name, the selection is left unchanged. The initial
   * database is used only when szDBName is null, not when it is empty.
   */
  public void setDb() {

    if (szDBName != null) {
      if (DbInit.allDb != null) {
        for (int i = 0; i < DbInit.allDb.size(); i++) {
          if ( ( (DbConfigInfo)DbInit.allDb.elementAt(i)).
              getName().equals(szDBName)) {
            tagFrame.setSelectedDb( (DbConfigInfo) (DbInit.allDb.
                elementAt(i)));
            break;
          }
        }
      }
    }
    else {
      DbConfigInfo dbc = DbInit.getInitialDb();
      tagFrame.setSelectedDb(dbc);
    }
  }

  public void setDataInfo(DataInfo dInfo) {
    this.dInfo = dInfo;
  }

  public DataInfo getDataInfo() {
    return this.dInfo;
  }

  public boolean isTagFrameOn() {
    if (tagFrame == null) {
      return false;
    }
    return true;
  }

  public boolean isAlignFrameOn() {
    if (alignFrame == null) {
      return false;
    }
    return true;
  }

  /**
   * The first frame set is kept. A later call returns false and does not replace it, so
   * freeAlignFrame must clear the alignment frame before a new one can be set.
   */
  public boolean setTagFrame(TagFrame anoFrame) {

    if (tagFrame != null) {
      return false;
    }
    tagFrame = anoFrame;
    return true;
  }

  public boolean setAlignFrame(AlignFrame anoFrame) {

    if (alignFrame != null) {
      return false;
    }
    alignFrame = anoFrame;
    return true;
  }

  /**
   * Brings the alignment frame back from an icon, raises it and selects it. setSelected can be
   * vetoed, and that exception is printed.
   */
  public void showAlignFrame() {

    if (alignFrame == null) {
      return;
    }
    try {

      if (alignFrame.isIcon() == true) {
        alignFrame.setIcon(false);
      }
      alignFrame.show();
      alignFrame.toFront();
      alignFrame.setSelected(true);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void closeAlignFrame() {
    if (alignFrame != null) {
      alignFrame.setVisible(false);
    }
  }

  /**
   * Disposes the frame and clears the field so setAlignFrame accepts a new frame. alignFrame must
   * not be null here.
   */
  public void freeAlignFrame() {
    alignFrame.dispose();
    alignFrame = null;
  }

  public void showTagFrame() {

    try {

      if (tagFrame == null) {
        return;
      }
      if (tagFrame.isIcon() == true) {
        tagFrame.setIcon(false);
      }
      tagFrame.show();
      tagFrame.toFront();
      tagFrame.setSelected(true);

    }
    catch (PropertyVetoException ex) {
      ex.printStackTrace();
    }

  }

  public void repaintFrames() {
    if (tagFrame != null) {

      tagFrame.repaint();
    }
    if (alignFrame != null) {
      alignFrame.repaint();
    }
    return;
  }

  /**
   * Besides storing the sequence, it hands the document back to the tag table model and re-sets
   * the model so the table shows the new row.
   */
  public void add(Sequence t) {
    Seq.add(t);

    if (tagFrame != null) {
      tagFrame.tagModel.setDoc(this);
      tagFrame.tagTable.setModel(tagFrame.tagModel);
      tagFrame.tagTable.revalidate();
    }
  }

//Save is save to same name
  public int save() throws IOException {
    if (dataFile == null) {
      if (FileName == null) {
        return 0;
      }    
      // Adds ".jpd" unless the name already ends in ".jpd" or ".JPD". So "data" becomes
      // "data.jpd", and "data.Jpd" becomes "data.Jpd.jpd".
      if (FileName.endsWith(".jpd") ||
          FileName.endsWith(".JPD")) {
      }
      else {
        FileName = FileName + ".jpd";
      }
      if (new File(FileName).exists()) {
        int n = 0;
        n =JOptionPane.showInternalConfirmDialog(tagFrame, 
            "'" + FileName + "'" + " is exists.\n" +
            "Would you like to overwrite?","Overwrite?",
            JOptionPane.YES_NO_CANCEL_OPTION);
            
        // Yes falls through to set dataFile and write over the existing file.
        if (n == javax.swing.JOptionPane.YES_OPTION){
          
        }
        else if (n == javax.swing.JOptionPane.NO_OPTION) {
          return 1;
        }
        else {
          isDocumentChanged = true;
          return 2;          
        }
        dataFile = new File(FileName);
      }
      else {
       dataFile = new File(FileName);
      }
    }
    FileWriter fileStream = new FileWriter(dataFile);
    BufferedWriter buffStream = new BufferedWriter(fileStream);
    PrintWriter out = new PrintWriter(buffStream, true);
    if (out != null) {
      if (dInfo == null) {
        System.out.println("dInfo is null");
      }
      else {
        // Sections are written in the order openDataFile expects: data info, DB info, secondary
        // structure, then the entries between "!StartEntry" and "!EndEntry".
        dInfo.writeToOutputStream(out);
      }
      writeDBInfo(out);
      if (Sec != null) {
        Sec.writeToOutputStream(out);
      }

      out.println("!StartEntry");

      Sequence s = null;
      Iterator it = Seq.listIterator();
      while (it.hasNext()) {
        s = (Sequence) it.next();

        s.writeToOutputStream(out);
      }
      out.println("!EndEntry");
      isDocumentChanged = false;
      out.close();
    }
    else {
      System.out.println("file stream is null");
      return 0;      
    }
    return 0;
  }

  public void setSecStruct(SecStruct sec) {
    Sec = sec;
  }

  public void setUsingSecFlag(boolean f) {
    useSec = f;
  }

  public boolean getUsingSecFlag() {
    return useSec;
  }

  /**
   * dInfo, alignFrame and tagFrame must all be non-null. dataFile, FileName and the frame titles
   * change to aFile.
   */
  public void saveAs(File aFile) throws IOException {

    FileWriter fileStream = new FileWriter(aFile);
    BufferedWriter buffStream = new BufferedWriter(fileStream);
    PrintWriter out = new PrintWriter(buffStream, true);
    dInfo.writeToOutputStream(out);
    writeDBInfo(out);
    if (Sec != null) {
      Sec.writeToOutputStream(out);
    }
    FileName = aFile.getAbsolutePath();
    dataFile = aFile;
    alignFrame.setTitle(FileName);
    tagFrame.setTitle(FileName);      
    
    out.println("!StartEntry");
    Sequence s = null;
    Iterator it = Seq.listIterator();
    while (it.hasNext()) {
      s = (Sequence) it.next();
      s.writeToOutputStream(out);
    }
    out.println("!EndEntry");
    isDocumentChanged = false;
    // Closing the buffered stream flushes the buffered output to the file. Closing out afterwards
    // then has nothing left to write.
    buffStream.close();
    out.close();
  }


  public void writeDBInfo(PrintWriter out) throws IOException {
    out.println("!StartDBInfo");
    // If tagFrame or its selected database is null, the resulting NullPointerException is caught
    // and the DBName line is left out. Only the start and end markers are written, which
    // readDBInfo accepts.
    try {
      out.println("DBName " + tagFrame.getSelectedDb().getName());
    }
    catch (NullPointerException ex) {
    }
    out.println("!EndDBInfo");

  }

  /**
   * dataFile is null until a file is opened or save() or saveAs() creates one.
   */
  public String getAbsFilePath() {
    return dataFile.getAbsolutePath();
  }

  /**
   * Melting temperature estimate. Up to 20 characters: 2 per A/T/W, 4 per G/C/S, 3 per K/M/R/Y/N,
   * 8/3 per H/D and 10/3 per B/V, so "ACGT" gives 2*2 + 4*2 = 12. Longer strings use 64.9 +
   * 0.41*dAa - 600/length, where dAa is the weighted G/C share in percent, from 0 to 100.
   */
  public double getTm(String aString) {
    double A = 0.0;
    double G = 0.0;
    double B = 0.0;
    double Y = 0.0;
    double H = 0.0;
    double D = 0.0;
    double N = 0.0;
    double AA = 0;
    // nLen counts every character, including ones outside the listed codes such as lowercase
    // letters or gaps. Those add nothing to the counts but do lower dAa in the long formula.
    double nLen = aString.length();
    double tm = 0;
    for (int i = 0; i < aString.length(); i++) {
      if ( (aString.charAt(i) == 'A') || (aString.charAt(i) == 'T') ||
          (aString.charAt(i) == 'W')) {
        A++;
        continue;
      }
      if ( (aString.charAt(i) == 'G') || (aString.charAt(i) == 'C') ||
          (aString.charAt(i) == 'S')) {
        G++;
        AA++;
        continue;
      }
      if ( (aString.charAt(i) == 'K') || (aString.charAt(i) == 'M') ||
          (aString.charAt(i) == 'R') || (aString.charAt(i) == 'Y')) {
        Y++;
        // Partial weights on the G/C share: K/M/R/Y/N add 0.5, H/D add 0.3 and B/V add 0.6,
        // against 1 for G/C/S.
        AA = AA + 0.5;
        continue;
      }
      if ( (aString.charAt(i) == 'H') || (aString.charAt(i) == 'D')) {

        H++;
        AA = AA + 0.3;
        continue;
      }
      if ( (aString.charAt(i) == 'B') || (aString.charAt(i) == 'V')) {
        B++;
        AA = AA + 0.6;
        continue;
      }
      if (aString.charAt(i) == 'N') {
        N++;
        AA = AA + 0.5;
        continue;
      }
    }

    // For an empty string this divides 0 by 0, giving NaN. That value is unused because the short
    // formula applies and returns 0.
    double dAa = AA * 100.0 / aString.length();
    if (aString.length() > 20) {
      // With 21 bases, all G or C, dAa = 100, giving 64.9 + 41 - 600/21 ≈ 77.33.
      tm = 64.9 + 0.41 * dAa - 600.0 / nLen;
    }
    else {
      tm = 2 * A + 4 * G + 3 * (Y + N) + 8 * H / 3.0 + 10 * B / 3.0;
    }
    return tm;
  }
/**
 * The bounds and size come from the TaldaRex object passed to the constructor, so that object must
 * not be null when these are called.
 */
public Rectangle getMotherFrameBounds(){
  return jpd.getBounds();
}

public Dimension getMotherFrameSize(){
  return jpd.getSize();
}
  public TaldaRex getPhyditObject(){
    return jpd;
  }
} // end of PhyditDoc class
