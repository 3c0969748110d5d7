package structure;

import java.awt.Color;
import java.util.Vector;

/** コンピュータ固有の環境設定のための変数を持っておくクラス */
public class GlobalConfig {
	// ファイルのパス
	public static String PAUP_PATH = null;		// paupのパス
	/**
	 * Null until configured.
	 */
	public static String MEGA_PATH = null;		// megaのパス
	public static String PHYLIP_PATH = null;	
	public static String BROWSER_PATH = null;	
	public static String BLAST_PATH = null;	
	public static String TREEV_PATH = null;
	
	// Color by base
	private static final Color defaultColorA = new Color(0, 155, 0);//green
	private static final Color defaultColorG = new Color(   0,   0, 255);//blue	
	private static final Color defaultColorC = new Color(   0, 0, 0);//black
	private static final Color defaultColorT = Color.red;//red
	private static final Color defaultColorOthers = Color.yellow;
	
	// Color for Background color
	public static Color ABG_COLOR = Color.white;//alignment area
	public static Color NBG_COLOR = Color.white;//name area
	public static Color SBG_COLOR = Color.white;//slider area

	
	public static Color colorA = new Color(   0, 155,   0);    //green
	public static Color colorC = new Color(   0,   0, 255);    //blue
	public static Color colorG = new Color(   0,   0, 0);      //black
	public static Color colorT = Color.red;                    //red
	public static Color colorL = new Color(  96, 233, 244);//cyanish blue
	public static Color colorN = new Color( 153, 255, 255);//light cyanish blue
	public static Color colorOthers = Color.yellow;

	//list of opened files
	static Vector vecOpenedFileName = new Vector();

	// list of opened pdoc
	static Vector vecOpenedPhyditDoc = new Vector();

	/**
	 *  registers the file name; returns false if the file is already opened
	 */
	public static boolean addDataEntry ( String szFileName ){
		// Exact, case-sensitive name comparison, so a duplicate name is rejected.
		int size = vecOpenedFileName.size();
		for ( int i = 0; i < size; i++)
			if ( ((String)vecOpenedFileName.elementAt(i)).equals(szFileName) )
				return false;
		vecOpenedFileName.add(szFileName);
		return true;	
	}

	
	public static void removeDataEntry ( String szFileName ){
		// Also drops the matching document, keeping both lists in step.
		vecOpenedFileName.remove(szFileName);
		removePdocEntry(szFileName);
	}

	/**
	 * No duplicate check, unlike addDataEntry.
	 */
	public static void addPdocEntry ( PhyditDoc fdoc ){
		vecOpenedPhyditDoc.add(fdoc);
	}

	public static void removePdocEntry ( String szFileName ){
		int elementNum = vecOpenedPhyditDoc.size();
		// Removes only the first document with that name. The break also avoids the index shift
		// after remove.
		for (int i = 0; i < elementNum; i++) {
			PhyditDoc fdoc = (PhyditDoc)vecOpenedPhyditDoc.elementAt(i);
			if ( fdoc.FileName.equals(szFileName) ) {
				vecOpenedPhyditDoc.remove(i);
				break;
			}
		}
	}

	/**
	 * Only the alignment and name backgrounds of open documents are updated here.
	 */
	public static void applyColorOption() {

		PhyditDoc fdoc = null;
		int elementNum = vecOpenedPhyditDoc.size();
		for (int i = 0; i < elementNum; i++) {
			fdoc = (PhyditDoc)vecOpenedPhyditDoc.elementAt(i);
			// a document whose align window was never opened has nothing to recolour
			if (fdoc.alignFrame == null) continue;
			
			fdoc.alignFrame.textPane.setBackground(GlobalConfig.ABG_COLOR);
			fdoc.alignFrame.getNamePanel().setBackground(GlobalConfig.NBG_COLOR);
			
		}
	}
}
