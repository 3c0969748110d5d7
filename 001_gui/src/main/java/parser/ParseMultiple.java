package parser;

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

/**
 * ParseMultiple.java : class for parsing text file containing 
 * multiple GeneBank or RDP sequence entries
 */
public class ParseMultiple {

  private ParseGeneBank[] psg;//array of GeneBank sequence object
  private ParseRdp[] psr;//array of RDP sequence object
  private ParseFasta[] psf;
  /**
   * Static, so each new instance replaces the text every instance parses. Build and parse one
   * instance before creating the next.
   */
  private static String gb;//contained complete GeneBank text
  private ArrayList aList = null;//ArrayList use for contain single entry of GeneBank text
  private static Pattern pattern;//regex pattern
  private static Matcher matcher;//matching result
  private static String targetFileName = null;
  private static String destinationFileName = null;
  private static String delimiter = null; 
  private static boolean bChangeU2T = false;
  /**
   * Opened by the init methods with autoflush, which flushes only on println. The parse methods
   * below need it already open.
   */
  private static PrintWriter pwr = null;

  /**
   * initiate the parser
   */
  public ParseMultiple(String gb) {
    ParseMultiple.gb = gb;
    aList = new ArrayList();
  }

  /**
   * parse GeneBank text
   */
  public boolean parseMultipleGeneBank() {

    int pre = 0;//track previous offset
    int start = 0;//track start position
    int end = 0;//track end position
        
    int seqCnt = 0;//sequence count


    // Each chunk runs from the end of the previous "//" through the next one, e.g.
    // "A\n//\nB\n//\n" gives "A\n//" and "\nB\n//". Text after the last "//" is dropped.
    pattern = Pattern.compile( "^//", Pattern.MULTILINE );
    matcher = pattern.matcher( gb );        
                
    while (matcher.find()) {
      //increased sequence count
      seqCnt++;
      end = matcher.end();
      //add into ArrayList
      aList.add(gb.substring(pre, end));
      pre = end;
    }


    // A chunk ends right after "//" with no newline, so ParseGeneBank.parse() never reads that
    // marker as a line and stops at the chunk end.
    psg = new ParseGeneBank[ aList.size() ];
    for (int i = 0; i < aList.size(); i++) {

      //initiate ParseGeneBank object
      psg[i] = new ParseGeneBank( (String) aList.get(i) );
      //do parsing
      psg[i].parse();
    }


    if (seqCnt > 0) {
      return true;
    }
    else {
      return false;
    }



  }


  /**
   * parse GeneBank text and write each entry to the export file
   */
  public StringBuffer parseMultipleGeneBank2()
  {
    int pre = 0;//track previous offset
    int start = 0;//track start position
    int end = 0;//track end position
        
    int seqCnt = 0;//sequence count

    StringBuffer strBuffer=new StringBuffer();
    pattern = Pattern.compile( "^//", Pattern.MULTILINE );
    matcher = pattern.matcher( gb );        
                
    while (matcher.find()) {
      //increased sequence count
      seqCnt++;
      end = matcher.end();
      //add into ArrayList
      aList.add(gb.substring(pre, end));
      pre = end;
    }


    psg = new ParseGeneBank[ aList.size() ];
    for (int i = 0; i < aList.size(); i++) {

      //initiate ParseGeneBank object
      psg[i] = new ParseGeneBank( (String) aList.get(i) );
      //do parsing
      psg[i].parse();
                
      // toString(delimiter) is called twice per record. The header row goes only to the first call
      // ever made, which is this file write.
      pwr.print(psg[i].toString(delimiter));
      strBuffer.append(psg[i].toString(delimiter));
      pwr.print("\n");
      strBuffer.append("\n");

    }
		
    //the writer is shared by all batches, so it is only flushed here
    pwr.flush();

    if (seqCnt > 0) {
      return strBuffer;
    }
    else {
      // Null means this batch held no "//".
      return null;
    }
  }
    
    
  /**
   * parse RDP text
   * (this will parse same way as GeneBank)
   */
  public StringBuffer parseMultipleRdp() {
    int pre = 0;//track previous offset
    int start = 0;//track start position
    int end = 0;//track end position
        
    int seqCnt = 0;//sequence count
    StringBuffer strBuffer = new StringBuffer();

    pattern = Pattern.compile( "^//", Pattern.MULTILINE );        
    matcher = pattern.matcher( gb );        
                
    while (matcher.find()) {
      //increased sequence count
      seqCnt++;
      end = matcher.end();
      //add into ArrayList
      aList.add(gb.substring(pre, end));
      pre = end;
    }

    psr = new ParseRdp[ aList.size() ];
    for (int i = 0; i < aList.size(); i++) {        
        //initiate ParseRDP object
        psr[i] = new ParseRdp( (String) aList.get(i), bChangeU2T );
        //do parsing RDP
        psr[i].parse();
	        
        pwr.print(psr[i].toString(delimiter));
        strBuffer.append(psr[i].toString(delimiter));
       	// println uses the platform line separator and triggers the autoflush, while the buffer
       	// always gets "\n".
       	pwr.println();
        strBuffer.append("\n");
    }
    if (seqCnt > 0) {
      return strBuffer;
    }
    else {
      return null;
    }
  }   

