/*
 * Checks the subset draws of the weighting helpers statistically. A one-line file of items 1, 2
 * and 3 gives the item dictionary. Each helper is called DRAWS times, and the share of each drawn
 * subset's text is compared with its weight over the sum of all listed weights.
 */
package mime.plain.weighting;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import mime.AllTests;
import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;

import org.junit.Assert;
import org.junit.Test;

/**
 * Each draw helper draws every subset with the probability its weight gives.
 */
public class UtilsTest {

	private static final int DRAWS = 30000;

	private static Map<String, PlainItem> itemDB;
	private static TidList items = new TidList();

	static {
		try {
			File file = File.createTempFile("items", ".dat");
			file.deleteOnExit();
			PrintStream p = new PrintStream(file);
			p.println("1 2 3");
			p.close();
			// A static initializer cannot throw a checked exception, so a failure to write or read
			// the file is rethrown unchecked.
			itemDB = new WeightedTransactionDB(file.getPath()).getItemDB();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		items.set(1, 4);
	}

	/**
	 * @param expected subset (ids separated by spaces) = weight; weights of other subsets are 0
	 */
	private static void assertDistribution(Supplier<PlainItemSet> draw, String... expected) {
		Map<String, Double> probabilities = new HashMap<String, Double>();
		double total = 0;
		for (String e : expected) {
			String[] split = e.split("=");
			probabilities.put(split[0], Double.valueOf(split[1]));
			total += Double.valueOf(split[1]);
		}
		// For the uniform draw that allows the empty set, each of the eight subsets expects 1/8 =
		// 0.125 of the draws.
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (int i = 0; i < DRAWS; i++)
			counts.merge(draw.get().toString(), 1, Integer::sum);
		// A drawn subset missing from the expected list, that is, one of weight 0, fails here,
		// with the counts as the message.
		Assert.assertTrue(counts.toString(), probabilities.keySet().containsAll(counts.keySet()));
		// the bound is about seven standard deviations
		for (Map.Entry<String, Double> e : probabilities.entrySet())
			Assert.assertEquals(e.getKey(), e.getValue() / total, counts.getOrDefault(e.getKey(), 0) / (double) DRAWS, 0.02);
	}

	@Test
	public void testUniformDraws() {
		assertDistribution(() -> Utils.drawUniformSubSet(itemDB, items), "=1", "1=1", "2=1", "3=1", "1 2=1", "1 3=1", "2 3=1", "1 2 3=1");
		assertDistribution(() -> Utils.drawUniformSubSetNoEmpty(itemDB, items), "1=1", "2=1", "3=1", "1 2=1", "1 3=1", "2 3=1", "1 2 3=1");
		assertDistribution(() -> Utils.drawUniformSubSetNoSingletons(itemDB, items), "1 2=1", "1 3=1", "2 3=1", "1 2 3=1");
	}

	@Test
	public void testDrawsProportionalToSize() {
		// Weights are the squared sizes: 1 for each singleton, 4 for each pair and 9 for the
		// triple, 24 in all.
		assertDistribution(() -> Utils.drawSizePowerSubset(itemDB, items, 2), "1=1", "2=1", "3=1", "1 2=4", "1 3=4", "2 3=4", "1 2 3=9");
		// Here the weights equal the sizes, 2 for each pair and 3 for the triple, 9 in all.
		assertDistribution(() -> Utils.drawSequentialSubsetNoSingletons(itemDB, items), "1 2=2", "1 3=2", "2 3=2", "1 2 3=3");
	}

	@Test
	public void testDrawProportionalToProductOfWeights() {
		double[] weights = { 1, 2, 0.5 };
		// A subset weighs the product of its items' weights: 1*2 = 2, 1*0.5 = 0.5, 2*0.5 = 1 and
		// 1*2*0.5 = 1, which sum to the 4.5 asserted next.
		assertDistribution(() -> Utils.drawMultWeightedSubSetNoSingletons(itemDB, items, weights), "1 2=2", "1 3=0.5", "2 3=1", "1 2 3=1");
		Assert.assertEquals(4.5, Utils.getMultSubSetWeightNoSingletons(weights), AllTests.doubleTestPrecision);
		// Three pairs of 0.25 and a triple of 0.125 give 0.875.
		Assert.assertEquals(0.875, Utils.getMultSubSetWeightNoSingletons(new double[] { 0.5, 0.5, 0.5 }), AllTests.doubleTestPrecision);
	}
}
