/*
 * Defines a squared-weighted sampling distribution built on a lift measure: an item set's support
 * times, for each of its items, one minus that item's relative support, all squared. Each item's
 * weight is its factor squared. A transaction's weight is derived from those item weights by a
 * Utils helper. drawSubSet draws from the transactions the state indexes, using the same weights.
 * The nested tester evaluates the squared measure directly on an item set. main parses arguments
 * and hands a weight-based sampler to coupling from the past.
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

public class CDLiftSquaredDistribution extends SquaredDistribution {
	/**
	 * Distribution tester
	 */
	public static class CDLiftSquaredTester extends DistributionTester {

		public CDLiftSquaredTester(WeightedTransactionDB db) {
			super(db);
		}
		
		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// The support is multiplied by one factor per item and the product is squared.
			// Example: 2 covered transactions out of 10, items in 5 and 2 transactions, gives 2 *
			// 0.5 * 0.8 = 0.8, squared to 0.64.
			double db_Size = db.getTransactions().size(), lift = itemSet.getTIDs().cardinality();
			for(PlainItem item: itemSet)
				lift*=(1- (item.getTIDs().cardinality()/db_Size));
			return Math.pow(lift, 2);
		}
		
	}
	
	public CDLiftSquaredDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	public CDLiftSquaredDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer, boolean initilializeCumulatedWeights) {
		super(db, nextStateProposer, initilializeCumulatedWeights);
	}

	@Override
	public double getWeightInDistribution(PlainItem item) {
		/* One minus the relative support of the item, squared: the more transactions the item occurs in, the *less* likely it is to be included */
		double db_Size = transactions.size();
		// An item in 5 of 10 transactions weighs 0.5^2 = 0.25, and an item in all transactions
		// weighs 0; db_Size is a double, so the division is not integer division.
		return Math.pow(1 - (item.getTIDs().cardinality()/db_Size), 2);
	}
	@Override
	public double getWeightInDistribution(TidList transaction)
	{
		// The transaction weight is built from the same singleton weights that drawSubSet uses, so
		// the item weighting drives both.
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}
	@Override 
	public PlainItemSet drawSubSet(BaseObject baseObject) {
		// The pool of items is what Utils.intersectAll returns for all transactions the base
		// object indexes, not just the first.
		TidList tidset = Utils.intersectAll(Utils.getTransactions(transactions, baseObject));
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(), tidset, getSingletonWeightsInDistribution(tidset));
	}
	@Override
	public DistributionTester getDistributionTester() {
		return new CDLiftSquaredTester(db);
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
		
		// An argument beginning with '-' is split into a two-character key and an int value, e.g.
		// "-a2" becomes "-a" = 2. All other arguments are collected in order as input file, output
		// file and sample count.
		for(int i =0; i<args.length; i++) {
			if(args[i].charAt(0) == '-')
				map.put(args[i].substring(0,2), Integer.parseInt(args[i].substring(2)));
			else
				inputs.add(args[i]);
		}
		
		// Read first so the DebugPrinter flag is in place before the database loads; only the
		// value 1 turns output off.
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		if(verbose == 1)
			DebugPrinter.verbose = false;
		else
			DebugPrinter.verbose = true;
		
		String filename = inputs.get(0);
	    String output = inputs.get(1);
	    int numberOfSamples = Integer.valueOf(inputs.get(2));
	    
	    WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new CDLiftSquaredDistribution(db, new WeightBasedNextStateProposer());
		
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		
		// The chain method is the constant 2; only the approximation and verbosity vary with the
		// arguments.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, 2, approximation, verbose);
	}
	
	/**
	 * Starts basic tests for this distribution
	 */
	public static void testDistribution(){
		DistributionRunner.testDistribution(CDLiftSquaredDistribution.class, "test.txt", 100000);
	}
	
}
