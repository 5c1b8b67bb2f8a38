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
 * Samples itemsets proportional to frequency cubed divided by 2 to the itemset size, as
 * FrequencyCubicInvConSizeTester measures.
 */
public class FrequencyCubicInvConSizeDistribution extends CubicDistribution {
	

	/**
	 * The constructor.
	 * @param d : WeightedTransactionDB  
 	 * @param nextStateProposer : chosen nextStateProposer
	 * @param initialize: true, if singleton weights have to be initialized.
	 */
	public FrequencyCubicInvConSizeDistribution(WeightedTransactionDB d , NextStateProposer nextStateProposer, boolean initialize) {
		super(d, nextStateProposer, initialize);
	}

	/**
	 * The constructor.
	 * @param d : WeightedTransactionDB 
 	 * @param nextStateProposer : chosen nextStateProposer
	 */
	public FrequencyCubicInvConSizeDistribution(WeightedTransactionDB d, NextStateProposer nextStateProposer) {
		super(d, nextStateProposer);
	}
	
	/**
	 *  returns Weight of single Item
	 *  @param i : item whose weight is computed
	 *  @return : item weight, here it is constant, 0.5
	 */
	@Override
	public double getWeightInDistribution(PlainItem i) {
		// The constant 0.5 per item gives a factor of 1/2 for each item, which yields the 2^-size
		// term in the measure.
		return 0.5;
	}

	/**
	 *  returns weight of subset of a transaction in Distribution, that is here the product of the singleton weights.
	 *  @param transaction : transaction whose subSetWeight is computed
	 *  @return : weight
	 */
	@Override
	public double getWeightInDistribution(TidList transaction) {
		// Sum over subsets of at least two items of 0.5^k. Example: for 3 items, 3*0.25 + 0.125 =
		// 0.875.
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}

	/**
	 *  a subset of the intersection of the current transactions is drawn.
	 *  @param b: current BaseObject
	 *  @return : subset
	 */
	@Override
	public PlainItemSet drawSubSet(BaseObject b) {
		TidList toDraw= Utils.intersectAll(Utils.getTransactions(this.transactions, b));
		// Singleton weights are taken over the same intersection that is drawn from, keeping the
		// item order consistent.
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(),toDraw,this.getSingletonWeightsInDistribution(toDraw));
	}

	/**
	 *  
	 *  @return : new FrequencyCubicInvConSizeTester
	 */
	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencyCubicInvConSizeTester(db);
	}
	
	/**
	 *  Samples from this distribution; prints the usage if fewer than three arguments are given.
	 */
	public static void main(String[] args) {
		testDistribution();
		if(args.length<3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-aApproximation] [-vVerbose]");	
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			return;
		}
		
		List<String> inputs = new LinkedList<String>();
		Map<String,Integer> map = new HashMap<String,Integer>();
		for (int i=0;i<args.length;i++) {
			if(args[i].startsWith("-"))
				map.put(args[i].substring(0,2),Integer.parseInt(args[i].substring(2)));
			else 
				inputs.add(args[i]);
		}
	
		String filename=inputs.get(0);
		String output=inputs.get(1);
		int numberOfSamples=Integer.valueOf(inputs.get(2));
	
		WeightedTransactionDB d = new WeightedTransactionDB (filename);
		// The proposer instance is fixed; -n and -c are only handed on to runCouplingFromThePast.
		StateSpaceSamplingDistribution dist = new FrequencyCubicInvConSizeDistribution(d,new UniformFullNextStateProposer());
		int nextStateProposer = map.containsKey("-n") ? map.get("-n") : 1;
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;		
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, dist, nextStateProposer, chainMethod, approximation, verbose);
		
	}

	/**
	 *  Runs a DistributionRunner test for this distribution.
	 */
	public static void testDistribution() {
		DistributionRunner.testDistribution(FrequencyCubicInvConSizeDistribution.class, "test.txt", 100000);
	}
	

	
	public static class FrequencyCubicInvConSizeTester extends DistributionTester {
		
		public FrequencyCubicInvConSizeTester(WeightedTransactionDB d) {
			super(d);
		}
		
		@Override
		public double computeMeasureValue(PlainItemSet set) {
			// Example: support 2 and size 3 gives 8/8 = 1.
			return Math.pow(set.getTIDs().cardinality(), 3)/Math.pow(2, set.size());
		}
	}
	
}
