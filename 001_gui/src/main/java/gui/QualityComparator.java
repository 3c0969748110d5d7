/*
 * Orders Quality rows for the header-click sort, by paired-position percentage for column 3 or by
 * N percentage for column 4. It negates the result for descending order.
 */
package gui;

import java.util.Comparator;

class QualityComparator implements Comparator {
	protected int m_sortCol;
	protected boolean m_sortAsc;

	public QualityComparator(int sortCol, boolean sortAsc) {
		m_sortCol = sortCol;
		m_sortAsc = sortAsc;
	}

	public int compare(Object o1, Object o2) {
		if (!(o1 instanceof Quality) || !(o2 instanceof Quality))
			return 0;
		Quality s1 = (Quality) o1;
		Quality s2 = (Quality) o2;
		int result = 0;
		Double h1, h2, hm1, hm2;
		h1 = new Double(0);
		h2 = new Double(0);
		hm1 = new Double(0);
		hm2 = new Double(0);
		// Any other column, or a non-Quality argument, compares as equal, so the stable
		// Collections.sort leaves those rows in their current order.
		switch (m_sortCol) {
			case 3:
				hm1 = s1.getPairedRatio();
				hm2 = s2.getPairedRatio();
				result = hm1.compareTo(hm2);
				break;
			case 4:
				hm1 = s1.getNRatio();
				hm2 = s2.getNRatio();
				result = hm1.compareTo(hm2);
				break;
		}
		if (!m_sortAsc)
			result = -result;
		return result;
	}

	public boolean equals(Object obj) {
		if (obj instanceof QualityComparator) {
			QualityComparator compObj = (QualityComparator) obj;
			return (compObj.m_sortCol == m_sortCol) && (compObj.m_sortAsc == m_sortAsc);
		}
		return false;
	}
}
