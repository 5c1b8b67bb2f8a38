/*
 * Runs the main methods of four sampling distributions on one four-transaction file, each asking
 * for 40 samples into the same output file. After each run the file must hold exactly 40 lines,
 * each an itemset of at least two items that some transaction holds. A run on chain 3, which has
 * no class, must write nothing.
 */
package mime.sampling.distribution;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The sampling programs of the Single, Squared, Cubic and Quad families, run as from the shell.
 */
public class DistributionProgramsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void testProgramsWriteTheirSamples() throws IOException {
		File input = folder.newFile("db.dat");
		List<String> transactions = Arrays.asList("1 2 3 4", "1 2 5", "2 3 4 5", "1 3 4");
		Files.write(input.toPath(), transactions);
		String output = new File(folder.getRoot(), "samples.txt").getPath();
		FrequencyDistribution.main(new String[] { input.getPath(), output, "40", "-c2" });
		assertSamples(output, transactions);
		FrequencyCDLiftDistribution.main(new String[] { input.getPath(), output, "40", "-a2" });
		assertSamples(output, transactions);
		CDLiftCubicDistribution.main(new String[] { input.getPath(), output, "40" });
		assertSamples(output, transactions);
		FrequencyCubicAreaDistribution.main(new String[] { input.getPath(), output, "40", "-v2" });
		assertSamples(output, transactions);
		// chain 3 has no class: nothing is sampled
		new File(output).delete();
		// Deleting the earlier output just before this run is what lets the missing file prove
		// that the run wrote nothing.
		FrequencyDistribution.main(new String[] { input.getPath(), output, "40", "-c3" });
		Assert.assertFalse(new File(output).exists());
	}

	/**
	 * Each line is an itemset of at least two items that a transaction holds.
	 */
	private static void assertSamples(String output, List<String> transactions) throws IOException {
		List<String> samples = Files.readAllLines(new File(output).toPath());
		Assert.assertEquals(40, samples.size());
		for (String sample : samples) {
			// Tokens go into a set, so a repeated item cannot count twice toward the two-item
			// minimum. Containment is checked against each transaction's tokens.
			Set<String> items = new HashSet<String>(Arrays.asList(sample.split(" ")));
			Assert.assertTrue(sample, items.size() >= 2);
			Assert.assertTrue(sample, transactions.stream().anyMatch(t -> Arrays.asList(t.split(" ")).containsAll(items)));
		}
	}
}
