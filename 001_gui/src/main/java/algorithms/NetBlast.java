/*
 * Runs local BLAST for one or more sequences and opens each HTML report in the configured browser.
 * The constructor captures the document's selected sequences and the tag table's selected rows;
 * run then processes either every captured sequence (bRunAll) or, otherwise, the sequence at the
 * alignment caret or each selected tag row, depending on the active window. For each sequence it
 * writes a FASTA file under tmp, waits for BLAST, opens the .htm report when the exit status is 0
 * and deletes the input. TaldaRex.RUN_BLAST is set during the work and cleared by the outer
 * finally on any exit; inFile is shared with interrupt.
 */
package algorithms;

import gui.align.AlignFrame;
import gui.tag.TagFrame;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JInternalFrame;

import taldarex.TaldaRex;

import structure.GlobalConfig;
import structure.TaldarexException;
import structure.PhyditDoc;
import structure.Sequence;

public class NetBlast implements Runnable {
	Runtime runTime;
	PhyditDoc pDoc;
	Sequence[] seqs;
	/**
	 * Tag table row indices taken at construction, so later selection changes don't affect a
	 * running search.
	 */
	int[] selected;
	File inFile;
	/**
	 * Chooses between processing every sequence from getSelectedSequences and processing only what
	 * the active window selects.
	 */
	boolean bRunAll=true;
	
	public NetBlast(PhyditDoc pDoc,boolean bRunAll) {
		this.pDoc=pDoc;
		seqs=this.pDoc.Seq.getSelectedSequences( );
		this.bRunAll=bRunAll;
		this.selected=this.pDoc.tagFrame.tagTable.getSelectedRows( );
	}
	