  /**
   * parse RDP text and write each entry in TALDAREX format
   */
  public StringBuffer parseMultipleRdp2()
  {
    int pre = 0;//track previous offset
    int start = 0;//track start position
    int end = 0;//track end position
        
    int seqCnt = 0;//sequence count

    StringBuffer strBuffer=new StringBuffer();

    pattern = Pattern.compile( "^//", Pattern.MULTILINE );        
    matcher = pattern.matcher( gb );        
    while (matcher.find()) 
    {
      //increased sequence count
      seqCnt++;
      end = matcher.end();
      //add into ArrayList
      aList.add(gb.substring(pre, end));
      pre = end;
    }

    psr = new ParseRdp[ aList.size() ];
    for (int i = 0; i < aList.size(); i++) 
    {        
        //initiate ParseRDP object
        psr[i] = new ParseRdp( (String) aList.get(i), bChangeU2T );
        //do parsing RDP
        psr[i].parse();
	        
        // No separator is written between records. print does not trigger autoflush, so each
        // record is flushed by hand.
        pwr.print(psr[i].toStringAsTaldaRex());
        pwr.flush();
        strBuffer.append(psr[i].toStringAsTaldaRex());
    }
    if (seqCnt > 0)
    {
      return strBuffer;
    }
    else 
    {
      return null;
    }
  } 



    
  /**
   * parse Fasta text
   */
  public StringBuffer parseMultipleFasta() {
    int pre = 0;//track previous offset
    int start = 0;//track start position
    int end = 0;//track end position
    int seqCnt = 0;//sequence count

    StringBuffer strBuffer=new StringBuffer();

    try
    {
      try
      {
        pattern = Pattern.compile( "^>", Pattern.MULTILINE );
        matcher = pattern.matcher( gb );
        int x = 0;
        // If the text has no ">", this find() fails and end() throws IllegalStateException,
        // reported as a format error. Text before the first ">" is dropped.
        matcher.find();
        x = matcher.end()-1;

        while (matcher.find()) {
          //increased sequence count
          seqCnt++;
          // Minus one so each chunk starts at the ">" itself, e.g. ">a\nAC\n>b\nGT" gives
          // ">a\nAC\n" and ">b\nGT".
          end = matcher.end()-1;
          //add into ArrayList
          aList.add(gb.substring(x, end));
          x = end;
        }

        //last entry runs to the end of the text
        seqCnt++;
        aList.add(gb.substring(x));

        psf = new ParseFasta[ aList.size() ];
        for (int i = 0; i < aList.size(); i++) {

          //initiate ParseFasta object
          psf[i] = new ParseFasta( (String) aList.get(i) );
          //do parsing
          psf[i].parse();
	
          pwr.print(psf[i].toString(delimiter));
          strBuffer.append(psf[i].toString(delimiter));
          pwr.print("\n");
          strBuffer.append("\n");
        }
	
        // Closes the shared writer, so nothing more can be written to this export file afterwards.
        pwr.close();

        if (seqCnt > 0) {
          return strBuffer;
        }
        else {
          return null;
        }
      }
      catch(IllegalStateException e)
      {throw new TaldarexException(24);}//input file format error
      catch(Exception e)
      {throw new TaldarexException(0);}//unknown error
    }
    catch(TaldarexException e)
    {
      e.showAlertMessage();
      return null;
    }
  }
    
