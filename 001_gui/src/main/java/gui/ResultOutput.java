package gui;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import taldarex.TaldaRex;

/**
 * 
 * <p>Title: RESULT OUTPUT IN VARIOUS FORMATS</p>
 * <P>Purpose: One of the most important aspects of output is to view and edit the 
 * resultant output. Editing requires/supports 
 * viewing and saving the resultant output to hard drive.
 * <p>TaldaRex : A Tool for Multiple Sequence Alignment Applications</p>
 *
 */



public class ResultOutput {

final String PAUP_EXTENSION    =  ".nex";
final String PHYLIP_EXTENSION  =  ".phy";
final String MEGA_EXTENSION    =  ".meg";
final String FASTA_EXTENSION   =  ".fst";
/**
 * Eleven spaces, the width of a PHYLIP label padded to ten characters plus its separating space,
 * so continuation blocks stay aligned with the first block.
 */
final String EMPTY             =  "           ";
final String NEW_LINE          =  "\n";
final String PAUP_CONST        =  "#NEXUS \n";
final String PAUP_CONST_1      =  "\n[!Data from:\n	TaldaRex file\n]";
final String PAUP_CONST_2      =  "\n\nbegin taxa; ";
final String PAUP_CONST_3      =  "\n	dimensions ntax=";
final String PAUP_CONST_4      =  "	taxlabels";
final String PAUP_CONST_5      =  "\n;\nend;\nbegin characters;\n	dimensions nchar= ";
final String PAUP_CONST_6      =  "\n	format missing=? gap=- matchchar=. datatype=dna;";
final String PAUP_CONST_7      =  "\n	options gapmode=missing;";
final String PAUP_CONST_8      =  "\n	matrix";
final String PAUP_CONST_9      =  "\n;\nend;\n";

final String MEGA_CONST        =  "#mega"; 
final String MEGA_CONST_1      =  "!TITLE  "; 
final String MEGA_CONST_2      =  "!Format DataType=DNA indel=-;";
final String MEGA_CONST_3      =  "!Description"; 
final String MEGA_CONST_4      =  " Generated from TaldaRex file;";

public final static int PAUP_FLAG                    =  101;
public final static int PHYLIP_FLAG                  =  102;
public final static int MEGA_FLAG                    =  103;
public final static int FASTA_FLAG                   =  104;
public final static int COLUMN_INCLUDE               =  0;
public final static int COLUMN_EXCLUDE               =  1;
public final static boolean EXECUTE_PROG             =  true;
public final static boolean SHOW_OUTFILE             =  false;

public static final String SHORTID                   =  "SID";
public static final String NAME                      =  "NM";
public static final String NAMEWSTRAIN               =  "NWS";
public static final String NAMESTRAINACC             =  "NSA"; 

Runtime runTime                                      =  Runtime.getRuntime();
    
int nFlag                                               =  0;
boolean executeExternalProgram                       =  false;
int nColumn                                          =  0;
structure.PhyditDoc pDoc                             =  null;
structure.SequenceArrayManager sam                   =  null;
structure.SequenceArrayList sal                      =  null;
structure.DataInfo dInfo                             =  null;      
int arrColumn[];                         
int nThreshold                                       =  0;  
int nDeleteNum                                       =  0;  
int nDeleteCount                                     =  0;
int nSelectedSequenceSize                            =  0;
double dPercent                                      =  0;
public static String szParsimonyFileName             =  null;
String szFileName                                    =  null;
String szFileExtension                               =  null;
String szLabelFlag                                   =  null;
StringBuffer arrString[]                             =  null;
FileWriter fw                                        =  null;
BufferedWriter bw                                    =  null;
PrintWriter writer                                   =  null;
 
/**
*Method Name: ResultOutput
*Purpose:
*<P>This method sets various required global variables.
*@param pDoc   PhyditDoc object.
*@param nPercent percentage of sequences that must have a base in a column for the column to be kept.
*@param nFormat flag which specifies the format of output file.
*@param szLabelFlag label used for sequence name and header for FASTA(FAS) files.
*@param executeExternalProgram if true external application will be launched for result of specific format (Paup and Mega currently).
*/

public ResultOutput(structure.PhyditDoc pDoc, int nPercent, int nFormat, String szLabelFlag, boolean executeExternalProgram) {
		   
double dNumEl                    =  0.000000;
long lRoundedVal                 =  0;
this.executeExternalProgram      =  executeExternalProgram;  
   
        
   /* Use the pDoc object to get the handle to 
   // SequenceArrayManager object
   */   
   this.pDoc                     =  pDoc;
   sam                           =  this.pDoc.getSequenceArrayManager();
   // This is set before the format check, so with an unknown format getOutFileName returns the
   // document's own file name unchanged.
   szFileName                    =  this.pDoc.FileName;   
   dInfo                         =  this.pDoc.getDataInfo();
   
        
   
   // An unknown format returns here, so no output name is built and applyOptions never runs.
   if(nFormat==ResultOutput.PAUP_FLAG) 
   	    szFileExtension         =  PAUP_EXTENSION;
   else if(nFormat==ResultOutput.PHYLIP_FLAG) 
   	    szFileExtension         =  PHYLIP_EXTENSION;   
   else if(nFormat==ResultOutput.MEGA_FLAG) 
   	    szFileExtension         =  MEGA_EXTENSION;   
   else if(nFormat==ResultOutput.FASTA_FLAG) 
   	    szFileExtension         =  FASTA_EXTENSION;   
   else
        return;          
      
    
   /* remove the path from a long szFileName
   // leaving only the filename
   */         
   StringTokenizer stk 	         =  new StringTokenizer(szFileName,TaldaRex.SEPERATOR);

   // Only the last token is kept, which drops the directory part of the document path.
   while(stk.hasMoreTokens()) {
   szFileName  = stk.nextToken();
   }      
          
   /* Now add the new path and output filename to
   // the szFileName  
   */
          
   szFileName                    =  TaldaRex.TALDAREX_HOME + TaldaRex.SEPERATOR + "output" + TaldaRex.SEPERATOR + szFileName ; 

   /* Now add the extension to the szFileName String
   // Now in szFileName we have output filename
   // with its path and the extension.
   */
   szFileName                    =  szFileName + szFileExtension;

        
   this.nFlag                    =  nFormat;
   int nSeqSize                  =  sam.size();
   // Integer arithmetic: (nPercent*100)/100 is just nPercent, held as a double.
   dNumEl                        =  (nPercent*100)/100;
   dPercent                      =  dNumEl;
   // Minimum base count a column needs; applyOptions recomputes it from the selected sequences.
   // With 7 sequences and 50 percent, 3.5 rounds to 4.
   lRoundedVal                   =  Math.round((nSeqSize*dNumEl)/100);   
   nColumn                       =  new Long(lRoundedVal).intValue();
   this.szLabelFlag              =  szLabelFlag;

      // An IOException from applyOptions is ignored, and the object is still built.
      try {
         applyOptions();
      }
      catch(IOException e) {
      			
      }        
} //constructor ends

private boolean isBase(char c) {
	if(c ==  'A' || c ==  'a' 
	|| c ==  'G' || c ==  'g' 
	|| c ==  'C' || c ==  'c' 
	|| c ==  'T' || c ==  't')
		return true;
	else
		return false;
} 

/**
 *Method Name: applyOptions
 *Purpose:
 *<P>This method deletes columns containing only gaps, columns with fewer bases
 *than the threshold and the base columns of excluded (@E) sequences.
 *                                                          
*@return void 
*/
 
public void applyOptions() throws IOException {
	
    int nRow                           =  0;
    int nCol                           =  0;
    Character base;
   String sBase                        =  null;  
   
   
   /*Get the selected sequences for the results*/    
   sal = sam.getSelectedSequences(0/*-- for results*/);
   
   
   // One flag per column, 1 meaning the column is deleted. The scan runs to nMaxLength + 50, so
   // every loop over columns uses the same bound.
   arrColumn                              =  new int[sam.nMaxLength + 50];
   
   String sSeq="";                

   /*Drop sequences marked @E and mark their base columns for deletion*/
   for(int i=sal.size()-1;i>=0;i--) {
   	    String szContent = sal.getSequence (i).getName ();
   	    sBase =sal.getSequence(i).getBase();
   	    String shortID = sal.getSequence (i).s_ShortId;
   	    if((szContent.startsWith("@E")) 
   	    || (szContent.startsWith("@e")) 
   	    || (shortID.startsWith("@E"))
   	    || (shortID.startsWith("@e"))) {
   	    	for(int k=0;k<sBase.length ();k++) {
	   	        if(isBase(sBase.charAt(k)) && arrColumn[k]!=1){
	   	        		// nDeleteNum is raised once for each newly marked column.
	   	        		arrColumn[k] =1;
	   	        		nDeleteNum++;
	   	        } 
   	    	} 
   	    	sal.remove (i);
   	    }
   }
   nSelectedSequenceSize = sal.size ();
   nColumn = new Long(Math.round((nSelectedSequenceSize*dPercent)/100)).intValue();
   	arrString    = new StringBuffer [nSelectedSequenceSize];
   	// Each selected sequence's bases are copied into its own buffer, so deletions never change the
   	// Sequence objects.
   	for (int i  = 0;i<nSelectedSequenceSize;i++) { 
   	    structure.Sequence seq     = sal.getSequence(i);
   	    StringBuffer sbAlignedSeq  = new StringBuffer(seq.getBase());
	    arrString[i]               = sbAlignedSeq;
   	}
   	
   	
   



 for(int k=0;k<sam.nMaxLength + 50;k++) {
           
  Object o                         =  null;
  Object oo                        =  null;
  
 	   
  // Counts the characters in column k that are neither '.' nor '-' across the selected sequences.
  for(nRow=0;nRow<nSelectedSequenceSize;nRow++) {
     
   try {	   	   
	   try {
	      
  	   sSeq=sal.getSequence(nRow).getBase();
  	   Character cDot=new Character('.');
	   Character cDash=new Character('-');
	   base=new Character(sSeq.charAt(k));
  	   
    if((base.charValue()!=cDot.charValue())&&(base.charValue()!=cDash.charValue()))
	      {                                          
	      nThreshold=nThreshold+1;
      }
	   }
	   catch(StringIndexOutOfBoundsException ne) {
	      // A column past the end of a sequence is reported through exception 7 and is not counted
	      // for that row.
	      throw new structure.TaldarexException(7);
	   }
   } //try ends
   
   catch(structure.TaldarexException e) {
      e.showAlertMessage();
   }
             
  }//  nRow ends
  //Now all columns threhold count is in nThreshold.
   
    if(nThreshold==0)  {
      // The check keeps a column that is already marked from being counted again.
      if(arrColumn[k]!=1)   {
          arrColumn[k]     =  1;
          nDeleteNum++;
        }
        
     }//if-nThreshold==0 ends
    else if(nThreshold<nColumn)  {
      if(arrColumn[k]!=1)   {
          arrColumn[k]     =  1;
          nDeleteNum++;
        }
          
     }//if-nThreshold<nColumn ends
    // The count must be reset so each column is judged on its own bases.
    nThreshold=0;
  } //1st for-k ends

    
   int arrDeleteCol[]     =  new int[nDeleteNum];
   int nCount             =  0;
   
   
   for(int i=0;i<sam.nMaxLength + 50;i++)
   if(arrColumn[i]==1) {
     arrDeleteCol[nCount] =  i;
      nCount++;
   }
      
    // Deletion runs from the highest index down, so removing one column does not shift the ones
    // still to be removed.
    for(int count=0;count<nSelectedSequenceSize;count++)
    for(int i=sam.nMaxLength+50-1;i>=0;i--)
    if(arrColumn[i]==1)
       arrString[count].deleteCharAt(i);
    
} //applyOptions ends....

/**
 *Method Name: doWrite
 *Purpose:
 *<P>This method writes the data out to a file in various formats such as PAUP,PHYLIP,MEGA 
 *and FASTA.
 *                                                          
*@param boChk If false then the PHYLIP output will be displayed onscreen after writing.
*@return void 
*/
 
public void doWrite(boolean boChk) throws IOException {
  structure.Sequence seq;
  
  
  
   fw                 =  new FileWriter(szFileName);
   bw                 =  new BufferedWriter(fw);
   // Autoflush only applies to println, and every write here is plain write, so output reaches the
   // file only through closeStreams.
   writer             =  new PrintWriter(bw,true);  
   try {
   if(nFlag            ==  ResultOutput.PAUP_FLAG) {
   
       
   
         
        try {
      writer.write (PAUP_CONST);//#NEXUS
      writer.write (PAUP_CONST_1);
      writer.write (PAUP_CONST_2);
      writer.write (PAUP_CONST_3);
      writer.write(this.nSelectedSequenceSize+";"+NEW_LINE);
      writer.write (PAUP_CONST_4);//taxlabels
          
          
          for(int row=0;row<this.nSelectedSequenceSize;row++) {
         
   		 writer.write(NEW_LINE);
   	  	 
   	  seq       =  sal.getSequence(row);
      seq.setSequenceLabel(szLabelFlag);   	
   	
	  writer.write(seq.szSequenceLabel+" ");
   }//row ends

        writer.write (PAUP_CONST_5);
        // nchar is the scanned width minus nDeleteNum. This value is the same for every row.
        writer.write (this.sam.nMaxLength + 50-this.nDeleteNum+";");
        writer.write (PAUP_CONST_6);
        writer.write (PAUP_CONST_7);
        writer.write (PAUP_CONST_8);
	writer.write (NEW_LINE);

         
   	String sBases;
   	for(int row=0;row<this.nSelectedSequenceSize;row++) {
   		seq        =  sal.getSequence(row); 
        
   		sBases     =  this.arrString[row].toString();
   	
   		// The header declares matchchar=., so any '.' left in would be read as "same as the first
   		// taxon"; dots are written as gaps instead.
   		sBases     =  sBases.replace ('.','-');
   		
   		seq.setSequenceLabel(szLabelFlag);
   		writer.write("'"+seq.szSequenceLabel+"'"+" ");
   		writer.write(sBases+NEW_LINE);
   	}//row ends
   		
   	writer.write(PAUP_CONST_9);
        
   	// Streams are closed before the file is handed to PAUP or the viewer, so the file is complete
   	// on disk.
   	closeStreams();    

	if(executeExternalProgram) {
		// A missing PAUP path raises exception 14. Any other failure raises exception 15.
		if(structure.GlobalConfig.PAUP_PATH==null)
	    throw new structure.TaldarexException(14);	
	    runTime.exec(new String[]{structure.GlobalConfig.PAUP_PATH, new File(szFileName).toString()});
	}
	else {
		new ShowOutputFrame(new File(szFileName));
	}
	
} //if nFlag PAUP_FLAG
catch(structure.TaldarexException je){
    je.showAlertMessage();
}
catch(Exception e){
    new structure.TaldarexException(15).showAlertMessage();
}
} //if nFlag ends PAUP_FORMAT


//for PHYLIP

else if(nFlag==ResultOutput.PHYLIP_FLAG) {

    
    Object oo               =  null;
    Object o                =  null;
    int rowindex            =  0;
    int[] lastDigits        =  new int[sal.size()];
    int[] numBlocks         =  new int[sal.size()];
    int[] baseLength        =  new int[sal.size()];
    int[] baseTo60          =  new int[sal.size()];
    int maxBlocks           =  0;//for max number of letter lines
    int minLength           =  100000;//min alignment length

    for(int i=0;i<nSelectedSequenceSize;i++) {	
        rowindex            =  0;
        seq                 =  sal.getSequence(i);
        baseTo60[i]         =  this.isEndOfBase(this.arrString[i]);// returns the index of the last alignment char        
 
    }

    for(int i=0;i<nSelectedSequenceSize;i++) {
    seq                     =  sal.getSequence (i);
    // Interleaved layout of 60 columns per block. With a length of 135 there are 2 blocks,
    // baseLength is 120 and lastDigits is 15.
    numBlocks[i]            =  this.arrString[i].length()/60;// in each sequence determines the number of 60 letter blocks
    if (this.arrString[i].length()< minLength) {
        minLength           =  this.arrString[i].length();
    }//if ends
    baseLength[i]           =  numBlocks[i]*60;// number of bases in each 60 letter block
    lastDigits[i]           =  this.arrString[i].length() -  baseLength[i]; // store the number of bases from the end of the last 60 base block                     
    if (numBlocks[i]>(maxBlocks)) {
        maxBlocks           =  numBlocks[i];// store maxBlocks
    }//if 
    }//for i
    // The PHYLIP header is the sequence count and the shortest row length.
    writer.write(nSelectedSequenceSize+" "+minLength+"\n"); //print out the PHYLIP header line
    boolean repeatSpaces        =  false;//flag to see if labels need to be repeated on additional lines
    
    
    
    
     for(int i=0;i<=(maxBlocks)-1;i++) {// dependent on the number of 60 letter lines
          for(int j=0;j<nSelectedSequenceSize;j++) {
          	
          	// break, not continue, so this block ends for all later rows as well.
          	if(i>numBlocks[j]-1) break;
             seq            =  sal.getSequence(j);
             String strData =  arrString[j].toString();
             strData        =  strData.replace ('.','-');
             // The buffer is rewritten with dashes. The tail pass below replaces dots as well, for
             // rows with no full block.
             arrString[j]   =  new StringBuffer(strData);
             seq.setSequenceLabel(szLabelFlag); 
             
             if(i==0){
                 repeatSpaces =  true;


                  // Labels are padded to at least ten characters. Longer labels are not cut.
                  while(seq.szSequenceLabel.length()<10) {
                    seq.szSequenceLabel  =  seq.szSequenceLabel+" ";
                  }

            writer.write(seq.szSequenceLabel+" "); 
             }
             else {
                writer.write(this.EMPTY);//11 blank spaces
             }

             for(int k=0;k<6;k++) {
                 // Six groups of ten characters separated by single spaces, with no space after
                 // the last group.
                 writer.write(strData.substring(i*60 + k*10,i*60 + k*10 + 10));
                 if(k==5)continue;
                
                writer.write(" ");
             }//for k
            writer.write("\n");
          }//for j
              writer.write("\n");          
     }//for i

     // now deal with the last digits for each row
    
    for(int i=0;i<nSelectedSequenceSize;i++) {
        // numBlocks and lastDigits are reused here for the tail. From 15 leftover columns, this
        // gives one full group of ten plus 5 characters.
        numBlocks[i]     =  lastDigits[i]/10;
        lastDigits[i]   =  lastDigits[i]%10;
        } 
    for(int j=0;j<nSelectedSequenceSize;j++){// loop thru and print out last digit info
    seq                 =  sal.getSequence(j);
    String strData      =  arrString[j].toString().replace('.','-');
    seq.setSequenceLabel(szLabelFlag);
     // The label appears on the tail line only when no 60-column block was written.
     if(repeatSpaces==false) {
          // padded as in the blocks above: a label takes ten columns
          while(seq.szSequenceLabel.length()<10) {
            seq.szSequenceLabel  =  seq.szSequenceLabel+" ";
          }
          writer.write(seq.szSequenceLabel+" ");
     }
     else {
           writer.write(this.EMPTY); 
      }
     
     
     for(int k=0;k<=numBlocks[j];k++) {
          
         if(k==(numBlocks[j])) {
             String dataLast     =  strData.substring(baseLength[j] + k*10, baseLength[j] + k*10 + lastDigits[j]);
             writer.write(dataLast);
         }
         else {
            String dataLast     =  strData.substring(baseLength[j] + k*10, baseLength[j] + k*10 + 10);
            dataLast            =  (dataLast + " ");
            writer.write(dataLast);
            }
        }
     writer.write("\n");
   }
   
	closeStreams(); 
	// The viewer is shown only when boChk is false.
	if(!boChk) {
	    ShowOutputFrame sof = new ShowOutputFrame(new File(szFileName));
	}

}//nFormat for PHYLIP


else if(nFlag==ResultOutput.MEGA_FLAG) {
   
    try {
        int nSize			=  0;
        String sBases       =  null;
        Object oo           =  null;
    
        int rowCount        =  0;
        int[] lastDigits    =  null;
        int[] numBlocks     =  null;
        int[] baseLength    =  null;
        int[] baseTo60      =  null;
        int maxBlocks       =  0;
        int out             =  0;
        int out2            =  0;
        int outl            =  0;
        int modL            =  0;
        int modL2           =  0;
        
        // MEGA rows hold 70 columns, in seven groups of ten.
        rowCount            =  70;

        // Row count and remainder come from the shared width, not each buffer's length. A width of
        // 165 gives out=2, modL=25, out2=2 and outl=5.
        out                 =  (this.sam.nMaxLength+50-this.nDeleteNum)/rowCount;
        modL                =  (this.sam.nMaxLength+50-this.nDeleteNum)%rowCount;

        out2                =  modL / 10;
        outl                =  modL % 10;
        
        writer.write(MEGA_CONST+"\n");
        writer.write(MEGA_CONST_1);

        // With no title, the full output path is used as the title.
        String szBuffer     =  dInfo.getTitle();
        if(szBuffer!=null) 
            writer.write(szBuffer+";"+NEW_LINE);
        else 
            writer.write(this.szFileName+";"+NEW_LINE);
        
        
        writer.write(MEGA_CONST_2+"\n\n");
        writer.write(MEGA_CONST_3+"\n");
        
        
        
        szBuffer            =  dInfo.getDesc();
          if(szBuffer!=null)
            writer.write(szBuffer+";"+NEW_LINE);
          else 
            writer.write(MEGA_CONST_4+"\n");
            
        
        
      writer.write(""+"\n");
      writer.write(""+"\n");
     
          for(int i=0;i<this.nSelectedSequenceSize;i++) {
		seq             =  sal.getSequence(i);
        sBases          =  this.arrString[i].toString();

        sBases          =  sBases.replace('.','-');
        
        String strTest  =  sBases;
        
        seq.setSequenceLabel(szLabelFlag);
        // Dots in labels are written as underscores.
        seq.szSequenceLabel  =  seq.szSequenceLabel.replace('.','_');
        
        // In MEGA format, a leading '#' marks the sequence name.
        writer.write("#"+seq.szSequenceLabel+"\n");


    for(int s=0;s<out;s++) {
        for(int r=0;r<rowCount/10;r++) {
        writer.write(sBases.substring(s*rowCount+r*10,s*rowCount + r*10 +10));
        if(r==(rowCount/10)-1)continue;
        writer.write(" ");
        
      }//for r

     writer.write("\n");
    }//for s

    
    for(int s = 0;s<out2;s++) {
        writer.write(sBases.substring((out*rowCount + s*10), (out*rowCount) + (s*10)+10));
                if(s==out2-1)continue;
                writer.write(" ");
        }//for int
    
    writer.write(sBases.substring((out*rowCount+out2*10), (out*rowCount + out2*10)+outl));
        writer.write("\n");
        writer.write("\n");
    }//for i-SEQ ends
    
    closeStreams(); 
	
	    if(executeExternalProgram){
		    
			// A missing MEGA path raises exception 13. Any other failure raises exception 15.
			if(structure.GlobalConfig.MEGA_PATH==null)
			        throw new structure.TaldarexException(13);
	        runTime.exec(new String[]{structure.GlobalConfig.MEGA_PATH, new File(szFileName).toString()});
	        
		}
		else {
		   ShowOutputFrame sof = new ShowOutputFrame(new File(szFileName));
		}
    }
    catch(structure.TaldarexException je){
        je.showAlertMessage();
    }catch(Exception e){
        new structure.TaldarexException(15).showAlertMessage();
    }
}//nFormat for MEGA

//for FASTA
else if(nFlag==ResultOutput.FASTA_FLAG) {
        Object o        =  null;
        String sBases   =  null;

        
        
        // FASTA keeps '.' characters as they are and writes each sequence on a single line. The
        // viewer is always shown.
        for(int i=0;i<nSelectedSequenceSize;i++) {	
        seq             =  sal.getSequence(i);
        sBases          =  this.arrString[i].toString();
        seq.setSequenceLabel(szLabelFlag);
        writer.write(">"+seq.szSequenceLabel);
        writer.write("\n");
        writer.write(sBases);
        writer.write("\n");
           
    }
   
    closeStreams(); 
    
    ShowOutputFrame sof = new ShowOutputFrame(new File(szFileName));
    
}
}
finally {
    closeStreams();
}
}

/**
 *Method Name: getOutFileName
 *Purpose:
 *<P>This method returns the name of the file which would be
*used for writing the data.
*@return File filename
*/    
    
