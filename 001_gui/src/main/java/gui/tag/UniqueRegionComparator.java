/*
 * Orders UniqueRegionData rows by one field, chosen by a column index that matches the model's
 * column order, either ascending or reversed.
 */
package gui.tag;

import java.util.Comparator;

class UniqueRegionComparator implements Comparator {
    protected int m_sortCol;
    protected boolean m_sortAsc;

    public UniqueRegionComparator(int sortCol, boolean sortAsc) {
        m_sortCol = sortCol;
        m_sortAsc = sortAsc;
    }

    /**
     * Strings compare lexicographically and case-sensitively; start, end and similarity compare by
     * numeric value. A column outside 0 to 5, or an object that is not a UniqueRegionData, gives
     * 0, so such rows keep their relative order. Example: ends 30 and 50 give -1 ascending, or 1
     * descending, which puts 50 first.
     */
    public int compare(Object o1, Object o2) {
        if (!(o1 instanceof UniqueRegionData) || !(o2 instanceof UniqueRegionData))
            return 0;
        UniqueRegionData d1 = (UniqueRegionData)o1;
        UniqueRegionData d2 = (UniqueRegionData)o2;
        int result = 0;
        String s1 = "";
        String s2 = "";
        double db1 = 0;
        double db2 = 0;
        switch (m_sortCol) {
            case 0:
                result = d1.m_source.compareTo(d2.m_source);
                break;
            case 1:
                result = d1.m_accNo.compareTo(d2.m_accNo);
                break;
            case 2:
                result = d1.m_query.compareTo(d2.m_query);
                break;
            case 3:
                int v1 = d1.m_start;
                int v2 = d2.m_start;
                result = (v1 < v2 ? -1 : (v1 > v2 ? 1 : 0));
                break;
            case 4:
                int w1 = d1.m_end;
                int w2 = d2.m_end;
                result = (w1 < w2 ? -1 : (w1 > w2 ? 1 : 0));
                break;
            case 5:
                db1 = d1.m_similarity.doubleValue();
                db2 = d2.m_similarity.doubleValue();
                result = (db1 < db2 ? -1 : (db1 > db2 ? 1 : 0));
                break;
        }
        if (!m_sortAsc)
            result = -result;
        return result;
    }

    /**
     * Two comparators are equal when they share both the sort column and the direction.
     */
    public boolean equals(Object obj) {
        if (obj instanceof UniqueRegionComparator) {
            UniqueRegionComparator compObj = (UniqueRegionComparator)obj;
            return (compObj.m_sortCol==m_sortCol) && (compObj.m_sortAsc==m_sortAsc);
        }
        return false;
    }
}
