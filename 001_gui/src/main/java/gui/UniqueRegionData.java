/*
 * One table row: source and query names, an accession string, start and end positions, and a
 * similarity value that the table shows as a percentage.
 */
package gui;

class UniqueRegionData {
		    public String m_source;
		    public String m_accNo;
		    public String m_query;
		    public int m_start;		 
		    public int m_end;
		    public Double m_similarity;

		    public UniqueRegionData(String source,String acc, String query,int start, int end,
		    		double similarity) {
		        m_source = source;
		        m_accNo = acc;
		        m_query = query;
		        m_start = start;
		        m_end = end;
		        m_similarity = new Double(similarity);
		    }
		}
