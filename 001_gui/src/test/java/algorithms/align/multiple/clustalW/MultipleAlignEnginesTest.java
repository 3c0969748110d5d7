/*
 * Checks the two multiple-alignment engines and the Kimura helper on three short rows that differ
 * by one substitution and by a two-base deletion. Each engine's output goes through assertAligned,
 * which requires every output row to keep its input row's bases in order and all rows to be
 * equally long. Rows with a fixed expected result are then compared exactly.
 */
package algorithms.align.multiple.clustalW;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MultipleAlignEnginesTest
{
	/**
	 * Inputs carry trailing dots and one dash; assertAligned strips both from the inputs but only
	 * dashes from the outputs, so an engine's rows must hold no dots.
	 */
	private static final String[] ROWS = {"ACGTACGTTTGACCATTGCA..", "ACGT-ACGTGACCATTGCA...", "ACGTAGGTTTGACCATTGCA.."};

	private static void assertAligned(String[] aligned)
	{
		for (int i = 0; i < ROWS.length; i++) {
			assertEquals(ROWS[i].replaceAll("[-.]", ""), aligned[i].replaceAll("-", ""));
			assertEquals(aligned[0].length(), aligned[i].length());
		}
	}

	@Test
	public void centerStarAlignsBasesInInputOrder()
	{
		CenterStar cs = new CenterStar();
		cs.setParameters(5.0, 1.0);
		cs.mAlign(ROWS);
		String[] aligned = cs.getAlignedSequences();
		assertAligned(aligned);
		assertEquals("ACGTACGTTTGACCATTGCA", aligned[0]);
		// Row 1 has 18 bases, so a length of 20 means two gap columns were added to it.
		assertEquals(20, aligned[1].length());
	}

	@Test
	public void clustalWAlignsAlongGuideTreeInInputOrder()
	{
		// Runs the same checks once for each of matrix codes 0 and 1.
		for (int matrix = 0; matrix <= 1; matrix++) {
			ClustalW cw = new ClustalW(ROWS, new String[] {"a", "b", "c"}, matrix);
			cw.go();
			// getAlignedSeq is one-based here: index 1 is the first input row.
			String[] aligned = {cw.getAlignedSeq(1), cw.getAlignedSeq(2), cw.getAlignedSeq(3)};
			assertAligned(aligned);
			assertEquals("ACGTACGTTTGACCATTGCA", aligned[0]);
			assertEquals("ACGTAGGTTTGACCATTGCA", aligned[2]);
			// Row 1 must hold exactly two dashes, the columns where row 0 has its extra TT.
			assertEquals(2, aligned[1].length() - aligned[1].replaceAll("-", "").length());
		}
	}

	@Test
	public void kimuraTellsTransitionsFromTransversions()
	{
		assertTrue(Distance.isTransition('A', 'G'));
		assertTrue(Distance.isTransition('T', 'C'));
		assertTrue(!Distance.isTransition('A', 'T'));
		// one transition in ten sites: 0.5 ln(1 / 0.8)
		assertEquals(0.5 * Math.log(1.25), Distance.getKimura2p("GAAAAAAAAA", "AAAAAAAAAA"), 1e-9);
		// one transversion: 0.5 ln(1 / 0.9) + 0.25 ln(1 / 0.8)
		assertEquals(0.5 * Math.log(1 / 0.9) + 0.25 * Math.log(1.25), Distance.getKimura2p("TAAAAAAAAA", "AAAAAAAAAA"), 1e-9);
		// gaps are left out
		assertEquals(0.0, Distance.getKimura2p("AC-GT", "ACAGT"), 1e-9);
	}
}
