package mime.sampling.distribution;

import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.sampling.NextStateProposer;

/**
 * The space of (positive, negative) transaction pairs, for proposers that need not be labeled.
 */
public abstract class LabeledSquaredDistribution extends SinglePosSingleNegDistribution
{
	/**
	 * Keeps one positive and one negative slot with no complete slot, and takes any
	 * NextStateProposer, not only a labeled one.
	 */
	public LabeledSquaredDistribution(PosNegWeightedTransactionDb posNegDB,
			NextStateProposer nextStateProposer, boolean initializeCumulatedWeights)
	{
		super(posNegDB, nextStateProposer, initializeCumulatedWeights);
	}

	public LabeledSquaredDistribution(PosNegWeightedTransactionDb posNegDB,
			NextStateProposer nextStateProposer)
	{
		super(posNegDB, nextStateProposer);
	}
}
