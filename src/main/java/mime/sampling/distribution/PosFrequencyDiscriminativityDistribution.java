package mime.sampling.distribution;

import mime.plain.PlainItem;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.sampling.LabeledNextStateProposer;

/**
 * Samples itemsets proportional to their positive support squared times the number of negative
 * transactions not containing them: a base object is two positive and a negative transaction.
 */
public class PosFrequencyDiscriminativityDistribution extends LabeledStateSpaceSamplingDistribution {

	public PosFrequencyDiscriminativityDistribution(PosNegWeightedTransactionDb db, LabeledNextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		super(db, nextStateProposer, initializeCumulatedWeights);
	}

	public PosFrequencyDiscriminativityDistribution(PosNegWeightedTransactionDb db, LabeledNextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	/**
	 * Every item counts 1, so only the number of itemsets counts.
	 */
	@Override
	public double getWeightInDistribution(PlainItem item) {
		return 1;
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new DistributionSamplesMap.PosFrequencyDiscriminativityTester(posNegDB);
	}

	/**
	 * No complete slot. Two positive slots and one negative slot give |P|^2 * |N| base objects.
	 */
	@Override
	public int cardinality() {
		return 0;
	}

	@Override
	public int cardinalityPos() {
		return 2;
	}

	@Override
	public int cardinalityNeg() {
		return 1;
	}
}
