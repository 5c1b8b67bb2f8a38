/*
 * Fixes the labeled layout at one positive and one negative index and no complete-database index,
 * leaving item weights and the tester to subclasses.
 */
package mime.sampling.distribution;

import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.sampling.NextStateProposer;

/**
 * Base objects are the |P| * |N| pairs of one positive and one negative transaction.
 */
public abstract class SinglePosSingleNegDistribution extends LabeledStateSpaceSamplingDistribution
{
	public SinglePosSingleNegDistribution(PosNegWeightedTransactionDb db,
			NextStateProposer nextStateProposer, boolean initializeCumulatedWeights)
	{
		super(db, nextStateProposer, initializeCumulatedWeights);
	}

	public SinglePosSingleNegDistribution(PosNegWeightedTransactionDb db,
			NextStateProposer nextStateProposer)
	{
		super(db, nextStateProposer);
	}

	@Override
	public int cardinality()
	{
		// With no complete slot, slotSizes is [|P|, |N|]: 6 positives and 4 negatives give 24 base
		// objects.
		return 0;
	}

	@Override
	public int cardinalityPos()
	{
		return 1;
	}

	@Override
	public int cardinalityNeg()
	{
		return 1;
	}
}
