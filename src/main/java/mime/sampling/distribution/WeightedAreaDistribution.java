/*
 * Defines a sampling distribution over a weighted transaction database for use with coupling from
 * the past. Every item gets weight 1, and a transaction's weight in the distribution is computed
 * from its cardinality alone. A base object is weighted through the transaction found at its first
 * index. The nested tester gives every item set a measure value of 0. The main method first runs a
 * fixed test on test.txt, then parses positional and flag arguments and hands the distribution to
 * CouplingFromThePast.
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
import mime.plain.weighting.WeightedTransaction;
import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.CouplingFromThePast;
import mime.sampling.NextStateProposer;
import mime.sampling.UniformFullNextStateProposer;
import mime.tool.DebugPrinter;

/**
 * WeightedAreaDistribution assigns every transaction a weight equal to 
 * it's contribution to the weighted area, N(t)*w(t)*2^|t|, and samples from it. 
 */
public class WeightedAreaDistribution extends SingleDistribution{

	/**
	 * Tester for the weighted area distribution; its measure value is always 0.
	 */
	public static class WeightedAreaTester extends DistributionTester{

		public WeightedAreaTester(WeightedTransactionDB db) {
			super(db);
		}
		
		@Override
		public double computeMeasureValue(PlainItemSet s) {
			return(0);
		}
	}
	
	public WeightedAreaDistribution(WeightedTransactionDB db,
			NextStateProposer nextStateProposer,
			boolean initializeCumulatedWeights) {
		super(db, nextStateProposer, initializeCumulatedWeights);
	}

	public WeightedAreaDistribution(WeightedTransactionDB db,
			NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	/**
	 * Every item has the same weight in the distribution.
	 */
	@Override
	public double getWeightInDistribution(PlainItem item) {
		return(1);
	}

	/**
	 * A transaction's weight in the distribution is size*2^(size-1) - size - 1
	 */
	@Override
	public double getWeightInDistribution(TidList transaction) {
		double size = transaction.cardinality();
		DebugPrinter.println("size " + size);
		// Example: a transaction with cardinality 3 gives 3*2^2 - 3 - 1 = 8.
		return (size*Math.pow(2, size-1) - size - 1);
	}

	/**
	 * The weight of the transaction behind the base object times 2^|t|.
	 */
	@Override
	public double baseObjectWeight(BaseObject baseObject){
		// Only the first index of the base object is used to look up the transaction. The result
		// multiplies the transaction's own weight by Utils.getWeight of it and by 2 raised to its
		// size.
		WeightedTransaction wTransaction = ((WeightedTransaction) db.getTransactions().get(baseObject.getIndices()[0]));
		return wTransaction.getWeight()*Utils.getWeight(wTransaction)*Math.pow(2, wTransaction.size());
	}

	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject) {
		// Not supported by this distribution.
		return null;
	}
	@Override
	public DistributionTester getDistributionTester() {
		return new WeightedAreaTester(db);
	}
			
	public static void main(String[] args) {
		// The test distribution runs before the argument check, so it runs even when only the
		// usage text is printed.
		testDistribution();
		
		if(args.length < 3) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("ChainMethod: \n\t1 = Metropolis (default)\n\t2 = Metropolis-Hastings full\n\t3 = 'SmartMetropolis'\n\t4 = MetropolisTest");
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			return;
		}
		
		List<String> inputs = new LinkedList<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		// Arguments starting with '-' are flags: the first two characters form the key and the
		// rest is parsed as an integer, so -c3 maps "-c" to 3. All other arguments are kept in
		// order as input, output and sample count.
		for (int i = 0; i < args.length; ++i) {
			if (args[i].charAt(0) == '-'){
				map.put(args[i].substring(0,2), Integer.parseInt(args[i].substring(2)) );
			} else {
				inputs.add(args[i]);
			}
		}
		
		String filename = inputs.get(0);
		String output = inputs.get(1);
		int numberOfSamples =Integer.valueOf(inputs.get(2));
		
		WeightedTransactionDB db = new WeightedTransactionDB(filename);
		StateSpaceSamplingDistribution distribution = new WeightedAreaDistribution(db, new UniformFullNextStateProposer());
		
		// A missing flag falls back to 1, the default that the usage text gives for each option.
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;		
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;				
		CouplingFromThePast.runCouplingFromThePast(output, numberOfSamples, distribution, 2, chainMethod, approximation, verbose);
	}
	
	public static void testDistribution(){
		DistributionRunner.testDistribution(WeightedAreaDistribution.class, "test.txt", 10000);
	}
}
