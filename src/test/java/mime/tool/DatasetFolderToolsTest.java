package mime.tool;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The tools that work on a dataset folder <dir>/<name>/ holding <name>.dat, called as their mains
 * call them.
 */
public class DatasetFolderToolsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * @return the dataset folder <name> holding <name>.dat with the text
	 */
	private String dataset(String name, String text) throws IOException {
		// The folder and the .dat file share the name, which is how the tools find the data from
		// the folder path alone.
		File dir = folder.newFolder(name);
		Files.writeString(new File(dir, name + ".dat").toPath(), text);
		return dir.getPath();
	}

	private List<String> read(String dir, String suffix) throws IOException {
		// Each tool names its output after the folder, so the file read is <dir>/<name><suffix>.
		String name = new File(dir).getName();
		return Files.readAllLines(new File(dir, name + suffix).toPath());
	}

	@Test
	public void testClassInfoCreator() throws IOException {
		// the largest class label, not the last one
		String dir = dataset("toy", "1 10 12\n3 11\n2 12\n");
		ClassInfoCreator.getClassInfo(dir);
		// The class info file holds a single line: 3 is the largest of the labels 1, 3 and 2.
		Assert.assertEquals(Arrays.asList("3"), read(dir, ".dat.classinfo"));
	}

	@Test
	public void testClassRemover() throws IOException {
		// a line with only a label becomes an empty transaction
		String dir = dataset("toy", "1 10 12\n3 11\n2\n");
		ClassRemover.splitData(dir);
		// The first token of each line is dropped, so "2" alone leaves an empty line.
		Assert.assertEquals(Arrays.asList("10 12", "11", ""), read(dir, ".nolab.dat"));
	}

	@Test
	public void testLabeledDataSplitter() throws IOException {
		// The label of the first line is the positive class, every other label negative.
		String dir = dataset("toy", "2 10 12\n1 11\n2 12 13\n3\n");
		LabeledDataSplitter.splitData(dir);
		// Label 2 comes first, so lines one and three are positive; labels 1 and 3 both count as
		// negative.
		Assert.assertEquals(Arrays.asList("10 12", "12 13"), read(dir, ".pos"));
		Assert.assertEquals(Arrays.asList("11", ""), read(dir, ".neg"));
	}

	@Test
	public void testLabeledDataSplitterWithLabels() throws IOException {
		// Lines whose first token is the first label are positive, not one with an item 960 that
		// holds its digits; a line of only the label is an empty transaction. The label is cut out
		// of the line, which leaves a leading space, so the lines are compared trimmed.
		String dir = dataset("bin", "97 1 2\n96 3\n96 4 5\n97 960 6\n96\n");
		// With the labels given, 96 is the first label and so the positive one, although 97 opens
		// the file.
		LabeledDataSplitter.splitData(dir, new int[] {96, 97});
		Assert.assertEquals(Arrays.asList("3", "4 5", ""), read(dir, ".pos").stream().map(String::trim).toList());
		Assert.assertEquals(Arrays.asList("1 2", "960 6"), read(dir, ".neg").stream().map(String::trim).toList());
	}

	@Test
	public void testSizeComputer() throws IOException {
		// The full size counts every token of the file, labels included: 3 + 2 + 1.
		String dir = dataset("toy", "1 10 12\n2 11\n3\n");
		SizeComputer.computeSize(dir);
		Assert.assertEquals(Arrays.asList("6", "", "3"), read(dir, ".size.txt"));
	}
}
