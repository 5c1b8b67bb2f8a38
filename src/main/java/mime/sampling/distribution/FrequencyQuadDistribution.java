/*
 * Defines a sampling distribution over item sets whose target weight is support raised to the
 * fourth power, built on QuadDistribution. drawSubSet intersects the transactions named by a base
 * object and draws a subset of at least two items from the shared items. The transaction weight
 * counts how many such subsets exist, so the draw and the weight must stay consistent.
 * FrequencyQuadTester computes the same measure directly for brute-force comparison, and main
 * samples a file through coupling from the past.
 */
package mime.sampling.distribution;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.weighting.Utils;
import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.CouplingFromThePast;
import mime.sampling.NextStateProposer;
import mime.sampling.UniformFullNextStateProposer;

/**
 * This class represents a distribution for a {@link PlainItemSet} which has
 * a probability proportional to the support raised to the power of four.
 */
public class FrequencyQuadDistribution extends QuadDistribution {

	// Brute force measure value functions (for convenience):

	public static class FrequencyQuadTester extends DistributionTester {

		public FrequencyQuadTester(WeightedTransactionDB db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// Unnormalized reference value: an item set contained in 3 transactions scores 3^4 =
			// 81.
			return Math.pow(itemSet.getTIDs().cardinality(), 4);
		}
	}

	// Constructors:

	public FrequencyQuadDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		super(db, nextStateProposer, initializeCumulatedWeights);
	}

	public FrequencyQuadDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	// Auxiliary:

	@Override
	public double getWeightInDistribution(PlainItem item) {
		// Every item weighs 1, so each qualifying subset of a transaction intersection counts
		// equally.
		return 1;
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		double size = transaction.cardinality();
		// Counts the subsets of an n-item list that have at least two items: all 2^n subsets minus
		// the n singletons and the empty set. For n = 3 this gives 8 - 3 - 1 = 4, the three pairs
		// plus the full triple.
		return Math.pow(2, size) - size - 1;
	}

	// Implementations of abstract methods:

	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject) {
		// Uniform draw over the same non-singleton subsets that getWeightInDistribution counts,
		// taken from the items shared by every transaction of the base object.
		return Utils.drawUniformSubSetNoSingletons(db.getItemDB(), Utils.intersectAll(
				Utils.getTransactions(transactions, baseObject)));
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencyQuadTester(db);
	}

	public static void main(String[] args) {

		// Runs on every start, before the arguments are checked, so it also runs when only the
		// usage text is printed.
		testDistribution();

		if (args.length < 3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] "
					+ " [-nNextStateProposer] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("NextStateProposer: \n\t1 = uniform sparse (default)\n\t2 = uniform full\n\t3 = sizebased");
			System.out.println("ChainMethod: \n\t1 = Metropolis (default)\n\t2 = Metropolis-Hastings full"
					+ "\n\t3 = 'SmartMetropolis'\n\t4 = MetropolisTest");
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)"
					+ "\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			return;
		}

		List<String> inputs = new LinkedList<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("-")) {
				// Options are a dash, one letter and an integer, e.g. "-c3" maps "-c" to 3; a
				// non-numeric suffix makes parseInt throw. Other arguments are positional, in the
				// order input, output, sample count.
				map.put(args[i].substring(0, 2), Integer.parseInt(args[i].substring(2)));
			} else {
				inputs.add(args[i]);
			}
		}

		String filename = inputs.get(0);
		String output = inputs.get(1);
		int numberOfSamples = Integer.valueOf(inputs.get(2));

		WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new FrequencyQuadDistribution(db, new UniformFullNextStateProposer());

		int nextStateProposer = (map.containsKey("-n") ? map.get("-n") : 1);
		int chainMethod = (map.containsKey("-c") ? map.get("-c") : 1);
		int approximation = (map.containsKey("-a") ? map.get("-a") : 1);
		int verbose = (map.containsKey("-v") ? map.get("-v") : 1);

		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, nextStateProposer, chainMethod, approximation, verbose);
	}

	public static void testDistribution() {
		DistributionRunner.testDistribution(FrequencyQuadDistribution.class, "test.txt", 100000);
	}

}
