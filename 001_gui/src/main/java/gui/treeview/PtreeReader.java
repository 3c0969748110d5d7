/*
 * Loads tree text from a file or a string and parses it as Newick or NEXUS. The constructor opens
 * the source, and getPtreeData reads it once and closes it. A second call, or a file that was not
 * found, gives null.
 */
package gui.treeview;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class PtreeReader
{
	BufferedReader brPtreeData;

	PtreeReader(File f)
	{
		try
		{
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
			this.brPtreeData = new BufferedReader(new InputStreamReader(bis));
		}
		catch(FileNotFoundException e)
		{
			this.brPtreeData = null;
		}
	}

	PtreeReader(String strClipboard)
	{
		this.brPtreeData = new BufferedReader(new InputStreamReader(
			new ByteArrayInputStream(strClipboard.getBytes())));
	}

	public PtreeData getPtreeData() throws IOException
	{
		if (this.brPtreeData == null)
		{
			return null;
		}

		StringBuffer sbPtreeData = new StringBuffer(500);

		String strRead = "";
		int len;
		PtreeData nptd = null;

		try
		{
			// Lines are joined with no separator between them.
			while((strRead = this.brPtreeData.readLine()) != null)
			{
				sbPtreeData.append(strRead);
			}
		}
		finally
		{
			this.brPtreeData.close();
			this.brPtreeData = null;
		}

		len = sbPtreeData.length();

		int i = 0;

		// Trims leading and trailing characters with codes up to 32, which covers space and the
		// control characters.
		for (i = 0; i < len; i++)
		{
			if ((int)sbPtreeData.charAt(i) > 32)
			{
				break;
			}
		}

		if (i > 0)
		{
			sbPtreeData.delete(0, i);
			len -= i;
		}

		for (i = len - 1; i >= 0; i--)
		{
			if ((int)sbPtreeData.charAt(i) > 32)
			{
				break;
			}
		}

		if (i < len - 1)
		{
			sbPtreeData.delete(i + 1, len);
		}

		try
		{
			// A leading '(' selects Newick; otherwise any "#NEXUS" in the text selects NexusTree.
			// Other text, or a ParseException, leaves the result null.
			if (sbPtreeData.length() > 0 && sbPtreeData.charAt(0) == '(')
			{
				nptd = (PtreeData) (new Newick(sbPtreeData.toString()));
			}
			else if (sbPtreeData.indexOf("#NEXUS") != -1)
			{
				nptd = (PtreeData) (new NexusTree(sbPtreeData.toString()));
			}
		}
		catch (ParseException pe)
		{
			pe.printStackTrace();
		}
		return nptd;
	}
}
