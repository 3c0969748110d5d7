package parser;

import java.util.Vector;

import structure.PhyditDoc;
import structure.RefinedData;
import structure.Sequence;

/**
 * Prepares the selected entries of a document for the distance and tree analyses: their ids and
 * labels, and their bases with the sparsely covered columns left out.
 */
public class DataRefinery {
    private Sequence seqs[];

    public DataRefinery(PhyditDoc pDoc) {
        seqs = pDoc.Seq.getSelectedSequences();
    }

    /** the short ids of the selected entries, in row order */
    public String[] applyOption() {
        String ids[] = new String[seqs.length];
        for (int i = 0; i < seqs.length; i++)
            ids[i] = seqs[i].s_ShortId;
        return ids;
    }

    /**
     * A RefinedData per selected entry, keeping only the columns that at least minPercent % of the
     * entries cover by a base (a character other than '-' and '.'): 0 keeps all, 100 only full
     * columns.
     */
    public Vector excludeColumn(int minPercent) {
        int length = 0;
        for (int i = 0; i < seqs.length; i++)
            length = Math.max(length, seqs[i].getBase().length());
        StringBuffer kept[] = new StringBuffer[seqs.length];
        for (int i = 0; i < seqs.length; i++)
            kept[i] = new StringBuffer();
        for (int col = 0; col < length; col++) {
            int covered = 0;
            for (int i = 0; i < seqs.length; i++)
                if (isBase(seqs[i].getBase(), col)) covered++;
            if (covered * 100 < minPercent * seqs.length) continue;
            for (int i = 0; i < seqs.length; i++)
                kept[i].append(col < seqs[i].getBase().length() ? seqs[i].getBase().charAt(col) : '.');
        }
        Vector v = new Vector();
        for (int i = 0; i < seqs.length; i++) {
            RefinedData rd = new RefinedData();
            rd.szSequenceName = seqs[i].s_Name;
            rd.szShortId = seqs[i].s_ShortId;
            rd.szSequence = kept[i].toString();
            v.add(rd);
        }
        return v;
    }

    private static boolean isBase(String base, int col) {
        return col < base.length() && base.charAt(col) != '-' && base.charAt(col) != '.';
    }

    /** NM: the name; NWS: name and strain; NSA: name, strain and accession */
    public String[] getSequenceLabel(String kind) {
        String labels[] = new String[seqs.length];
        for (int i = 0; i < seqs.length; i++) {
            labels[i] = seqs[i].s_Name.trim();
            if (kind.equals("NWS") || kind.equals("NSA"))
                labels[i] += " " + seqs[i].s_Strain.trim();
            if (kind.equals("NSA"))
                labels[i] += " " + seqs[i].s_AccNo.trim();
        }
        return labels;
    }
}
