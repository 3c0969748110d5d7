/*
 * Checks ParseMultiple's conversion of GenBank, FASTA and RDP text into records and delimited text
 * files. Test data comes from the /data resources, copied by GuiTestHelper.data into fresh
 * temporary folders. Some tests overwrite that copy before parsing, so each run has its own input.
 */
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
		// Every line is re-ended with '\n', so a last line without one still ends with it.
		for (String line; (line = r.readLine()) != null; ) sb.append(line).append('\n');
		r.close();
		return sb.toString();
	}

	@Test
	public void splitsMultiRecordGenBankText() throws Exception
	{
		// Reads the resource directly, not a copy.
		String text = read(new BufferedReader(new InputStreamReader(
			getClass().getResourceAsStream("/data/b.gb"))));
		ParseMultiple pm = new ParseMultiple(text);
		// Returns true on success and fills the record array read next.
		assertTrue(pm.parseMultipleGeneBank());
		ParseGeneBank[] records = pm.getParseGeneBankArr();
		assertEquals(2, records.length);
		assertEquals("AB000002", records[1].getAccession());
		assertEquals("1000002", records[1].getGi());
		assertEquals("ATCC 14579", records[1].getStrain());
		assertEquals("Bacillus cereus gene for 16S rRNA, strain ATCC 14579.", records[1].getDefinition());
		// The origin joins the sequence lines without spaces or position numbers.
		assertEquals("ACGTACGAACGTTTGACCAACGTACGAACGTTTGACCAACGTACGAACGTTTGACCAACG", records[1].getOrigin());
	}

	@Test
	public void convertsFastaFileToDelimitedText() throws Exception
	{
		File fasta = GuiTestHelper.data("a.fasta");
		// The copy is replaced with two records whose sequences are wrapped over two lines.
		Files.write(fasta.toPath(), ">x1 Bacillus subtilis\nACGTACGTAC\nGTTTGACCA\n>x2 Bacillus cereus\nACGTACGAAC\nGTTTGACCA\n".getBytes());
		File dest = new File(fasta.getParentFile(), "a.txt");
		StringBuffer result = ParseMultiple.initFasta(fasta.getPath(), dest.getPath(), "|");
		// one record a line, the wrapped sequence joined
		String[] lines = result.toString().split("\n");
		assertEquals(result.toString(), 2, lines.length);
		assertEquals("x2 Bacillus cereus|ACGTACGAACGTTTGACCA", lines[1]);
		// The returned text must equal what was written to dest.
		assertEquals(result.toString(), read(new BufferedReader(new FileReader(dest))));
	}

	/**
	 * The timeout fails the test if parsing does not return within 20 seconds.
	 */
	@Test(timeout = 20000)
	public void rdpRecordsBecomeRowsThatMatchTheHeader() throws Exception
	{
		File rdp = new File(GuiTestHelper.data("a.fasta").getParentFile(), "r.rdp");
		Files.write(rdp.toPath(), ("LOCUS       S000001   20 bp    rRNA\n"
			+ "DEFINITION  Bacillus subtilis str. 168 (T).\n"
			+ "  Corresponding GenBank entry: AB000001|g1000001|X1\n"
			+ "SOURCE      Bacillus subtilis\n"
			+ "ORIGIN\n"
			+ "        1 acgtacgtac gtttgaccaa\n//\n").getBytes());
		File dest = new File(rdp.getParentFile(), "r.txt");
		ParseMultiple.initRdp(rdp.getPath(), dest.getPath(), "|", false);
		// the header row, then the record's row
		String[] lines = read(new BufferedReader(new FileReader(dest))).split("\n");
		assertEquals(2, lines.length);
		// Both rows must split into the same number of fields.
		assertEquals(lines[0].split("\\|").length, lines[1].split("\\|").length);
		assertTrue(lines[1], lines[1].startsWith("S000001|Bacillus subtilis str. 168 (T)|"));
		// Accession and GI come from the GenBank entry line, with the g dropped from g1000001, and
		// empty fields are written as the text null.
		assertTrue(lines[1], lines[1].indexOf("|AB000001|1000001|null|2|null|Bacillus subtilis|") > 0);
	}

	@Test
	public void everyGenBankRecordIsExportedPastFiveHundred() throws Exception
	{
		File gb = GuiTestHelper.data("b.gb");
		String two = new String(Files.readAllBytes(gb.toPath()));
		StringBuffer many = new StringBuffer();
		// 251 copies of the two-record file give 502 records, more than 500.
		for (int i = 0; i < 251; i++) many.append(two);
		Files.write(gb.toPath(), many.toString().getBytes());
		File dest = new File(gb.getParentFile(), "b.txt");
		ParseMultiple.initGeneBank(gb.getPath(), dest.getPath(), "|");
		int rows = 0;
		for (String line : read(new BufferedReader(new FileReader(dest))).split("\n"))
			if (line.startsWith("AB00000")) rows++;
		assertEquals(502, rows);
	}
}
