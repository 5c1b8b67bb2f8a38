/*
 * Defines a sampling distribution over item sets weighted by support cubed times, for each item,
 * the fraction of transactions that lack that item. Each item weighs 1 minus its frequency. The
 * transaction weight and drawSubSet both combine these per-item weights over the items shared by
 * the base object's transactions, using the multiplicative non-singleton helpers in Utils. A
 * proposal weighting exists but is switched off, so proposal weights equal distribution weights.
 * main sets debug output and runs coupling from the past.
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
import mime.sampling.WeightBasedNextStateProposer;
import mime.tool.DebugPrinter;

public class FrequencySquaredCDLiftDistribution extends CubicDistribution {

	// Brute force measure value functions (for convenience):

	public static class FrequencySquaredCDLiftTester extends DistributionTester {

		public FrequencySquaredCDLiftTester(WeightedTransactionDB db) {
			super(db);
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// Here size is the number of transactions, not the item-set size; each item scales the
			// cubed support by 1 - frequency, e.g. support 2 and one item in 3 of 10 transactions
			// gives 8 * 0.7 = 5.6.
			double size = db.getTransactions().size();
			double value = Math.pow(itemSet.getTIDs().cardinality(), 3);
			for (PlainItem item : itemSet) {
				value *= 1 - item.getTIDs().cardinality() / size;
			}
			return value;
		}
	}

	// Constructors:

	public FrequencySquaredCDLiftDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer,
											  boolean initilializeCumulatedWeights) {
		super(db, nextStateProposer, initilializeCumulatedWeights);
	}

	public FrequencySquaredCDLiftDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	// Auxiliary:

	@Override
	public double getWeightInDistribution(PlainItem item) {
		// The cast avoids integer division; an item in 3 of 10 transactions weighs 0.7, and an
		// item in every transaction weighs 0, which zeroes any set containing it.
		double freq = (double) item.getTIDs().cardinality() / transactions.size();
		return 1 - freq;
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}

	@Override
	public boolean useProposal() {
		// Returning false makes both getWeightInProposal overloads fall through to the
		// distribution weights.
		return false;
	}

	@Override
	public double getWeightInProposal(PlainItem item) {
		if (useProposal()) {
			double freq = (double) item.getTIDs().cardinality() / transactions.size();
			// Inactive while useProposal is false; at frequency 0.3 this would give 0.7 * 0.3 =
			// 0.21.
			return (1 - freq) * freq;
		}
		return getWeightInDistribution(item);
	}

	@Override
	public double getWeightInProposal(TidList transaction) {
		if (useProposal()) {
			return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInProposal(transaction));
		}
		return getWeightInDistribution(transaction);
	}

	// Implementations of abstract methods:

	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject) {
		TidList intersection = Utils.intersectAll(Utils.getTransactions(transactions, baseObject));
		// Uses the same per-item weights as getWeightInDistribution, so the draw matches the
		// weight credited to this base object.
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(), intersection,
				getSingletonWeightsInDistribution(intersection));
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencySquaredCDLiftTester(db);
	}

	public static void main(String[] args) {

		testDistribution();

		if (args.length < 3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples]"
					+ " [-aApproximation] [-vVerbose]");
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)"
					+ "\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			return;
		}

		List<String> inputs = new LinkedList<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < args.length; i++) {
			if (args[i].startsWith("-")) {
				map.put(args[i].substring(0, 2), Integer.parseInt(args[i].substring(2)));
			} else {
				inputs.add(args[i]);
			}
		}

		int verbose = (map.containsKey("-v") ? map.get("-v") : 1);
		// Set before the database is loaded, so debug output during loading and sampling follows
		// the flag; 1 silences it, any other value enables it.
		if (verbose == 1) {
			DebugPrinter.verbose = false;
		} else {
			DebugPrinter.verbose = true;
		}

		String filename = inputs.get(0);
		String output = inputs.get(1);
		int numberOfSamples = Integer.valueOf(inputs.get(2));

		WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new FrequencySquaredCDLiftDistribution(db,
				new WeightBasedNextStateProposer());

		int approximation = (map.containsKey("-a") ? map.get("-a") : 1);

		// Proposer and chain-method codes are both fixed at 2; only approximation and verbosity
		// come from the options.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, 2, approximation, verbose);
	}

	public static void testDistribution() {
		DistributionRunner.testDistribution(FrequencySquaredCDLiftDistribution.class,
				"..\\directsampling\\experiments\\data\\datasets\\labor\\labor.dat", 100000);
	}

}
