/*
 * Runs a local BLAST search for one sequence picked in the active alignment or tag window,
 * downloads each hit's nucleotide sequence from NCBI, aligns it against the query and shows the
 * hits in a table. The constructor captures the query sequence, its sanitized name and its
 * ungapped bases. run, the Runnable entry point, writes a FASTA file, waits for the BLAST process
 * and then calls doParseFile, which feeds report lines to doParseLine until at most ten rows
 * exist; readVector then builds the summary window. vecBlastResult, geneBankIds and nEntryCount
 * are filled during parsing and later read by the table and by linkToNcbi, which F9 triggers.
 */
package algorithms;

import algorithms.align.pairwise.AlignPair;

import gui.align.AlignFrame;
import gui.tag.TagFrame;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import taldarex.TaldaRex;

import structure.GlobalConfig;
import structure.TaldarexException;
import structure.PhyditDoc;
import structure.Sequence;

public class BlastSummary implements ActionListener, Runnable {
	ActionMap actionMap;
	InputMap inputMap;
	/**
	 * Holds the second "|" field of each parsed report line, indexed by nEntryCount at parse time;
	 * its ten slots match the nEntryCount<=9 stop in doParseFile.
	 */
	String[] geneBankIds;
	PhyditDoc pDoc;
	AlignPair pairwise;
	Runtime runTime;
	File file;
	File inFile;
	String szName;
	String szSep;
	String szUserDir;
	String szBase;
	/**
	 * Query and hit as aligned by pairwise; calcSimilarity reads elements 0 and 1 column by
	 * column.
	 */
	String[] szResultStrings;
	/**
	 * Number of BlastResult rows added so far; readVector refuses to show a table while it is
	 * below 1.
	 */
	int nEntryCount;
	Vector vecBlastResult;
	URL url;
	URLConnection urlConn;
	JInternalFrame intFrame;
	JPanel upper;
	JPanel bottom;
	JScrollPane scrollPane;
	JTable table;
	JButton btnClose;
	Sequence seq;
	StringBuffer szBufName;
	JDesktopPane dPane;
	JInternalFrame activateFrame;
	
	
	/**
	 * One table row: the Vector elements, in the column order readVector declares, are what JTable
	 * displays, while the fields keep typed copies; dScore is stored but not added as a cell.
	 */
	static class BlastResult extends Vector {
		String strName;
		String strSequence;
		Double dScore;
		String rScore;
		String eValue;
		String similarity;
		String similarity_gapas_base;
		
		public BlastResult(String strName,String strSequence,Double dScore,String rScore,String eValue,String similarity,String similarity_gapas_base) {
			this.strName 				 = strName;
			this.strSequence 			 = strSequence;
			this.dScore 				 = dScore;
			this.rScore 				 =rScore;
			this.eValue 				 = eValue;
			this.similarity 			 = similarity;
			this.similarity_gapas_base	 = similarity_gapas_base;
			
			this.addElement(this.strName);
			this.addElement(this.strSequence);
			this.addElement(this.rScore);
			this.addElement(this.eValue);
			this.addElement(this.similarity);
			this.addElement(this.similarity_gapas_base);
		}
		
		public String getName() {
			return this.strName;
		}
		
		public String getSequence() {
			return this.strSequence;
		}
		
		/**
		 * Updates only the field, not the Vector element the table shows.
		 */
		public void setName(String strName) {
			this.strName = strName;
		}
		
