/*
 * Defines a squared sampling distribution whose tester scores an itemset by its size times its
 * squared support. Items all weigh 1, and a transaction weighs the summed sizes of its subsets of
 * two or more items. drawSubSet intersects the base object's transactions and draws a subset of at
 * least two items from the shared items. main runs the built-in test, parses options with default
 * 1 for each, and runs coupling from the past with a full uniform proposer.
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

public class FrequencyAreaDistribution extends SquaredDistribution
{

	
	public static class FrequencyAreaTester extends DistributionTester
	{
		public FrequencyAreaTester(WeightedTransactionDB db)
		{
			super(db);
		}
		
		public double computeMeasureValue(PlainItemSet set)
		{
			// Example: 3 items found together in 4 transactions score 3·4² = 48.
			return set.size()*Math.pow(set.getTIDs().cardinality(),2.0);
		}
	}

	public FrequencyAreaDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer, boolean initializeComulatedWeights) 
	{
		super(db, nextStateProposer, initializeComulatedWeights);
	}
	
	public FrequencyAreaDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer)
	{
		super(db,nextStateProposer);
	}
	
	
	@Override
	public double getWeightInDistribution(PlainItem item) {
		return 1.0;
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		// sum of the sizes of all subsets with at least two items
		double size = transaction.cardinality();
		// For 4 items: 4·8 − 4 = 28, which matches six pairs (12), four triples (12) and one set
		// of four (4); 1 item gives 0.
		return size * Math.pow(2.0, size - 1.0) - size;
	}
	
	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject)
	{
		// The intersection keeps only items found in every transaction of the base object, so the
		// drawn set is supported by all of them.
		return Utils.drawSequentialSubsetNoSingletons(db.getItemDB(), 
				Utils.intersectAll(Utils.getTransactions(transactions, baseObject)));
	}
	
	public DistributionTester getDistributionTester()
	{
		return new FrequencyAreaTester(db);
	}
	
	public static void main(String[] args)
	{
		// The built-in test on test.txt with 100000 samples runs before the argument check.
		testDistribution();
		
		if(args.length < 3)
		{
				System.out.println("Please specify: [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] " +
						"[-vVerbose]");
				System.out.println("ChainMethod: \n\t1 = Metropolis (default)\n\t2 = Metropolis-Hastings full\n\t3 = 'SmartMetropolis'" +
						"\n\t4 = MetropolisTest");
				System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)\n\t2 = fast - uses " +
						"only one chain");
				System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
                return;
        }
		
		List<String> inputs = new LinkedList<String>();
		Map<String,Integer> map = new HashMap<String,Integer>();
		// "-a2" maps "-a" to 2; every other argument is positional, in the order input, output,
		// sample count.
		for(int i = 0;i < args.length;i++)
		{
			if(args[i].charAt(0) == '-')
				map.put(args[i].substring(0,2), Integer.parseInt(args[i].substring(2)));
			else
				inputs.add(args[i]);
		}
		
        String filename = inputs.get(0);
		String output = inputs.get(1);
		
        int numberOfSamples = Integer.valueOf(inputs.get(2));
        
        WeightedTransactionDB db = new WeightedTransactionDB(filename);
        StateSpaceSamplingDistribution d = new FrequencyAreaDistribution(db, new UniformFullNextStateProposer());
		
		// A flag that is absent falls back to 1.
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
 
		CouplingFromThePast.runCouplingFromThePast(output,numberOfSamples,d,2,chainMethod,approximation,verbose);		
	}
	

	
	public static void testDistribution()
	{
		DistributionRunner.testDistribution(FrequencyAreaDistribution.class, "test.txt", 100000);
	}
	
}
