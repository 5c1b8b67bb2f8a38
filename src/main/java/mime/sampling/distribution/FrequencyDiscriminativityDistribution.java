package mime.sampling.distribution;

import mime.mining.measure.FrequencyDiscriminativity;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.sampling.LabeledNextStateProposer;

/**
 * Samples itemsets proportional to their support times their positive support times the number of
 * negative transactions not containing them: a base object is a transaction of the complete
 * database, a positive and a negative transaction.
 */
public class FrequencyDiscriminativityDistribution extends LabeledStateSpaceSamplingDistribution {

	public FrequencyDiscriminativityDistribution(PosNegWeightedTransactionDb db, LabeledNextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		super(db, nextStateProposer, initializeCumulatedWeights);
	}

	public FrequencyDiscriminativityDistribution(PosNegWeightedTransactionDb db, LabeledNextStateProposer nextStateProposer) {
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
		// One measure is built and shared by every call of the tester.
		final FrequencyDiscriminativity measure = new FrequencyDiscriminativity(posNegDB);
		return new DistributionTester(posNegDB) {
			@Override
			public double computeMeasureValue(PlainItemSet itemSet) {
				return measure.evaluate(itemSet);
			}
		};
	}

	/**
	 * One complete, one positive and one negative slot, so slotSizes gives n * |P| * |N| base
	 * objects.
	 */
	@Override
	public int cardinality() {
		return 1;
	}

	@Override
	public int cardinalityPos() {
		return 1;
	}

	@Override
	public int cardinalityNeg() {
		return 1;
	}
}