		public void setSequence(String strSequence) {
			this.strSequence = strSequence;
		}
	}
	
	
	public BlastSummary(PhyditDoc pDoc) {
		this.pDoc=pDoc;
		this.geneBankIds = new String[10];
		this.dPane = this.pDoc.tagFrame.getDesktopPane();
		this.activateFrame = this.dPane.getSelectedFrame();
		
		// With no selected internal frame, or one that is neither an alignment nor a tag window,
		// the constructor returns before seq, szName, szBase, pairwise and vecBlastResult are set.
		if(this.activateFrame==null) return;
		
		if(this.activateFrame instanceof AlignFrame) {
			// In the alignment window the caret's y coordinate picks the query row; in the tag
			// window the selected table row is used.
			Point point=this.pDoc.alignFrame.textPane.getCaret().getLocation();
			this.seq=this.pDoc.Seq.getSelectedSequence(point.y);
		}
		else {
			if(this.activateFrame instanceof TagFrame)
				this.seq=this.pDoc.Seq.getSequence(this.pDoc.tagFrame.tagTable.getSelectedRow());
			else 
				return;
		}
		
		this.szName      = seq.s_ShortId;
		this.szBase      = seq.getBase();
		this.szName      = this.szName.trim( );
		this.szBufName   = new StringBuffer(this.szName);
		// Removes every character that is not a letter or digit, scanning backwards so deletions
		// don't shift unread characters; e.g. "AB 12-x" becomes "AB12x", which names the temporary
		// files.
		for(int ii=this.szBufName.length()-1;ii>= 0;--ii) 
			if(!Character.isLetterOrDigit(this.szBufName.charAt(ii))) {
				this.szBufName=this.szBufName.deleteCharAt(ii);
			}
		
		this.szName      = this.szBufName.toString( );
		this.pairwise    = new AlignPair( );
		this.upper       = new JPanel( );
		this.bottom      = new JPanel( );
		this.btnClose    = new JButton( );
		// Strips alignment gaps so the query is plain bases for both the FASTA file and the
		// pairwise alignment in doParseLine.
		this.szBase      = unAlign(this.szBase);
		this.szSep       = System.getProperty("file.separator");
		this.szUserDir   = System.getProperty("user.dir");
		this.vecBlastResult=new Vector( );
	}
	
	public void run( ) {
		try {
			// Stops with TaldarexException 17 before any file is written when no BLAST executable
			// is configured.
			if(GlobalConfig.BLAST_PATH ==null) throw new TaldarexException(17);
			else try {
				// Global flag marking a BLAST run in progress; it is cleared once the process ends
				// or is interrupted, and on an IOException or TaldarexException.
				TaldaRex.RUN_BLAST     = true;
				String szTmp1         = szName+".htm";
				// Report (.htm) and query (.fst) go under a relative "tmp" directory, named after
				// the sanitized sequence name, and both are removed when the JVM exits.
				this.file             = new File("tmp"+this.szSep+szTmp1);
				this.inFile           = new File("tmp"+this.szSep+szName+".fst");
				this.file.deleteOnExit();
				this.inFile.deleteOnExit();
				
				PrintWriter out = new PrintWriter( new BufferedWriter ( new FileWriter (this.inFile) ) );
				
				StringBuffer bufBase=new StringBuffer(szBase);
				for(int ii=bufBase.length( )-1;ii >= 0;--ii)
					if(bufBase.charAt(ii) == '.')
						bufBase=bufBase.deleteCharAt(ii);
				
				szBase=bufBase.toString( );
				out.write("> " + szName + "\n");
				out.write( szBase );
				out.flush();
				out.close();
				
				this.runTime = Runtime.getRuntime( );
				// Runs blastn against the nr database, reading the FASTA query and writing the
				// report file; waitFor below blocks this thread until the process ends.
				Process pc = this.runTime.exec( new String[] {GlobalConfig.BLAST_PATH, "-p", "blastn", "-d", "nr", "-i", this.inFile.getAbsolutePath(), "-o", this.file.getAbsolutePath()});
				
				// The body runs once because of the break; a nonzero exit status skips parsing, so
				// nEntryCount stays 0 and readVector shows TaldarexException 26.
				while(true) {
					try { 
						if(pc.waitFor( ) !=0)
							pc.destroy( );
						else {
							TaldaRex.RUN_BLAST=false;
							this.doParseFile( );
							pc.destroy( ); 
						}
					}
					catch(InterruptedException e) {
						TaldaRex.RUN_BLAST=false;
						pc.destroy( );
						pc.getOutputStream( ).close( ); 
					}
					finally { TaldaRex.RUN_BLAST = false; }
					break;
				}
			}
			catch(IOException e) {
				TaldaRex.RUN_BLAST=false;
				throw new TaldarexException(2);
			}
			this.readVector( );
		}
		catch(TaldarexException e) {
			TaldaRex.RUN_BLAST=false;
			e.showAlertMessage( );
		}
	}
	
