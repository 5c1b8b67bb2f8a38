/*
 * Defines a quad distribution whose tester scores an itemset by its size times its support to the
 * fourth power. Items all weigh 1, and a transaction weighs the summed sizes of its subsets of two
 * or more items. Subsets are drawn from items shared by all transactions in the base object. main
 * parses options with default 1 and runs coupling from the past with a full uniform proposer,
 * without the built-in test.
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

public class FrequencyCubicAreaDistribution extends QuadDistribution
{

	
	public static class FrequencyCubicAreaTester extends DistributionTester
	{
		public FrequencyCubicAreaTester(WeightedTransactionDB db)
		{
			super(db);
		}
		
		public double computeMeasureValue(PlainItemSet set)
		{
			// Example: 2 items found together in 3 transactions score 2·3⁴ = 162.
			return set.size()*Math.pow(set.getTIDs().cardinality(),4.0);
		}
	}

	public FrequencyCubicAreaDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer, boolean initializeComulatedWeights) 
	{
		super(db, nextStateProposer, initializeComulatedWeights);
	}
	
	public FrequencyCubicAreaDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer)
	{
		super(db, nextStateProposer);
	}
	
	
	@Override
	public double getWeightInDistribution(PlainItem item) {
		return 1.0;
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		// sum of the sizes of all subsets with at least two items
		double size = transaction.cardinality();
		// For 3 items: 3·4 − 3 = 9, which matches three pairs (6) plus the full triple (3).
		return size * Math.pow(2.0, size - 1.0) - size;
	}
	
	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject)
	{
		// The intersection keeps only items common to every transaction in the base object, and no
		// singleton is drawn.
		return Utils.drawSequentialSubsetNoSingletons(db.getItemDB(), 
				Utils.intersectAll(Utils.getTransactions(transactions, baseObject)));
	}
	
	public DistributionTester getDistributionTester()
	{
		return new FrequencyCubicAreaTester(db);
	}
	
	public static void main(String[] args)
	{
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
        StateSpaceSamplingDistribution d = new FrequencyCubicAreaDistribution(db, new UniformFullNextStateProposer());
		
		// Absent flags fall back to 1.
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
 
		CouplingFromThePast.runCouplingFromThePast(output,numberOfSamples,d,2,chainMethod,approximation,verbose);		
	}
	

	
	public static void testDistribution()
	{
		// Tests against testrect.txt, not test.txt, with 100000 samples.
		DistributionRunner.testDistribution(FrequencyCubicAreaDistribution.class, "testrect.txt", 100000);
	}
	
}