  /**
   * init GeneBank parsing
   */
  public static StringBuffer initGeneBank(String inputFileName, String exportFileName, String delimeter) {

    StringBuffer sbResult=null;

    try{

      targetFileName = inputFileName;
      destinationFileName = exportFileName;
      // Stored in statics that every batch's parseMultipleGeneBank2 reads.
      delimiter = delimeter;
    
      BufferedReader in = null;
      StringBuffer sb = null;//container

      String line = null;
      int ncount = 0;		
      sb = new StringBuffer();

    
      try {
        in = new BufferedReader(new FileReader(targetFileName));    		
      } catch (FileNotFoundException e) {
    	JOptionPane.showMessageDialog(null, "Cannot locate input\tfile! "+e.getMessage());
    	return null;
      }
      try {
        // Autoflush is on, and an existing file of that name is truncated.
        pwr = new PrintWriter(new FileOutputStream(destinationFileName), true);
      } catch (FileNotFoundException e) {
        closeReader(in);
        throw new TaldarexException(3);//export file error
      }

      try {
        String str = in.readLine();
        while (str != null) {
          sb.append(str + "\n");
          line = str;
	  str = in.readLine();
          // The test runs on the line just appended, once another line has been read. At each
          // 500th "//", the batch is parsed with that line, and the next batch starts after it.
          if (str != null && line.length() >= 2) {
            if (line.substring(0, 2).equals("//")) {
	      ncount++;
              if (ncount % 500 == 0) {		
	        //parse and write out every 500 entries
	        ParseMultiple pm = new ParseMultiple(sb.toString());    		
	        pm.parseMultipleGeneBank2();
                sb = new StringBuffer();
	      }//end if mod condition
	    }//end if
	  }//end if
        }//end while	
        } 
      catch (IOException e) {
        pwr.close();
	throw new TaldarexException(2);//cannot read import file
      }
      finally {
        closeReader(in);
      }

    
      // The final batch is whatever remains after the last multiple of 500.
      ParseMultiple pm = new ParseMultiple(sb.toString());    		
      sbResult=pm.parseMultipleGeneBank2();
      pwr.close();
      // Only the final batch's buffer is returned and checked. Earlier batches are already in the
      // file but not in the result.
      if(sbResult==null)
        throw new TaldarexException(25);//no data to export
    }
    catch(TaldarexException e)
      {e.showAlertMessage();return null;}
      
    return sbResult;
  }

    
  /**
   * init RDP parsing
   */
  public static StringBuffer initRdp(String inputFileName, String exportFileName, String deli, boolean changeU2T) {
    targetFileName = inputFileName;
    destinationFileName = exportFileName;		
    delimiter = deli;
    bChangeU2T = changeU2T; 
     
    BufferedReader in = null;
    StringBuffer sb = null;//container
    StringBuffer sbResult=null;

    String line = null;
    int ncount = 0;		
    sb = new StringBuffer();

    
    try {
      in = new BufferedReader(new FileReader(targetFileName));    		
    } catch (FileNotFoundException e) {
      JOptionPane.showMessageDialog(null, "Cannot locate input\tfile! "+e.getMessage());
      return null;
    }
    try {
      pwr = new PrintWriter(new FileOutputStream(destinationFileName), true);
    } catch (FileNotFoundException e) {
      JOptionPane.showMessageDialog(null, "Cannot locate input\tfile! "+e.getMessage());
      closeReader(in);
      return null;
    }


    try {
      String str = in.readLine();
      while (str != null) {
        sb.append(str + "\n");
        line = str;
	str = in.readLine();
        if (str != null && line.length() >= 2) {
         if (line.substring(0, 2).equals("//")) {
            ncount++;
            if (ncount % 500 == 0) {		
              //parse and write out every 500 entries
              ParseMultiple pm = new ParseMultiple(sb.toString());    		
              pm.parseMultipleRdp();
              sb = new StringBuffer();
	    }//end if ncount
	  }//end if substring
      	}//end if
      }//end while
    } catch (IOException e) {	
      closeReader(in);
      pwr.close();
      JOptionPane.showMessageDialog(null, "Cannot read input\tfile! "+e.getMessage());
      return null;
    }
    closeReader(in);
    // Runs on everything that was read, then closes the writer.
    ParseMultiple pm = new ParseMultiple(sb.toString());    		
    sbResult= pm.parseMultipleRdp();    
    pwr.close();
    return sbResult;
  }

    
  /**
   * init RDP parsing
   * with TALDAREX format
   */
  public static StringBuffer initRdpAsTaldaRex(String inputFileName, String exportFileName, String deli, boolean changeU2T) {
    targetFileName = inputFileName;
    destinationFileName = exportFileName;		
    delimiter = deli;
    bChangeU2T = changeU2T; 

    BufferedReader in = null;
    StringBuffer sb = null;//container
    StringBuffer sbResult=null;

    String line = null;
    int ncount = 0;		
    sb = new StringBuffer();
    

    try {
      in = new BufferedReader(new FileReader(targetFileName));
    } catch (FileNotFoundException e) {
      JOptionPane.showMessageDialog(null, "Cannot locate input\tfile! "+e.getMessage());
      return null;
    }

    try {
      pwr = new PrintWriter(new FileOutputStream(destinationFileName), true);
    } catch (FileNotFoundException e) {
      System.out.println("Cannot locate export file! "+e.getMessage());
      // Reports the error and returns when the export file cannot be opened.
      JOptionPane.showMessageDialog(null, "Cannot locate export file! "+e.getMessage());
      closeReader(in);
      return null;
    }
    
    
    try {
      String str = in.readLine();
      // Written once before any batch; "!EndEntry" follows the final batch.
      pwr.print("!StartEntry\n");
      while (str != null) {
        sb.append(str + "\n");
        line = str;
        str = in.readLine();
        if (str != null && line.length() >= 2) {
	  if (line.substring(0, 2).equals("//")) {
	    ncount++;
            if (ncount % 500 == 0) {
              //parse and write out every 500 entries
              ParseMultiple pm = new ParseMultiple(sb.toString());
              pm.parseMultipleRdp2();
              sb = new StringBuffer();
	    }//end if ncount
	  }//end if substring
	}//end if
      }//end while
    } catch (IOException e) {
      closeReader(in);
      pwr.close();
      JOptionPane.showMessageDialog(null, "Cannot read input\tfile! "+e.getMessage());
      return null;
    }
    closeReader(in);

    ParseMultiple pm = new ParseMultiple(sb.toString());
    sbResult=pm.parseMultipleRdp2();    

    pwr.print("!EndEntry\n");
    pwr.close();
    return sbResult;
  }


