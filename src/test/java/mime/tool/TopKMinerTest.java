package mime.tool;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the top-k miner stand-in stubs/topkminer the way TopKRunner does, on a tiny file in the
 * layout TopKDataFileCreator writes.
 */
public class TopKMinerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void testMinesMostFrequentItemSets() throws Exception {
		File data = folder.newFile("data.topk");
		Files.write(data.toPath(), Arrays.asList("3 0 1 2", "2 1 2", "2 1 3", "3 0 1 2", "2 1 3"));
		File spec = folder.newFile("data.topk.spec");
		// The spec follows the layout TopKDataFileCreator writes: the data path, 4 items (0 to 3),
		// a longest transaction of 3 items and 5 transactions.
		Files.write(spec.toPath(), Arrays.asList(data.getPath(), "4", "3", "5"));
		File output = new File(folder.getRoot(), "out.txt");
		// "--source 17" runs the single source file without compiling it first.
		Process proc = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"--source", "17", "stubs/topkminer", spec.getPath(), "6", "6", output.getPath()).inheritIO().start();
		// A nonzero exit code fails the test before the output is read.
		Assert.assertEquals(0, proc.waitFor());
		// By descending support, then ascending size, then ascending ids: of the sets with support
		// 2, the singletons 0 and 3 come first and then 0 1, before 0 2 and 1 3.
		Assert.assertEquals(Arrays.asList("1 (5)", "2 (3)", "1 2 (3)", "0 (2)", "3 (2)", "0 1 (2)"),
				Files.readAllLines(output.toPath()));
	}

}
