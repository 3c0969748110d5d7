package gui;

import java.awt.Color;
import java.util.Vector;

/**
 * Static registry of external tool paths, display colors, and the file names and documents
 * currently open.
 */
public class GlobalConfig
{
	public static String			PAUP_PATH = null;
	public static String			MEGA_PATH = null;
	public static String			PHYLIP_PATH = null;
	public static String			BROWSER_PATH = null;
	public static String			BLAST_PATH = null;
	public static String			TREEV_PATH = null;

	// Preferenece
	// Color
	// sequence base 채우는 Default Color.
	private static final Color		defaultColorA = new Color(0, 155, 0);
	private static final Color		defaultColorG = new Color(0, 0, 255);
	private static final Color		defaultColorC = new Color(0, 0, 0);
	private static final Color		defaultColorT = Color.red;
	private static final Color		defaultColorOthers = Color.yellow;
	// Background color
	public static Color				ABG_COLOR = Color.white;
	public static Color				NBG_COLOR = Color.white;
	public static Color				SBG_COLOR = Color.white;
	// base colors
	public static Color				colorA = new Color(0, 155, 0);	
	public static Color				colorC = new Color(0, 0, 255);	
	public static Color				colorG = new Color(0, 0, 0); 	
	public static Color				colorT = Color.red;	
	public static Color				colorL = new Color(96, 233, 244);	
	public static Color				colorN = new Color(153, 255, 255);	
	public static Color				colorOthers = Color.yellow;	

	// 최근까지 유효한 document name을 갖고 있는 Vector
	static Vector					vecOpenedFileName = new Vector();
	// 최근까지 유효한 document를 갖고 있는 Vector
	static Vector					vecOpenedPhyditDoc = new Vector();


	/**
	 * public GlobalConfig(  )
	 * 아무것도 하지 않는다.
	 */
	public GlobalConfig() {}
	


	/**
	 * public boolean addDataEntry( String FileName )
	 * FileName이 아직 없으면 추가하고 true, 이미 있으면 false를 돌려준다.
	 * @param FileName
	 * @return
	 */
	public static boolean addDataEntry( String FileName )
	{
		int nSize = vecOpenedFileName.size();
		

		for( int i = 0; i < nSize; i++ ) {
			if( ((String)vecOpenedFileName.elementAt(i)).equals(FileName) )
				return false;
		}

		vecOpenedFileName.add(FileName);

		return true;
	}


	/**
	 * public void removeDataEntry( String FileName )
	 * FileName과 그 이름의 document를 함께 삭제한다.
	 * @param FileName
	 */
	public static void removeDataEntry( String FileName )
	{
		// Vector.remove(Object) drops only the first equal name. The document is removed
		// separately by its own FileName.
		vecOpenedFileName.remove(FileName);
		removePdocEntry(FileName);
	}



	/**
	 * public void addPdocEntry( PhyditDoc doc )
	 * 문서가 만들어 졌을때 추가.
	 */
	public static void addPdocEntry( PhyditDoc doc )
	{
		vecOpenedPhyditDoc.add(doc);
	}



	/**
	 * public void removePdocEntry( String FileName )
	 * FileName을 갖는 첫 번째 문서를 삭제.
	 */
	public static void removePdocEntry( String FileName )
	{
		PhyditDoc pdoc;

		int nSize = vecOpenedPhyditDoc.size();
		// The loop stops at the first match, so the index shift caused by remove(i) never affects
		// later iterations.
		for( int i = 0; i < nSize; i++ ) {
			pdoc = (PhyditDoc)vecOpenedPhyditDoc.elementAt(i);
			if( pdoc.FileName.equals(FileName) ) {
				vecOpenedPhyditDoc.remove(i);
				break;
			}
		}
	}
	


	/**
	 * public void applyColorOption()
	 * 열려 있는 모든 문서의 align frame에 background color를 적용한다.
	 */
	public static void applyColorOption()
	{
		String strBase = null;
		PhyditDoc pdoc = null;
		
		int nSize = vecOpenedPhyditDoc.size();

		// Only the align text pane and name panel backgrounds are applied to open documents. Base
		// colors are not touched here.
		for( int i = 0; i < nSize; i++ ) {
			pdoc = (PhyditDoc)vecOpenedPhyditDoc.elementAt(i);		

			// jtextPane background color change 
			pdoc.alignFrame.textPane.setBackground(ABG_COLOR);
			pdoc.alignFrame.getNamePanel().setBackground(NBG_COLOR);
			
		}

		return;
	}
}
