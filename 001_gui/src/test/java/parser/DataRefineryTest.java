/*
 * Builds a four-entry document in memory, with s3 untagged, and checks DataRefinery's column
 * exclusion and its labels.
 */
package parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import structure.PhyditDoc;
import structure.RefinedData;
import structure.Sequence;

public class DataRefineryTest
{
	private static PhyditDoc doc()
	{
		PhyditDoc doc = new PhyditDoc(null);
		String[][] rows = {{"s1", "Bacillus alpha", "A1", "X1", "ACG-TA"}, {"s2", "Bacillus beta", "B2", "X2", "AC--T."},
			{"s3", "Untagged", "C3", "X3", "AAAAAA"}, {"s4", "Bacillus gamma", "G4", "X4", "A---.."}};
		for (int i = 0; i < rows.length; i++) {
			Sequence s = new Sequence(doc);
			s.s_ShortId = rows[i][0];
			s.s_Name = rows[i][1];
			s.s_Strain = rows[i][2];
			s.s_AccNo = rows[i][3];
			s.setBase(rows[i][4]);
			s.b_Tag = i != 2;
			doc.Seq.add(s, true);
		}
		return doc;
	}

	private static String[] bases(Vector v)
	{
		String[] b = new String[v.size()];
		for (int i = 0; i < b.length; i++) b[i] = ((RefinedData)v.elementAt(i)).szSequence;
		return b;
	}

	@Test
	public void excludesColumnsCoveredByTooFewEntries()
	{
		DataRefinery dr = new DataRefinery(doc());
		// applyOption returns the short IDs of the tagged entries only.
		assertArrayEquals(new String[] {"s1", "s2", "s4"}, dr.applyOption());
		// column coverage of the three tagged entries: 3, 2, 1, 0, 2, 1
		assertArrayEquals(new String[] {"ACG-TA", "AC--T.", "A---.."}, bases(dr.excludeColumn(0)));
		// At 50 a column needs a base in half of the three entries, so coverage 2 or 3 stays:
		// columns 0, 1 and 4; at 100 only column 0 stays, and at 0 even the empty column 3 is
		// kept.
		assertArrayEquals(new String[] {"ACT", "ACT", "A-."}, bases(dr.excludeColumn(50)));
		assertArrayEquals(new String[] {"A", "A", "A"}, bases(dr.excludeColumn(100)));
		// szSequenceName holds the entry's name, not its short ID.
		assertEquals("Bacillus beta", ((RefinedData)dr.excludeColumn(100).elementAt(1)).szSequenceName);
	}

	@Test
	public void labelsEntriesByNameStrainAndAccession()
	{
		DataRefinery dr = new DataRefinery(doc());
		// Index 2 is s4, since labels cover tagged entries only; NM gives the name, NWS adds the
		// strain and NSA adds strain and accession, joined with spaces.
		assertEquals("Bacillus gamma", dr.getSequenceLabel("NM")[2]);
		assertEquals("Bacillus gamma G4", dr.getSequenceLabel("NWS")[2]);
		assertEquals("Bacillus gamma G4 X4", dr.getSequenceLabel("NSA")[2]);
	}
}
