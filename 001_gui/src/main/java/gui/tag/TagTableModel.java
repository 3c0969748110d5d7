/*
 * Keeps the tag table's rows as TagData objects, one per sequence, in the same order as the
 * document's sequence manager doc.Seq. The insert and delete methods change both lists at the same
 * index, so row i and sequence i stay matched. setDoc and appendDoc fill rows from a document. The
 * import paths ask the user through dealOverlapEntry when an accession number already exists.
 * ColumnListener sorts the rows when a header is clicked and then rebuilds doc.Seq in the sorted
 * order, relying on that row-to-sequence alignment.
 */
package gui.tag;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import structure.PhyditDoc;
import structure.ColumnData;
import structure.Sequence;
import structure.SequenceArrayManager;

public class TagTableModel extends DefaultTableModel {
    /**
     * Header names of the three columns; getColumnCount returns this array's length and
     * getColumnName reads szName from it.
     */
    public static final ColumnData m_columns[] = {
        new ColumnData( "Tag", 30, JLabel.CENTER), 
        new ColumnData( "Name", 100, JLabel.LEFT),
        new ColumnData( "Strain", 200, JLabel.LEFT)
    };
    /**
     * Model column indexes used by getValueAt, setValueAt, isCellEditable and the sort listener.
     */
    public static final int COL_TAG = 0;
    public static final int COL_NAME = 1;
    public static final int COL_STRAIN = 2;
    
    public static final int COL_TAG_WIDTH = 20;       
    public static final int COL_NAME_WIDTH = 80;      
    public static final int COL_STRAIN_WIDTH = 50;

    public TagFrame m_parent = null;

    protected SimpleDateFormat m_frm = null;
    /**
     * Alias of DefaultTableModel's dataVector that holds TagData objects instead of row vectors,
     * which is why the value accessors below are overridden rather than inherited.
     */
    protected Vector m_vector = null;
    private TagData tagData = null;
    
    /**
     * The model column currently sorted and its direction; ColumnListener changes both, and
     * getColumnName shows them as a marker.
     */
    protected int m_sortCol = 0;
    protected boolean m_sortAsc = true;

    public TagTableModel(TagFrame parent, PhyditDoc phyditDoc) {

        m_parent = parent;
        m_frm = new SimpleDateFormat("MM/dd/yy");
        // This assignment must come before setDoc, which clears and fills this vector.
        m_vector = super.dataVector;
        
        this.setDoc(phyditDoc);
    }

    /**
     * Replaces every row with one per sequence of the given document, in its order. Each row
     * copies the type, tag flag, name and strain, and keeps a reference to the Sequence so that
     * setTag can write back to it.
     */
    public void setDoc(PhyditDoc phyditDoc) {
    	m_vector.removeAllElements();
    	
    	int phyditDocSeqSize = phyditDoc.Seq.size();
        
        for (Iterator tagIter = phyditDoc.Seq.iterator(); tagIter.hasNext(); ) {
        	// The inner loop pulls exactly size() sequences from the iterator, so the outer
        	// hasNext check ends the loop after one pass.
        	for (int ti = 0; ti < phyditDocSeqSize; ti++) {
        		Sequence seq = (Sequence) tagIter.next();
        		tagData = new TagData(seq.n_Type, seq.b_Tag, seq.s_Name, seq.s_Strain);
        		tagData.setSeqRef(seq);
        		m_vector.addElement(tagData);
        	}
        }
    }
    
