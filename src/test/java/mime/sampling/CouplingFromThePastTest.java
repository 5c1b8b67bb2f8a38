/*
 * Checks the sampling chain end to end on three tiny databases: one of four transactions, one of
 * two, and a labeled one. Samples come either from a sampler writing a file or from drawSamples.
 * assertFollowsMeasure counts the samples and compares each itemset's share with the tester's
 * measure of that itemset, divided by the sum over every subset of items 1 to 4 of a minimum size.
 * Separate tests pin single acceptance decisions, the indices proposers draw from given random
 * numbers, and the integer codes that name distribution classes.
 */
package mime.sampling;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import mime.AllTests;
import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.distribution.AreaCubicDistribution;
import mime.sampling.distribution.AreaSquaredDistribution;
import mime.sampling.distribution.BaseObject;
import mime.sampling.distribution.DiscriminativityDistribution;
import mime.sampling.distribution.FrequencyCubicDistribution;
import mime.sampling.distribution.FrequencyDiscriminativityDistribution;
import mime.sampling.distribution.FrequencyDistribution;
import mime.sampling.distribution.FrequencySquaredDistribution;
import mime.sampling.distribution.LabeledOrderedBaseObject;
import mime.sampling.distribution.PosFrequencyDiscriminativityDistribution;
import mime.sampling.distribution.State;
import mime.sampling.distribution.StateSpaceSamplingDistribution;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The chain, the proposers and the samplers, on databases small enough to enumerate: sampled
 * frequencies are compared with the measure of the distribution's tester.
 */
public class CouplingFromThePastTest {

	private static final int SAMPLES = 20000;

	/**
	 * The folder is class-wide because the databases are built once in setUp, and each sample run
	 * adds a new file to it.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();
	private static WeightedTransactionDB db;
	private static WeightedTransactionDB twoTransactions;
	private static PosNegWeightedTransactionDb posNegDb;

	private static String write(String name, String content) throws IOException {
		File file = folder.newFile(name);
		PrintStream p = new PrintStream(file);
		p.print(content);
		p.close();
		return file.getPath();
	}

	@BeforeClass
	public static void setUp() throws IOException {
		db = new WeightedTransactionDB(write("db.dat", "1 2 3\n1 2\n2 3 4\n1 2 3 4\n"));
		twoTransactions = new WeightedTransactionDB(write("two.dat", "1 2 3\n1 2\n"));
		// The labeled database holds three positive and two negative transactions, five complete
		// transactions in all.
		posNegDb = new PosNegWeightedTransactionDb(write("db.pos", "1 2 3\n1 3\n2 3\n"), write("db.neg", "1 2\n3 4\n"));
	}

	/**
	 * @return every subset of the items 1 to 4 with at least minimumSize items
	 */
	private static List<List<Integer>> subsets(int minimumSize) {
		List<List<Integer>> subsets = new ArrayList<List<Integer>>();
		// Masks 1 to 15 skip the empty set. Bit item-1 stands for the item, since subtraction
		// binds tighter than the shift: mask 5 (binary 0101) gives [1, 3].
		for (int mask = 1; mask < 16; mask++) {
			List<Integer> subset = new ArrayList<Integer>();
			for (int item = 1; item <= 4; item++)
				if ((mask & 1 << item - 1) != 0)
					subset.add(item);
			if (subset.size() >= minimumSize)
				subsets.add(subset);
		}
		return subsets;
	}

	/**
	 * Compares the frequencies of the sampled itemsets (ids separated by spaces) with the measure
	 * of the distribution's tester over the itemsets it can draw.
	 */
	private static void assertFollowsMeasure(List<String> samples, StateSpaceSamplingDistribution d, int minimumSize,
			Function<List<Integer>, PlainItemSet> itemSet) {
		// Expected weights are keyed by the itemset's text, so sampled lines must print itemsets
		// the same way for the counts to match.
		Map<String, Double> expected = new HashMap<String, Double>();
		double total = 0;
		for (List<Integer> subset : subsets(minimumSize)) {
			PlainItemSet set = itemSet.apply(subset);
			double value = d.getDistributionTester().computeMeasureValue(set);
			expected.put(set.toString(), value);
			total += value;
		}
		Map<String, Integer> counts = new HashMap<String, Integer>();
		for (String sample : samples)
			counts.merge(sample, 1, Integer::sum);
		// A sample with no positive expected weight, such as one below minimumSize or one of
		// measure 0, fails at once.
		for (String sample : counts.keySet())
			Assert.assertTrue(sample, expected.getOrDefault(sample, 0.0) > 0);
		// about six standard deviations
		for (Map.Entry<String, Double> e : expected.entrySet())
			Assert.assertEquals(e.getKey(), e.getValue() / total, counts.getOrDefault(e.getKey(), 0) / (double) samples.size(), 0.025);
	}

