/*
 * Holds a pair table for one sequence, in which each entry is the partner position, UNPAIRED_CONST
 * or LOOP_CONST, together with a backup copy used for undo. The table is read from lines of "i p"
 * ended by "!EndSec", either by the reading constructor or by setPairingData. writeToOutputStream
 * writes it back in the same form, with leading "!StartSec" and "OnOff" lines, and saveSecondary
 * uses it for a chosen file. insertGap and deleteGap shift entries and renumber partners as the
 * alignment gains or loses a column, and swapToOrigin copies the backup back into Val.
 */
package gui;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SecStruct 
	implements java.io.Serializable 
{
	private int Size = -1;
	/**
	 * Val[i] is the partner index of position i, or -1 (unpaired) or -3 (loop); Val_backup is the
	 * copy taken when the pairs were loaded.
	 */
	public int Val[], Val_backup[] ;
	final public static int UNPAIRED_CONST = -1;
	final public static int LOOP_CONST = -3;
	private boolean change = false;
	PhyditDoc pDoc;
	private boolean hasSecData = false;
	
	int nReadBytes;

	public SecStruct(PhyditDoc pDocument)
	{
		Object obj = null;
		hasSecData = false;
		pDoc = pDocument;
		
		// An empty structure is one unpaired entry rather than an empty array, so reads of Val[0]
		// or of the last entry still work.
		Val	= new int[1];
		Val_backup	= new int[1];
		Val[0] = -1;
		Val_backup[0] = -1;
	}

	/**
	* Reads from a pointer to a secondary structure description in the inputdata
	*/
	public SecStruct (BufferedReader secdata, PhyditDoc pDocument)
	{
		pDoc = pDocument;
		
		String line; 
		
		nReadBytes = 0;
		Val = new int[] { -1 };
		Val_backup = new int[] { -1 };
		
		ArrayList vi = new ArrayList();
		ArrayList vp = new ArrayList(); 
		
		try 
		{
			while ((line = secdata.readLine()) != null)
			{  
			  	// Overwritten for each line, so it ends up holding the byte length of the last
			  	// line read.
			  	nReadBytes = line.getBytes().length;
			  	
			  	if ( line.startsWith("OnOff") )
			  	{
			  		// substring(6) skips "OnOff ", so "OnOff 1" turns the flag on and any other
			  		// number turns it off.
			  		if ( Integer.parseInt(line.substring(6)) == 1 )
			  		{
			  			pDoc.setUsingSecFlag(true);
			  		}
			  		else
			  		{
			  			pDoc.setUsingSecFlag(false);
			  		}
	
			  		continue;
			  	}			  
			  	
			  	if ( line.equals("!EndSec") ) 
			  	{
					if ( vi.size() == 0 || vp.size() == 0 )
					{
						hasSecData = false;
						
						Val	= new int[1];
						Val_backup	= new int[1];
						Val[0] = -1;
						Val_backup[0] = -1;
						
						return;
					}
						
					hasSecData = true;
					// The size comes from the last index read, so lines must be in ascending
					// order, as writeToOutputStream writes them. For example, lines "0 9" and "9
					// 0" give Size 10.
					Size = ((Integer)vi.get(vi.size()-1)).intValue() + 1;

		      		Val = new int[Size];
		      		Val_backup = new int[Size];
		      		
		      		int j;
		      		for ( j=0; j<Size; j++)
		      		{
		      			Val[j]=-1;
		      			Val_backup[j]=-1;
		      		}
		      		
		      		for (int i=0; i<vi.size(); i++)
		      		{
						Integer ival = (Integer)vi.get(i); 
						Integer pval = (Integer)vp.get(i);
						Val[ival.intValue()]=pval.intValue();
		      		} 
		      				
					// Val is copied into Val_backup so that swapToOrigin restores the loaded
					// structure.
		      		System.arraycopy(Val, 0, Val_backup, 0, Val.length);
					return;
			  	}
			  	
			  	// Each remaining line needs two integer tokens; a missing or non-numeric token
			  	// throws, and the exception is reported by the catch below.
			  	StringTokenizer st = new StringTokenizer(line);
			  	Integer i = new Integer(st.nextToken());
			  	Integer p = new Integer(st.nextToken());
			  	vi.add(i); vp.add(p);
			}
			
			return;
		}
		
		
		catch (Exception e) 
		{
			JOptionPane.showMessageDialog(null, "IO error from SecStruct: " + e);
		}
	}
	
	
	public void setPairingData(BufferedReader secData)
	{
		ArrayList vi = new ArrayList();
		ArrayList vp = new ArrayList();
		
		String line; 
		
		try 
		{
			while ((line = secData.readLine()) != null)
			{  
			  	// Unlike the constructor, OnOff lines are skipped here without changing the
			  	// document's flag.
			  	if ( line.startsWith("OnOff") )
			  	{
			  		continue;
			  	}

			  	
			  	if ( line.equals("!EndSec") ) 
			  	{
					if ( vi.size() == 0 )
					{
						hasSecData = false;
						Val = new int[] { -1 };
						Val_backup = new int[] { -1 };
						return;
					}
					Size = ((Integer)vi.get(vi.size()-1)).intValue() + 1;

		      		Val = new int[Size];
		      		Val_backup = new int[Size];
		      		
		      		int j;
		      		for ( j=0; j<Size; j++)
		      		{
		      			Val[j]=-1;
		      			Val_backup[j]=-1;
		      		}
		      		
		      		for (int i=0; i<vi.size(); i++)
		      		{
						Integer ival = (Integer)vi.get(i); 
						Integer pval = (Integer)vp.get(i);
						Val[ival.intValue()]=pval.intValue();
		      		} 
		      		
					// Must be copied... After a change has been made to the secondary structure,
					// a back matching table would be needed to undo the changes.
		      		System.arraycopy(Val, 0, Val_backup, 0, Val.length);
		      		
					return;
			  	}
			  	
			  	StringTokenizer st = new StringTokenizer(line);
			  	Integer i = new Integer(st.nextToken());
			  	Integer p = new Integer(st.nextToken());
			  	vi.add(i); vp.add(p);
			  	
			  	// Set after each pair line, so it turns true even if no "!EndSec" follows.
			  	hasSecData = true;
			}
			
			return;
		}
		
		catch (Exception e) 
		{
			JOptionPane.showMessageDialog(null, "IO error from SecStruct: " + e);
		}

		
	}

	public void writeToOutputStream( PrintWriter printWriter )
	    throws IOException  
	{
		printWriter.println("!StartSec");

		// Indicates whether the secondary structure visualization
		// has been turned off or on
		if ( pDoc.getUsingSecFlag() == true )
		{
			printWriter.println("OnOff 1");
		}
		else
		{
			printWriter.println("OnOff 0");
		}
		
		// Unpaired entries are skipped but loop entries are written, as "i -3".
		for (int i=0; i<Val.length; i++)
	  	{
			if ( Val[i] != -1 )
				printWriter.println(i+" "+Val[i]);
	  	}
		printWriter.println("!EndSec");
	}

	public int getMatch(int nPos)
	{
		// Positions past the table count as unpaired, so callers can ask about columns beyond the
		// last pair.
		if(nPos < Val.length)
			return Val[nPos];
		else
			return UNPAIRED_CONST; 		
	}
	
	/**
	* Insert a gap at given index.
	* @param gapIndex the given index.
	* @return true if the gap insertion succeeded, otherwise false
	*/	
	public boolean insertGap(int gapIndex)
	{
		Object obj = null;
		
		// A gap past the end shifts nothing and still reports success.
		if(gapIndex >= Val.length)
			return true;
		
		// Grows the table by one when the last entry is in use, so shifting right does not drop a
		// pair.
		if(Val[Val.length - 1] != -1)
		{	
			  // Makes a new array that is one unit larger
			  int[] tempArray = new int[Val.length + 1];
			  // Copies elements to new array 
			  System.arraycopy(Val, 0, tempArray, 0, Val.length);
			  Val = tempArray;                // Uses the new array
		}
		
		// Shifts entries right from the end. Partners below the gap keep their index, but their
		// own entry is bumped to the new position, while partners at or after the gap move by one.
		// With Val[1]=4 and Val[4]=1, a gap at 3 leaves Val[1]=5 and Val[5]=1.
		for(int i = Val.length - 1; i > gapIndex; i--)
		{
			if(Val[i - 1] != UNPAIRED_CONST && Val[i - 1] != LOOP_CONST)
			{ 
				
			  if(Val[i - 1] < gapIndex)
			  {
				  Val[i] = Val[i - 1];
				  Val[Val[i]]++;  
			  }							    
			  else if(Val[i - 1] >= gapIndex)
			  {
				  Val[i] = Val[i - 1] + 1; 
			  }
			}
			else
			{
			  Val[i] = Val[i - 1];
			}
		}
		
		Val[gapIndex] = -1;
		change = true;
		return true;
	}
	
	// delete gap at given index
	public boolean deleteGap(int gapIndex)
	{
		if(gapIndex >= Val.length)
			return true;
		
		// Only an unpaired column can be removed; a paired or loop column returns false and leaves
		// the table unchanged.
		if(Val[gapIndex] == -1)
		{
		  for(int i = gapIndex + 1; i < Val.length; i++)
		  {
			if(Val[i] != UNPAIRED_CONST && Val[i] != LOOP_CONST)
			{
			  // Mirrors insertGap in reverse: a partner below the gap keeps its index but has its
			  // own entry lowered by one, and a partner above the gap is lowered by one itself.
			  if(Val[i] < gapIndex)
			  {
				Val[i - 1] = Val[i];  
				Val[Val[i - 1]]--;	
			  }				 
			  else if(Val[i] > gapIndex)
			  {
				Val[i - 1] = Val[i] - 1;
			  }
			}
			else
			{
			  Val[i - 1] = Val[i];
			}
		  }
		  
		  // The freed last slot becomes unpaired, so the array keeps its length.
		  Val[Val.length - 1] = -1;
		  change = true;
		  return true;
		}
		
		return false;
	}
	
	// Load back matching table to undo changes
	public void swapToOrigin()
	{
		for (int i = 0; i < Val.length; i++) {
		  // Slots beyond the backup, such as one added by insertGap, become unpaired, and backup
		  // entries past Val's length are ignored.
		  Val[i] = i < Val_backup.length ? Val_backup[i] : UNPAIRED_CONST;
		}
	}

	public boolean getHasSecData()
	{
		return hasSecData;
	}
	
	public void setHasSecData(boolean flag)
	{
		hasSecData = flag;
	}

	public void saveSecondary()
	{
		// Opens in the "./sec" folder, and a name without ".sec" has the extension appended;
		// choosing cancel writes nothing.
		JFileChooser dialog=new JFileChooser("./sec");
		JFileFilter s = new JFileFilter();
		
		s.addType("sec");
		s.setDescription("taldaRex Secondary Structure file");
		
		dialog.addChoosableFileFilter(s);
		
		int status = 0;
		Object obj = null;
		
		status= dialog.showSaveDialog(null);
		
		try
		{
			String absPath = "";
			
			if (status == JFileChooser.APPROVE_OPTION)
			{
			  	absPath = dialog.getSelectedFile().getAbsolutePath();
			  	if (!absPath.endsWith(".sec"))
				  	absPath += ".sec";
			  	
			  	File outputFile = new File( absPath );
			  	FileWriter fileWriter = new FileWriter(outputFile);
			  	BufferedWriter buffWriter = new BufferedWriter(fileWriter);
			  	PrintWriter printWriter = new PrintWriter(buffWriter, true);
			  	writeToOutputStream( printWriter );
			  	// Closing the PrintWriter already closes the writers it wraps.
			  	printWriter.close(); 
			  	buffWriter.close();
			  	fileWriter.close();
			}	
		}
		
		catch( IOException inoutEx )
			{ inoutEx.printStackTrace(); JOptionPane.showMessageDialog(null, "IO error from SecStruct: " + inoutEx); }	
	}
	
	public int getReadBytes()
	{
		return nReadBytes;
	}
}
// end of class SecStruct