    /**
     * Adds a row for each sequence from StartIndex to the end that passes both filters, without
     * touching doc.Seq; a null name or strain accepts every sequence.
     */
    public void appendDoc(int StartIndex, PhyditDoc phyditDoc, String name, String strain) {
    	int phyditDocSeqSize = phyditDoc.Seq.size();
    	int nameSize = name == null ? 0 : name.length();
    	int strainSize = strain == null ? 0 : strain.length();
    	
        try{
        	for( int ti = StartIndex; ti < phyditDocSeqSize; ti++ ) {
        		// Each filter is a prefix test on the sequence's field. The name Bac accepts
        		// Bacillus and Bac, but rejects Ba (shorter) and a null name. A row is added only
        		// when both tests pass.
        		Sequence seq = phyditDoc.Seq.getSequence( ti );
        		//if taldarex was opened with species and/or strain limiter.
        		if( name == null || 
        				( seq.s_Name != null &&
        				  nameSize <= seq.s_Name.length() &&
        				  ( nameSize != seq.s_Name.length() ||
        				    name.equals( seq.s_Name ) ) &&
                          name.equals( seq.s_Name.substring( 0, nameSize ) ) ) )
        		if( strain == null ||
        				( seq.s_Strain != null &&
        				  strainSize <= seq.s_Strain.length() &&
        				  ( strainSize != seq.s_Strain.length() ||
        				    strain.equals( seq.s_Strain ) ) &&
        				  strain.equals( seq.s_Strain.substring( 0, strainSize ) ) ) )
        		{
        			tagData = new TagData( seq.n_Type, seq.b_Tag, seq.s_Name, seq.s_Strain );
        			tagData.setSeqRef( seq );
        			m_vector.addElement( tagData );
        		}
        	}
        }
        catch( NullPointerException npEx )
        {
        	// A failure while filtering or adding ends the loop early; rows added before it stay,
        	// and the user sees only a message.
        	JOptionPane.showMessageDialog( m_parent, "Null pointer error occurred at appendDoc" );
        }
        catch( Exception e )
        {
        	JOptionPane.showMessageDialog( m_parent, "error occurred at appendDoc" );
        }
    }

    public int getColumnCount() {
        return m_columns.length;
    }

    /**
     * m_vector is assigned only after the superclass constructor runs, so a call before then sees
     * null and returns 0.
     */
    public int getRowCount() {
        return m_vector == null ? 0 : m_vector.size();
    }

    /**
     * The sorted column's name gets an ascending or descending marker appended; for example, Name
     * gets the ascending marker when m_sortCol is 1 and m_sortAsc is true.
     */
    public String getColumnName(int column) {
        String str = m_columns[column].szName;

        if (column == m_sortCol)
            str += ((m_sortAsc) ? "\u25B3" : "\u25BD");

        return str;
    }
    
    public Object getValueAt(int nRow, int nCol) {
        // Out-of-range rows yield an empty string instead of an exception, and getColumnClass
        // depends on this when the table is empty.
        if (nRow < 0 || nRow >= getRowCount()) {
        	return "";
		}
		Object object = null;
        TagData tag = (TagData) m_vector.elementAt(nRow);
        
        switch (nCol) {
        case COL_TAG:
        	object = new Boolean(tag.getTag());
        		break;
        case COL_NAME: object = tag.getName(); break;
        case COL_STRAIN: object = tag.getStrain(); break;
        default:
            object = " "; break;
        }
        return object;
    }

    /**
     * Only the name and strain are written here; other columns, including the editable tag column,
     * are left unchanged. value must be non-null because toString is called on it, and it must be
     * a String for the two columns that are written.
     */
    public void setValueAt(Object value, int nRow, int nCol) {
        if( nRow < 0 || nRow >= getRowCount() ) {
        	return;
        }

        TagData tagData = (TagData) m_vector.elementAt( nRow );
        value.toString();
        
        switch( nCol ) {
        case COL_NAME:   tagData.setName((String) value); break;
        case COL_STRAIN: tagData.setStrain((String) value); break;
        default:
        }
    }

    public Class getColumnClass(int column) {
        // The class comes from row 0. When rows exist, the tag column reports Boolean, so JTable
        // draws a check box, and the others report String. With no rows, every column reports
        // String because getValueAt returns an empty string.
        return getValueAt(0, column).getClass();
    }
    
    public Vector getModelVector() {
    	return m_vector;
    }
    
    /**
     * Only the tag check box column accepts edits; name and strain are read-only in the table even
     * though setValueAt can set them.
     */
    public boolean isCellEditable(int nRow, int nCol) {
        switch (nCol) {
        case COL_TAG          : return true;
        case COL_NAME         : return false;
        case COL_STRAIN       : return false;
        }
        return false;
    }

    /**
     * nRow is clamped into 0..size, so -3 becomes 0 and a value past the end appends.
     */
    public void insertTagRow(int nRow) {
    	if (nRow < 0) nRow = 0;
    	if (nRow > m_vector.size()) nRow = m_vector.size();

        TagData tagNew = new TagData();
        m_vector.insertElementAt(tagNew, nRow);

        // A new blank sequence goes in at the same index in doc.Seq to keep the two lists aligned.
        this.insertIntoSequenceArrayManager( nRow, new Sequence( m_parent.doc ) );
        
    }
    
