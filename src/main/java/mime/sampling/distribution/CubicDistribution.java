package mime.sampling.distribution;

import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.NextStateProposer;
import mime.tool.DebugPrinter;
import mime.tool.Utils;

/**
 * Base objects are index triples over the transactions. Sparse proposers use only non-decreasing
 * triples (i <= j <= k), which number C(n+2,3). Full proposers use all n^3 ordered triples. For n
 * = 4 that is 20 versus 64.
 */
public abstract class CubicDistribution extends StateSpaceSamplingDistribution
{
	/**
	 * Constructor for a CubicDistribution that optionally computes the cumulative weight immediately
	 * @param db a WeightedTransactionDB
	 * @param nextStateProposer a NextStateProposer
	 * @param initializeCumulatedWeights a boolean, determining whether the baseObjects list should be
	 * filled with the correct base objects and their respective cumulative weights need to be computed
	 */
	public CubicDistribution(WeightedTransactionDB db,
			NextStateProposer nextStateProposer, boolean initializeCumulatedWeights)
	{
		// This size must equal the number of entries initialize() writes, or the index there runs
		// past the array or leaves slots unfilled.
		super(db, nextStateProposer, nextStateProposer.isSparse() ?
				(int)Utils.combination(db.getTransactions().size() + 2, 3) :
				(int) Math.pow(db.getTransactions().size(), 3));

		DebugPrinter.println(this, "Number of BaseObjects: " + this
				.numberOfBaseObjects());

		if (initializeCumulatedWeights)
		{
			// Must run before computeCumulatedWeights, which accumulates over the filled
			// baseObjects array.
			initialize();
			computeCumulatedWeights();
		}
	}
	
		
	public CubicDistribution(WeightedTransactionDB db,
			NextStateProposer nextStateProposer)
	{
		super(db, nextStateProposer);
		DebugPrinter.println(this, "Number of BaseObjects: " + this.numberOfBaseObjects());
	}

	/**
	 * Initializes the list of base objects in the correct order
	 *
	 */
	private void initialize()
	{
		int end = db.getTransactions().size();
		int index = 0;
		//the base objects are created in lexicographical order
		if (nextStateProposer.isSparse())
		{
			// Starting j at i and k at j yields each multiset of indices once, in lexicographic
			// order, matching C(n+2,3).
			for (int i = 0; i < end; i++)
				for (int j = i; j < end; j++)
					for (int k = j; k < end; k++)
						baseObjects[index++] = nextStateProposer.createBaseObject(new int[]
						{ i, j, k });
		}
		else
		{
			for (int i = 0; i < end; i++)
				for (int j = 0; j < end; j++)
					for (int k = 0; k < end; k++)
						baseObjects[index++] = nextStateProposer.createBaseObject(new int[]
						{ i, j, k });
		}
	}
	
	@Override
	protected double computeNormalizationFactor()
	{
		double normalizationFactor = 0;
		
		int end = db.getTransactions().size();
		if (nextStateProposer.isSparse())
		{
			// Iterates the same triples as initialize(). The factor therefore equals the sum of
			// all base object weights, but over freshly created objects, so no cached weight is
			// reused.
			for (int i = 0; i < end; i++)
				for (int j = i; j < end; j++)
					for (int k = j; k < end; k++)
						normalizationFactor += baseObjectWeight(nextStateProposer.createBaseObject(new int[]{ i, j, k }));
		}
		else
		{
			for (int i = 0; i < end; i++)
				for (int j = 0; j < end; j++)
					for (int k = 0; k < end; k++)
						normalizationFactor += baseObjectWeight(nextStateProposer.createBaseObject(new int[]{ i, j, k }));
		}
		
		return normalizationFactor;
	}

	@Override
	public double numberOfBaseObjects()
	{
		if (nextStateProposer.isSparse())
			return Utils.combination(transactions.size() + 2, 3);
		return Math.pow(transactions.size(), 3);
	}

	@Override
	public int cardinality()
	{
		return 3;
	}

	@Override
	public double baseObjectWeight(BaseObject baseObject)
	{
	    // -1 marks a weight not yet computed; a genuine weight of -1 would be recomputed on every
	    // call.
	    if (baseObject.getWeight() != -1)
	    {
	        return baseObject.getWeight();
	    }
	    
		double weight = getWeightInDistribution(mime.plain.weighting.Utils.intersectAll(
				mime.plain.weighting.Utils.getTransactions(transactions, baseObject)));
		
		//an unordered base object is weighted by the number of distinct orderings of its indices
		if (baseObject instanceof UnorderedBaseObject)
		{
			// A sparse triple stands for all its orderings. {0,0,1} has 3 and {0,1,2} has 6, while
			// {1,1,1} keeps weight x1.
			if (baseObject.getUniqueIndices().size() == 2)
				weight *= 3;
			else if (baseObject.getUniqueIndices().size() == 3)
				weight *= 6;
		}
		
		baseObject.setWeight(weight);
		
		return weight;
	}
}
