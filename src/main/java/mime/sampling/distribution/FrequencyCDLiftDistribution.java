/*
 * Defines a squared distribution in which each item weighs the fraction of transactions that lack
 * it. A transaction's weight and each drawn subset both come from those per-item weights, with
 * singletons left out, so a draw follows the same weights that rank transactions. The tester
 * scores an itemset by its squared support times, for each item, one minus the item's share of
 * transactions. main sets DebugPrinter's verbosity from -v and always runs chain method 2 with a
 * full uniform proposer.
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
import mime.tool.DebugPrinter;

public class FrequencyCDLiftDistribution extends SquaredDistribution
{

	
	public static class FrequencyCDLiftTester extends DistributionTester
	{
		public FrequencyCDLiftTester(WeightedTransactionDB db)
		{
			super(db);
		}
		
		public double computeMeasureValue(PlainItemSet set)
		{
			// n is a double, so each support divided by n is a floating-point share and never an
			// integer quotient.
			double n = db.getTransactions().size();
			double result = Math.pow(set.getTIDs().cardinality(),2.0);
			for(PlainItem item : set)
			{
				// Example: support 5 among 10 transactions, items in 2 and 5 transactions: 25 ·
				// 0.8 · 0.5 = 10.
				result *= 1.0 - item.getTIDs().cardinality() / n;
			}
			return result;
		}
	}

	public FrequencyCDLiftDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer, boolean initilializeCumulatedWeights) 
	{
		super(db, nextStateProposer, initilializeCumulatedWeights);
	}
	
	public FrequencyCDLiftDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer)
	{
		super(db, nextStateProposer);
	}
	
	
	@Override
	public double getWeightInDistribution(PlainItem item) {
		// The casts keep the division in floating point; an item in 3 of 10 transactions weighs
		// 0.7, and one in every transaction weighs 0.
		double p = (1 - (double)item.getTIDs().cardinality()/ (double)(transactions.size())); //"item's complement's frequency"
		return p;
	}

	@Override
	public double getWeightInDistribution(TidList transaction) {
		// Uses the per-item weights of the transaction's items, from
		// getWeightInDistribution(PlainItem), and combines them without singletons.
		return Utils.getMultSubSetWeightNoSingletons(this.getSingletonWeightsInDistribution(transaction));
	}
	
	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject)
	{
		// The weights passed to the draw are computed for the intersection itself, so only items
		// common to all transactions in the base object can be picked.
		TidList trans = Utils.intersectAll(Utils.getTransactions(transactions, baseObject));
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(), 
				trans, this.getSingletonWeightsInDistribution(trans));
	}
	
	public DistributionTester getDistributionTester()
	{
		return new FrequencyCDLiftTester(db);
	}
	
	public static void main(String[] args)
	{
		if(args.length < 3)
		{
				System.out.println("Please specify: [input] [output] [numberOfSamples] [-aApproximation] " +
						"[-vVerbose]");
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
		
        
		// Verbosity is applied before the database loads, so loading output follows it; 1 turns
		// printing off and any other value turns it on.
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		if(verbose == 1)
			DebugPrinter.verbose = false;
		else
			DebugPrinter.verbose = true;
		
        String filename = inputs.get(0);
		String output = inputs.get(1);
		
        int numberOfSamples = Integer.valueOf(inputs.get(2));
        
        WeightedTransactionDB db = new WeightedTransactionDB(filename);
		FrequencyCDLiftDistribution d = new FrequencyCDLiftDistribution(db, new UniformFullNextStateProposer());
		
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
        // The chain method is fixed at 2, and no -c value is read.
        int chainMethod = 2;
        CouplingFromThePast.runCouplingFromThePast(output,numberOfSamples,d, 2, chainMethod, approximation, verbose);		
	}
	

	
	public static void testDistribution()
	{
		DistributionRunner.testDistribution(FrequencyCDLiftDistribution.class, "test.txt", 100000);
	}
	
}
