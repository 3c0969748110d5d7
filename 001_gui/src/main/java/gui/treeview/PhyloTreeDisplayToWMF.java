/*
 * Writes the panel's stored lines and texts as a Windows Metafile. Each get... method builds one
 * record as a byte array: its size in 16-bit words as a DWORD, then a function word, then
 * parameters, with every number written low byte first through getL16Word and getL16DWord.
 * writeWMFRecord streams the records into a buffer and records their byte total and the largest
 * text record. getWMFHeader reads both values, so the header can be built only after the records.
 * The line and text lists come from the display and stay empty until it has computed its drawing
 * data.
 */
package gui.treeview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 
 * Converts the result of the PhyloTreeDisplay object to 
 * Microsoft Windows Metafile format
 *
 */
public class PhyloTreeDisplayToWMF {
  
  protected PhyloTreeDisplay ptd;
  /**
   * Byte count of all records after the header. It is zero until writeWMFRecord sets it at its
   * end; getWMFFileSize reads it.
   */
  protected int iRecordCount = 0;
  /**
   * Largest record size in bytes. It starts at 10, the size of each line record, and only
   * writeTexts raises it; getWMFHeader halves it into words.
   */
  protected int iMaxRecordSize = 10;
  
  public static final short STANDARD_HEADER_SIZE = 18;
  
  public static final short MM_ANISOTROPIC = 0x08;
  public static final short MM_ISOTROPIC = 0x07;
  public static final short MM_HITWIPS = 0x06;
  public static final short MM_HEIENGLISH = 0x05;
  public static final short MM_LOENGLISH = 0x04;
  public static final short MM_HIMETRIC = 0x03;
  public static final short MM_LOMETRIC = 0x02;
  public static final short MM_TEXT = 0x01;
  
  public static final short PS_SOLID = 0;
  public static final short PS_DASH = 1;
  public static final short PS_DOT = 2;
  public static final short PS_DASHDOT = 3;
  public static final short PS_DASHDOTDOT = 4;
  public static final short PS_NULL = 5;
  public static final short PS_INSIDEFRAME = 6;
  
  public static final short OPAQUE = 2;
  public static final short TRANSPARENT = 1;
  
  
  public static final short FW_DONTCARE = 0;
  public static final short FW_THIN = 100;
  public static final short FW_EXTRALIGHT = 200;
  public static final short FW_ULTRALIGHT= 200;
  public static final short FW_LIGHT = 300;
  public static final short FW_NORMAL = 400;
  public static final short FW_REGULAR = 400;
  public static final short FW_MEDIUM = 500;
  public static final short FW_SEMIBOLD = 600;
  public static final short FW_DEMIBOLD = 600;
  public static final short FW_BOLD = 700;
  public static final short FW_EXTRABOLD = 800;
  public static final short FW_ULTRABOLD = 800;
  public static final short FW_HEAVY = 900;
  public static final short FW_BLACK = 900;
  
  
  /**
   * Constructor
   * 
   * @param ptd    The PhyloTreeDisplay object will be converted
   *               to WMF file 
   */
  public PhyloTreeDisplayToWMF(PhyloTreeDisplay ptd) {
    this.ptd = ptd;
  }
  
