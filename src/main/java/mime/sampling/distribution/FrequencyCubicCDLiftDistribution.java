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
 * Samples itemsets by frequency to the fourth times the product of (1 - item frequency) over its
 * items, as FrequencyCubicCDLiftTester measures.
 */
public class FrequencyCubicCDLiftDistribution extends QuadDistribution {
	
	/**
	 * The constructor.
	 * @param d : WeightedTransactionDB  
 	 * @param nextStateProposer : chosen nextStateProposer
 	 * @param initialize : true, if singletons have to be initialized
	 */
	public FrequencyCubicCDLiftDistribution(WeightedTransactionDB d, NextStateProposer nextStateProposer, boolean initialize) {
		super(d, nextStateProposer, initialize);
	}

	/**
	 * The constructor.
	 * @param d : WeightedTransactionDB 
 	 * @param nextStateProposer : chosen nextStateProposer
	 */
	public FrequencyCubicCDLiftDistribution (WeightedTransactionDB d, NextStateProposer nextStateProposer) {
		super(d, nextStateProposer);
	}
	
	/**
	 *  returns Weight of single Item
	 *  @param i : item whose weight is computed
	 *  @return : item weight
	 */
	@Override
	public double getWeightInDistribution(PlainItem i) {
		// Relative support in [0,1]; an item in every transaction gets weight 0, so it can never
		// be part of a drawn subset. Example: 3 of 10 transactions gives 0.7.
		double freq = (double)i.getTIDs().cardinality()/(double)transactions.size();
		return 1-freq;
	}

	/**
	 *  returns weight of subset of a transaction in Distribution, that is here the product of the singleton weights.
	 *  @param transaction : transaction whose subSetWeight is computed
	 *  @return : weight
	 */
	@Override
	public double getWeightInDistribution(TidList transaction) {
		// Sums the products of singleton weights over all subsets with at least two items, the
		// normalizer matching drawSubSet.
		return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInDistribution(transaction));
	}

	/**
	 *  
	 *  @return : false, the proposal distribution is not used
	 */
	@Override
	public boolean useProposal() {
		return false;
	}
	
	/**
	 *  @param i : item
	 *  @return : weigth of item i in a proposal distribution
	 */
	@Override
	public double getWeightInProposal(PlainItem i) {
		// useProposal always returns false here, so the proposal branch is never taken and
		// proposal weights equal distribution weights.
		if(this.useProposal()) {
			double freq = (double)i.getTIDs().cardinality()/(double)transactions.size();
			// freq*(1-freq) peaks at 0.25 for freq 0.5 and is 0 for items in no or all
			// transactions.
			return freq*(1-freq);
		}
		else {
			return getWeightInDistribution(i);
		}
	}

	/**
	 *  @param transaction : transaction
	 *  @return : weight of subset of a transaction in proposal distribution, that is the product of the singleton proposal weights.
	 */
	@Override
	public double getWeightInProposal(TidList transaction) {
		if(this.useProposal()) {
			return Utils.getMultSubSetWeightNoSingletons(getSingletonWeightsInProposal(transaction));
		}
		else {
			return getWeightInDistribution(transaction);
		}
	}


	/**
	 *  a subset of the intersection of the current transactions is drawn.
	 *  @param b: current BaseObject
	 *  @return : subset
	 */
	@Override
	public PlainItemSet drawSubSet(BaseObject b) {
		// Only items present in every transaction of the base object can form the subset, so the
		// draw is over their intersection.
		TidList toDraw= Utils.intersectAll(Utils.getTransactions(this.transactions, b));
		// Weights are taken from the same intersection so that they line up with the items being
		// drawn.
		return Utils.drawMultWeightedSubSetNoSingletons(db.getItemDB(),toDraw,this.getSingletonWeightsInDistribution(toDraw));
	}
	
	/**
	 *  
	 *  @return : new FrequencyCubicCDLiftTester
	 */
	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencyCubicCDLiftTester(db);
	}
	
	/**
	 *  Samples from this distribution; prints the usage if fewer than three arguments are given.
	 */
	public static void main(String[] args) {
		// The test run happens before the argument check, so it also runs when only the usage is
		// printed.
		testDistribution();
		if(args.length<3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-aApproximation] [-vVerbose]");	
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			return;
		}
		
		List<String> inputs = new LinkedList<String>();
		Map<String,Integer> map = new HashMap<String,Integer>();
		for (int i=0;i<args.length;i++) {
			if(args[i].startsWith("-"))
				map.put(args[i].substring(0,2),Integer.parseInt(args[i].substring(2)));
			else 
				inputs.add(args[i]);
		}
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		// Any verbose value other than 1 enables debug output.
		if(verbose==1) DebugPrinter.verbose=false; else DebugPrinter.verbose=true;
		
		String filename=inputs.get(0);
		String output=inputs.get(1);
		int numberOfSamples=Integer.valueOf(inputs.get(2));
	
		WeightedTransactionDB d = new WeightedTransactionDB (filename);
		StateSpaceSamplingDistribution dist = new FrequencyCubicCDLiftDistribution(d, new WeightBasedNextStateProposer());
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		
		// The proposer code 2 and the chain method 2 are fixed here; -n and -c are not read.
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, dist, 2, 2, approximation, verbose);
		
	}
	
	/**
	 *  Runs a DistributionRunner test for this distribution.
	 */
	public static void testDistribution() {
		DistributionRunner.testDistribution(FrequencyCubicCDLiftDistribution.class, "..\\directsampling\\experiments\\data\\datasets\\labor\\labor.dat", 100000);
	}
	
	public static class FrequencyCubicCDLiftTester extends DistributionTester {
		
		public FrequencyCubicCDLiftTester(WeightedTransactionDB d) {
			super(d);
		}
		
		@Override
		public double computeMeasureValue(PlainItemSet set) {
			double size=db.getTransactions().size();
			// Support raised to the fourth power, then scaled by each item's (1 - frequency).
			// Example: support 4 of 10 with item frequencies 0.4 and 0.5 gives 256*0.6*0.5 = 76.8.
			double value=Math.pow(set.getTIDs().cardinality(), 4);
			for(PlainItem item : set) {
				// size is a double, so this division is floating point, not integer.
				value*=(1-item.getTIDs().cardinality()/size);
			}
			return value;
		}
	}
	

}
