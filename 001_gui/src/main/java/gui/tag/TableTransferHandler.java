/*
 * Moves and copies rows of a tag table by drag and drop or the clipboard, carrying them as text in
 * which a row's cells are joined by "^^XX" and each row ends in "^^XX" and a newline.
 * createTransferable calls exportString, which keeps the selected rows and new Sequence objects
 * for them in static fields, so the handler of another table can read them when the drop lands
 * there. importData hands the text to importString, which rebuilds rows from that exported state
 * when the first line has three markers, or else asks for GeneBank, Fasta or Text and builds new
 * sequences through parseImportedString. exportDone then stores the action and, for a move, calls
 * cleanup to delete the source rows, choosing the delete method from the drop index the import
 * stored.
 */
package gui.tag;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableModel;

import parser.ParseGeneBank;
import parser.ParseMultiple;
import structure.TaldarexException;
import structure.PhyditDoc;
import structure.Sequence;
import structure.SequenceArrayManager;

public class TableTransferHandler extends TransferHandler
{
	
	/**
	 * Set by exportString on this instance and read by importString and cleanup; a non-null value
	 * with the same source and target document marks a drop of a table's own rows. It is set to
	 * null when such a drop is refused, so the cleanup that follows deletes nothing.
	 */
	private int[] m_rows = null; 			//the rows been previously choosen	
	/**
	 * Insertion row of the last import; cleanup compares the first exported row against it and
	 * then resets it to -1.
	 */
	private int m_addIndex = -1;        	// Location where items were added
	private int m_addCount = 0;           	// Number of items added.
	/**
	 * Static, so every handler instance sees the action that exportDone recorded last;
	 * importString reads it to choose which rows to select.
	 */
	private static int m_exportAction;		// exported action : copy or move .
	private static String m_exportActionStr;
	/**
	 * Set to true on each createTransferable; exportDone deletes source rows only for a MOVE while
	 * this is true.
	 */
	private boolean m_shouldRemove;       	//Remove the selection when using "Remove or Move"

	private static Pattern m_pattern;
	private static Matcher matcher;
	/**
	 * Raw text of the last import; the GeneBank branch of parseImportedString parses it whole,
	 * while the other branches use m_values.
	 */
	private String m_strImported;
	private String[] m_values;
	private ParseMultiple m_pmgb;
	private ParseGeneBank[] m_pgbArr;
	/**
	 * Sequences built by parseImportedString; importString inserts the first m_iImportCnt of them.
	 */
	private Sequence[] m_newSeq;
	private String[] m_fastaShortId; 
	private StringBuffer[] m_fastaSequences; 
	private int m_iImportCnt = 0;
	private PhyditDoc pDoc;
	/**
	 * Static so that a drop handled by another table's handler can find the table and document the
	 * rows came from.
	 */
	private static JComponent m_exportComponent, m_importComponent;
	private static int[] m_rowsExport = null;				//the rows been previously choosen	
	/**
	 * Static Sequence objects built from the rows of the last export, in selection order; the
	 * table-to-table import attaches them to the new rows.
	 */
	private static Sequence[] seqExported = null;
	/**
	 * Inserts put off when a table drops its own rows at or above the last selected row; they are
	 * run only after the insert loop.
	 */
	TagInsertData[] tagInsert = null;
	
	private static Logger logger = Logger.getLogger("");


	/**
	 * The document whose Seq list exportString reads by row index and which owns the sequences
	 * that parseImportedString creates.
	 */
	public TableTransferHandler(PhyditDoc doc){
		this.pDoc = doc;
	}

	/**
	 * Every new drag or copy sets the removal flag again before building the text.
	 */
	protected Transferable createTransferable(JComponent c)
	{
		m_shouldRemove = true;
		return new StringSelection(exportString(c));
	}

