/*
 * Swing file-chooser filter that shows every directory, plus any file whose extension after the
 * last dot equals one of a fixed list of strings, ignoring case.
 */
package gui.treeview;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

public class PtreeFileFilter extends FileFilter
{
	private String strDesc;
	private ArrayList alExt;
	private int iExtSize;

	private StringBuffer sbTmp = new StringBuffer(20);

	private static final String DOT = ".";

	PtreeFileFilter(String strDesc, ArrayList alExt)
	{
		this.strDesc = strDesc;
		this.alExt = alExt;
		this.iExtSize = this.alExt.size();
	}

	public boolean accept(File f)
	{
		if (f.isDirectory())
		{
			return true;
		}

		sbTmp.setLength(0);
		sbTmp.append(f.getName());
		int iDot = sbTmp.lastIndexOf(DOT);

		// A dot at index 0 or at the very end gives no extension, so ".nwk" and "tree." are
		// rejected, while "tree.NWK" yields "NWK", which matches "nwk".
		if (iDot > 0 && iDot < sbTmp.length() - 1)
		{
			String strExt = sbTmp.delete(0, iDot + 1).toString();

			for (int i = this.iExtSize - 1; i >= 0; i--)
			{
				if (((String) this.alExt.get(i)).equalsIgnoreCase(strExt))
				{
					return true;
				}
			}
		}
		return false;
	}  

	public String getDescription()
	{
		return this.strDesc;
	}
}
