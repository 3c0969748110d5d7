/*
 * Orders Quality objects by paired ratio or N ratio, picked by a column index, in ascending or
 * descending order.
 */
package structure;

import java.util.Comparator;

class QualityComparator implements Comparator {
	protected int m_sortCol;
	protected boolean m_sortAsc;

	public QualityComparator(int sortCol, boolean sortAsc) {
		m_sortCol = sortCol;
		m_sortAsc = sortAsc;
	}

	public int compare(Object o1, Object o2) {
		if (o1 instanceof Quality && o2 instanceof Quality) {
			Quality s1 = (Quality) o1;
			Quality s2 = (Quality) o2;
			int result = 0;
			// work field values
			Double d1 = new Double(0); // initial value
			Double d2 = new Double(0); // initial value

			// Only columns 3 and 4 compare anything; any other index leaves result at 0, so every
			// pair ties.
			switch (m_sortCol) {
			case 3: // sort on paired ratio
				d1 = s1.getPairedRatio(); // Double
				d2 = s2.getPairedRatio(); // Double
				result = d1.compareTo(d2);
				break;
			case 4: // sort on dNs
				d1 = s1.getNRatio(); // Double
				d2 = s2.getNRatio(); // Double
				result = d1.compareTo(d2);
				break;
			}
			// Negating reverses the order: for ratios 0.2 and 0.5, ascending gives -1 and
			// descending gives 1.
			if (!m_sortAsc)
				result = -result;
			return result;
		}
		// A pair that is not two Quality objects counts as equal.
		return 0;
	}

	public boolean equals(Object obj) {
		if (obj instanceof QualityComparator) {
			QualityComparator compObj = (QualityComparator) obj;
			return (compObj.m_sortCol == m_sortCol)
					&& (compObj.m_sortAsc == m_sortAsc);
		}
		return false;
	}
}