	public void doParseFile( ) {
		BufferedReader buffIn=null;
		try {
			buffIn=new BufferedReader(new FileReader(this.file));
			String strBuffer=null;
			// Reads until end of file, the first line starting with ">", or nEntryCount reaching
			// 10; blank lines are skipped and file errors are only printed.
			while((strBuffer=buffIn.readLine( ))!= null && !(strBuffer.startsWith(">")) && nEntryCount<=9) 
				if(!(strBuffer.equals("")))
					this.doParseLine(strBuffer);
		}
		catch(FileNotFoundException e) { e.printStackTrace( ); }
		catch(IOException e) { e.printStackTrace( ); }
		finally { if(buffIn!=null) try { buffIn.close( ); } catch(IOException e) { } }
	}
	
	/**
	 * Turns one report line, split on "|", into a table row. The second field is the hit id,
	 * stored in geneBankIds and used to fetch that entry in FASTA view from NCBI; lines with at
	 * most two fields stop after the fetch. The third field, split on whitespace, gives the last
	 * word as E value and the one before as raw score, and the rest are appended to the id with
	 * "-": id "abc" and field "x y 200 1e-50" give "abc-x-y", "200", "1e-50".
	 */
	public void doParseLine(String strBuffer) {
		// This local shadows the field and collects the downloaded sequence text, not a name.
		String szName      = "";
		String rawScore    = null;   //Score
		String eValue      = null;
		double dAlignScore = 0.0;
		double dSimi       = 0.0;
		int nCount         = 0;
		StringTokenizer stToken=new StringTokenizer(strBuffer, "|");
		int nToken=stToken.countTokens( );
		
		// The first field is read only to skip it; with a single field no download happens and the
		// nToken check returns.
		String ncbiId = stToken.nextToken( );
		
		try {
			if(stToken.hasMoreElements( ) ) {
				ncbiId=stToken.nextToken( );
				this.geneBankIds[this.nEntryCount]=ncbiId;
				
				BufferedReader inUrl=null;
				try {
					this.url=new URL("http://www.ncbi.nlm.nih.gov/entrez/viewer.fcgi?" +
							"cmd=" +"" +
							"&txt=on" +
							"&save=" +
							"&cfm=" +
							"&term=" +
							"&list_uids=" + ncbiId +
							"&db=nucleotide" +
							"&extrafeat=24" +
							"&view=fasta" +
							"&dispmax=1" +
							"&SendTo=t" +
							"&__from=" +
							"&__to=" +
							"&__strand=");
					
					this.urlConn=url.openConnection( );
					inUrl=new BufferedReader(new InputStreamReader(this.urlConn.getInputStream( )));
					// The first line of the FASTA reply is its header and is discarded; the
					// remaining lines are joined without separators into the hit sequence.
					inUrl.readLine( );
					for(String strIn=null;(strIn=inUrl.readLine( ))!=null;)
						szName = szName+strIn;
				}
				catch(MalformedURLException e) {
					throw new TaldarexException(27);
				}
				catch(IOException e) {
					throw new TaldarexException(2);
				}
				finally { if(inUrl!=null) try { inUrl.close( ); } catch(IOException e) { } }
			}
		}
		catch(TaldarexException e) {
			// A download error shows an alert but does not stop the method, so the alignment below
			// runs on whatever text was read, possibly none.
			e.showAlertMessage();
		}
		
		if(nToken <=2) {
			return;
		}
		else {
			String strToken=stToken.nextToken( );
			StringTokenizer score = new StringTokenizer(strToken);
			int nTmp = score.countTokens();
			while(score.hasMoreElements()) {
				strToken = score.nextToken();
				++nCount;
	        	if(nCount == nTmp - 1) rawScore = strToken;
	        	else if(nCount == nTmp) eValue = strToken;
				else ncbiId = ncbiId +"-"+ strToken;
			 }
			 // Aligns the ungapped query against the downloaded hit; the best score becomes dScore
			 // and the aligned pair feeds both similarity variants.
			 this.pairwise.doAlign(szBase, szName);
			 dAlignScore  = this.pairwise.getBestScore();
			 szResultStrings = pairwise.getAlignedSequences();
			 dSimi = calcSimilarity(szResultStrings, false);
			 double dSimi_gapas_base  = calcSimilarity(szResultStrings, true);
			 BlastResult blastResult = new BlastResult(ncbiId, szName, new Double(dAlignScore), rawScore, eValue, Double.toString(dSimi),Double.toString(dSimi_gapas_base));
			 this.vecBlastResult.add(blastResult);
			 // Incremented only right after a row is added, so it equals vecBlastResult's size.
			 ++this.nEntryCount;
		}
	}
	
