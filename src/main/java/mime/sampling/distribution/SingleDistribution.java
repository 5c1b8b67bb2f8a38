package mime.sampling.distribution;

import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.NextStateProposer;

/**
 * Base objects are the n transactions.
 */
public abstract class SingleDistribution extends StateSpaceSamplingDistribution
{
	/**
	 * Constructor for a SingleDistribution that optionally computes the cumulative weight immediately
	 * @param db a WeightedTransactionDB
	 * @param nextStateProposer a NextStateProposer
	 * @param initializeCumulatedWeights a boolean, determining whether the baseObjects list should be
	 * filled with the correct base objects and their respective cumulative weights need to be computed
	 */
	public SingleDistribution(WeightedTransactionDB db,
			NextStateProposer nextStateProposer, boolean initializeCumulatedWeights)
	{
		super(db, nextStateProposer, initializeCumulatedWeights);
	}

	public SingleDistribution(WeightedTransactionDB db,
			NextStateProposer nextStateProposer)
	{
		super(db, nextStateProposer);
	}

	/**
	 * One slot, so the base objects are the transactions themselves, and each one weighs its own
	 * items.
	 */
	@Override
	public int cardinality()
	{
		return 1;
	}
}
