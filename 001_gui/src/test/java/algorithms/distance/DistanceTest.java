/*
 * Checks the matrix Distance builds for model 0 (Jukes-Cantor) and model 1 (Kimura) from
 * RefinedData rows. fromFirst wraps each row with a short id, builds the matrix, checks that it is
 * symmetric with a zero diagonal, and returns the distances from row 0 to each other row.
 */
package algorithms.distance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import structure.RefinedData;

public class DistanceTest
{
	private static double[] fromFirst(int model, String[] rows)
	{
		Vector v = new Vector();
		for (int i = 0; i < rows.length; i++) {
			RefinedData rd = new RefinedData();
			rd.szSequence = rows[i];
			rd.szShortId = "s" + i;
			v.add(rd);
		}
		double[][] m = new Distance(model, v).makeMatrix();
		// d[i - 1] holds the distance from row 0 to row i, so d has one entry fewer than rows.
		double[] d = new double[rows.length - 1];
		for (int i = 1; i < rows.length; i++) {
			assertEquals(m[0][i], m[i][0], 0);
			d[i - 1] = m[0][i];
		}
		assertEquals(0.0, m[0][0], 0);
		return d;
	}

	/**
	 * Against row 0: row 1 has one transition, row 2 one transversion, row 3 is identical, and row
	 * 4 has one transition with four gap or dot sites.
	 */
	private static final String[] ROWS = {"AAAAAAAAAA", "GAAAAAAAAA", "TAAAAAAAAA", "AAAAAAAAAA", "GA..AAAA--"};

	@Test
	public void jukesCantorCountsDifferencesOverComparedSites()
	{
		double[] d = fromFirst(0, ROWS);
		// one difference in ten sites: -3/4 ln(1 - 4/3 * 0.1)
		assertEquals(0.1073, d[0], 0);
		assertEquals(d[0], d[1], 0);
		assertEquals(0.0, d[2], 0);
		// gaps and dots are left out: one difference in six sites
		assertEquals(0.1885, d[3], 0);
		// no site alike, past saturation, gives the fixed 3.5
		assertEquals(3.5, fromFirst(0, new String[] {"ACGTACGT", "CATGCATG"})[0], 0);
	}

	@Test
	public void kimuraWeighsTransitionsAndTransversionsApart()
	{
		double[] d = fromFirst(1, ROWS);
		// At one difference in ten sites, Kimura gives a transversion (0.1135) more distance than
		// a transition (0.1058).
		assertEquals(0.1058, d[0], 0);
		assertEquals(0.1135, d[1], 0);
		assertEquals(0.0, d[2], 0);
		// Two transitions in ten sites must give more than one.
		assertTrue(fromFirst(1, new String[] {"AAAAAAAAAA", "GGAAAAAAAA"})[0] > d[0]);
	}
}