  public String getOutFileName() throws IOException 
  {
    return this.szFileName;
  }//outFile
  
  /**
 *Method Name: closeStreams
 *Purpose:
 *<P>This method flushes and closes various streams used.                                                                
*@return void 
*/
 public void closeStreams() {
       try{
         // The PrintWriter is flushed first so its buffered text reaches the BufferedWriter before
         // that is closed.
         writer.flush();
         bw.close();
         fw.close();
         writer.close();
    }
    catch(IOException e){
        e.printStackTrace();
    }
 }//close streams 
 
 /**
  * Returns the index of the last upper-case base (A, G, C or T) in the buffer,
  * or -1 if there is none.
  * NOTE THAT THE BASE COUNTING IS 0-BASED.
  * @param state buffer which contains the data
  * @return the address of the end of contiguous base call
  */
 public int isEndOfBase ( StringBuffer state) {
    char c= ' ';
    int i;
    // Scans backwards and stops at the first upper-case A, G, C or T. If none is found the loop
    // ends with i at -1, which is returned.
    for (i = state.length () - 1; i >= 0; i--) {

       c =state.charAt (i);
       if (c == 'A' || c == 'G' || c == 'C'|| c == 'T') 
        
         break;
    }//for
    return i;
 }//isEndOfBase
 



}//end of ResultOutput class
