package gui.treeview;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class ConsensusTreeTest
{
	/** the leaf sets of the inner clades, each as sorted letters */
	private static Set clades(Ptree tree)
	{
		Set set = new HashSet();
		collect(tree.getRoot(), set, true);
		return set;
	}

	private static String collect(PtreeNode node, Set set, boolean root)
	{
		if (node.getChildCount() == 0) return node.getLabel();
		ArrayList leaves = new ArrayList();
		for (int i = 0; i < node.getChildCount(); i++) {
			String s = collect(node.getChild(i), set, false);
			for (int k = 0; k < s.length(); k++) leaves.add(s.substring(k, k + 1));
		}
		Collections.sort(leaves);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < leaves.size(); i++) sb.append(leaves.get(i));
		if (!root && leaves.size() > 1) set.add(sb.toString());
		return sb.toString();
	}

	private static Set set(String[] s)
	{
		Set set = new HashSet();
		for (int i = 0; i < s.length; i++) set.add(s[i]);
		return set;
	}

	@Test
	public void consensusKeepsTheCladesItsRuleAllows() throws Exception
	{
		Ptree[] trees = new Newick("((A,B),(C,(D,E)));((A,B),(D,(C,E)));((A,C),(B,(D,E)));").toPtreeArray();
		ConsensusTree con = new ConsensusTree(trees);
		// no clade is in all three trees, nor compatible with all three
		assertEquals(set(new String[0]), clades(con.getConsensusTree(ConsensusTree.STRICT_CONSENSUS_TREE)));
		assertEquals(set(new String[0]), clades(con.getConsensusTree(ConsensusTree.SEMISTRICT_CONSENSUS_TREE)));
		// AB, CDE and DE are each in two of three
		Set majority = set(new String[] {"AB", "CDE", "DE"});
		assertEquals(majority, clades(con.getConsensusTree(ConsensusTree.MAJORITY_CONSENSUS_TREE)));
		// the clades in one tree only conflict with those, so greedy adds none
		assertEquals(majority, clades(con.getConsensusTree(ConsensusTree.GREEDY_CONSENSUS_TREE)));
		assertEquals(5, con.getConsensusTree(ConsensusTree.NELSON_CONSENSUS_TREE).getLeafCount());
		assertEquals(5, con.getConsensusTree(ConsensusTree.ADAMS_CONSENSUS_TREE).getLeafCount());
	}
}
