/*
 * Fetches one nucleotide record in GenBank flat-file form from the NCBI Entrez service by GI
 * number and fills public fields by scanning the text line by line. A header line is recognised by
 * a keyword substring. After ORIGIN, the following lines are gathered into the sequence. Any field
 * whose line never appears stays null.
 */
package gui;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

class GenbankEntry
{
    public String Locus;		//	GeneBankEntry locus name 
	public String Accession;	//	GeneBankEntry accession name 
	public String Definition;	//	GeneBankEntry definition 
	public String Organism;		//	GeneBankEntry organism 
	public String Strain;		//	GeneBankEntry strain name 
	public String Sequence;		//	GeneBankEntry sequence 

    /**
     * Network or parsing errors are caught and shown in a dialog, so the constructor still returns
     * with whatever fields were set.
     */
    public GenbankEntry(Integer gi)
	{
		BufferedReader in = null;
		try{
			URL url = new URL("http://www.ncbi.nlm.nih.gov/entrez/queryd.fcgi?cmd=Retrieve&db=nucleotide&list_uids=" + gi.toString() + "&dopt=GenBank");
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			
			String inputLine;
			
			while ((inputLine = in.readLine()) != null) 
			{				
				// Takes the second whitespace token. For example, "LOCUS X 1500 bp" gives "X".
				if(inputLine.indexOf("LOCUS ") != -1)
					Locus = getAString(inputLine, 2);

				if(inputLine.indexOf("ACCESSION ") != -1)
					Accession = getAString(inputLine, 2);

				if(inputLine.indexOf("DEFINITION ") != -1)
					Definition = inputLine.substring(12);

				if(inputLine.indexOf(" ORGANISM ") != -1)
					Organism = inputLine.substring(12);					
					
				if(inputLine.indexOf(" /strain") != -1)
				{
					int iIndex = 0;
					// Splitting on double quotes makes token 1 the text inside the first quoted
					// pair. For example, /strain="K12" gives K12.
					StringTokenizer st = new StringTokenizer(inputLine, "\"");
					while(st.hasMoreTokens())
					{
						String strTemp = st.nextToken();
						if(iIndex++ == 1)
							Strain = strTemp;
					}
				}

				if (inputLine.indexOf("ORIGIN ") != -1)
				{
					String strTemp = "";
					while((inputLine = in.readLine()) != null)					
					{							
						// Reads until a line starting with '/', the record terminator. Each line
						// loses its first 10 characters, the position column, and then all spaces
						// are removed.
						if(inputLine.charAt(0) == '/')
							break;
						else
							strTemp += inputLine.substring(10);
					}									
					
					strTemp = strTemp.replaceAll(" ", "");		
					Sequence = strTemp;
				}
			}

    	
		}catch(Exception err){
			JOptionPane.showMessageDialog(null, "Error from class GenbankEntry - Can not get URL: " + err);
		}finally{
			if(in != null)
				try{ in.close(); }catch(Exception e){}
		}		
	}



	/**
	 * Returns the iIndex-th whitespace-separated token, counting from 1, or null if the line has
	 * fewer tokens.
	 */
	String getAString(String inputLine, int iIndex) 
	{
		StringTokenizer st = new StringTokenizer(inputLine);
		int iTemp = 1;
		while(st.hasMoreTokens())
		{
			String strTemp = st.nextToken();
			if(iTemp++ == iIndex)
				return strTemp;
		}

		return null;
	}


}
