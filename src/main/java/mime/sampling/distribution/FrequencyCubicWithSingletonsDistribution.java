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
 * Like FrequencyCubicDistribution, but singletons and the empty set are also drawable.
 */
public class FrequencyCubicWithSingletonsDistribution extends CubicDistribution implements StateSpaceProbabilityDistribution {
	

	/**
	 * The constructor.
	 * @param d : WeightedTransactionDB 
 	 * @param nextStateProposer : chosen nextStateProposer
	 * @param initialize : true if singleton weights have to be initialized here.
	 */
	public FrequencyCubicWithSingletonsDistribution(WeightedTransactionDB d, NextStateProposer nextStateProposer, boolean initialize) {
		super(d, nextStateProposer, initialize);
	}

	/**
	 * The constructor.
	 * @param d : WeightedTransactionDB 
 	 * @param nextStateProposer : chosen nextStateProposer
	 */
	public FrequencyCubicWithSingletonsDistribution(WeightedTransactionDB d, NextStateProposer nextStateProposer) {
		super(d, nextStateProposer);
	}
	
	/**
	 *  returns 1, since all items are weighted equally.
	 */
	@Override
	public double getWeightInDistribution(PlainItem i) {
		return 1;
	}

	/**
	 *  returns weight of subset of a transaction in Distribution, that is here the number of 
	 *  possible subsets (including smaller ones).
	 *  @param transaction : transaction whose subSetWeight is computed
	 *  @return : weight
	 */
	@Override
	public double getWeightInDistribution(TidList transaction) {
		double size = transaction.cardinality();
		// Counts all 2^n subsets including the empty set and singletons, matching
		// drawUniformSubSet. Example: n=3 gives 8.
		return Math.pow(2, size);
	}

	/**
	 *  a subset of the intersection of the current transactions is drawn uniformly.
	 *  @param b: current BaseObject
	 *  @return : subset
	 */
	@Override
	public PlainItemSet drawSubSet(BaseObject b) {
		// Uniform over every subset of the shared items, which can include the empty set.
		return Utils.drawUniformSubSet(db.getItemDB(),Utils.intersectAll(Utils.getTransactions(this.transactions, b)));
	}

	/**
	 *  
	 *  @return : new FrequencyCubicTester
	 */
	@Override
	public DistributionTester getDistributionTester() {
		// Reuses the frequency-cubed measure, which does not depend on the itemset size.
		return new FrequencyCubicDistribution.FrequencyCubicTester(db);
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
		StateSpaceSamplingDistribution dist = new FrequencyCubicWithSingletonsDistribution(d, new UniformFullNextStateProposer());
		int nextStateProposer = map.containsKey("-n") ? map.get("-n") : 1;
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
		
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, dist, nextStateProposer, chainMethod, approximation, verbose);
		
	}
	
	/**
	 *  Runs a DistributionRunner test for this distribution.
	 */
	public static void testDistribution() {
		DistributionRunner.testDistribution(FrequencyCubicWithSingletonsDistribution.class, "test.txt", 100000);
	}

}
