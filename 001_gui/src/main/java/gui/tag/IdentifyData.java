/*
 * One identification result row: name, accession number, similarity boxed as a Double, and a
 * difference string.
 */
package gui.tag;

class IdentifyData {
    public String m_name;
	public String m_accessionNo;
	public Double m_similarity;
	public String m_diff;

    public IdentifyData(String Name, String AccessionNo, double Similarity, String Diff) {
        m_name = Name;
        m_accessionNo = AccessionNo;
        m_similarity = new Double(Similarity);
        m_diff = Diff;
    }
}
