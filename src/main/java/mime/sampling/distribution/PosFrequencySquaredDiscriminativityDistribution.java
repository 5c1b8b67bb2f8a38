/*
 * Fixes the labeled layout at three positive indices and one negative, with no complete-database
 * index. The inherited code weighs each base object by the subsets of the three positives' shared
 * items that hold some item the negative transaction lacks. The nested tester computes the measure
 * itself for a given itemset.
 */
package mime.sampling.distribution;

import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.sampling.LabeledNextStateProposer;

/**
 * Samples itemsets proportional to their positive support cubed times the number of negative
 * transactions not containing them: a base object is three positive and a negative transaction.
 */
public class PosFrequencySquaredDiscriminativityDistribution extends LabeledStateSpaceSamplingDistribution {

	public static class PosFrequencySquaredDiscriminativityTester extends DistributionTester {

		private PosNegWeightedTransactionDb posNegDb;

		public PosFrequencySquaredDiscriminativityTester(PosNegWeightedTransactionDb db) {
			super(db);
			this.posNegDb = db;
		}

		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// Positive support cubed times the negatives that miss the itemset; support 2 among
			// the positives, with 1 of 4 negatives holding it, gives 8 * 3 = 24.
			return Math.pow(posNegDb.getPosItemSet(itemSet).getTIDs().cardinality(), 3)
					* (posNegDb.getTransactionsNeg().size() - posNegDb.getNegItemSet(itemSet).getTIDs().cardinality());
		}
	}

	public PosFrequencySquaredDiscriminativityDistribution(PosNegWeightedTransactionDb db, LabeledNextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		super(db, nextStateProposer, initializeCumulatedWeights);
	}

	public PosFrequencySquaredDiscriminativityDistribution(PosNegWeightedTransactionDb db, LabeledNextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	@Override
	public double getWeightInDistribution(PlainItem item) {
		return 1;
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new PosFrequencySquaredDiscriminativityTester(posNegDB);
	}

	@Override
	public int cardinality() {
		return 0;
	}

	@Override
	public int cardinalityPos() {
		// slotSizes becomes [|P|, |P|, |P|, |N|]; 10 positives and 5 negatives give 5000 base
		// objects.
		return 3;
	}

	@Override
	public int cardinalityNeg() {
		return 1;
	}
}