	public void readVector( ) {
		try { 
			// With no parsed hits an alert (TaldarexException 26) is shown instead of an empty
			// table.
			if(this.nEntryCount <1) throw new TaldarexException(26);
			Object[][] data=new Object[nEntryCount][2];
			for(int ii=0;ii<this.nEntryCount;++ii) {
				BlastResult blastResult = (BlastResult)vecBlastResult.elementAt(ii);
				data[ii][0] = blastResult.getName();
				data[ii][1] = blastResult.getSequence();
			}
			
			Vector column = new Vector();
			column.addElement("Name");
			column.addElement("Sequence");
			column.addElement("Raw Score");
			column.addElement("E value");
			column.addElement("Similarity");
			column.addElement("Similarity(Gap=Nucleotide)");
			
			this.intFrame=new JInternalFrame("Summary of Blast Result",false,false,false,true);
			this.intFrame.setSize(723,226+20);
			this.intFrame.setVisible(true);
		    this.intFrame.getContentPane().setLayout(new BorderLayout( ));
			this.upper=new JPanel( );
			this.upper.setLayout(new BorderLayout());
			this.bottom=new JPanel( );
			this.btnClose=new JButton("Close");
			this.btnClose.addActionListener(this);

			// Each BlastResult is itself a Vector, so the result list serves directly as the row
			// data, its six cells matching the six column names.
			this.table =new JTable(vecBlastResult, column);
			this.actionMap=this.table.getActionMap();
			this.inputMap=this.table.getInputMap();
			LinkNcbiAction linkAction	= new LinkNcbiAction(this);
			// F9 on the focused table is bound, through the action's "linktoncbi" name, to
			// LinkNcbiAction.
			this.inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F9,0),linkAction.getValue("Name")); 
			this.actionMap.put(linkAction.getValue("Name"), linkAction);
			this.table.setPreferredScrollableViewportSize(new Dimension(723,181));
			this.scrollPane=new JScrollPane(this.table);
			this.upper.add(this.scrollPane);
			this.bottom.add(this.btnClose);
			this.intFrame.getContentPane( ).add(this.upper,BorderLayout.CENTER);
			this.intFrame.getContentPane( ).add(this.bottom,BorderLayout.SOUTH);
			this.dPane.add(this.intFrame);
			this.intFrame.show( );
			this.intFrame.toFront( );
			
