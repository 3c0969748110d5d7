/*
 * Checks AlignPair's score with the default and with set gap penalties, and that its aligned
 * output keeps argument order between calls.
 */
package algorithms.align.pairwise;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AlignPairTest
{
	@Test
	public void positivePenaltiesCostEachGapOnceOpenedThenPerExtension()
	{
		AlignPair pair = new AlignPair();
		pair.doAlign("ACGTTTACGT", "ACGTACGT");
		// eight matches of 3, one gap of two: 24 - 5 - 1
		assertEquals(18f, pair.getBestScore(), 0.001);
		pair.setParameters(10, 2);
		pair.doAlign("ACGTTTACGT", "ACGTACGT");
		// With 10 and 2 the same alignment scores 24 - 10 - 2 = 12, so the first parameter is
		// charged once per gap and the second for each further position.
		assertEquals(12f, pair.getBestScore(), 0.001);
	}

	@Test
	public void alignedSequencesComeBackInArgumentOrderOnEveryCall()
	{
		AlignPair pair = new AlignPair();
		pair.doAlign("ACGTTTACGT", "ACGTACGT");
		String[] first = pair.getAlignedSequences();
		assertEquals("ACGTTTACGT", first[0]);
		assertEquals(10, first[1].length());
		assertEquals("ACGTACGT", first[1].replaceAll("-", ""));

		// With the arguments swapped, the outputs must swap too, so nothing from the previous
		// call's order is kept.
		pair.doAlign("ACGTACGT", "ACGTTTACGT");
		String[] second = pair.getAlignedSequences();
		assertEquals("ACGTACGT", second[0].replaceAll("-", ""));
		assertEquals("ACGTTTACGT", second[1]);
	}
}
