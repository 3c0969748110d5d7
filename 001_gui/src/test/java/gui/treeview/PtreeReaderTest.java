/*
 * Writes two Newick trees to a temporary file and checks that PtreeReader recognises the format
 * and reads its labels and branch lengths.
 */
package gui.treeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class PtreeReaderTest
{
	@Test
	public void readsNewickFileWithTwoTrees() throws Exception
	{
		File f = File.createTempFile("two", ".tre");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		w.write("((Bacillus_subtilis:0.1,B_cereus:0.2):0.05,Escherichia:0.4);\n((A,C),B);\n");
		w.close();

		PtreeData data = new PtreeReader(f).getPtreeData();
		assertTrue(data instanceof Newick);
		Ptree[] trees = data.toPtreeArray();
		assertEquals(2, trees.length);
		assertEquals(3, trees[0].getLeafCount());
		PtreeNode clade = trees[0].getRoot().getChild(0);
		// Underscores in labels read back as spaces; lengths are floats, compared within 1e-6.
		assertEquals("Bacillus subtilis", clade.getChild(0).getLabel());
		assertEquals(0.2f, clade.getChild(1).getBranchLength(), 1e-6);
		assertEquals(0.05f, clade.getBranchLength(), 1e-6);
		assertEquals("Escherichia", trees[0].getRoot().getChild(1).getLabel());
		// The second tree, ((A,C),B), has no lengths, and its root's second child is the leaf B.
		assertEquals("B", trees[1].getRoot().getChild(1).getLabel());
	}
}