  /**
   * Does the same as saveToFile but always writes to the fixed name TestWMF.wmf in the working
   * directory.
   */
  public void toWMF() {
    ByteArrayOutputStream baos = null;
    try {
      baos = new ByteArrayOutputStream();
      writeWMFRecord(baos);
      FileOutputStream fos = new FileOutputStream("TestWMF.wmf");
      try {
        fos.write(getWMFHeader());
        baos.flush();
        baos.writeTo(fos);
        baos.close();
      } finally {
        fos.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    } 
  }
  
  /**
   * Records go to a memory buffer first because the header, written before them, holds a total
   * size known only after they are written. I/O errors are printed, not rethrown, and the file
   * stream is closed in finally even when a write fails.
   */
  public void saveToFile(File f){
    ByteArrayOutputStream baos = null;
    try {
      baos = new ByteArrayOutputStream();
      writeWMFRecord(baos);
      FileOutputStream fos = new FileOutputStream(f);
      try {
        fos.write(getWMFHeader());
        baos.flush();
        baos.writeTo(fos);
        baos.close();
      } finally {
        fos.close();
      }
    } catch (IOException e){
      e.printStackTrace();
    }
    
  }
  
  /**
   * Builds an 8-byte record: a size of 4 words, the function word, then the mode; e.g.
   * MM_ANISOTROPIC (8) ends in bytes 08 00.
   */
  protected byte[] getSetMapMode(short mode) {
    byte[] bMain = new byte[8];
    byte[] bTemp = getL16DWord(4);
    System.arraycopy(bTemp,0,bMain,0,4);
    bMain[4] = 0x03;
    bMain[5] = 0x01;
    bTemp = getL16Word(mode);
    System.arraycopy(bTemp,0,bMain,6,2);
    
    return bMain;
  }
  
  /**
   * Parameters are stored Y first, then X, each as a low-byte-first word, giving a 5-word record.
   * getSetWindowExt below puts height before width in the same way.
   */
  protected byte[] getSetWindowOrg(int X, int Y) {
    byte[] bMain = new byte[10];
    byte[] bTemp = getL16DWord(5);
    System.arraycopy(bTemp,0,bMain,0,4);
    bMain[4] = 0x0B;
    bMain[5] = 0x02;
    bTemp = getL16Word(Y);
    System.arraycopy(bTemp,0,bMain,6,2);
    bTemp = getL16Word(X);
    System.arraycopy(bTemp,0,bMain,8,2);
    
    return bMain;
  }
  
  protected byte[] getSetWindowExt(int Width, int Height) {
    byte[] bMain = new byte[10];
    byte[] bTemp = getL16DWord(5);
    System.arraycopy(bTemp,0,bMain,0,4);
    bMain[4] = 0x0C;
    bMain[5] = 0x02;
    bTemp = getL16Word(Height);
    System.arraycopy(bTemp,0,bMain,6,2);
    bTemp = getL16Word(Width);
    System.arraycopy(bTemp,0,bMain,8,2);
    
    return bMain;
  }
  
  /**
   * Builds an 8-word record: style, width, a zero word, one zero byte, then the colour in blue,
   * green, red order in the last three bytes. Each colour value keeps only its low 8 bits.
   */
  protected byte[] getCreatePenIndirect(short style, int pntsize, int R, int G, int B) {
    byte[] bMain = new byte[16];
    byte[] bTemp = getL16DWord(8);
    System.arraycopy(bTemp,0,bMain,0,4);
    bMain[4] = (byte)0xFA;
    bMain[5] = 0x02;
    bTemp = getL16Word(style);
    System.arraycopy(bTemp,0,bMain,6,2);
    bTemp = getL16Word(pntsize);
    System.arraycopy(bTemp,0,bMain,8,2);
    bMain[10] = 0x00;
    bMain[11] = 0x00;
    bMain[12] = 0x00;
    bMain[13] = (byte) B;
    bMain[14] = (byte) G;
    bMain[15] = (byte) R;
    
    return bMain;
  }
  
  /**
   * The index picks an object by creation order: writeWMFRecord selects 0 after creating the pen
   * and 1 after creating the font.
   */
  protected byte[] getSelectObject(int index) {
    byte[] bMain = new byte[8];
    byte[] bTemp = getL16DWord(4);
    System.arraycopy(bTemp,0,bMain,0,4);
    bMain[4] = 0x2D;
    bMain[5] = 0x01;
    bTemp = getL16Word(index);
    System.arraycopy(bTemp,0,bMain,6,2);
    
    return bMain;
  }

  /**
   * The length is 12 bytes plus the text, padded to even: "abc" gives 12+3+1 = 16 bytes, stored as
   * 8 words. The text bytes come from changeOrder, and the padding byte stays zero.
   */
  protected byte[] getTextOut(int X, int Y, String strText) {
    int iLen = 0;
    
    if(strText.length() % 2 == 1)
      iLen = 0x0C + strText.length()
       + 0x01;
    else
      iLen = 0x0C + strText.length();
    
    byte[] bMain = new byte[iLen];
    byte[] bTemp = getL16DWord(iLen / 2);
    System.arraycopy(bTemp,0,bMain,0,4);
    bMain[4] = 0x12;
    bMain[5] = 0x05;
    bTemp = getL16Word(strText.length());
    System.arraycopy(bTemp,0,bMain,6,2);
    bTemp = changeOrder(strText);
    System.arraycopy(bTemp,0,bMain,8,strText.length());
    bTemp = getL16Word(Y);
    System.arraycopy(bTemp,0,bMain,iLen - 0x04,0x02);
    bTemp = getL16Word(X);
    System.arraycopy(bTemp,0,bMain,iLen - 0x02,0x02);
    
    return bMain;
  }
  
//NOTE: The font name is always "Arial".
  protected byte[] getCreateFontIndirect(int iHeight) {
    // Only the height varies. Bytes 8 to 31 are the fixed 24-byte block below, so every font
    // record is 32 bytes (16 words); getWMFHeader relies on this size by calling this method with
    // height 0.
    byte[] bMain = new byte[32];
    byte[] bTemp = getL16DWord(16);
    System.arraycopy(bTemp,0,bMain,0,4);
    bMain[4] = (byte)0xFB;
    bMain[5] = 0x02;
    bTemp = getL16Word(iHeight);
    System.arraycopy(bTemp,0,bMain,6,2);
    bTemp = new byte[] { 0, 0, 0x00, 0, 0x00, 0, (byte)0xBC, 2, 0, 0,
    0, 0, 0x03, 0x02, 0x01, 0x22, 'A','r','i','a',
    'l',0,0x72, 0x00};
    System.arraycopy(bTemp,0,bMain,8,24);
    
    return bMain;
    
  }
  
  /**
   * The size is 6 bytes for the size and function words, 4 for Y and X, 4 for the length DWORD,
   * plus one byte per character, rounded up to even. "abc" gives 14+3 = 17, padded to 18 bytes, so
   * the size field holds 9 words. Each character keeps its low 8 bits.
   */
  protected byte[] getExtTextOut(int X, int Y, String strText) {
  //WORD WORD DWORD WORD strText
    int iLen = 0x08 + 0x02 + 0x04 + strText.length();
    if(iLen % 2 == 1)
      iLen += 0x01;
    byte[] bMain = new byte[iLen];
    byte[] bTemp = getL16DWord(iLen / 2);
    System.arraycopy(bTemp,0,bMain,0,4);
    bMain[4] = 0x32;
    bMain[5] = 0x0A;
    bTemp = getL16Word(Y);
    System.arraycopy(bTemp,0,bMain,6,2);
    bTemp = getL16Word(X);
    System.arraycopy(bTemp,0,bMain,8,2);
    bTemp = getL16DWord(strText.length());
    System.arraycopy(bTemp,0,bMain,10,4);
    for(int i = 0; i < strText.length(); i++) {
      bMain[14 + i] = (byte)strText.charAt(i);
    }
    
    return bMain;
  }
  
  /**
   * Writes in a fixed order: mapping mode; window origin 0,0 and an extent equal to the panel
   * size; a solid, 1-wide black pen selected as object 0; two records per line; a font sized from
   * the panel's own Component font, selected as object 1; the texts; then two fixed closing
   * records. iPo adds up each record's length and ends in iRecordCount for the header.
   */
  protected void writeWMFRecord(OutputStream Out) throws IOException {
    int iPo = 0; //Record bytes, without the file head
    byte[] bx = getSetMapMode(MM_ANISOTROPIC);
    Out.write(bx);
    iPo += bx.length;
    bx = getSetWindowOrg(0, 0);
    Out.write(bx);
    iPo += bx.length;
    bx = getSetWindowExt(ptd.getWindowSize().x,
                  ptd.getWindowSize().y);
    Out.write(bx);
    iPo += bx.length;
    bx = getCreatePenIndirect(PS_SOLID, 1, 0, 0, 0);
    Out.write(bx);
    iPo += bx.length;
    bx = getSelectObject(0);
    Out.write(bx);
    iPo += bx.length;
    System.out.println("Start End : " + iPo);
    // writeLines returns a computed byte count rather than counting written bytes; the count
    // matches its two 10-byte records per line.
    iPo += writeLines(Out);
    System.out.println("Line End : " + iPo);
    bx = getCreateFontIndirect(ptd.getFont().getSize());
    Out.write(bx);
    iPo += bx.length;
    bx = getSelectObject(1);
    Out.write(bx);
    iPo += bx.length;
    iPo += writeTexts(Out);
    bx = new byte[] { 4, 0, 0, 0, (byte)0xF0, 1, 0, 0 };
    Out.write(bx);
    iPo += bx.length;
    bx = new byte[] { 3, 0, 0, 0, 0, 0 };
    Out.write(bx);
    iPo += bx.length;
    System.out.println("End : " + iPo);
    iRecordCount = iPo;
  }
  
  /**
   * Each text's y moves by a third of the font height, the amount draw adds to baselines, but it
   * is subtracted here. For example, a 15-pixel-high font gives 5. x gets the same +5 that draw
   * uses. Texts go out last to first, as in draw, and each record's size can raise iMaxRecordSize.
   */
  protected int writeTexts(OutputStream Out) throws IOException {
  //TextData[] members : px, py, strText
    int iPo = 0;
    int iAdjust = 0;
  
    // This graphics context is used only for font metrics and is disposed in finally, so it is
    // released even if measuring fails.
    java.awt.Graphics g = ptd.getGraphics();
    try {
      iAdjust = g.getFontMetrics().getHeight()/3;
    } finally {
      g.dispose();
    }
    
    for(int i = ptd.getTexts().size() - 1; i >= 0; i--) {
      TextData td = (TextData)ptd.getTexts().get(i);
      byte[] bx = getExtTextOut(td.px + 5, td.py - iAdjust, td.strText);
      Out.write(bx);
      iPo += bx.length;
      
      if(iMaxRecordSize < bx.length)
        iMaxRecordSize = bx.length;
    }
    
    return iPo;
  }
  
  /**
   * Each line becomes two 5-word records, one holding the start point and one the end point, each
   * written y before x. Lines go out in list order, while draw walks the list backward.
   */
  protected int writeLines(OutputStream Out) throws IOException {
  // x1, y1, x2, y2
    for(int i = 0; i < ptd.getLines().size(); i++) {  
      int[] pLine = (int[])ptd.getLines().get(i);
      int y = pLine[3];
      int x = pLine[2];
      Out.write(getL16DWord(0x05));
      Out.write(new byte[] { 0x14, 0x02 });
      Out.write(getL16Word(pLine[1]));
      Out.write(getL16Word(pLine[0]));
      Out.write(getL16DWord(0x05));
      Out.write(new byte[] { 0x13, 0x02 });
      Out.write(getL16Word(y));
      Out.write(getL16Word(x));
    }
    
    // 2 records × 5 words × 2 bytes gives 20 bytes per line; e.g. 3 lines report 60.
    return ptd.getLines().size() * 2 * 5 * 2;
  }
  
  /**
   * Fills the 18-byte header: the word 1 at offset 0, the header size of 9 words at 2, two fixed
   * bytes at 4, the file size in words at 6, an object count of 2 (pen and font) at 10, the
   * largest record in words at 12 and a zero word at 16. The 32-byte font record sets a floor, so
   * the largest-record field is at least 16.
   */
  protected byte[] getWMFHeader(){
    byte[] bMain = new byte[STANDARD_HEADER_SIZE];
    
    byte[] bTemp = getL16Word(1);
    bMain[0] = bTemp[0];
    bMain[1] = bTemp[1];
    
    bTemp = getL16Word(0x9);
    bMain[2] = bTemp[0];
    bMain[3] = bTemp[1];
    
    bMain[4] = 0x00;
    bMain[5] = 0x03;
    
    bTemp = getL16DWord(getWMFFileSize());
    
    System.arraycopy(bTemp,0,bMain,6,4);
    
    bTemp = getL16Word(0x02);
    bMain[10] = bTemp[0];
    bMain[11] = bTemp[1];
    
    bTemp = getL16DWord(Math.max(iMaxRecordSize, getCreateFontIndirect(0).length) / 2);
    System.arraycopy(bTemp,0,bMain,12,4);
    
    bMain[16] = 0x00;
    bMain[17] = 0x00;
    
    return bMain;
  }

  /**
   * Function to convert 2-bytes number
   * to byte array which represents the number
   * 
   * @param   word   The number to be converted
   * @return  byte[] The result, array of byte
   */
  public byte[] getL16Word(int word) {
    // Low byte first: 0x1234 becomes {0x34, 0x12}. Bits above 16 are dropped, so 0x12345 gives the
    // same bytes as 0x2345, and -1 gives {0xFF, 0xFF}.
    byte[] result = new byte[2];
    
    result[1] = (byte)((word >>> 8) & 0xFF);
    result[0] = (byte)((word >>> 0) & 0xFF);
    
    return result;
  }
  
  /**
   * Function to convert 4-bytes number
   * to byte array which represents the number
   * 
   * @param   word   The number to be converted
   * @return  byte[] The result, 4-bytes array
   */
  public byte[] getL16DWord(int word) {
    // Uses the same low-byte-first order over four bytes: 0x01020304 becomes {04, 03, 02, 01}.
    byte[] result = new byte[4];
    
    result[3] = (byte)((word >>> 24) & 0xFF);
    result[2] = (byte)((word >>> 16) & 0xFF);
    result[1] = (byte)((word >>> 8) & 0xFF);
    result[0] = (byte)((word >>> 0) & 0xFF);
        
    return result;
  }
  
  /**
   * Function to change the order of one string
   * @param s
   * @return   The string in reversed order
   */
  public static byte[] changeOrder(String s) {
    // Reverses the characters and keeps each one's low 8 bits: "abc" gives the bytes of 'c', 'b',
    // 'a'.
    byte[] b = new byte[s.length()];
    for(int i=0; i<b.length; i++){
      b[i] = (byte) s.charAt(s.length()-i-1);
    }
    return b;
  }
  
  protected short getNumOfWMFObject() {
    short result = 0;
            
    result += ptd.getLines().size() * 2;
      
    return result;
    
  }
  
  protected int getWMFFileSize() {
    int iSize = 0;
    
    // Adds the header bytes to the record bytes and halves the sum into 16-bit words; e.g. 18 +
    // 100 = 118 bytes gives 59. It reads iRecordCount, so the result covers the records only after
    // writeWMFRecord has run.
    iSize = (STANDARD_HEADER_SIZE + iRecordCount) / 2; //Get words unit
    
    System.out.println("FileSize in words : " + iSize);
    
    return iSize;
  }
  
}