			// A vetoed selection is ignored; the frame is already shown.
			try { this.intFrame.setSelected(true); }
			catch (PropertyVetoException e2) { }
		}
		catch(TaldarexException e) {
			e.showAlertMessage( );
		}
	}
	
	/**
	 * Opens an NCBI nucleotide search for the id stored at the selected row's index in geneBankIds
	 * by launching the configured browser; with no browser configured TaldarexException 16 is
	 * shown. Any other exception, such as index -1 when no row is selected, is dropped silently.
	 */
	public void linkToNcbi( ) {
		try {
			if(GlobalConfig.BROWSER_PATH==null) throw new TaldarexException(16);
			int nSelectedRow    = this.table.getSelectedRow( );
			String szSelectedId = this.geneBankIds[nSelectedRow];

			Runtime runTime = Runtime.getRuntime();
			String szSelected = "http://www.ncbi.nlm.nih.gov/entrez/query.fcgi?" +
							    "db=Nucleotide&cmd=search&term="+szSelectedId;
			
			runTime.exec(GlobalConfig.BROWSER_PATH +" "+ szSelected);
		}
		catch(TaldarexException e) {
			e.showAlertMessage( );
		}
		catch(Exception e) { }		
	}
	
	/**
	 * Removes '.' and '-' gap characters, scanning from the end so deletions don't move unread
	 * characters; e.g. "A.C-G" returns "ACG".
	 */
	public String unAlign(String strAlignedBase) {
		StringBuffer strbufAlignedBase=new StringBuffer(strAlignedBase);
		int nLength=strbufAlignedBase.length() -1;
		
		for(int ii=nLength;ii >=0;--ii) {
			char cChar=strbufAlignedBase.charAt(ii);
			if(cChar=='.' || cChar=='-') 
				strbufAlignedBase=strbufAlignedBase.deleteCharAt(ii);
			
		}
		String strUnAlignedBase = strbufAlignedBase.toString();
		return strUnAlignedBase;
	}
	
	/**
	 * Percent of equal columns in the aligned pair ss[0], ss[1], rounded to two decimals. With
	 * bGapas every column counts; otherwise only columns where both sides are ASCII letters count,
	 * compared case-sensitively. E.g. "AC-T" vs "ACGA": with bGapas 2 of 4 gives 50.0; without, 2
	 * of 3 gives round(6666.67)/100 = 66.67. ss[1] is indexed by ss[0]'s positions, so it must be
	 * at least as long.
	 */
	public double calcSimilarity(String[] ss, boolean bGapas) //bGapas param은 gap을 하나의 base로 similarity를 구한다
	{
		double dSimilarity = 0.0;
		double dTotal      = 0.0;
		double dProperHits = 0.0;
		
		if(bGapas) {
			for(int ii = 0; ii < ss[0].length(); ++ii) {
				++dTotal;
				if(ss[0].charAt(ii)==ss[1].charAt(ii)) ++dProperHits;
			}
		}
		else {
			for(int ii = 0; ii < ss[0].length(); ++ii) {
				if((ss[0].charAt(ii)>='A' && ss[0].charAt(ii)<='Z')||(ss[0].charAt(ii)>='a' && ss[0].charAt(ii)<='z'))
					if((ss[1].charAt(ii)>='A' && ss[1].charAt(ii)<='Z')||(ss[1].charAt(ii)>='a' && ss[1].charAt(ii)<='z'))
					{
						++dTotal;
						if(ss[0].charAt(ii)==ss[1].charAt(ii)) ++dProperHits;
					}
			}
		}
		double randomSimi = dProperHits/dTotal;
		// Scaling by 10000, rounding and dividing by 100 keeps two decimals of the percentage.
		dSimilarity = (double)Math.round(randomSimi*100*100)/100;  
		return dSimilarity;
	}
	
	/**
	 * Only the Close button registers this listener, so any event here disposes the summary frame.
	 */
	public void actionPerformed(ActionEvent event) {
		this.intFrame.dispose();
	}
	
	/**
	 * Key-bound action whose "linktoncbi" name is the key shared by the table's input and action
	 * maps; it forwards to linkToNcbi on the owning summary.
	 */
	static class LinkNcbiAction extends AbstractAction
	{
		BlastSummary editor;
		
		public LinkNcbiAction(BlastSummary te)
		{
			super("linktoncbi");
			this.editor = te;
		}
		
		public void actionPerformed(ActionEvent a)
		{
			this.editor.linkToNcbi();
		}
	}
}
