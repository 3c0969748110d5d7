package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.Test;

import taldarex.GuiTestHelper;

public class ParseMultipleTest
{
	private static String read(BufferedReader r) throws Exception
	{
		StringBuffer sb = new StringBuffer();
		for (String line; (line = r.readLine()) != null; ) sb.append(line).append('\n');
		r.close();
		return sb.toString();
	}

	@Test
	public void splitsMultiRecordGenBankText() throws Exception
	{
		String text = read(new BufferedReader(new InputStreamReader(
			getClass().getResourceAsStream("/data/b.gb"))));
		ParseMultiple pm = new ParseMultiple(text);
		assertTrue(pm.parseMultipleGeneBank());
		ParseGeneBank[] records = pm.getParseGeneBankArr();
		assertEquals(2, records.length);
		assertEquals("AB000002", records[1].getAccession());
		assertEquals("1000002", records[1].getGi());
		assertEquals("ATCC 14579", records[1].getStrain());
		assertEquals("Bacillus cereus gene for 16S rRNA, strain ATCC 14579.", records[1].getDefinition());
		assertEquals("ACGTACGAACGTTTGACCAACGTACGAACGTTTGACCAACGTACGAACGTTTGACCAACG", records[1].getOrigin());
	}

	@Test
	public void convertsFastaFileToDelimitedText() throws Exception
	{
		File fasta = GuiTestHelper.data("a.fasta");
		Files.write(fasta.toPath(), ">x1 Bacillus subtilis\nACGTACGTAC\nGTTTGACCA\n>x2 Bacillus cereus\nACGTACGAAC\nGTTTGACCA\n".getBytes());
		File dest = new File(fasta.getParentFile(), "a.txt");
		StringBuffer result = ParseMultiple.initFasta(fasta.getPath(), dest.getPath(), "|");
		// one record a line, the wrapped sequence joined
		String[] lines = result.toString().split("\n");
		assertEquals(2, lines.length);
		assertEquals("x2 Bacillus cereus|ACGTACGAACGTTTGACCA", lines[1]);
		assertEquals(result.toString(), read(new BufferedReader(new FileReader(dest))));
	}
}
