/*
 * Defines a sampling distribution over item sets weighted by the set's size times its support
 * cubed, built on CubicDistribution. drawSubSet takes the items common to a base object's
 * transactions and draws a subset of at least two of them. The transaction weight sums the sizes
 * of all such subsets, so larger sets count in proportion to their size.
 * FrequencySquaredAreaTester computes the measure directly for brute-force checks, and main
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

public class FrequencySquaredAreaDistribution extends CubicDistribution {

	// Brute force measure value functions (for convenience):

	public static class FrequencySquaredAreaTester extends DistributionTester {

		public FrequencySquaredAreaTester(WeightedTransactionDB db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// For a 2-item set contained in 4 transactions this gives 2 * 4^3 = 128.
			return itemSet.size() * Math.pow(itemSet.getTIDs().cardinality(), 3);
		}
	}

	// Constructors:

	public FrequencySquaredAreaDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer,
											boolean initializeComulatedWeights) {
		super(db, nextStateProposer, initializeComulatedWeights);
	}

	public FrequencySquaredAreaDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	// Auxiliary:

	@Override
	public double getWeightInDistribution(PlainItem item) {
		return 1;
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		double size = transaction.cardinality();
		// Sums the sizes of all subsets with at least two items: the sizes over all subsets total
		// n * 2^(n-1), and the n singletons add 1 each. For n = 3: 3 * 4 - 3 = 9, i.e. three pairs
		// (6) plus the triple (3).
		return size * Math.pow(2, size - 1) - size;
	}

	// Implementations of abstract methods:

	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject) {
		// To agree with the transaction weight above, this draw must pick each non-singleton
		// subset with probability proportional to its size.
		return Utils.drawSequentialSubsetNoSingletons(db.getItemDB(), Utils.intersectAll(
				Utils.getTransactions(transactions, baseObject)));
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencySquaredAreaTester(db);
	}

	public static void main(String[] args) {

		testDistribution();

		if (args.length < 3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] "
					+ " [-cChainMethod] [-aApproximation] [-vVerbose]");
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
            // Options are a dash, one letter and an integer, e.g. "-a2"; everything else is
            // positional.
            if (args[i].charAt(0) == '-') {
                map.put(args[i].substring(0, 2), Integer.parseInt(args[i].substring(2)));
            } else {
				inputs.add(args[i]);
			}
		}

		String filename = inputs.get(0);
		String output = inputs.get(1);
		int numberOfSamples = Integer.valueOf(inputs.get(2));

		WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new FrequencySquaredAreaDistribution(db, new UniformFullNextStateProposer());

		int chainMethod = (map.containsKey("-c") ? map.get("-c") : 1);
		int approximation = (map.containsKey("-a") ? map.get("-a") : 1);
		int verbose = (map.containsKey("-v") ? map.get("-v") : 1);

		// The next-state proposer code is fixed at 2 here; no -n option is read.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, chainMethod, approximation, verbose);
	}

	public static void testDistribution() {
		DistributionRunner.testDistribution(FrequencySquaredAreaDistribution.class, "testrect.txt", 100000);
	}

}
