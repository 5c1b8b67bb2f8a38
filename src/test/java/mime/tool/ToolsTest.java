/*
 * Exercises the file tools end to end: each test writes input files into a JUnit temporary folder,
 * calls the tool's main with their paths, then reads back what the tool writes and compares it
 * line by line. The write, read and dbAndSets helpers build the inputs, and assertValues parses
 * each line of a numeric output as a double and checks it within AllTests.doubleTestPrecision.
 * Each test gets a fresh folder from the rule, so fixed names such as out.txt or db.dat do not
 * clash between tests.
 */
package mime.tool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mime.AllTests;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the file tools as a user does and checks the files they write.
 */
public class ToolsTest {

	/**
	 * The rule creates an empty folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String write(String name, String text) throws IOException {
		// newFile throws if the name already exists in this test's folder, so each name can be
		// written once per test.
		File f = folder.newFile(name);
		Files.writeString(f.toPath(), text);
		// Returns the full path because the tools take file paths as arguments.
		return f.getPath();
	}

	private List<String> read(String path) throws IOException {
		return Files.readAllLines(new File(path).toPath());
	}

	/**
	 * Writes a database of 5 transactions (item 1 in 3, item 2 in 4, {1,2} in 2) and a sets file of
	 * {1,2} with an option value, the empty set and {2}; returns their names.
	 */
	private String[] dbAndSets() throws IOException {
		return new String[] {write("db.dat", "1 2 3\n1 2\n1 3\n2 3\n2\n"), write("sets.txt", "1 2 (0.5)\n\n2\n")};
	}

	private void assertValues(String fileName, double... expected) throws IOException {
		List<String> lines = read(new File(folder.getRoot(), fileName).getPath());
		// The line count is checked first, so a missing or extra line fails before any value is
		// compared.
		Assert.assertEquals(expected.length, lines.size());
		for (int i = 0; i < expected.length; i++)
			Assert.assertEquals(fileName + " line " + (i + 1), expected[i], Double.parseDouble(lines.get(i)), AllTests.doubleTestPrecision);
	}

	@Test
	public void testFrequencyWriter() throws IOException {
		FrequencyWriter.main(dbAndSets());
		// {1,2} is in 2 of 5 transactions, giving 0.4; the empty set is in all 5, giving 1; {2} is
		// in 4 of 5, giving 0.8.
		assertValues("sets.freq.txt", 0.4, 1, 0.8);
	}

	@Test
	public void testFrequencyCubicWriter() throws IOException {
		FrequencyCubicWriter.main(dbAndSets());
		// Each frequency cubed: 0.4^3 = 0.064, 1^3 = 1, 0.8^3 = 0.512.
		assertValues("sets.freq3.txt", 0.064, 1, 0.512);
	}

	@Test
	public void testFrequencySquaredCDLiftWriter() throws IOException {
		// support^3 times (1 - frequency) of each item: 8 * 0.4 * 0.2, 125, 64 * 0.2
		FrequencySquaredCDLiftWriter.main(dbAndSets());
		assertValues("sets.freq2cdlift.txt", 0.64, 125, 12.8);
	}

	@Test
	public void testFileConcatenator() throws IOException {
		String out = folder.getRoot() + File.separator + "out.txt";
		FileConcatenator.main(new String[] {write("a.txt", "a b\nc\n"), write("b.txt", "1\n2 3\n"), out});
		// Line i of the output joins line i of each input with a space.
		Assert.assertEquals(Arrays.asList("a b 1", "c 2 3"), read(out));
	}

	@Test
	public void testFileMerger() throws IOException {
		String out = folder.getRoot() + File.separator + "out.txt";
		FileMerger.main(new String[] {write("a.txt", "a b\nc\n"), write("b.txt", "1\n2 3\n"), out});
		// The lines of the second file follow those of the first, unchanged.
		Assert.assertEquals(Arrays.asList("a b", "c", "1", "2 3"), read(out));
	}

	@Test
	public void testFileSplitter() throws IOException {
		String file = write("five.txt", "1\n2\n3\n4\n5\n");
		String chunk = folder.getRoot() + File.separator + "five.pt";
		// 2 chunks: ceil(5 / 2) = 3 lines, the last chunk takes the rest
		FileSplitter.main(new String[] {file, "2"});
		Assert.assertEquals(Arrays.asList("1", "2", "3"), read(chunk + "0.txt"));
		Assert.assertEquals(Arrays.asList("4", "5"), read(chunk + "1.txt"));
		// with an option: 2 lines a chunk
		FileSplitter.main(new String[] {file, "2", "lines"});
		Assert.assertEquals(Arrays.asList("1", "2"), read(chunk + "0.txt"));
		Assert.assertEquals(Arrays.asList("3", "4"), read(chunk + "1.txt"));
		Assert.assertEquals(Arrays.asList("5"), read(chunk + "2.txt"));
		// The second run overwrites the chunk files from the first run and stops after three
		// chunks.
		Assert.assertFalse(new File(chunk + "3.txt").exists());
	}

	@Test
	public void testTopKDataFileCreator() throws IOException {
		// Items are renumbered from 0 in order of first appearance; each line is the size, then
		// the sorted new ids.
		String data = write("data.dat", "40 7\n7 9 40\n\n3\n");
		TopKDataFileCreator.main(new String[] {data});
		// Traced: "40 7" maps 40 to 0 and 7 to 1, giving "2 0 1"; "7 9 40" adds 9 as 2, giving "3
		// 0 1 2"; the empty line gives "0"; "3" becomes id 3, giving "1 3".
		Assert.assertEquals(Arrays.asList("2 0 1", "3 0 1 2", "0", "1 3"), read(data + ".topk"));
		Assert.assertEquals(Arrays.asList("0=40", "1=7", "2=9", "3=3"), read(data + ".topk.map"));
		Assert.assertEquals(Arrays.asList(data + ".topk", "4", "3", "4"), read(data + ".topk.spec"));
	}

	@Test
	public void testSetsFileWriterAndReader() throws IOException {
		String file = folder.getRoot() + File.separator + "sets.txt";
		SetsFileWriter w = new SetsFileWriter(file);
		w.writeSet(Arrays.asList(1, 2), 0.5, 3);
		w.writeSet(Collections.<Integer>emptyList());
		w.writeSet(Arrays.asList(7));
		w.close();
		// Option values are written in parentheses as doubles, so 3 becomes (3.0), and the empty
		// set is written as an empty line.
		Assert.assertEquals(Arrays.asList("1 2 (0.5) (3.0)", "", "7"), read(file));

		// option values and repeated spaces are skipped
		Files.writeString(new File(file).toPath(), "3  4 (2.0)\n", StandardOpenOption.APPEND);
		// A new reader sees the appended fifth line as well.
		SetsFileReader r = new SetsFileReader(file);
		Assert.assertEquals(Arrays.asList(1, 2), r.readNext());
		Assert.assertEquals(Collections.emptyList(), r.readNext());
		Assert.assertEquals(Arrays.asList(7), r.readNext());
		Assert.assertEquals(Arrays.asList(3, 4), r.readNext());
		// null marks the end of the file once all four sets have been read.
		Assert.assertNull(r.readNext());
		r.close();
	}
}
