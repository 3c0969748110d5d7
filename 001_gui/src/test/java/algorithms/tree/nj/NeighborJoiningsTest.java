/*
 * Checks that NeighborJoinings, given a distance matrix that is exactly additive on a known
 * five-leaf tree, returns leaf branch lengths equal to that tree's. The test walks the returned
 * tree depth-first and maps each leaf name to its getDistance value.
 */
package algorithms.tree.nj;

import static org.junit.Assert.assertEquals;

import java.util.Enumeration;
import java.util.HashMap;

import org.junit.Test;

import algorithms.tree.PhylogeneticTreeNode;

public class NeighborJoiningsTest
{
	@Test
	public void recoversTheBranchLengthsOfAnAdditiveTree()
	{
		// the tree ((A:1,B:2):1,C:3,(D:1,E:4):2)
		double[][] d = {
			{0, 3, 5, 5, 8},
			{3, 0, 6, 6, 9},
			{5, 6, 0, 6, 9},
			{5, 6, 6, 0, 5},
			{8, 9, 9, 5, 0}};
		PhylogeneticTreeNode root = new NeighborJoinings(d, new String[] {"A", "B", "C", "D", "E"}, 0).getTree();
		// Only leaves go in, keyed by name; a name that is not found would make the unboxing below
		// throw.
		HashMap length = new HashMap();
		for (Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements(); ) {
			PhylogeneticTreeNode node = (PhylogeneticTreeNode)e.nextElement();
			if (node.isLeaf()) length.put(node.getName(), new Double(node.getDistance()));
		}
		// both ends of each joined pair come from the distances before the join
		assertEquals(1.0, ((Double)length.get("A")).doubleValue(), 1e-9);
		assertEquals(2.0, ((Double)length.get("B")).doubleValue(), 1e-9);
		assertEquals(1.0, ((Double)length.get("D")).doubleValue(), 1e-9);
		assertEquals(4.0, ((Double)length.get("E")).doubleValue(), 1e-9);
	}
}
