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
 * Samples itemsets of at least two items with probability proportional to the cube of their
 * frequency.
 */
public class FrequencyCubicDistribution extends CubicDistribution {
	
	
	/**
	 * The constructor.
	 * @param d : WeightedTransactionDB  
 	 * @param nextStateProposer : chosen nextStateProposer
 	 * @param initialize : true, if singletons have to be initialized
	 */
	public FrequencyCubicDistribution(WeightedTransactionDB d, NextStateProposer nextStateProposer, boolean initialize) {
		super(d, nextStateProposer, initialize);
	}

	/**
	 * The constructor.
	 * @param d : WeightedTransactionDB 
 	 * @param nextStateProposer : chosen nextStateProposer
	 */
	public FrequencyCubicDistribution (WeightedTransactionDB d, NextStateProposer nextStateProposer) {
		super(d, nextStateProposer);
	}
	
	/**
	 *  returns 1, since all items are weighted equally.
	 */
	@Override
	public double getWeightInDistribution(PlainItem i) {
		// Equal item weights make every subset of an intersection equally likely.
		return 1;
	}

	/**
	 *  returns weight of subset of a transaction in Distribution, that is here the number of 
	 *  possible subsets of cardinality >= 2.
	 *  @param transaction : transaction whose subSetWeight is computed
	 *  @return : weight
	 */
	@Override
	public double getWeightInDistribution(TidList transaction) {
		// Counts subsets of at least two items: 2^n minus n singletons minus the empty set.
		// Example: n=3 gives 8-3-1 = 4.
		double size = transaction.cardinality();
		// A transaction with fewer than two items gets weight 0; for large n, Math.pow returns
		// Infinity.
		return Math.pow(2, size)-size-1;
	}
	
	/**
	 *  
	 *  @return : false, the proposal distribution is not used
	 */
	@Override
	public boolean useProposal() {
		// Because this is false, both getWeightInProposal methods fall through to the distribution
		// weights.
		return false;
	}

	/**
	 *  @param i : item
	 *  @return : weigth of item i in a proposal distribution
	 */
	@Override
	public double getWeightInProposal(PlainItem i) {
		if(this.useProposal()) {
			return (double)i.getTIDs().cardinality()/(double)transactions.size();
		}
		else {
			return getWeightInDistribution(i);
		}
	}

	/**
	 *  @param transaction : transaction
	 *  @return : weight of subset of a transaction in proposal distribution, that is the product of the supports.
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
	 *  a subset of the intersection of the current transactions is drawn uniformly.
	 *  @param b: current BaseObject
	 *  @return : subset
	 */
	@Override
	public PlainItemSet drawSubSet(BaseObject b) {
		// The subset is drawn from items that all transactions of the base object share.
		TidList toDraw= Utils.intersectAll(Utils.getTransactions(this.transactions, b));
		return Utils.drawUniformSubSetNoSingletons(db.getItemDB(),toDraw);
	}

	/**
	 *  
	 *  @return : new FrequencyCubicTester
	 */
	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencyCubicTester(db);
	}
	
	/**
	 *  Samples from this distribution; prints the usage if fewer than three arguments are given.
	 */
	public static void main(String[] args) {
		testDistribution();
		if(args.length<3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples]  [-nNextStateProposer] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("NextStateProposer: \n\t1 = uniform sparse (default)\n\t2 = uniform full\n\t3 = sizebased");
			System.out.println("ChainMethod: \n\t1 = Metropolis (default)\n\t2 = Metropolis-Hastings full\n\t3 = 'SmartMetropolis'\n\t4 = MetropolisTest");		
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
		
		String filename=inputs.get(0);
		String output=inputs.get(1);
		int numberOfSamples=Integer.valueOf(inputs.get(2));
	
		WeightedTransactionDB d = new WeightedTransactionDB (filename);

		// The proposer passed here is fixed; the -n value only reaches runCouplingFromThePast.
		StateSpaceSamplingDistribution dist = new FrequencyCubicDistribution(d, new UniformFullNextStateProposer());
		
		int nextStateProposer = map.containsKey("-n") ? map.get("-n") : 1;
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, dist,nextStateProposer, chainMethod, approximation, verbose);
	
	}

	/**
	 *  Runs a DistributionRunner test for this distribution.
	 */
	public static void testDistribution() {
		DistributionRunner.testDistribution(FrequencyCubicDistribution.class, "..\\directsampling\\experiments\\data\\datasets\\labor\\labor.dat", 100000);
	}
	

	public static class FrequencyCubicTester extends DistributionTester {
		
		double size;
		
		public FrequencyCubicTester(WeightedTransactionDB d) {
			super(d);
			// Stored as a double so the division in computeMeasureValue is floating point.
			size = d.getTransactions().size();
		}
		
		@Override
		public double computeMeasureValue(PlainItemSet set) {
			// Relative frequency cubed. Example: 2 of 10 transactions gives 0.008.
			return Math.pow(set.getTIDs().cardinality()/size, 3);
		}
	}
	
}
