package gui.tag;

import structure.Sequence;

/**
 * Row data of the tag table, holding a reference to its sequence.
 * Strains of type 2 sequences are marked with a "(T)" suffix.
 */

public class TagData {
	private boolean 	m_tag;
    private String  	m_name;
    private String	m_strain;

    private structure.Sequence 	m_seq;
    private int			m_index;
    private int			nType; 		// nucleotide sequence or amino acid sequence

    public TagData() {
        m_tag = false;
        m_name = null;
        m_strain = null;
        m_seq = null;
        m_index = -1;
    }
    
    /**
     * For type 2 the strain gets a "(T)" suffix here; the no-argument constructor leaves nType at
     * 0 and m_index at -1.
     */
    public TagData(int isaa, boolean tag_flag, String name, String strain) {
    	nType = isaa;
    	m_tag = tag_flag;
        m_name = name;
        if (nType == 2) m_strain = strain + "(T)";
        else m_strain = strain;
    }

    public String toString() {
        return m_tag + " | " + m_name + " | " + m_strain;
    }

    public void setTag(boolean b) {
    	m_tag = b;
    	// Also writes the flag through to the referenced sequence, so setSeqRef must be called
    	// first or this throws NullPointerException.
    	getSeqRef().b_Tag = b;
    }
    
    public boolean getTag() {
    	return m_tag;
    }
    public void setName(String name) {
        m_name = name;
    }

    public String getName() {
    	return m_name;
    }
    
    public void setStrain(String strain) {
        m_strain = strain;
    }

    public String getStrain() {
    	return m_strain;
    }
    
    public void setSeqRef(structure.Sequence seq) {
    	m_seq = seq;
    }
    public structure.Sequence getSeqRef() {
    	return m_seq;
    }
    
    public void setIndex(int index) {
    	m_index = index;
    }
    
    public int getIndex() {
    	return m_index;
    }

    // removes the "(T)" suffix of the old type and adds it for the new type
    public void updateStrain(int isaa, int oldaa) {
        // Example: strain "abc(T)" with old type 2 becomes "abc", and a bare "(T)" becomes empty.
        // The suffix is added only once, so old and new type 2 leaves one "(T)".
        if (oldaa == 2) 
        	if (m_strain.endsWith("(T)")) 
        		if (m_strain.length() > 3) m_strain = m_strain.substring(0, m_strain.length() - 3);
        		else m_strain = "";
        if (isaa == 2) {
        	if (!m_strain.endsWith("(T)")) m_strain = m_strain + "(T)";
        }
    }
}
