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
 * Weights according to the linear area measure of the transaction
 */
public class AreaDistribution extends SingleDistribution {

	/**
	 * Distribution tester
	 */
	public static class AreaTester extends DistributionTester {

		/**
		 * Constructor
		 * @param db The weighted transaction database
		 */
		public AreaTester(WeightedTransactionDB db) {
			super(db);
		}
		
		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			/* Area of an item set is the number of items times the number of covered transactions */
			return itemSet.size() * itemSet.getTIDs().cardinality();
		}
		
	}
	
	/**
	 * Constructor
	 * @param db The weighted transaction database
	 * @param nextStateProposer The next state proposer
	 * @param initializeComulatedWeights True if the cumulated weights should be initialized
	 */
	public AreaDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer,
			boolean initializeComulatedWeights) {
		super(db, nextStateProposer, initializeComulatedWeights);
	}
	/**
	 * Constructor
	 * @param db The weighted transaction database
	 * @param nextStateProposer The next state proposer
	 */
	public AreaDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	/**
	 * @see mime.sampling.distribution.SingleDistribution#getWeightInDistribution(mime.plain.PlainItem)
	 */
	@Override
	public double getWeightInDistribution(PlainItem item) {
		return 1.0;
	}
	@Override
	public double getWeightInDistribution(TidList transaction) {
		/* The weight is the summed area of all subsets of the transaction, without the singletons */
		double covered = transaction.cardinality();
		// Example: covered = 3 gives 3 * 4 - 3 = 9, which is the total area 12 minus the three
		// singletons of area 1.
		return covered * Math.pow(2, covered - 1d) - covered;
	}
	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject) {
		/* Draws a subset without singletons from the items of the first transaction of the state */
		return Utils.drawSequentialSubsetNoSingletons(db.getItemDB(), db.getTransactions().get(baseObject.getIndices()[0]).getItemsAsBitSet());
	}
	
	@Override
	public DistributionTester getDistributionTester() {
		return new AreaTester(db);
	}

	
	
	
	/**
	 * Runs the sampler from the command line
	 * Parameters:
	 * [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]
	 * @param args The command line arguments
	 */
	public static void main(String args[])
	{
		if(args.length<3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("ChainMethod: \n\t1 = Metropolis (default)\n\t2 = Metropolis-Hastings full\n\t3 = 'SmartMetropolis'\n\t4 = MetropolisTest");
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			return;
        }
		
		List <String> inputs = new LinkedList<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		
		for(int i =0; i<args.length; i++) {
			// A leading '-' marks a flag; charAt(0) throws on an empty argument.
			if(args[i].charAt(0) == '-')
				map.put(args[i].substring(0,2), Integer.parseInt(args[i].substring(2)));
			else
				inputs.add(args[i]);
		}
		
		
		// Positional values are read after all flags are removed, so the flags may come in any
		// position.
		String filename = inputs.get(0);
	    String output = inputs.get(1);
	    int numberOfSamples = Integer.valueOf(inputs.get(2));
	    
	    WeightedTransactionDB db = new WeightedTransactionDB(filename);
		// The sampler is built before the optional flags are read, since it does not depend on
		// them.
		StateSpaceSamplingDistribution d = new AreaDistribution(db, new UniformFullNextStateProposer());
		
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		
		// Unlike the cubic and squared variants, this entry point does not run the distribution
		// test first.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, chainMethod, approximation, verbose);
	}
	
	

	/**
	 * Starts basic tests for this distribution
	 */
	public static void testDistribution(){
		DistributionRunner.testDistribution(AreaDistribution.class, "test.txt", 100000);
	}

}
