/*
 * Defines a sampling distribution over the transaction database in which every item weighs 1, so a
 * transaction's weight is just its count of subsets with at least two items. A sampled state is
 * drawn as a uniform subset of one chosen transaction, excluding singletons, which matches that
 * weight. The paired tester scores an item set by its support count. The main method reads the
 * command-line options and hands the distribution to CouplingFromThePast.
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

public class FrequencyDistribution extends SingleDistribution {
	
	public FrequencyDistribution(WeightedTransactionDB d, NextStateProposer nextStateProposer, boolean initialize) {
		super(d, nextStateProposer, initialize);
	}

	public FrequencyDistribution(WeightedTransactionDB d, NextStateProposer nextStateProposer) {
		super(d, nextStateProposer);
	}
	
	@Override
	public double getWeightInDistribution(PlainItem i) {
		// Equal weights mean no item is favoured when a subset is drawn.
		return 1;
	}

	/**
	 *  number of subsets of the transaction with at least two items.
	 */
	@Override
	public double getWeightInDistribution(TidList transaction) {
		double size = transaction.cardinality();
		// All subsets, minus the n singletons and the empty set; for a transaction of 3 items, 8 -
		// 3 - 1 = 4.
		return Math.pow(2, size)-size-1;
	}

	
	@Override
	public PlainItemSet drawSubSet(BaseObject b) {
		// Only the first index of the BaseObject is used, so the subset comes from that single
		// transaction.
		return Utils.drawUniformSubSetNoSingletons(db.getTransactions().get(b.getIndices()[0]));
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencyTester(db);
	}
	
	public static void main(String[] args) {
		if(args.length<3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]");				
			System.out.println("ChainMethod: \n\t1 = Metropolis (default)\n\t2 = Metropolis-Hastings full\n\t3 = 'SmartMetropolis'\n\t4 = MetropolisTest");		
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			return;
		}
	
		List<String> inputs = new LinkedList<String>();
		Map<String,Integer> map = new HashMap<String,Integer>();
		for (int i=0;i<args.length;i++) {
			// A flag such as "-a2" is keyed by its first two characters and the rest is parsed as
			// an integer, giving "-a" -> 2.
			if(args[i].charAt(0)=='-')
				map.put(args[i].substring(0,2),Integer.parseInt(args[i].substring(2)));
			else 
				inputs.add(args[i]);
		}
		
		// Arguments without a dash are taken positionally in this order.
		String filename=inputs.get(0);
		String output=inputs.get(1);
		int numberOfSamples=Integer.valueOf(inputs.get(2));
	
		WeightedTransactionDB d = new WeightedTransactionDB (filename);

		StateSpaceSamplingDistribution dist = new FrequencyDistribution(d, new UniformFullNextStateProposer());
		
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		
		// The next-state proposer code is fixed at 2 here; no "-n" flag is read.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, dist, 2, chainMethod, approximation, verbose);
		
	}
	
	public static void testDistribution() {
		DistributionRunner.testDistribution(FrequencyDistribution.class, "test.txt", 100000);
	}
	
	public static class FrequencyTester extends DistributionTester {
		
		public FrequencyTester(WeightedTransactionDB d) {
			super(d);
		}
		
		@Override
		public double computeMeasureValue(PlainItemSet set) {
			// The number of transactions containing the set.
			return set.getTIDs().cardinality();
		}
	}
	
}