	/**
	 * For three columns holding true, "E.coli" and "K12", a selected row becomes
	 * "true^^XXE.coli^^XXK12^^XX\n": a marker after every cell but the last, then the row end adds
	 * one more, giving the three markers that importString looks for.
	 */
	protected String exportString(JComponent exportComponent)
	{
		JTable tag_table = (JTable) exportComponent;
		m_rows = tag_table.getSelectedRows();
		SequenceArrayManager SQ_Exported = pDoc.Seq;
		// On an empty table it returns null before the static export fields are touched, so they
		// keep the previous export.
		if(tag_table.getModel().getRowCount() <= 0) return null;
		
		// Sequences come from pDoc.Seq at the same index as the table row, so table rows and the
		// document's sequence list must keep one order.
		seqExported = new Sequence[m_rows.length]; //the seq that be chosen
		m_rowsExport = new int[m_rows.length];
		for(int inx =0; inx < m_rows.length; inx++){// keep the exported row indexes
			m_rowsExport[inx] = m_rows[inx];
		}
		
		int colCount = tag_table.getColumnCount(); // number of columns
		StringBuffer buff = new StringBuffer();

		for (int irow = 0; irow < m_rows.length; irow++) {
			for (int icol = 0; icol < colCount; icol++) {
				Object val = tag_table.getValueAt(m_rows[irow], icol);
				buff.append(val == null ? "" : val.toString());
				if (icol != colCount - 1) buff.append("^^XX");
			}
			buff.append("^^XX\n");
			seqExported[irow] = new Sequence(SQ_Exported.getSequence(m_rows[irow]));
		}
		((TagFrame)((TagTableModel)(tag_table.getModel())).m_parent).tagRedraw();
		// Only set once the text is built; importString reads it to find the source document and
		// to redraw the source frame.
		m_exportComponent = exportComponent;
		return buff.toString();
	}

	/**
	 * Both MOVE and COPY are offered; exportDone removes source rows for MOVE only.
	 */
	public int getSourceActions(JComponent c)
	{
		return MOVE | COPY;
	}

	/**
	 * Only the string flavor is read; true is returned once importString runs, even if it then
	 * returns early without inserting.
	 */
	public boolean importData(JComponent c, Transferable t)
	{
		if (canImport(c, t.getTransferDataFlavors()))
		{
			try
			{
				m_strImported = (String) t.getTransferData(DataFlavor.stringFlavor);
				importString(c);
				return true;
			}
			catch (UnsupportedFlavorException ufe)
			{
				return false;
			}
			catch (IOException ioe)
			{
				return false;
			}
		}
		return false;
	}


	/**
	 * Accepts the transfer when any offered flavor is the string flavor, whatever the component.
	 */
	public boolean canImport(JComponent c, DataFlavor[] flavors)
	{
		for (int i = 0; i < flavors.length; i++)
		{
			if (DataFlavor.stringFlavor.equals(flavors[i]))
			{
				return true;
			}
		}
		return false;
	}