	/**
	 * Runs the chosen sampler into a fresh file and returns its lines. When together is true,
	 * testTogether is used; otherwise runIndependentTrials.
	 */
	private static List<String> sample(CouplingFromThePast cftp, boolean together) throws IOException {
		File file = folder.newFile();
		if (together)
			cftp.testTogether(file.getPath(), SAMPLES, false);
		else
			cftp.runIndependentTrials(file.getPath(), SAMPLES);
		return readLines(file.getPath());
	}

	private static List<String> readLines(String fileName) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader r = new BufferedReader(new FileReader(fileName));
		String line;
		while ((line = r.readLine()) != null)
			lines.add(line);
		r.close();
		return lines;
	}

	private static List<String> toStrings(List<PlainItemSet> itemSets) {
		List<String> strings = new ArrayList<String>();
		for (PlainItemSet itemSet : itemSets)
			strings.add(itemSet.toString());
		return strings;
	}

	@Test
	public void testCouplingFromThePastGivesTheDistribution() throws IOException {
		// uniform full proposer, Metropolis
		StateSpaceSamplingDistribution d = new FrequencySquaredDistribution(db, new UniformFullNextStateProposer());
		// Only subsets of at least two items are enumerated, so a sampled singleton fails the
		// check.
		assertFollowsMeasure(sample(new CouplingFromThePast(new MetropolisAlgorithm(d), new DoublingBlockSizeComputer(), d), false),
				d, 2, db::getItemSet);
		// sparse triples, whose bounding start weighs six times the largest repeated triple
		d = new FrequencyCubicDistribution(db, new UniformSparseNextStateProposer());
		assertFollowsMeasure(sample(new CouplingFromThePast(new MetropolisAlgorithm(d), new DoublingBlockSizeComputer(), d), false),
				d, 2, db::getItemSet);
		// weight based proposer, Metropolis-Hastings
		d = new FrequencySquaredDistribution(db, new WeightBasedNextStateProposer());
		assertFollowsMeasure(sample(new CouplingFromThePast(new MetropolisHastingsAlgorithm(d), new DoublingBlockSizeComputer(), d), false),
				d, 2, db::getItemSet);
		// labeled
		d = new DiscriminativityDistribution(posNegDb, new UniformLabeledNextStateProposer());
		// The labeled distribution is checked down to singletons, with itemsets built on the
		// complete database.
		assertFollowsMeasure(sample(new CouplingFromThePast(new MetropolisAlgorithm(d), new DoublingBlockSizeComputer(), d), false),
				d, 1, posNegDb::getItemSet);
	}

	@Test
	public void testOneChainAndDirectSampling() throws IOException {
		// The same distribution is sampled first through one chain via testTogether and then
		// directly through drawSamples.
		StateSpaceSamplingDistribution d = new FrequencySquaredDistribution(db, new UniformFullNextStateProposer(), true);
		assertFollowsMeasure(sample(new CouplingFromThePast(new MetropolisAlgorithm(d), new DoublingBlockSizeComputer(), d), true),
				d, 2, db::getItemSet);
		assertFollowsMeasure(toStrings(d.drawSamples(SAMPLES)), d, 2, db::getItemSet);
		d = new PosFrequencyDiscriminativityDistribution(posNegDb, new UniformLabeledNextStateProposer(), true);
		// Each subset is mapped to its itemset in the positive database before the tester measures
		// it.
		assertFollowsMeasure(toStrings(d.drawSamples(SAMPLES)), d, 1, ids -> posNegDb.getPosItemSet(posNegDb.getItemSet(ids)));
		// (size * support)^2 and ^3, singletons included
		d = new AreaSquaredDistribution(db, new UniformFullNextStateProposer(), true);
		assertFollowsMeasure(toStrings(d.drawSamples(SAMPLES)), d, 1, db::getItemSet);
		d = new AreaCubicDistribution(db, new UniformFullNextStateProposer(), true);
		assertFollowsMeasure(toStrings(d.drawSamples(SAMPLES)), d, 1, db::getItemSet);
	}

	@Test
	public void testAcceptance() {
		// two transactions of weights 4 and 1 for itemsets of at least two items
		StateSpaceSamplingDistribution d = new FrequencyDistribution(twoTransactions, new UniformFullNextStateProposer());
		// With one random number, 0.0 lands in the transaction of weight 4 and 0.99 in the one of
		// weight 1.
		State x = d.drawNextState(new double[] { 0.0 });
		State y = d.drawNextState(new double[] { 0.99 });
		InterruptiblePerfectSamplingAlgorithm metropolis = new MetropolisAlgorithm(d);
		// Moving from x to y has a target ratio of 1/4 = 0.25, so u = 0.24 accepts and u = 0.26
		// rejects. The reverse move has ratio 4, above any u.
		Assert.assertTrue(metropolis.accept(x, y, 0.24));
		Assert.assertFalse(metropolis.accept(x, y, 0.26));
		Assert.assertTrue(metropolis.accept(y, x, 0.99));
		// proposals by size, 3/5 and 2/5: the ratio is 1 * 3/5 / (4 * 2/5) = 0.375
		d.setNextStateProposer(new SizeBasedNextStateProposer());
		InterruptiblePerfectSamplingAlgorithm hastings = new MetropolisHastingsAlgorithm(d);
		// 0.375 lies between 0.37 and 0.38, so the bound is checked from both sides.
		Assert.assertTrue(hastings.accept(x, y, 0.37));
		Assert.assertFalse(hastings.accept(x, y, 0.38));
		// proposals by weight, 4/5 and 1/5, propose as the distribution weighs: every move is taken
		d.setNextStateProposer(new WeightBasedNextStateProposer());
		// Here the ratio is 1 * 4/5 / (4 * 1/5) = 1, so even u = 0.99 is accepted.
		Assert.assertTrue(hastings.accept(x, y, 0.99));
	}

	@Test
	public void testProposers() {
		StateSpaceSamplingDistribution d = new FrequencySquaredDistribution(db, new UniformFullNextStateProposer());
		// Each number picks one of the four transactions uniformly, 0.0 the first and 0.99 the
		// last, and proposing that pair has potential 1/4 * 1/4.
		State state = d.drawNextState(new double[] { 0.0, 0.99 });
		Assert.assertArrayEquals(new int[] { 0, 3 }, state.getBaseObject().getIndices());
		Assert.assertEquals(1.0 / 16, d.getNextStateProposer().getPotential(state, state), AllTests.doubleTestPrecision);
		// transaction weights 4, 1, 4, 11 for pairs: an index is drawn by the square root
		d.setNextStateProposer(new WeightBasedNextStateProposer());
		// Pair weights: 1 2 3 holds 3 pairs and a triple (4), 1 2 one pair (1), 2 3 4 again 4, and
		// 1 2 3 4 has 6 + 4 + 1 = 11. Their roots 2, 1, 2 and sqrt(11) set the index ranges.
		double sum = 2 + 1 + 2 + Math.sqrt(11);
		// The first number, just below 2/sum, stays in index 0's range. The second, just above it,
		// falls in index 1's range, which ends at 3/sum.
		state = d.drawNextState(new double[] { 2.0 / sum - 0.001, 2.0 / sum + 0.001 });
		Assert.assertArrayEquals(new int[] { 0, 1 }, state.getBaseObject().getIndices());
		Assert.assertEquals(2.0 / sum * 1.0 / sum, d.getNextStateProposer().getPotential(state, state), AllTests.doubleTestPrecision);
		// labeled: one index into each of the complete (5), positive (3) and negative (2) transactions
		d = new FrequencyDiscriminativityDistribution(posNegDb, new UniformLabeledNextStateProposer());
		// 0.99 takes the last index of each list: 4 of the five complete, 2 of the three positive
		// and 1 of the two negative transactions.
		Assert.assertEquals(3, d.randomBitsForNextState());
		BaseObject baseObject = d.drawNextState(new double[] { 0.99, 0.99, 0.99 }).getBaseObject();
		Assert.assertTrue(baseObject instanceof LabeledOrderedBaseObject);
		Assert.assertArrayEquals(new int[] { 4, 2, 1 }, baseObject.getIndices());
	}

	@Test
	public void testMeasureCodesOfTheJar() {
		// Code 7 maps to no class, so the lookup returns null rather than throwing.
		Assert.assertEquals(FrequencyDistribution.class, CouplingFromThePast.getMeasureClass(4));
		Assert.assertEquals(FrequencyCubicDistribution.class, CouplingFromThePast.getMeasureClass(6));
		Assert.assertEquals(PosFrequencyDiscriminativityDistribution.class, CouplingFromThePast.getMeasureClass(10));
		Assert.assertNull(CouplingFromThePast.getMeasureClass(7));
	}
}
