/*
 * Defines a sampling distribution over single weighted transactions, where each base object's
 * weight multiplies the transaction's stored weight, a weight taken from Utils, and a count that
 * mime.tool.Utils.combination gives for the transaction size and kSize. Every item weighs 1, and a
 * transaction's weight in the distribution depends only on its item count. Set kSize through
 * setKSize before any base object is weighed; until then it holds 0. main runs a built-in test,
 * parses the file names and options, and hands the distribution to coupling from the past.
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
import mime.sampling.UniformSparseNextStateProposer;
import mime.tool.DebugPrinter;

public class FixedSizeWeightedAreaDistribution extends SingleDistribution
{
	public static class FixedSizeWeightedAreaTester extends DistributionTester
	{
	
		public FixedSizeWeightedAreaTester(WeightedTransactionDB db)
		{
			super(db);
		}
		
		public double computeMeasureValue(PlainItemSet set)
		{
			return 0;
		}
	}
	
	/**
	 * Subset size passed to combination in baseObjectWeight; stays 0 until setKSize is called.
	 */
	private int kSize;
	
	public FixedSizeWeightedAreaDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer)
	{
		super(db, nextStateProposer);
	}
	
	public FixedSizeWeightedAreaDistribution(WeightedTransactionDB db)
	{
		super(db, new UniformSparseNextStateProposer());
	}
	
	public void setKSize(int kSize)
	{
		this.kSize = kSize;
	}
	
	@Override
	public double getWeightInDistribution(PlainItem item) 
	{
		return 1;
	}

	@Override
	public double getWeightInDistribution(TidList transaction) 
	{
		// Computes size·2^(size−1) − size − 1 from the item count alone; for 3 items that is 3·4 −
		// 3 − 1 = 8.
		double size = transaction.cardinality();
		DebugPrinter.println("size "+size);
		return size * Math.pow(2.0, size - 1.0) - size - 1.0;
	}
        
    @Override
    public double baseObjectWeight(BaseObject base)
    {
		// Only the first index of the base object is read, and the cast throws ClassCastException
		// if that transaction is not a WeightedTransaction.
		WeightedTransaction trans = (WeightedTransaction)db.getTransactions().get(base.getIndices()[0]);
		return trans.getWeight() * Utils.getWeight(trans) * mime.tool.Utils.combination(trans.size(),kSize);
    }
	
	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject)
	{
		return null;		
	}
	
	public DistributionTester getDistributionTester()
	{
		return new FixedSizeWeightedAreaTester(db);
	}
	
	public static void main(String[] args)
	{
		// The built-in test on test.txt with 10000 samples runs before the arguments are checked,
		// so it runs even when the usage text is printed.
		testDistribution();
		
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
		// Arguments starting with '-' split into a two-character key and an integer, so "-c3" maps
		// "-c" to 3; a non-numeric tail throws NumberFormatException, and the rest stay positional
		// in order: input, output, sample count.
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
        StateSpaceSamplingDistribution d = new FixedSizeWeightedAreaDistribution(db, new UniformFullNextStateProposer());
		
		int chainMethod = map.containsKey("-c") ? map.get("-c") : 1;
		int approximation = map.containsKey("-a") ? map.get("-a") : 1;
		int verbose = map.containsKey("-v") ? map.get("-v") : 1;
 
		CouplingFromThePast.runCouplingFromThePast(output,numberOfSamples,d,2,chainMethod,approximation,verbose);		
	}
	

	
	public static void testDistribution()
	{
		DistributionRunner.testDistribution(FixedSizeWeightedAreaDistribution.class, "test.txt", 10000);
	}
	
}