	protected void importString(JComponent c)
	{
		/* This method import the selected seq to current tagframe table,
		 *  which allows "drag and drop" and paste from the clipboard.
		 */
		String[] spare = new String[3];
		int drop_row;
		int inx;
		//check the string form the clip board is in what format
		int is_expoted_from_table = 0; // 0 = no exported type from table, 1 = yes
		
		JTable target = (JTable) c;
		TagTableModel model = (TagTableModel)target.getModel();
		PhyditDoc targetDoc; // the target doc
		PhyditDoc droppedDoc = null; //the original doc, if it is move, need to remove from targetDoc I mean the original doc
		targetDoc = ((TagTableModel)(target.getModel())).m_parent.doc;
	
			
		// The static source component remains from the last export, so even plain clipboard text
		// gets a droppedDoc once any export has happened.
		if(m_exportComponent != null){ // the table the rows were exported from
			JTable droppedTable;
			droppedTable = (JTable)m_exportComponent;
			droppedDoc = ((TagFrame)((TagTableModel)(droppedTable.getModel())).m_parent).doc;
		}
		// The target's current selected row is used as the insertion point.
		drop_row = target.getSelectedRow();
		
		// Example: rows 3 to 5 exported and a drop on rows 2 to 5 of the same document is refused;
		// row 6 or 1 is allowed.
		if(m_rows != null && (drop_row >= (m_rows[0] - 1)) && (drop_row <= m_rows[m_rows.length - 1]) && droppedDoc == targetDoc)
		{
			m_rows = null;
			javax.swing.JOptionPane.showMessageDialog(target, "Not allowed to drop data back on itsef.");
			return;
		}

		// Clamp the drop row to the end of the table
		int rowCount = model.getRowCount();
		// A drop row below zero or past the end becomes rowCount, so the rows are appended.
		if ((drop_row < 0) || (drop_row >rowCount))
		{
			drop_row = rowCount;
		}

		m_addIndex = drop_row;
		if(m_strImported == null) return;
		
		m_values = m_strImported.split("\n"); // string split to sub-strings
		tagInsert = new TagInsertData[m_values.length]; // to store the drops to itself
		//check the string from clip board is in what format
		//1. from table?		
		try{
	 		// Needs three markers in the first line, which is what exportString writes for a
	 		// three-column row; any other text goes to the format dialog.
	 		m_pattern = Pattern.compile(".*(\\^\\^XX).*(\\^\\^XX).*(\\^\\^XX)");   
			matcher = m_pattern.matcher(m_values[0]);
			if (matcher.find()) { // three ^^XX separated fields
				is_expoted_from_table = 1;
			}else{
				is_expoted_from_table = 0;
			}
		}catch(IllegalStateException ex){}
		
		String dialogMsg1 = "Select the format of clipboard data";
		String dialogMsg2 = "What's the format of data in clipboard?\n";
		if(is_expoted_from_table == 0){//This is not exported from table, so it may be text, fasta, or GeneBank
			Object[] selValue = {"GeneBank", "Fasta", "Text"};
			Object selected;
			selected = JOptionPane.showInputDialog(((TagTableModel)(target.getModel())).m_parent, dialogMsg2, dialogMsg1, JOptionPane.QUESTION_MESSAGE, null, selValue, selValue[0]);
			
			// The main import method, it may throw a exception needed to handel with.
			boolean importOK;
			// A null choice means the dialog was cancelled, and nothing is inserted.
			if(selected == null) return; // !no selected equals to the Cancel here!
			try{
				importOK = parseImportedString(selected.toString());
				if(!importOK) throw new TaldarexException(22); //import exception handled here 
			
				// Parsed sequences go in one after another from the drop row, each wrapped in a
				// TagData built from its type, tag, name and strain.
				for(inx = 0; inx < m_iImportCnt; inx ++)
				{	
					TagData tagData = new TagData(m_newSeq[inx].n_Type, m_newSeq[inx].b_Tag, m_newSeq[inx].s_Name, m_newSeq[inx].s_Strain);	
					tagData.setSeqRef(m_newSeq[inx]);
					model.insertImportedTagRow(drop_row + inx, tagData, m_newSeq[inx]);
				}
				
				int endRow = m_addIndex + m_iImportCnt - 1; 
				if (endRow > (model.getRowCount() - 1)) { 
					 endRow = model.getRowCount();
				}
				((TagFrame)(model).m_parent).tagRedraw(); 
				target.setRowSelectionInterval(m_addIndex, endRow);
			}catch(TaldarexException ex){
				ex.showAlertMessage();
			}catch(NumberFormatException ex){
				// Integer.parseInt of a GeneBank GI throws this on a non-numeric value; it is
				// shown as the same alert as a failed parse.
				new TaldarexException(22).showAlertMessage();
			}
		}
		else // it is logical that imported from table
		{
			if(droppedDoc == null) return;
			// Pairs text lines with exported sequences by position and stops at the shorter list.
			m_addCount = Math.min(m_values.length, seqExported.length);
			int colCount = target.getColumnCount();
			int seq_sum = droppedDoc.Seq.getCuttedSequenceSize();
			for(inx = 0; inx < m_addCount; inx ++)
			{	
				// Splitting drops trailing empty strings, so "true^^XXE.coli^^XXK12^^XX" yields
				// three fields: tag, name, strain.
				spare = m_values[inx].split("\\^\\^XX");
				String tag_s = "";
				String name_s = "";
				String strain_s = ""; 
				switch(spare.length){
					case 1:
						tag_s = spare[0];
						break;
					case 2:
						tag_s = spare[0];
						name_s = spare[1];
						break;
					case 3:
						tag_s = spare[0];
						name_s = spare[1];
						strain_s = spare[2];
					break;
					default:
						//it is not necessery here
				}
				// The tag is true only for the exact text "true"; the type is passed as -1.
				TagData tagData = new TagData(-1, tag_s.equals("true"), name_s, strain_s);	
				tagData.setSeqRef(seqExported[inx]);
				int insertRow = drop_row + inx;
				try{
				// Four cases in order: the same document with this instance's m_rows, a different
				// document, a source whose cut size is positive (seq_sum is passed where the other
				// cases pass a row), and otherwise a copy using the stored export rows.
				if((m_rows != null) && (droppedDoc == targetDoc)){ //itself from table
					Sequence seqRef = seqExported[inx];
					// A drop below the last selected row is inserted at once; a drop at or above
					// it is stored in tagInsert and run after the loop.
					if(m_addIndex > m_rows[m_rows.length - 1]){
						model.insertTagRow(drop_row+inx, m_rows[inx], tagData, seqRef, targetDoc);
					}else{
						tagInsert[inx] = new TagInsertData(drop_row+inx, m_rows[inx], tagData, seqRef, targetDoc);
					}
					
				}
				else if((m_rows != null) && (droppedDoc != targetDoc)){ //from different doc
					model.insertImportedTagRow(drop_row + inx, tagData, seqExported[inx]);	
				
				} else if(seq_sum > 0){ //cutted
					Sequence seqRef = seqExported[inx];
					seqRef.setPhyditDoc(targetDoc);// this is import!
					model.insertTagRow(drop_row+inx, seq_sum, tagData, seqRef, targetDoc);
				
				} else{ //COPY
					Sequence seqRef = seqExported[inx];
					seqRef.setPhyditDoc(targetDoc);// this is import!
					model.insertTagRow(drop_row+inx, m_rowsExport[inx], tagData, seqRef, targetDoc);
					
				}
				
				}catch (NullPointerException ex){
				
				}catch (IndexOutOfBoundsException ex){ 
				
				}
			}
			
			// Runs the stored inserts last to first, all at the first stored insert row, so that
			// with each insert going at that index the rows end in their exported order.
			if((m_rows != null) && (m_addIndex <= m_rows[m_rows.length - 1]) && (droppedDoc == targetDoc)) //original record to the down
			{
				for(inx = m_addCount - 1; inx >= 0; inx --)
				{
					model.insertTagRow(tagInsert[0].m_insertRow, tagInsert[inx].m_selectRow, tagInsert[inx].m_tagData, tagInsert[inx].m_s, tagInsert[inx].m_doc);

				}
			
			}
						
			// Example: two rows added at row 6 in a table of eight rows gives endRow 7; the clamp
			// keeps it within the last row.
			int endRow = m_addIndex + m_addCount - 1; 
			if (endRow > (model.getRowCount() - 1)) { 
					 endRow = model.getRowCount() - 1;
			}
			
			((TagFrame)(((TagTableModel)((JTable) m_exportComponent).getModel()).m_parent)).tagRedraw();
			((TagFrame)(model).m_parent).tagRedraw(); 
			
			//true selection
			if(m_rows != null){
				// Example: rows 1 and 2 moved to row 6 give m_addCount 2 and endRow 7, so rows 4
				// to 5 are selected, allowing for the two source rows above that the move deletes.
				if(m_addIndex > m_rows[m_rows.length - 1]){ //decide which row to select
					if((m_exportAction == TransferHandler.MOVE) || (m_exportAction == TransferHandler.NONE)){
						target.setRowSelectionInterval(m_addIndex - m_addCount, endRow - m_addCount);
					}else if(m_exportAction == TransferHandler.COPY){
						target.setRowSelectionInterval(m_addIndex , endRow);
					}
				}else{
					target.setRowSelectionInterval(m_addIndex , endRow);
				}
			
			}else{
				// Extra clamp for drops with no same-instance selection, whose endRow was already
				// limited above.
				if(endRow >= model.getRowCount()){
					endRow = model.getRowCount() - 1;
				}
				target.setRowSelectionInterval(m_addIndex , endRow);
			}
				
		}
		
		// Refreshes the edit pane and status bar from the target frame's selected row and its
		// document's sequence at that index.
		TagFrame parent = (TagFrame)((TagTableModel)(target.getModel())).m_parent;
	    int selectedRow = parent.getTagTable().getSelectedRow();
	    parent.editEntryPane.initSequenceInfo(selectedRow,parent.doc.Seq.getSequence(selectedRow));
	    parent.statusBar.setTagInfo(parent.doc.Seq, parent.tagTable);
	    
	}