	public void run( ) {
		String szSep=System.getProperty("file.separator");
		try {
			// The browser check comes first, so with neither path configured only
			// TaldarexException 16 is shown.
			if(GlobalConfig.BROWSER_PATH == null) throw new TaldarexException(16);
			if(GlobalConfig.BLAST_PATH ==null) throw new TaldarexException(17);
			else try {
				TaldaRex.RUN_BLAST=true;
				String szCurrPath = System.getProperty("user.dir");
				File file_temp = new File( szCurrPath +szSep+"tmp");
				//물리적인 상태의 디렉토리가 없다면  디렉토리 생성 "tmp"
				if(file_temp.exists() == false ) file_temp.mkdir();
				 
			    if(!bRunAll)
			    {
			    	JInternalFrame activateFrame= this.pDoc.tagFrame.getDesktopPane().getSelectedFrame( );
			    	
			    	int nSelectedSeq      = 0;  	
					// Returning here still passes through the finally blocks that clear RUN_BLAST.
					if(activateFrame == null) 
					{
						TaldaRex.RUN_BLAST = false;
						return;
					}
												
					if(activateFrame instanceof AlignFrame)
					{
						// The caret's y coordinate picks the query row.
						java.awt.Point point  = this.pDoc.alignFrame.textPane.getCaret( ).getLocation( );
						nSelectedSeq          = point.y;
						Sequence seq          = this.pDoc.Seq.getSelectedSequence(nSelectedSeq);
						String szName         = seq.s_ShortId;
						String szBase         = seq.getBase( );
						szName                = szName.trim();
						
						StringBuffer szBufName = new StringBuffer(szName);
						// Keeps only letters and digits, scanning backwards so deletions don't
						// shift unread characters; e.g. "AB 12-x" becomes "AB12x", so names
						// differing only in other characters share one temp file pair.
						for(int ii = szBufName.length()-1;ii >= 0;--ii) 
							if(! (Character.isLetterOrDigit(szBufName.charAt(ii)) ) )  szBufName = szBufName.deleteCharAt(ii);
						
				   		szName    = szBufName.toString();
						
						String szTmpName       = szName+".htm";
						
						File file_1 = new File("tmp"+szSep+szTmpName);
						File file_2 = new File("tmp"+szSep+szName+".fst");
						this.inFile=file_2;
						
						file_2.deleteOnExit ( );
						PrintWriter out = new PrintWriter(new BufferedWriter ( new FileWriter ( file_2 ) ) );
						
						// Only '.' is removed here; '-' and other characters reach the FASTA file
						// unchanged.
						StringBuffer bufBase=new StringBuffer(szBase);
						for(int ii=bufBase.length( )-1;ii >= 0;--ii)
							if(bufBase.charAt(ii) == '.')
								bufBase=bufBase.deleteCharAt(ii);
						
						szBase=bufBase.toString( );
						// FASTA record: a "> name" header line followed by all bases on one line
						// with no trailing newline.
						out.write("> "+szName+"\n");
						out.write(szBase);
						out.flush( );
						out.close();
						
						this.runTime = Runtime.getRuntime();
						// Runs blastn against nr with the FASTA input and the .htm report as
						// output; waitFor blocks until the process ends.
						Process pc = this.runTime.exec(new String[] {GlobalConfig.BLAST_PATH, "-p", "blastn", "-d", "nr", "-i", file_2.getAbsolutePath(), "-T", "-o", file_1.getAbsolutePath()});
						
						// The body runs once; a nonzero exit skips opening the report, and on
						// interrupt the process is destroyed and its input stream closed.
						while(true)
						{
							try
							{
								if(pc.waitFor() != 0) break;
								else
								{
									// The report path goes to the browser as a separate argument;
									// this launch is not waited for.
									runTime.exec(new String[] {GlobalConfig.BROWSER_PATH, file_1.getAbsolutePath()});
									pc.destroy();
								}
							}
							catch(InterruptedException e)
							{
								TaldaRex.RUN_BLAST = false;
								pc.destroy();
								pc.getOutputStream().close();
							}
							finally
							{
								TaldaRex.RUN_BLAST = false;
							}
							break;
						}
						
						TaldaRex.RUN_BLAST   = false;
						// Deletes the query FASTA right after BLAST; the .htm report stays for the
						// browser.
						this.inFile.delete( );
					}//if(activateFrame instanceof AlignFrame)
					
					else 
					{
						if(activateFrame instanceof TagFrame)
						{
							// Rows are searched one after another, and the first untagged one
							// aborts the remaining rows through the exception.
							for(int nIndex=0;nIndex<selected.length;++nIndex)
							{
								nSelectedSeq          = nIndex;  	
								// selected holds tag table row numbers captured at construction; the rows
								// are all entries, and an untagged one gives message 23.
								Sequence seq          = this.pDoc.Seq.getSequence(selected[nSelectedSeq]);
								if(!seq.b_Tag) throw new TaldarexException(23);
								String szName         = seq.s_ShortId;
								String szBase         = seq.getBase( );
								szName                = szName.trim();
								StringBuffer szBufName = new StringBuffer(szName);
								for(int ii = szBufName.length()-1;ii >= 0;--ii) 
									if(! (Character.isLetterOrDigit(szBufName.charAt(ii)) ) )  szBufName = szBufName.deleteCharAt(ii);
								
						   		szName    = szBufName.toString();
								
								String szTmpName       = szName+".htm";
								
								File file_1 = new File("tmp"+szSep+szTmpName);
								File file_2 = new File("tmp"+szSep+szName+".fst");
								this.inFile=file_2;
								
								file_2.deleteOnExit ( );
								PrintWriter out = new PrintWriter(new BufferedWriter ( new FileWriter ( file_2 ) ) );
								
								StringBuffer bufBase=new StringBuffer(szBase);
								for(int ii=bufBase.length( )-1;ii >= 0;--ii)
									if(bufBase.charAt(ii) == '.')
										bufBase=bufBase.deleteCharAt(ii);
								
								szBase=bufBase.toString( );
								out.write("> "+szName+"\n");
								out.write(szBase);
								out.flush( );
								out.close();
								
								this.runTime = Runtime.getRuntime();
								Process pc = this.runTime.exec(new String[] {GlobalConfig.BLAST_PATH, "-p", "blastn", "-d", "nr", "-i", file_2.getAbsolutePath(), "-T", "-o", file_1.getAbsolutePath()});
								
								
								while(true)
								{
									try
									{
										if(pc.waitFor() != 0) break;
										else
										{
											runTime.exec(new String[] {GlobalConfig.BROWSER_PATH, file_1.getAbsolutePath()});
											pc.destroy();
										}
									}
									catch(InterruptedException e)
									{
										TaldaRex.RUN_BLAST = false;
										pc.destroy();
										pc.getOutputStream().close();
									}
									finally
									{
										TaldaRex.RUN_BLAST = false;
									}
									break;
								}
								
								this.inFile.delete( );
							}
							TaldaRex.RUN_BLAST   = false;
						}//if(activateFrame instanceof TagFrame)
						
						else return ;
					}
			    }
			    else
			    {
	               	// Iterates the sequences captured at construction with the same per-sequence
	               	// steps as the single-sequence paths.
	               	for(int ii=0;ii<seqs.length;++ii)
					{
	               		Sequence seq       = seqs[ii];
						String szName      = seq.s_ShortId;
						String szBase      = seq.getBase( );
					
						szName = szName.trim();
						StringBuffer szBufName = new StringBuffer(szName);
						for(int i = szBufName.length()-1;i >= 0;--i)
							if(!(Character.isLetterOrDigit(szBufName.charAt(i)))) szBufName = szBufName.deleteCharAt(i);
						
				   		szName    = szBufName.toString();
						
						String szTmpName       = szName+".htm";
						
						File file_1 = new File("tmp"+szSep+szTmpName);
						File file_2 = new File("tmp"+szSep+szName+".fst");
						this.inFile=file_2;
						
						file_2.deleteOnExit ( );
						PrintWriter out = new PrintWriter(new BufferedWriter ( new FileWriter ( file_2 ) ) );
						
						StringBuffer bufBase=new StringBuffer(szBase);
						for(int j=bufBase.length( )-1;j >= 0;--j)
							if(bufBase.charAt(j) == '.')
								bufBase=bufBase.deleteCharAt(j);
						
						szBase=bufBase.toString( );
						out.write("> "+szName+"\n");
						out.write(szBase);
						out.flush( );
						out.close();
						
						this.runTime = Runtime.getRuntime();
						Process pc = this.runTime.exec(new String[] {GlobalConfig.BLAST_PATH, "-p", "blastn", "-d", "nr", "-i", file_2.getAbsolutePath(), "-T", "-o", file_1.getAbsolutePath()});
						
						
						while(true)
						{
							try
							{
								if(pc.waitFor() != 0) break;
								else
								{
									runTime.exec(new String[] {GlobalConfig.BROWSER_PATH, file_1.getAbsolutePath()});
									pc.destroy();
								}
							}
							catch(InterruptedException e)
							{
								TaldaRex.RUN_BLAST = false;
								pc.destroy();
								pc.getOutputStream().close();
							}
							finally
							{
								TaldaRex.RUN_BLAST = false;
							}
							break;
						}
						
						this.inFile.delete( );
					}
					
					TaldaRex.RUN_BLAST   = false;
			    }
				
				TaldaRex.RUN_BLAST = false;
			}
			catch(FileNotFoundException e) {
				e.printStackTrace();
				throw new TaldarexException(3);
			}
			catch(java.io.IOException e) {
				throw new TaldarexException(2);
			}
			catch(Exception e) {
				// Any other exception, including runtime errors from the steps above, is reported
				// as TaldarexException 23.
				throw new TaldarexException(23);
			}
			finally {
				TaldaRex.RUN_BLAST=false;
			}
		}
		catch(TaldarexException e) {
			TaldaRex.RUN_BLAST=false;
			e.showAlertMessage();
		}
		finally {
			TaldaRex.RUN_BLAST = false;
		}
		
	}
	
	/**
	 * Deletes the FASTA input most recently written by run; inFile is unset until run writes its
	 * first one.
	 */
	public void interrupt( ) {
		this.inFile.delete( );
	}
}
