/*
 * Carries one integer code that picks a user message. showAlertMessage uses the code as an index
 * into szERROR_MESSAGE and shows that text in an error dialog with no parent window. The exception
 * has no message of its own, so getMessage() returns null, and the text reaches the user only
 * through the dialog.
 */
package structure;

import javax.swing.JOptionPane;

public class TaldarexException extends Exception {
		
	/**
	 * Codes run from 0 to 35 without gaps, and each is the index of its message below, so adding a
	 * code means adding its message at the same position.
	 */
	public static final int CODE_UNKNOWN_ERROR    = 0;
	public static final int CODE_NULL_POINTER_ERROR = 1;
	public static final int CODE_IO_ERROR         = 2;
	public static final int CODE_FILE_NOT_FOUND   = 3;
	public static final int CODE_NO_SUCH_FILE = 4;
	public static final int CODE_INVALID_SEC_FILE = 5;
	public static final int CODE_NUMBER_FORMAT_ERROR = 6;
	public static final int CODE_INDEX_OUT_OF_BOUNDS  = 7;
	public static final int CODE_STRING_OUT_OF_BOUNDS  = 8;
	public static final int CODE_NULL_SEC = 9;
	public static final int CODE_SEC_HAS_NO_DATA = 10;

	/**
	 * 11 and 12 cover user input checks: a value that is not an integer, or one outside 0 to the
	 * sequence length.
	 */
	public static final int CODE_INVALID_INPUT_VALUE = 11;
	public static final int CODE_INPUT_OUT_OF_RANGE = 12;
	
	public static final int CODE_INVLID_MEGA_PATH = 13;
	public static final int CODE_INVLID_PAUP_PATH = 14;

	public static final int CODE_EXTERNAL_PROGRAM = 15;

	public static final int CODE_INVALID_BROWSER_PATH = 16;
	public static final int CODE_INVALID_BLAST_PATH = 17;
	
	public static final int CODE_ALREADY_RUN_BST = 18;
	public static final int CODE_OLIGO_NOT_FOUND = 19;
	public static final int CODE_TREE_NOT_FOUND = 20;

	public static final int CODE_INVALID_TREEVIEW_PATH = 21;

	public static final int CODE_BAD_CHARACTER = 22;
	public static final int CODE_BLAST_UNTAG_ENTRY = 23;

	public static final int CODE_FASTA_NOT_FOUND = 24;
	public static final int CODE_GENEBANK_NOT_FOUND = 25;
	public static final int CODE_BLAST_NO_HIT = 26;

	public static final int CODE_MALFORMEDURL = 27;
	public static final int CODE_DB_DRIVER_ERROR = 28;
	public static final int CODE_DB_ACCESS_ERROR = 29;
	public static final int CODE_CONFIGURE_FILE_NOT_FOUND = 30;

	public static final int CODE_OCCUPIED_PROCESS = 31;
	public static final int CODE_NO_SEC_DATA = 32;
	public static final int CODE_INTERNAL_FRAME_ERROR = 33;

	public static final int CODE_NO_ENTRY_FOUND = 34;
	public static final int CODE_TOO_LONG_HEADER = 35;

	
	/**
	 * Thirty-six messages, one per code in code order; e.g. code 9 shows No secondary structure
	 * data.
	 */
	private final String[] szERROR_MESSAGE = {
		"Unknown error has occcured.",
		"Null pointer error has occured.",
		"Input/Output error has occcured.",
		"File not found error has occured.",
		"No such data file.",
		"Invalid secondary structure file.",
		"Invalid Data type.",
		"Index is out of range",
		"String index is out of range",
		"No secondary structure data.",
		"Load Secondary structure data first.",
		"Only integer value is valid.",
		"Input value must range from 0 to the length of the sequence.",
		"Path for Mega indicated at 'File/option' menu is invalid.",
		"Path for Paup indicated at 'File/option' menu is invalid.",
		"Error occured while external program is run! Check the programs' path",
		"Web browser path is null or invalid!",
		"Blastn(net Blast) path is null or invalid!",
		"Blastn(net Blast) is running now!!",
		"No such oligo sequence",
		"Take Invalid species into acount!",
		"Invalid tree viewer path!",
		"Bad Character!!",
		"Did you try to run blast for untagged entry?",
		"Can not find Fasta format.",
		"Can not find GeneBank format.",
		"***** No hits found ******",
		"URL is not correct.",
		"Can't Load Database Driver.",
		"Database access failed.",
		"Can't find configuration file 'Taldarex.ini'",
		"File opening process is in busy. Try again after a while.",
		"Load Secondary structure data first.",
		"TagWindow or AlignWindow must be activated",
		"No such Entry!!",
		"The header sequence is longer than template! Can't fix the 1st Sequence."
	};
	
	/**
	 * Replaced by the constructor's argument, so -1 never reaches showAlertMessage.
	 */
	private int nExceptionCode = -1;

	/**
	 * Any int is accepted here; a value outside 0 to 35 fails only later, when showAlertMessage
	 * indexes the array.
	 */
	public TaldarexException(int nExceptionCode) {
		this.nExceptionCode = nExceptionCode;
	}

	/**
	 * Blocks until the user closes the dialog, since showMessageDialog is modal; with a null
	 * parent the dialog is not tied to any window.
	 */
	public void showAlertMessage() {
		JOptionPane.showMessageDialog(
			null,
			szERROR_MESSAGE[nExceptionCode],
			"Alert!!",
			JOptionPane.ERROR_MESSAGE);
	}
}