	/**
	 * Fills m_newSeq and m_iImportCnt for the chosen format and returns true when at least one
	 * sequence was built.
	 */
	protected boolean parseImportedString(String DataFormat)
	{
		/*This method parse the string from clip board to the Sequence
		* It should convert to different formats into sequence here
		*/
		
		if(DataFormat.equals("GeneBank"))
		{
			// Every GeneBank record becomes one sequence; a null accession, definition, locus,
			// strain or MedLine field becomes a single space.
			this.m_pmgb = new ParseMultiple(this.m_strImported);
			m_pmgb.parseMultipleGeneBank();
			m_pgbArr = m_pmgb.getParseGeneBankArr();
			
			m_newSeq = new Sequence[m_pgbArr.length];
			for(int i = 0; i < m_pgbArr.length; ++i)
			{
				m_newSeq[i] = new Sequence(pDoc);// create a new sequence
				m_newSeq[i].i_GI = Integer.parseInt(m_pgbArr[i].getGi());
				m_newSeq[i].s_AccNo = (m_pgbArr[i].getAccession() == null) ? " ": m_pgbArr[i].getAccession();
				m_newSeq[i].s_Name = (m_pgbArr[i].getDefinition() == null) ? " ": m_pgbArr[i].getDefinition();
				m_newSeq[i].s_ShortId = (m_pgbArr[i].getLocus() == null) ? " ": m_pgbArr[i].getLocus();
				m_newSeq[i].s_Strain = (m_pgbArr[i].getStrain() == null) ? " ": m_pgbArr[i].getStrain();
				m_newSeq[i].s_MedLine = (m_pgbArr[i].getMedLine() == null) ? " ": m_pgbArr[i].getMedLine();
				m_newSeq[i].setBase(m_pgbArr[i].getOrigin());	
				m_newSeq[i].b_Tag = true;
				m_newSeq[i].b_Redundant = false; 
				m_newSeq[i].n_Type =  0;   
				m_newSeq[i].b_Combined = false; 

				
			}

			m_iImportCnt = m_pgbArr.length;
		}
		else if(DataFormat.equals("Fasta"))
		{
			// First pass counts lines starting with ">" to size the arrays; with none the parse
			// fails and importString shows error 22.
			int count = 0;
			int inx;
			m_iImportCnt = 0;
			for(inx = 0; inx < this.m_values.length; inx++) {
				if((m_values[inx].length() > 0) && (">".equals(m_values[inx].substring(0, 1)))) {
					this.m_iImportCnt++;
				}
			}
			if(m_iImportCnt == 0) return false;
			m_newSeq = new Sequence[m_iImportCnt];
			this.m_fastaSequences = new StringBuffer[m_iImportCnt];
			this.m_fastaShortId = new String[m_iImportCnt];
			
			m_newSeq[count] = new Sequence(pDoc);// create a new sequence
			this.m_fastaSequences[count] = new StringBuffer();
			// A header closes the record in progress, if any, and starts a new id; other non-empty
			// lines add to the current bases. Example: ">s1", "AC", "gt", ">s2", "TT" gives s1
			// with bases "ACGT" closed at ">s2", then s2 with "TT" closed after the loop; empty
			// lines are skipped.
			for(inx = 0; inx < this.m_values.length; inx++) {
				if(m_values[inx].length() > 0)
				{
					if(">".equals(m_values[inx].substring(0, 1)))
					{
						if(m_fastaShortId[count] != null){ //first>
							// A header text under two characters gives a short id of one space;
							// the whole header text becomes the name either way.
							if(m_fastaShortId[count].length() < 2)
							{
								m_newSeq[count].s_ShortId = " ";
							}
							else
							{
								m_newSeq[count].s_ShortId = (this.m_fastaShortId[count] == null) ? "short_id": this.m_fastaShortId[count].substring(0);
							}
							m_newSeq[count].s_AccNo = "acc_no";
							m_newSeq[count].s_Name  = (this.m_fastaShortId[count] == null) ? "name": this.m_fastaShortId[count];
							m_newSeq[count].s_Strain = "strain";
							m_newSeq[count].setBase(m_fastaSequences[count].toString().toUpperCase());
							m_newSeq[count].b_Tag = true;
							m_newSeq[count].b_Redundant = false; 
							m_newSeq[count].n_Type =  0;   
							m_newSeq[count].b_Combined = false; 
							
							count ++;
							
							m_newSeq[count] = new Sequence(pDoc);// create a new sequence
							this.m_fastaSequences[count] = new StringBuffer();
						}
						this.m_fastaShortId[count] = this.m_values[inx].substring(1); 
					}
					else
					{
						this.m_fastaSequences[count].append(this.m_values[inx]);
					}
				}
			}
			//import the last one
			if(m_fastaShortId[count].length() < 2)
			{
				// The last record is closed the same way, except that a header under two
				// characters gives an empty short id.
				m_newSeq[count].s_ShortId = "";
			}
			else
			{
				m_newSeq[count].s_ShortId = (this.m_fastaShortId[count] == null) ? "short_id": this.m_fastaShortId[count].substring(0);
			}
			
			m_newSeq[count].s_AccNo = "acc_no";
			m_newSeq[count].s_Name  = (this.m_fastaShortId[count] == null) ? "name": this.m_fastaShortId[count];
			m_newSeq[count].s_Strain = "strain";
			m_newSeq[count].setBase(m_fastaSequences[count].toString().toUpperCase());
			m_newSeq[count].b_Tag = true;
			m_newSeq[count].b_Redundant = false; 
			m_newSeq[count].n_Type =  0;   
			m_newSeq[count].b_Combined = false; 
			
		}
		else if(DataFormat.equals("Text"))
		{
			// Text always gives one sequence, "temp entry", from all lines joined.
			int count = 0;
			int inx;
			m_iImportCnt = 1;
			m_newSeq = new Sequence[m_iImportCnt];
			this.m_fastaSequences = new StringBuffer[m_iImportCnt];
			this.m_fastaShortId = new String[m_iImportCnt];
			
			m_newSeq[count] = new Sequence(pDoc);// create a new sequence
			this.m_fastaSequences[count] = new StringBuffer();
			this.m_fastaShortId[count] = "temp entry"; 
			for(inx = 0; inx < this.m_values.length; inx++) {
				StringBuffer sb1 = new StringBuffer(this.m_values[inx]);
				// Scans back to front so deleteCharAt does not shift characters not yet checked;
				// only the listed letters in either case, '-' and '.' stay.
				for(int i= sb1.length()-1; i>=0; i--) {
					if(sb1.charAt(i)!='A' && sb1.charAt(i)!='G' && sb1.charAt(i)!='C' &&	sb1.charAt(i)!='T' && sb1.charAt(i)!='t' && sb1.charAt(i)!='c' && sb1.charAt(i)!='g' &&	sb1.charAt(i)!='a' && sb1.charAt(i)!='N' && sb1.charAt(i)!='I' &&	sb1.charAt(i)!='R' && sb1.charAt(i)!='Y' && sb1.charAt(i)!='M' && sb1.charAt(i)!='K' && 	sb1.charAt(i)!='S' && sb1.charAt(i)!='W' && sb1.charAt(i)!='H' && sb1.charAt(i)!='B' && 	sb1.charAt(i)!='D' && sb1.charAt(i)!='V' && sb1.charAt(i)!='P' && sb1.charAt(i)!='X' && 	sb1.charAt(i)!='U' && sb1.charAt(i)!='-'  && sb1.charAt(i)!='n' && sb1.charAt(i)!='i' && 	sb1.charAt(i)!='r' && sb1.charAt(i)!='y' && sb1.charAt(i)!='m' && sb1.charAt(i)!='k' && 	sb1.charAt(i)!='s' && sb1.charAt(i)!='w' && sb1.charAt(i)!='h' && sb1.charAt(i)!='b' && 	sb1.charAt(i)!='d' && sb1.charAt(i)!='v' && sb1.charAt(i)!='p' && sb1.charAt(i)!='x' && 	sb1.charAt(i)!='u' &&sb1.charAt(i)!='.') {
							sb1.deleteCharAt(i);
					}
				}
				this.m_fastaSequences[count].append(sb1);
			}
			// If no character is left, "AGCT" is used as the bases.
			if(this.m_fastaSequences[count].length() == 0) this.m_fastaSequences[count].append("AGCT"); 
			
			m_newSeq[count].s_ShortId = this.m_fastaShortId[count]; 
			m_newSeq[count].s_AccNo = "acc_no";
			m_newSeq[count].s_Name  = (this.m_fastaShortId[count] == null) ? "name": this.m_fastaShortId[count];
			m_newSeq[count].s_Strain = "strain";
			m_newSeq[count].setBase(m_fastaSequences[count].toString().toUpperCase());
			m_newSeq[count].b_Tag = true;
			m_newSeq[count].b_Redundant = false; 
			m_newSeq[count].n_Type =  0;   
			m_newSeq[count].b_Combined = false; 
		
		}
		
		return (m_iImportCnt>0)? true: false;

	}

