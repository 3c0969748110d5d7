/*
 * Holds one table row: source, accession and query strings, start and end positions, and a
 * similarity value kept as a Double.
 */
package gui.tag;

class UniqueRegionData {
    public String m_source;
    public String m_accNo;
    public String m_query;
    public int m_start;
    public int m_end;
    public Double m_similarity;

    public UniqueRegionData(String source, String accno, String query, int hitStart, int hitEnd, double similarity) {
        m_source = source;
        m_accNo = accno;
        m_query = query;
		m_start = hitStart;
		m_end = hitEnd;
		m_similarity = new Double(similarity);
    }
}
