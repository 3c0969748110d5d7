/*
 * Orders TagData objects by one column, reversing the result for descending order. Column 0
 * compares tags, 1 names and 2 strains; any other column, or a non-TagData object, compares as
 * equal.
 */
package gui.tag;

import java.util.Comparator;

class TagComparator implements Comparator
{
	protected int m_sortCol;
	protected boolean m_sortAsc;

	public TagComparator(int sortCol, boolean sortAsc)
	{
		m_sortCol = sortCol;
		m_sortAsc = sortAsc;
	}

	public int compare(Object o1, Object o2)
	{
		if (!(o1 instanceof TagData) || !(o2 instanceof TagData)) return 0;
		TagData data1 = (TagData) o1;
		TagData data2 = (TagData) o2;
		String str1 = "";
		String str2 = "";
		int result = 0;
		switch (m_sortCol)
		{
			// Tags compare as the strings "false" and "true", so untagged rows come first in
			// ascending order.
			case 0: String tagRes1;
					String tagRes2;
					if(data1.getTag()) 
						tagRes1 = "true";
					else
						tagRes1 = "false";
					if(data2.getTag()) 
						tagRes2 = "true";
					else
						tagRes2 = "false";
					result = tagRes1.compareTo(tagRes2);
					break;
				 
			case 1:
				str1 = data1.getName();
				str2 = data2.getName();
				result = str1.compareTo(str2);
				break;
			case 2:
				str1 = data1.getStrain();
				str2 = data2.getStrain();
				result = str1.compareTo(str2);
				break;
			 
		}
		if (!m_sortAsc) result = -result;
		return result;
	}

	/**
	 * Two comparators are equal when both the column and the direction match.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof TagComparator)
		{
			TagComparator compObj = (TagComparator) obj;
			return (compObj.m_sortCol == m_sortCol) && (compObj.m_sortAsc == m_sortAsc);
		}
		return false;
	}
}