	/**
	 * Stores the action and its name in static fields, removes the source rows for a MOVE, then
	 * refreshes the source frame's status bar.
	 */
	protected void exportDone(JComponent source, Transferable data, int action)
	{
		int row = ((JTable) source).getSelectedRow();
		int count = ((JTable) source).getSelectedRowCount();
		m_exportAction = action;
		m_exportActionStr = "";
		if (action == TransferHandler.COPY) m_exportActionStr = "COPY";
		else if(action == TransferHandler.COPY_OR_MOVE) m_exportActionStr = "COPY_OR_MOVE";
		else if(action == TransferHandler.MOVE) m_exportActionStr = "MOVE";
		else if(action == TransferHandler.NONE) m_exportActionStr = "NONE";
		
		
		if ((action == TransferHandler.MOVE) && m_shouldRemove)
		{
			cleanup(((JTable) source), true);
		}
		TagFrame parent = (TagFrame)((TagTableModel)(((JTable) source).getModel())).m_parent;
		parent.statusBar.setTagInfo(parent.doc.Seq, parent.tagTable);
	}

	/**
	 * Deletes the exported rows from last to first; the method is chosen from m_rows[0] alone, so
	 * all rows use the same one. Example: rows 1 and 2 moved to row 6 give 1 < 6, so
	 * deleteTagRow(2) then deleteTagRow(1).
	 */
	protected void cleanup(JComponent source, boolean shouldRemove)
	{
		boolean m_de = true;
		JTable tag_table = (JTable) source;
		DefaultTableModel model = (DefaultTableModel) tag_table.getModel();
		if (shouldRemove && (m_rows != null))
		{
			for (int i = m_rows.length - 1; i >= 0; i--)
			{
				if((m_rows[0] < m_addIndex)){
					  m_de = true;
				} else{
					m_de = false;
				}
				
				if(m_de){
					((TagTableModel)model).deleteTagRow(m_rows[i]);
				} else {
					((TagTableModel)model).deleteTagRowBackward(m_rows[i]);
				}
			}
		}
		// Clears the add state after each cleanup, whether or not rows were deleted.
		m_addCount = 0;
		m_addIndex = -1;
	}
	
	/**
	 * Holds the arguments of one put-off insertTagRow call for a drop onto the same table.
	 */
	class TagInsertData{
		public int m_insertRow, m_selectRow;
		public TagData m_tagData;
		public Sequence m_s;
		public PhyditDoc m_doc;
		
		public TagInsertData(){
			m_insertRow = 0;
			m_selectRow = 0;
			m_tagData = null;
			m_s = null;
			m_doc = null;
			
		}
		
		public TagInsertData(int inx, int s, TagData tag, Sequence seq, PhyditDoc doc){
			m_insertRow = inx;
			m_selectRow = s;
			m_tagData = tag;
			m_s = seq;
			m_doc = doc;
		}
		
		public String toString(){
			return new StringBuffer().append("TagInsertData :").append(m_insertRow).append(" ").append(m_selectRow)
				.append(" ").append(m_tagData.getName()).append(" ").append(m_s.s_AccNo).append( " ").append(m_doc.toString()).toString();
		}
	}
}