  /**
   * init Fasta parsing; the whole file is held in memory and parsed in one pass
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
        closeReader(br);
        throw new TaldarexException(3);
      }

      try {
        while ((tags = br.readLine()) != null) {
          buffer.append(tags + "\n");
        }
      } catch (IOException e) {
        throw new TaldarexException(2);
      } finally {
        closeReader(br);
      }

      ParseMultiple p = new ParseMultiple(buffer.toString());
      text = p.parseMultipleFasta();

      if (text == null) throw new TaldarexException(24);

    } catch (TaldarexException e) {
      if (pwr != null) pwr.close();
      e.showAlertMessage();
      return null;
    }

    return text;
  }


  /**
   * close an input reader, ignoring errors on close
   */
  private static void closeReader(BufferedReader reader) {
    try {
      reader.close();
    } catch (IOException e) {
    }
  }

  /**
   * getter of ParseGeneBank instance array
   */
  public ParseGeneBank[] getParseGeneBankArr() {
      // Returns the array itself, filled by the most recent parse call on this instance.
      return psg;
  }
    
  /**
   * getter of ParseRdp instance array
   */
  public ParseRdp[] getParseRdpArr() {
    return psr;
  }
    
  /**
   * getter of ParseFasta instance array
   */
  public ParseFasta[] getParseFastaArr() {
    return psf;
  }
    
}