    /**
     * Inserts the given row at the clamped nRow, and puts the document's sequence found at
     * doc_nRow into doc.Seq at that same index; doc_nRow is read before the insertion.
     */
    public void insertTagRow(int nRow, int doc_nRow, TagData tagData) {
    	
    	if (nRow < 0) nRow = 0;
    	if (nRow > m_vector.size()) nRow = m_vector.size();

        m_vector.insertElementAt(tagData, nRow);

        this.insertIntoSequenceArrayManager( nRow, m_parent.doc.Seq.getSequence( doc_nRow ) );
        
    }
    
    /**
     * Inserts into the given document after checking m_parent.doc for an entry with the same
     * accession number; confirmBox is that entry's index, or -1. With a match, the user's choice
     * decides. Import inserts as usual. Overwrite replaces the row and the sequence at confirmBox
     * in place and repaints the alignment view. Skip, or closing the dialog, leaves both lists
     * unchanged.
     */
    public void insertTagRow(int nRow, int doc_nRow, TagData tagData, Sequence seq, PhyditDoc doc) {
        int confirmCheckEntryOverlap = 0;
        int confirmBox = m_parent.doc.Seq.checkEntryOverlap( seq.s_AccNo );

		if( confirmBox > -1 )
	    {
	    	confirmCheckEntryOverlap = this.dealOverlapEntry( seq.s_AccNo );
		    if( confirmCheckEntryOverlap == 0 )
		    {
		    	if (nRow < 0) nRow = 0;
		        // An nRow at or past the end appends to both lists, the same result as clamping it
		        // to size.
		        if (nRow < m_vector.size()) {
		        	m_vector.insertElementAt(tagData, nRow);
		        	doc.Seq.add( nRow, seq, false );
		        } else if (nRow >= m_vector.size()) {
		        	m_vector.add(tagData);
		        	doc.Seq.add( seq, false );
		        }	
		    }
		    else if( confirmCheckEntryOverlap == 2 )
		    {
		    	m_vector.set( confirmBox, tagData);
		    	// Removing and then adding at the same index keeps the sequence list aligned with
		    	// the row that set replaced just above.
		    	m_parent.doc.Seq.removeSequence( confirmBox );					

		    	m_parent.doc.Seq.add( confirmBox, seq, false );					
		    	if( m_parent.doc.alignFrame != null )
		    		m_parent.doc.alignFrame.getDisplayManager().repaint();
		    }
	    }
	    else 
	    {
	    	if (nRow < 0) nRow = 0;
	        if (nRow < m_vector.size()) {
	        	m_vector.insertElementAt(tagData, nRow);
	        	doc.Seq.add( nRow, seq, false );
	        } else if (nRow >= m_vector.size()) {
	        	m_vector.add(tagData);
	        	doc.Seq.add( seq, false );
	        }			
	    }
    }
    
    /**
     * Handles an existing accession the same way as the five-argument insertTagRow, but the insert
     * path clamps nRow and writes to m_parent.doc.Seq through insertIntoSequenceArrayManager.
     */
    public void insertImportedTagRow(int nRow, TagData tagData, Sequence seq) {
        int confirmCheckEntryOverlap = 0;
        int confirmBox = m_parent.doc.Seq.checkEntryOverlap( seq.s_AccNo );

		if( confirmBox > -1 )
	    {
	    	confirmCheckEntryOverlap = this.dealOverlapEntry( seq.s_AccNo );
		    if( confirmCheckEntryOverlap == 0 )
		    {
		    	if (nRow < 0) nRow = 0;
		    	if (nRow > m_vector.size()) nRow = m_vector.size();
		    	
		    	m_vector.insertElementAt(tagData, nRow);
		        this.insertIntoSequenceArrayManager( nRow, seq );
		    }
		    else if( confirmCheckEntryOverlap == 1 ) {}
		    else if( confirmCheckEntryOverlap == 2 )
		    {
		    	m_vector.set( confirmBox, tagData);
		    	m_parent.doc.Seq.removeSequence( confirmBox );					

		    	m_parent.doc.Seq.add( confirmBox, seq, false );					
		    	if( m_parent.doc.alignFrame != null )
		    		m_parent.doc.alignFrame.getDisplayManager().repaint();
		    }
	    }
	    else 
	    {
	    	if (nRow < 0) nRow = 0;
	    	if (nRow > m_vector.size()) nRow = m_vector.size();
	    	
	    	m_vector.insertElementAt(tagData, nRow);
	        this.insertIntoSequenceArrayManager( nRow, seq );
	    }
    }

