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
 * Distribution weighing with the cubic area measure
 */
public class AreaCubicDistribution extends CubicDistribution {
	
	/**
	 * Distribution tester
	 */
	public static class AreaCubicTester extends DistributionTester {

		/**
		 * Constructor
		 * @param db The weighted transaction database
		 */
		public AreaCubicTester(WeightedTransactionDB db) {
			super(db);
		}

		/**
		 * Computes the area cubic
		 * @param itemSet The item set to be evaluated
		 */
		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// The product is formed in int arithmetic before pow, so a very large size times
			// support could overflow before it is cubed.
			return Math.pow(itemSet.size() * itemSet.getTIDs().cardinality(), 3);
		}
		
	}
	
	/**
	 * Constructor
	 * @param db The weighted transaction database
	 * @param nextStateProposer The next state proposer
	 * @param initializeComulatedWeights True if the cumulated weights should be initialized
	 */
	public AreaCubicDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer, boolean initializeComulatedWeights) {
		super(db,nextStateProposer, initializeComulatedWeights);
	}
	/**
	 * Constructor
	 * @param db The weighted transaction database
	 * @param nextStateProposer The next state proposer
	 */
	public AreaCubicDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}
	
	/**
	 * @see mime.sampling.distribution.CubicDistribution#getWeightInDistribution(mime.plain.PlainItem)
	 */
	@Override
	public double getWeightInDistribution(PlainItem item) {
		return 1.0;
	}
	@Override
	public double getWeightInDistribution(TidList transaction)
	{
		// Example: a transaction covering 3 items gives 3 * 1 + 3 * 8 + 1 * 27 = 54.
		double size = transaction.cardinality();
		/* In this distribution, the weight is the sum of the cubed areas of the subsets: n^2(n+3)2^(n-3) */
		return size * size * (size + 3) * Math.pow(2, size - 3d);
		
	}
	
	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject) {
		// The subset is drawn from the intersection of every transaction in the state, so only
		// items shared by all of them can appear.
		return Utils.drawSizePowerSubset(db.getItemDB(), Utils.intersectAll(Utils.getTransactions(transactions, baseObject)), 3);
	}
	
	@Override
	public DistributionTester getDistributionTester() {
		return new AreaCubicTester(db);
	}
	
	
	/**
	 * Runs the sampler from the command line
	 * Parameters:
	 * [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]
	 * @param args The command line arguments
	 */
	public static void main(String args[])
	{
		// The test run happens before the argument check, so it runs even when the usage text is
		// printed and the method returns.
		testDistribution();
		
		if(args.length<3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("ChainMethod: \n\t1 = Metropolis (default)\n\t2 = Metropolis-Hastings full\n\t3 = 'SmartMetropolis'\n\t4 = MetropolisTest");
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			return;
        }
		
		List <String> inputs = new LinkedList<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		
		// Arguments starting with '-' are keyed by their first two characters, and the rest is
		// parsed as an int; a bare "-" or a non-numeric suffix throws.
		for(int i =0; i<args.length; i++) {
			if(args[i].charAt(0) == '-')
				map.put(args[i].substring(0,2), Integer.parseInt(args[i].substring(2)));
			else
				inputs.add(args[i]);
		}
		
		// The first three non-flag arguments are taken in order, whatever flags are interleaved
		// among them.
		String filename = inputs.get(0);
	    String output = inputs.get(1);
	    int numberOfSamples = Integer.valueOf(inputs.get(2));
	    
	    WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new AreaCubicDistribution(db, new UniformFullNextStateProposer());
		
		// Missing flags fall back to 1, which matches the defaults named in the usage text.
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		
		// The literal 2 is passed through to the sampler unchanged; its meaning is set by that
		// method.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, chainMethod, approximation, verbose);
	}
	
	/**
	 * Starts basic tests for this distribution
	 */
	public static void testDistribution(){
		DistributionRunner.testDistribution(AreaCubicDistribution.class, "test.txt", 100000);
	}

}
