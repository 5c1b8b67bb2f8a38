/*
 * Defines a cubic distribution in which each item weighs the square of the fraction of
 * transactions that lack it. A transaction's weight and each drawn subset come from those squared
 * weights, with singletons left out. The tester scores an itemset by its support cubed times, for
 * each item, the squared share of transactions that lack it. main builds the distribution with a
 * weight-based proposer, always uses chain method 2, and passes verbosity on unchanged.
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
import mime.sampling.UniformSparseNextStateProposer;
import mime.sampling.WeightBasedNextStateProposer;

public class FrequencyCDLiftSquaredDistribution extends CubicDistribution
{

	
	public static class FrequencyCDLiftSquaredTester extends DistributionTester
	{
		public FrequencyCDLiftSquaredTester(WeightedTransactionDB db)
		{
			super(db);
		}
		
		public double computeMeasureValue(PlainItemSet set)
		{
			double n = db.getTransactions().size();
			double result = Math.pow(set.getTIDs().cardinality(),3.0);
			for(PlainItem item : set)
			{
				// Example: support 2 of 10 transactions, items in 4 and 5: 8 · 0.36 · 0.25 = 0.72.
				result *= Math.pow(1.0 - item.getTIDs().cardinality() / n,2.0);
			}
			return result;
		}
	}
	

	public FrequencyCDLiftSquaredDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer, boolean initilializeCumulatedWeights) 
	{
		super(db, nextStateProposer, initilializeCumulatedWeights);
	}
	
	public FrequencyCDLiftSquaredDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer)
	{
		super(db, nextStateProposer);
	}
	
	public FrequencyCDLiftSquaredDistribution(WeightedTransactionDB db)
	{
		// Delegates with a sparse uniform proposer.
		this(db, new UniformSparseNextStateProposer());
	}

	
	
	@Override
	public double getWeightInDistribution(PlainItem item) {
		double p = (1 - (double)item.getTIDs().cardinality()/ (double)(transactions.size())); //"item's complement's frequency"
		// An item in 4 of 10 transactions gives p = 0.6 and weight 0.36.
		return Math.pow(p,2.0);
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		// Combines the squared per-item weights of the transaction's items, leaving out
		// singletons.
		return Utils.getMultSubSetWeightNoSingletons(this.getSingletonWeightsInDistribution(transaction));
	}
	
	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject)
	{
		// Weights are computed on the intersection, so the draw is limited to items shared by
		// every transaction of the base object.
		TidList trans = Utils.intersectAll(Utils.getTransactions(transactions, baseObject));
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(), 
				trans, this.getSingletonWeightsInDistribution(trans));
	}
	
	public DistributionTester getDistributionTester()
	{
		return new FrequencyCDLiftSquaredTester(db);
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
		// Uses WeightBasedNextStateProposer, not the full uniform proposer of the other runners.
		FrequencyCDLiftSquaredDistribution d = new FrequencyCDLiftSquaredDistribution(db, new WeightBasedNextStateProposer());
		
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		
		// Chain method is always 2; a -c flag is parsed into the map but never read.
		int chainMethod = 2;
        CouplingFromThePast.runCouplingFromThePast(output,numberOfSamples,d, 2, chainMethod, approximation, verbose);		
	}
	

	
	public static void testDistribution()
	{
		DistributionRunner.testDistribution(FrequencyCDLiftSquaredDistribution.class, "test.txt", 100000);
	}
	
}
