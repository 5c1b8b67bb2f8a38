/*
 * Weighs a base object by how many itemsets of two or more items its transactions share, then
 * draws one such itemset uniformly from their intersection. Each itemset is thus reached through
 * every ordered pair of transactions containing it.
 */
package mime.sampling.distribution;

import mime.mining.TidList;
import mime.mining.measure.FrequencySquared;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.weighting.Utils;
import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.NextStateProposer;

/**
 * Samples itemsets of at least two items proportional to their support squared.
 */
public class FrequencySquaredDistribution extends SquaredDistribution {

	public FrequencySquaredDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer, boolean initialize) {
		super(db, nextStateProposer, initialize);
	}

	public FrequencySquaredDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
	}

	@Override
	public double getWeightInDistribution(PlainItem item) {
		return 1;
	}

	/**
	 * number of subsets of the transaction with at least two items.
	 */
	@Override
	public double getWeightInDistribution(TidList transaction) {
		double size = transaction.cardinality();
		// All 2^size subsets less the size singletons and the empty set; 4 items give 16 - 4 - 1 =
		// 11.
		return Math.pow(2, size) - size - 1;
	}

	@Override
	public PlainItemSet drawSubSet(BaseObject b) {
		// Draws uniformly among the same subsets counted above, so the sampled itemset follows the
		// base object's weight.
		return Utils.drawUniformSubSetNoSingletons(db.getItemDB(), Utils.intersectAll(Utils.getTransactions(transactions, b)));
	}

	@Override
	public DistributionTester getDistributionTester() {
		final FrequencySquared measure = new FrequencySquared(db);
		return new DistributionTester(db) {
			@Override
			public double computeMeasureValue(PlainItemSet set) {
				return measure.evaluate(set);
			}
		};
	}
}
