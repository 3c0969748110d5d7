/*
 * Writes a four-entry document straight through ResultOutput in FASTA and compares the text with
 * expected strings, checking which entries and columns are kept and how labels are built.
 */
package gui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

import structure.PhyditDoc;
import structure.Sequence;
import taldarex.TaldaRex;

public class ResultOutputTest
{
	private static PhyditDoc doc()
	{
		PhyditDoc doc = new PhyditDoc(null);
		doc.FileName = "options.jpd";
		String[][] rows = {{"s1", "Bacillus alpha", "A1", "ACG-TAC"}, {"s2", "Bacillus beta", "B2", "AC--T.C"},
			{"s3", "@E excluded", "E3", "......C"}, {"s4", "Untagged", "U4", "GGGGGGG"}};
		for (int i = 0; i < rows.length; i++) {
			Sequence s = new Sequence(doc);
			s.s_ShortId = rows[i][0];
			s.s_Name = rows[i][1];
			s.s_Strain = rows[i][2];
			s.s_AccNo = "X" + i;
			s.setBase(rows[i][3]);
			// Only s4 is untagged, so it never appears in the output.
			s.b_Tag = i != 3;
			doc.Seq.add(s, true);
		}
		// padded with dots as a loaded document is
		doc.Seq.setLengthEqual();
		return doc;
	}

	private static String fasta(int percent, String label) throws Exception
	{
		new File(TaldaRex.TALDAREX_HOME, "output").mkdirs();
		// The file is written to output under TALDAREX_HOME, named after FileName with .fst
		// appended.
		new ResultOutput(doc(), percent, ResultOutput.FASTA_FLAG, label, false).doWrite(false);
		return new String(Files.readAllBytes(new File(TaldaRex.TALDAREX_HOME, "output/options.jpd.fst").toPath()));
	}

	@After
	public void closeShownOutput()
	{
		java.awt.Frame[] frames = java.awt.Frame.getFrames();
		for (int i = 0; i < frames.length; i++) frames[i].dispose();
	}

	/**
	 * Trace at 100: only columns 0, 1 and 4 hold a base in both s1 and s2; column 2 fails on s2's
	 * gap and column 5 on its dot.
	 */
	@Test
	public void excludedEntriesAndSparseColumnsAreLeftOut() throws Exception
	{
		// @E drops s3 and its base column; all-gap columns go too
		assertEquals(">s1\nACGTA\n>s2\nAC-T.\n", fasta(0, "SID"));
		// both entries written must have a base in a column
		assertEquals(">s1\nACT\n>s2\nACT\n", fasta(100, "SID"));
	}

	@Test
	public void labelsComeFromNameStrainAndAccession() throws Exception
	{
		// NM writes the name and NWS the name and strain, both with spaces turned into
		// underscores.
		assertEquals(">Bacillus_alpha\nACGTA\n>Bacillus_beta\nAC-T.\n", fasta(0, "NM"));
		assertEquals(">Bacillus_alpha_A1\nACGTA\n>Bacillus_beta_B2\nAC-T.\n", fasta(0, "NWS"));
	}
}
