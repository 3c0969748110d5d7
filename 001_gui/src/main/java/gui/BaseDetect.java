/*
 * Searches one selected sequence for windows that no other selected sequence matches closely,
 * trying each window length from the first given length to the second across the start–end range.
 * Each window of ungapped text is compared position by position with every same-length window of
 * each other sequence, and it is recorded only if none reaches the similarity threshold. Progress
 * and stopping go through static members of FindUniqueRegion. If the run is not stopped, the
 * result table opens in a new frame on the tag frame's desktop.
 */
package gui;

import gui.tag.TagFrame;

import java.beans.PropertyVetoException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDesktopPane;
import javax.swing.JProgressBar;

public class BaseDetect
{
    private String 	m_QUERY;

    private structure.Sequence	m_CurrSeq;
    private structure.Sequence[]  m_seqArr;

    private static Pattern m_pattern;
    private static Matcher m_matcher;
    private static boolean m_found;

    private double	m_dMaxSimilarity;
    private int		m_windowLength;
    private int		m_windowLength2;
    private int		m_start;
    private int		m_end;
    private double	m_similarity;
    private TagFrame	m_tagFrame;
    private int			m_source;

    private UniqueRegionTableData urt;
    private StringBuffer m_Text;


    public BaseDetect(TagFrame tagFrame, int source, int start, int end, int winLength, int winLength2, int similarity)
    {
        m_tagFrame = tagFrame;
        m_source = source;
        m_windowLength = winLength;
        m_windowLength2 = winLength2;
        m_start	= start;
        m_end = end;
        // Percent to fraction: a similarity of 80 becomes 0.8.
        m_similarity = (double)similarity * 0.01;
    }


    public void bDetect()
    {
        int count = 0;
        int i;
        m_seqArr = m_tagFrame.doc.Seq.getSelectedSequences();
        urt = new UniqueRegionTableData();

        // m_windowLength is increased in place, so after one run a second call to bDetect skips
        // this loop.
        while (m_windowLength <= m_windowLength2)
        {
            // The last start is m_end minus the length, so the window ends at m_end; with m_end
            // 100 and length 20, i stops at 80 and the substring covers 80 to 100.
            for (i = m_start; i <= m_end - m_windowLength; i++)
            {
                // This break leaves only the inner loop; each later length breaks at once on the
                // same check.
                if (FindUniqueRegion.getThreadStop()) break;
                FindUniqueRegion.pgb.setValue(++count);
                FindUniqueRegion.task.setCurrent(count);
                m_QUERY = (m_seqArr[m_source].GetUnalign_DNA()).substring(i, i+m_windowLength);
                int k, n = 0;
                // Reset for each window; isUniqueRegion raises it while scanning the other
                // sequences.
                m_dMaxSimilarity = 0.0;
                for (k = 0; k < m_seqArr.length; k++)
                {
                    if (k != m_source)
                    {
                        // Stops at the first sequence that matches closely, which leaves n below
                        // the count needed.
                        if (isUniqueRegion(m_QUERY, k))
                        {
                            n++;
                        }
                        else
                            break;
                    }
                }

                // unique only if no other sequence reached the similarity threshold
                if (n == m_seqArr.length - 1)
                {
                    // The similarity recorded is the highest seen across the other sequences,
                    // which is below the threshold.
                    urt.addRowData(m_seqArr[m_source].s_Name,
                                   m_seqArr[m_source].s_AccNo,
                                   m_QUERY, i, i+m_windowLength, m_dMaxSimilarity);
                }
            }
            m_windowLength++;
        }
        if (!FindUniqueRegion.getThreadStop())
        {
            FindUniqueRegion.pgb.setValue(FindUniqueRegion.task.getLengthOfTask());
            FindUniqueRegion.task.setCurrent(FindUniqueRegion.task.getLengthOfTask());
            FindUniqueRegion.pgb.repaint();
            showResult(m_seqArr[m_source].s_Name);
        }

    }

    /**
     * Scores every window of sequence l as the fraction of equal positions, for example "ACGT"
     * against "ACGA" gives 3/4 = 0.75. It returns false at the first window that reaches the
     * threshold, and true when the sequence is shorter than the window.
     */
    private boolean isUniqueRegion(String query, int l)
    {
        double z = 0.0;
        long tj;
        String seq = m_seqArr[l].GetUnalign_DNA();
        for (tj = 0; tj <= seq.length() - m_windowLength; tj++)
        {
            int self = 0;
            int count = 0;
            for (int j = (int)tj; j < (int)tj + m_windowLength; j++)
            {
                if (seq.charAt(j) == query.charAt(self))
                    count++;
                self++;
            }
            z = (double) count / (double) m_windowLength;
            if (m_dMaxSimilarity < z) m_dMaxSimilarity = z;
            if (z >= m_similarity)
            {
                return false;
            }
        }
        return true;
    }


    private void showResult(String seqName)
    {
        JDesktopPane DTP = m_tagFrame.getDesktopPane();
        UniqueRegion urFrame = new UniqueRegion("Result of Unique Region Search : " + seqName, urt);
        DTP.add(urFrame);
        try {
            urFrame.setSelected(true);
        } catch (java.beans.PropertyVetoException e) { }
    }

}
