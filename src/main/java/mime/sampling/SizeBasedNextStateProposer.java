package mime.sampling;

import mime.plain.PlainTransaction;

/**
 * Proposes ordered index tuples, each index drawn independently with probability proportional to
 * the size of its transaction.
 */
public class SizeBasedNextStateProposer extends WeightBasedNextStateProposer {

	@Override
	protected double getWeight(PlainTransaction transaction) {
		// The item count is the weight; setTransactions divides by the total, so only the ratios
		// between sizes matter.
		return transaction.size();
	}
}
