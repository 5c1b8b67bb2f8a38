/*
 * Defines a sampling distribution weighted by a lift measure: an item set's support times, for
 * each of its items, one minus that item's relative support. Each item's weight is its own factor.
 * A transaction's weight is derived from its items' weights by a Utils helper. drawSubSet takes
 * the items of the first transaction the state indexes and draws a subset using those same
 * per-item weights. The nested tester computes the measure directly from an item set. main parses
 * the command line, loads the database and runs coupling from the past with a weight-based
 * proposer.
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

/**
 * Weight according to the collective strength lift measure
 */
public class CDLiftDistribution extends SingleDistribution {

	/**
	 * Distribution tester
	 */
public static class CDLiftTester extends DistributionTester {
		
	/**
	 * Constructor
	 * @param db The weighted transaction database
	 */
	public CDLiftTester(WeightedTransactionDB db) {
		super(db);
	}
	
	@Override
	public double computeMeasureValue(PlainItemSet itemSet) {
		// Example: an item set covering 2 of 10 transactions, with items in 5 and 2 transactions,
		// gives 2 * (1 - 0.5) * (1 - 0.2) = 0.8; db_Size being a double keeps each ratio
		// fractional.
		double db_Size = db.getTransactions().size(), lift = itemSet.getTIDs().cardinality();
		for(PlainItem item: itemSet)
			lift*=(1- (item.getTIDs().cardinality()/db_Size));
		return lift;
	}
		
}

	public CDLiftDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	public CDLiftDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer, boolean initilializeCumulatedWeights) {
		super(db, nextStateProposer, initilializeCumulatedWeights);
	}

	/**
	 * Both counts are cast to double, so the ratio is fractional. An item in 5 of 10 transactions
	 * weighs 0.5, and an item in every transaction weighs 0.
	 */
	@Override
	public double getWeightInDistribution(PlainItem item) {
		/* One minus the relative support of the item: the more transactions the item occurs in, the *less* likely it is to be included */
		return 1 - ((double)item.getTIDs().cardinality()/(double)transactions.size());
	}
	@Override
	public double getWeightInDistribution(TidList transaction)
	{
		// The weight comes only from the singleton weights of the transaction's items, the same
		// weights drawSubSet passes when sampling.
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}
	@Override 
	public PlainItemSet drawSubSet(BaseObject baseObject) {
		// Only the first transaction index of the base object is used; its items, as a TidList,
		// are the pool the subset is drawn from.
		TidList tidset = db.getTransactions().get(baseObject.getIndices()[0]).getItemsAsBitSet();
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(), tidset, getSingletonWeightsInDistribution(tidset));
	}
	@Override
	public DistributionTester getDistributionTester() {
		return new CDLiftTester(db);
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
		
		// Options start with '-': the two-character prefix is the key and the remainder must be an
		// int, so "-v2" stores 2 under "-v". A non-numeric remainder makes Integer.parseInt throw.
		// Other arguments are positional: input, output, sample count.
		for(int i =0; i<args.length; i++) {
			if(args[i].charAt(0) == '-')
				map.put(args[i].substring(0,2), Integer.parseInt(args[i].substring(2)));
			else
				inputs.add(args[i]);
		}
		
		// Verbosity is set before the database is loaded; 1 disables DebugPrinter output and any
		// other value enables it.
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		if(verbose == 1)
			DebugPrinter.verbose = false;
		else
			DebugPrinter.verbose = true;
		
		String filename = inputs.get(0);
	    String output = inputs.get(1);
	    int numberOfSamples = Integer.valueOf(inputs.get(2));
	    
	    WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution d = new CDLiftDistribution(db, new WeightBasedNextStateProposer());
		
		// The approximation defaults to 1 when -a is absent.
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		
		// The chain method is passed as the constant 2; this sampler reads no -c option.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, d, 2, 2, approximation, verbose);
	}

	/**
	 * Starts basic tests for this distribution
	 */
	public static void testDistribution(){
		// Delegates to DistributionRunner with this class, the file "test.txt" and 100000.
		DistributionRunner.testDistribution(CDLiftDistribution.class, "test.txt", 100000);
	}
	
}
