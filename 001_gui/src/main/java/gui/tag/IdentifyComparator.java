/*
 * Orders IdentifyData rows by one chosen table column for sorting, and negates the result for
 * descending order.
 */
package gui.tag;

import java.util.Comparator;

/**
 * A Table cell comparator.
 */
class IdentifyComparator implements Comparator {
  protected int m_sortCol;
  protected boolean m_sortAsc;

  public IdentifyComparator(int sortCol, boolean sortAsc) {
    m_sortCol = sortCol;
    m_sortAsc = sortAsc;
  }

  public int compare(Object o1, Object o2) {
    // Anything that is not IdentifyData compares as equal.
    if(!(o1 instanceof IdentifyData) || !(o2 instanceof IdentifyData))
      return 0;
    IdentifyData data1 = (IdentifyData)o1;
    IdentifyData data2 = (IdentifyData)o2;
    int result = 0;
    double d1, d2;
    String s1 = "";
    String s2 = "";
    switch (m_sortCol) {
      case 0:	//name
        result = data1.m_name.compareTo(data2.m_name);
        break;
      case 1:	//accessionNo
        result = data1.m_accessionNo.compareTo(data2.m_accessionNo);
        break;
      case 2:	//similarity
        d1 = data1.m_similarity.doubleValue();
        d2 = data2.m_similarity.doubleValue();
        result = (d1<d2 ? -1 : (d1>d2 ? 1 : 0));
        break;
      // Column 3 sorts by accession number, the same as column 1, and any other column number
      // leaves the result at 0.
      case 3:
        result = data1.m_accessionNo.compareTo(data2.m_accessionNo);
        break;
    }

    if (!m_sortAsc)
      result = -result;
    return result;
  }

  /**
   * Two comparators are equal when both the column and the direction match.
   */
  public boolean equals(Object obj) {
    if (obj instanceof IdentifyComparator) {
      IdentifyComparator c = (IdentifyComparator)obj;
      return (c.m_sortCol==m_sortCol && c.m_sortAsc==m_sortAsc);
    }
    return false;
  }
}