    /**
     * Inserts without clamping or an accession check, so nRow must already lie in 0..size, or
     * Vector throws ArrayIndexOutOfBoundsException before doc.Seq is touched.
     */
    public void insertSumEntryImportedTagRow(int nRow, TagData tagData, Sequence seq) {
    
   	m_vector.insertElementAt(tagData, nRow);
   	this.insertIntoSequenceArrayManager( nRow, seq );
    }
    
    /**
     * Appends a row and a sequence at the end with the same Import, Skip or Overwrite choice, then
     * always redraws the tag frame, even when the entry was skipped.
     */
    public void insertNewTagRow( TagData tagData, Sequence seq) {
        int confirmCheckEntryOverlap = 0;
        int confirmBox = m_parent.doc.Seq.checkEntryOverlap( seq.s_AccNo );

		if( confirmBox > -1 )
	    {
	    	confirmCheckEntryOverlap = this.dealOverlapEntry( seq.s_AccNo );
		    if( confirmCheckEntryOverlap == 0 )
		    {
		    	m_vector.add(tagData);
		        m_parent.doc.Seq.add( seq );
		    }
		    else if( confirmCheckEntryOverlap == 1 ) {}
		    else if( confirmCheckEntryOverlap == 2 )
		    {
		    	m_vector.set( confirmBox, tagData);
		    	m_parent.doc.Seq.removeSequence( confirmBox );					

		    	m_parent.doc.Seq.add( confirmBox, seq, false );					
		    	if( m_parent.doc.alignFrame != null )
		    		m_parent.doc.alignFrame.getDisplayManager().repaint();
		    }
	    }
	    else 
	    {
	    	m_vector.add(tagData);
	    	m_parent.doc.Seq.add( seq );
	    }
	    m_parent.doc.tagFrame.tagRedraw();
    }
    
    // returns 0 = import, 1 = skip, 2 = overwrite
    public int dealOverlapEntry(String accession_number) {
    	if( accession_number.equals( "acc_no" ) )
    		return 0;
    	
    	Object[] options = {"Import", "Skip", "Overwrite"};
    	int n = 0;

    	n = JOptionPane.showInternalOptionDialog( m_parent.doc.tagFrame,  
    	    "Entry with accession number of " + accession_number + " exists",
		    "Confirm",
		    JOptionPane.YES_NO_CANCEL_OPTION,
		    JOptionPane.WARNING_MESSAGE,
		    null,
		    options,
		    options[0]);

    	return n;		
    }
    
    public boolean deleteTagRow(int nRow) {

        // Removes the row and the sequence at the same index; an out-of-range index changes
        // nothing and returns false.
        if( nRow >= 0 && nRow < m_vector.size() ) {
            m_vector.remove(nRow);
            this.deleteFromSequenceArrayManager( nRow );
            
            return true;
        }

        return false;
    }

    /**
     * Removes the row, calls removeSequenceBackward for the sequence, and then restores a
     * selection near the deleted position.
     */
    public boolean deleteTagRowBackward(int nRow) {	

        if( nRow >= 0 && nRow < m_vector.size() ) {
            m_vector.remove(nRow);
            m_parent.doc.Seq.removeSequenceBackward( nRow );

            int nSel[] = m_parent.tagTable.getSelectedRows();
            m_parent.tagRedraw();

            try
            {
            	int nRows = m_parent.tagTable.getModel().getRowCount();
            	// With no selected row, nSel is empty and nSel[0] throws
            	// ArrayIndexOutOfBoundsException, a subclass of IndexOutOfBoundsException, so the
            	// catch below leaves the selection as it is.
            	int row = nSel[0];
            
            	if (nRows > 0) {
            		// Keeps the same index if it still exists, otherwise moves up one row. For
            		// example, with 5 rows and row 4 selected, the deletion leaves 4 rows, row
            		// equals nRows, and row 3 is selected.
            		if (row < nRows && row >= 0) {
            			m_parent.tagTable.setRowSelectionInterval(row, row);
            		}
            		else if (row == nRows && row >= 1) {
            			m_parent.tagTable.setRowSelectionInterval(row-1, row-1);
            		}
            	}
            }
            catch( IndexOutOfBoundsException iobe ) {
            }
            return true;
        }

        return false;
    }
    
    private boolean insertIntoSequenceArrayManager( int nRow, Sequence seq ) 
    {
    	m_parent.doc.Seq.add(nRow, seq, false);
        return true;
    }

    private boolean deleteFromSequenceArrayManager( int nRow ) 
    {
    	
    	m_parent.doc.Seq.removeSequence(nRow);
        return true;
    }    

