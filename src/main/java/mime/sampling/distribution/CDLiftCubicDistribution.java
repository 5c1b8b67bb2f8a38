/*
 * Defines a cubic-weighted sampling distribution built on a lift measure: an item set's support
 * times, for each of its items, one minus that item's relative support, all cubed. Each item gets
 * its factor cubed as its weight. A transaction's weight is derived from its items' weights by a
 * Utils helper. drawSubSet draws from the transactions a state indexes, using those same weights.
 * The nested tester computes the measure directly from an item set, and main connects a database,
 * a weight-based proposer and coupling from the past.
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

public class CDLiftCubicDistribution extends CubicDistribution {

	public static class CDLiftCubicTester extends DistributionTester {

		public CDLiftCubicTester(WeightedTransactionDB db) {
			super(db);
		}
		
		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// Lift starts at the support and shrinks by one factor per item; db_Size is a double,
			// so each ratio is fractional. Example: 2 covered transactions in a 10-transaction
			// database, items in 5 and 2 transactions, gives 2 * 0.5 * 0.8 = 0.8, cubed to 0.512.
			double db_Size = db.getTransactions().size(), lift = itemSet.getTIDs().cardinality();
			for(PlainItem item: itemSet)
				lift*=(1- (item.getTIDs().cardinality()/db_Size));
			return Math.pow(lift, 3);
		}
		
	}
	
	public CDLiftCubicDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	public CDLiftCubicDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer, boolean initilializeCumulatedWeights) {
		super(db, nextStateProposer, initilializeCumulatedWeights);
	}

	@Override
	public double getWeightInDistribution(PlainItem item) {
		/* One minus the relative support of the item, cubed: the more transactions the item occurs in, the *less* likely it is to be included */
		double db_Size = transactions.size();
		// An item in 5 of 10 transactions weighs 0.5^3 = 0.125, and an item present in every
		// transaction weighs 0.
		return Math.pow(1 - (item.getTIDs().cardinality()/db_Size), 3);
	}
	@Override
	public double getWeightInDistribution(TidList transaction)
	{
		// The transaction weight and drawSubSet both start from the singleton weights, so changing
		// the item weighting changes both together.
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}
	@Override 
	public PlainItemSet drawSubSet(BaseObject baseObject) {
		// The base object's transactions are combined by Utils.intersectAll, and the items are
		// drawn from the result.
		TidList tidset = Utils.intersectAll(Utils.getTransactions(transactions, baseObject));
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(), tidset, getSingletonWeightsInDistribution(tidset));
	}
	@Override
	public DistributionTester getDistributionTester() {
		
		return new CDLiftCubicTester(db);
	}
	
	/**
	 * Runs the sampler from the command line
	 * Parameters:
	 * [input] [output] [numberOfSamples] [-aApproximation] [-vVerbose]
	 * @param args The command line arguments
	 */
	public static void main(String args[])
	{
		if(args.length<3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-aApproximation] [-vVerbose]");
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			return;
        }
		
		List <String> inputs = new LinkedList<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		
		// An argument starting with '-' is an option: its first two characters are the key and the
		// rest must parse as an int, so "-a2" stores 2 under "-a". Any other argument is
		// positional, in the order input, output, sample count.
		for(int i =0; i<args.length; i++) {
			if(args[i].charAt(0) == '-')
				map.put(args[i].substring(0,2), Integer.parseInt(args[i].substring(2)));
			else
				inputs.add(args[i]);
		}
		
		// The verbose option is read before the database is loaded, so the DebugPrinter flag holds
		// for the whole run; 1 turns it off and any other value turns it on.
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		if(verbose == 1)
			DebugPrinter.verbose = false;
		else
			DebugPrinter.verbose = true;
		
		String filename = inputs.get(0);
	    String output = inputs.get(1);
	    int numberOfSamples = Integer.valueOf(inputs.get(2));
	    
	    WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new CDLiftCubicDistribution(db, new WeightBasedNextStateProposer());
		
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		
		// The chain method is fixed at 2 and no -c option is read; only the approximation and
		// verbosity come from the command line.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, 2, approximation, verbose);
	}
	
	/**
	 * Starts basic tests for this distribution
	 */
	public static void testDistribution(){
		DistributionRunner.testDistribution(CDLiftCubicDistribution.class, "test.txt", 100000);
	}
	
}
