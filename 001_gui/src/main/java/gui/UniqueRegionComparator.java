/*
 * Orders UniqueRegionData rows by one model column index from 0 to 5, matching the table's column
 * order. Text columns use String.compareTo, and positions and similarity compare numerically. A
 * descending sort negates the result. Pairs that are not both rows, and unknown column indexes,
 * compare as equal. equals treats two comparators as the same when their column and direction
 * match.
 */
package gui;

import java.util.Comparator;

class UniqueRegionComparator implements Comparator {
		    protected int m_sortCol;
		    protected boolean m_sortAsc;

		    public UniqueRegionComparator(int sortCol, boolean sortAsc) {
		        m_sortCol = sortCol;
		        m_sortAsc = sortAsc;
		    }

		    public int compare(Object o1, Object o2) {
		    	if(!(o1 instanceof UniqueRegionData) || !(o2 instanceof UniqueRegionData))
		    		return 0;

		    	String trd1 = "";
		    	String trd2 = "";

		    	int result = 0;
		    	
		    	UniqueRegionData trdata1 = (UniqueRegionData)o1;
		    	UniqueRegionData trdata2 = (UniqueRegionData)o2;

		    	switch (m_sortCol) {
		    	case 0:
		    		result = trdata1.m_source.compareTo(trdata2.m_source);
		    		break;
		    	case 1:
		    		result = trdata1.m_accNo.compareTo(trdata2.m_accNo);
		    		break;
		    	case 2:
		    		result = trdata1.m_query.compareTo(trdata2.m_query);
		    		break;
		    	case 3:
		    		int	m1 = trdata1.m_start;
		    		int m2 = trdata2.m_start;
		    		// The explicit three-way test gives -1, 0 or 1 and cannot overflow the way
		    		// subtracting the two ints could; start 3 against 10 gives -1.
		    		result = m1 < m2 ? -1 : (m1 > m2 ? 1 : 0);
		    		break;
		    	case 4:
		    		m1 = trdata1.m_end;
		    		m2 = trdata2.m_end;
		    		result = m1 < m2 ? -1 : (m1 > m2 ? 1 : 0);
		    		break;
		    	case 5:
		    	// The Double fields are unboxed here so that the three-way test compares primitive
		    	// values.
		    	double d1 = trdata1.m_similarity;
		    	double d2 = trdata2.m_similarity;
		    	result = d1 < d2 ? -1 : (d1 > d2 ? 1 : 0);
		    	break;
		    	default:
		    		break;
		    	}

		    	// With ends 5 and 9, the result is -1 ascending and 1 descending, which puts 9
		    	// first.
		    	if (!m_sortAsc){
		    		result = -result;
		    	}
	    		return result;
		    }

		    public boolean equals(Object obj) {
		        if (obj instanceof UniqueRegionComparator) {
		        	UniqueRegionComparator compObj = (UniqueRegionComparator)obj;
		            return   (compObj.m_sortCol == m_sortCol) && 
		                		(compObj.m_sortAsc == m_sortAsc);
		        }
		        return false;
		    }
		}