    /**
     * Deselects every tagged sequence, then selects each one again in ascending index order;
     * untagged sequences are not touched.
     */
    public void resetSelectedSequences() {
    	int num = 0;
    	structure.SequenceArrayManager sequenceArrayManager = m_parent.doc.Seq;
    	structure.Sequence seqArrayNode = null;
    	num = sequenceArrayManager.getSelectedSequenceSize();
    	num = sequenceArrayManager.size();
    	for( int i = 0; i < num; i++ )
    	{
    		seqArrayNode = sequenceArrayManager.getSequence( i );
    		if( seqArrayNode.b_Tag == true )
    		{
    			sequenceArrayManager.deselect( i );
    		}
    	}
    	for( int i = 0; i < num; i++ )
    	{
    		seqArrayNode = sequenceArrayManager.getSequence( i );
    		if( seqArrayNode.b_Tag == true )
    		{
    			sequenceArrayManager.select( i );
    		}
    	}
    	m_parent.tagRedraw();
    }
    
    /**
     * Handles header clicks: sorts the rows, then reorders doc.Seq to match.
     */
    static class ColumnListener extends MouseAdapter {
        protected JTable m_table;
        private final TagTableModel model;

		public ColumnListener(TagTableModel model, JTable table) {
        	this.model = model;
			m_table = table;
        }
        //called when column header is clicked
        public void mouseClicked(MouseEvent e) {    
        	// Each row records its current position before sorting; since rows and sequences are
        	// aligned, that position is also its sequence's index in doc.Seq. These indexes are
        	// written through m_parent.tagModel while the sort uses model.m_vector, so both must
        	// be the same list.
        	for (int i = 0; i < model.m_parent.tagModel.m_vector.size(); i++) {
        		TagData tag = (TagData)model.m_parent.tagModel.m_vector.get(i);
        		tag.setIndex(i);
        	}       	
            TableColumnModel colModel = m_table.getColumnModel();
            // getColumnIndexAtX returns -1 for a click outside every column, which ends the
            // handler.
            int index = colModel.getColumnIndexAtX(e.getX());
            if (index < 0)
                return;
            int modelIndex = colModel.getColumn(index).getModelIndex();
            
            if (modelIndex < 0)
                return;
            // Clicking the sorted column flips the direction; clicking another column sorts by it
            // and keeps the current direction.
            if (model.m_sortCol == modelIndex)
                model.m_sortAsc = !model.m_sortAsc;
            else
                model.m_sortCol = modelIndex;

            // Header values are reset for all columns so the marker moves off the old sort column.
            for (int i=0; i < model.m_columns.length; i++) {
                TableColumn column = colModel.getColumn(i);
                column.setHeaderValue(model.getColumnName(column.getModelIndex()));
            }            
            m_table.getTableHeader().repaint();

            Collections.sort(model.m_vector, new TagComparator(modelIndex, model.m_sortAsc));
            m_table.tableChanged(new TableModelEvent(model));
            m_table.repaint();

            // rebuild the sequence list in the sorted row order
            Object[] seqArray = model.m_parent.doc.Seq.toArray();
            structure.SequenceArrayManager seqArrManager = model.m_parent.doc.Seq;
        	int phyditDocSeqSize = seqArrManager.size();

        	// Sequences are removed from the end so each removal leaves lower indexes unchanged;
        	// the toArray snapshot taken above keeps them for re-adding.
        	for( int ti = phyditDocSeqSize - 1; ti >= 0; ti-- )
        	{
        		seqArrManager.removeSequence( ti );
        	}
        	seqArrManager.trimToSize();
        	// Cut sequences are also cleared, so afterwards the manager holds only the re-added
        	// sequences.
        	for( int ti = seqArrManager.getCuttedSequenceSize() - 1; ti >= 0; ti-- )
        	{
        		seqArrManager.removeCuttedSequence( ti );
        	}

            for (int i = 0; i < model.m_parent.tagModel.m_vector.size(); i++) {
            	TagData tagData = (TagData)model.m_parent.tagModel.m_vector.get(i);
        		// Re-adds the sequences in sorted row order using each row's saved index. For
        		// example, rows A, B and C at 0, 1 and 2, sorted to C, A, B, add seqArray[2],
        		// seqArray[0], then seqArray[1].
        		model.m_parent.doc.Seq.add( (Sequence) seqArray[ tagData.getIndex() ] );
            }
            
            // After the sort, the first row is selected when the table has any rows.
            if (m_table.getRowCount() > 0) m_table.setRowSelectionInterval(0, 0);
            model.m_parent.tagRedraw();
        }
    }
}
