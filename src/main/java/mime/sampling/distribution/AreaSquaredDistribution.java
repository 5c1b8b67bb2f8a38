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
 * Weights according to the squared area measure of the transaction
 */
public class AreaSquaredDistribution extends SquaredDistribution {

	/**
	 * Distribution tester
	 */
	public static class AreaSquaredTester extends DistributionTester {
		/**
		 * Constructor
		 * @param db The weighted transaction database
		 */
		public AreaSquaredTester(WeightedTransactionDB db) {
			super(db);
		}
		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			/* The area measure is the number of items times the number of transaction */
			return Math.pow(itemSet.size() * itemSet.getTIDs().cardinality(),2);
		}
		
	}
	
	
	/**
	 * Constructor
	 * @param db The weighted transaction database
	 * @param nextStateProposer The next state proposer
	 * @param initializeComulatedWeights True if the cumulated weights should be initialized
	 */
	public AreaSquaredDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer,
			boolean initializeComulatedWeights) {
		super(db, nextStateProposer, initializeComulatedWeights);
	}
	/**
	 * Constructor
	 * @param db The weighted transaction database
	 * @param nextStateProposer The next state proposer
	 */
	public AreaSquaredDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}
	
	/**
	 * @see mime.sampling.distribution.SquaredDistribution#getWeightInDistribution(mime.plain.PlainItem)
	 */
	@Override
	public double getWeightInDistribution(PlainItem item) {
		return 1.0;
	}
	@Override
	public double getWeightInDistribution(TidList transaction)
	{
		double size = transaction.cardinality();
		/* For this distribution, the weight is the sum of the squared areas of the subsets: n(n+1)2^(n-2) */
		return size * (size + 1) * Math.pow(2, size - 2d);
		
	}
	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject) {
		// Items are drawn from the intersection of all transactions of the state, as in the cubic
		// variant.
		return Utils.drawSizePowerSubset(db.getItemDB(), Utils.intersectAll(Utils.getTransactions(transactions, baseObject)), 2);
	}
	
	@Override
	public DistributionTester getDistributionTester() {
		return new AreaSquaredTester(db);
	}
	
	
	/**
	 * Runs the sampler from the command line
	 * Parameters:
	 * [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]
	 * @param args The command line arguments
	 */
	public static void main(String args[])
	{
		// The self-test runs on every start, before the argument count is checked.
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
		
		for(int i =0; i<args.length; i++) {
			// A flag's key is its first two characters and the rest must parse as an int.
			if(args[i].charAt(0) == '-')
				map.put(args[i].substring(0,2), Integer.parseInt(args[i].substring(2)));
			else
				inputs.add(args[i]);
		}
		
		String filename = inputs.get(0);
	    String output = inputs.get(1);
	    int numberOfSamples = Integer.valueOf(inputs.get(2));
	    
	    WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new AreaSquaredDistribution(db, new UniformFullNextStateProposer());
		
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, chainMethod, approximation, verbose);
	}
	
	/**
	 * Starts basic tests for this distribution
	 */
	public static void testDistribution(){
		DistributionRunner.testDistribution(AreaSquaredDistribution.class, "test.txt", 100000);
	}

}
