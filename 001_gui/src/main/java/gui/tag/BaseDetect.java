/*
 * Finds windows of the source sequence that no other selected sequence resembles closely. For each
 * window length from m_windowLength up to m_windowLength2 and each start from m_start, the window
 * is compared base by base at every offset of each other sequence. Windows below the similarity
 * threshold everywhere go into a table shown in a new internal frame and into the static row
 * vector returned by getVector. Progress and cancellation use FindUniqueRegion's static progress
 * bar, task and stop flag.
 */
package gui.tag;

import java.beans.PropertyVetoException;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDesktopPane;

import structure.LongTask;
import structure.Sequence;

public class BaseDetect {
	private String	m_QUERY;
	private Sequence m_CurrSeq;
	private Sequence [] m_seqArr;
	
	private static Pattern	m_pattern;
	private static Matcher	m_matcher;
	private static boolean m_found;
	
	private double	m_dMaxSimilarity;
	private int m_windowLength, m_windowLength2, m_start, m_end;
	private double m_similarity;
	private TagFrame m_tagFrame;
	private int m_source;
	private UniqueRegionTableData urt;
	private StringBuffer m_Text;
	// rows of the last detection: target sequence, query sequence, start, end, max similarity
	private static Vector m_vecRows = new Vector();
	
	public BaseDetect(TagFrame tagFrame, int source, int start, int end, int windowLenth, int windowLenth2, int similarity) {
		m_tagFrame = tagFrame;
		m_source = source;
		
		m_windowLength = windowLenth;
		m_windowLength2 = windowLenth2;
		m_start = start;
		m_end = end;
		// Percent becomes a fraction, e.g. 80 gives 0.8.
		m_similarity = 0.01 * similarity;
	}

	public void bDetect() {
		String wPattern; // window pattern
		int i, j, alignNum, count = 0;
		boolean isRelatedBase;
		LongTask task=FindUniqueRegion.task;
		
		m_seqArr = m_tagFrame.doc.Seq.getSelectedSequences();
		// m_source came as the entry's table row; the windows index the tagged entries
		Sequence source = m_tagFrame.doc.Seq.getSequence(m_source);
		// If the source is not among the selected sequences, m_source keeps its row number.
		for (i = 0; i < m_seqArr.length; i++)
			if (m_seqArr[i] == source) m_source = i;
		urt = new UniqueRegionTableData();
		m_vecRows = new Vector();
		
		while(m_windowLength <= m_windowLength2) {
			// The last start is m_end minus the window length, e.g. m_end 10 and length 4 allow
			// starts up to 6.
			for (i = m_start; i <= m_end - m_windowLength && !FindUniqueRegion.getThreadStop(); i++) {
				FindUniqueRegion.pgb.setValue(++count);
				task.setCurrent(count);
				wPattern = m_seqArr[m_source].GetUnalign_DNA().substring(i, i + m_windowLength);

				alignNum = 0;
				isRelatedBase = true;
				// Reset per window; isUniqueRegion raises it to the best similarity found in any
				// sequence.
				m_dMaxSimilarity = 0;

				for (j = 0; j < m_seqArr.length; j++) {
					if (j == m_source) {
						continue;
					}
					
					// 比較対象の配列に似た領域があるか調べます。
					if(!isUniqueRegion(wPattern, j)) {
						isRelatedBase = false;
						break; // 次の配列は調べません。
					} else {
						alignNum++;
					}
				}

				// alignNum reaches length minus one only when every other sequence passed.
				if(isRelatedBase && alignNum == m_seqArr.length -1){
					urt.addRowData(m_seqArr[m_source].s_Name,
                                   m_seqArr[m_source].s_AccNo,
                                   wPattern,
                                   i, i+m_windowLength, m_dMaxSimilarity);
					Vector row = new Vector();
					row.addElement(m_seqArr[m_source].s_Name);
					row.addElement(wPattern);
					row.addElement(new Integer(i));
					row.addElement(new Integer(i + m_windowLength));
					row.addElement(new Double(m_dMaxSimilarity));
					m_vecRows.addElement(row);
				}
			}
			// The field itself grows, so a second bDetect call on the same object finds the loop
			// already finished.
			m_windowLength++;
		}
		
		if (!FindUniqueRegion.getThreadStop()) {
			FindUniqueRegion.pgb.setValue(task.getLengthOfTask());
			task.setCurrent(task.getLengthOfTask());
			FindUniqueRegion.pgb.repaint(); 
			showResult(m_seqArr[m_source].s_Name);
		}
		
	}

	public static Vector getVector() {
		return m_vecRows;
	}

	/**
	 * Similarity is matches over window length, e.g. 8 of 10 gives 0.8; the first offset at or
	 * above the threshold returns false. A subject shorter than the window has no offsets and
	 * returns true.
	 */
	private boolean isUniqueRegion(String wPattern, int subjectID) { 
		int k, count;
		double similarity, bestCount = 0;
		String m_BaseName = m_seqArr[subjectID].GetUnalign_DNA();

		for (k = 0; k <= m_BaseName.length() - m_windowLength; k++) {
			count = 0;
			int a = 0;

			for (int h = k; h < k + m_windowLength; h++) {
				if(m_BaseName.charAt(h) == wPattern.charAt(a)) count++;
				a++;
			}	

			similarity = (double) count / m_windowLength;
			if(m_dMaxSimilarity < similarity) m_dMaxSimilarity = similarity; // 一致度
			
			if(similarity >= m_similarity) {
				return false;
			}
		}
		
		return true;
	}
	
	private void showResult(String seqName) {
		JDesktopPane desktopPane = m_tagFrame.getDesktopPane();
		UniqueRegion uRegion = new UniqueRegion("Result of Unique Region Search : "+seqName, urt);
		desktopPane.add(uRegion);
		// A veto of the selection is ignored; the frame stays added.
		try {
			uRegion.setSelected(true);
		} catch (PropertyVetoException e) {
		}
		
	}
	
}
