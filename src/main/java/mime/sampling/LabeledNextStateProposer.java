/*
 * Caches, for subclasses, the counts a labeled proposer needs: the three cardinalities of the
 * distribution and the sizes of the complete, positive and negative transaction lists.
 * setDistribution must run before randomBitsForNextState, which otherwise returns 0.
 */
package mime.sampling;

import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.sampling.distribution.BaseObject;
import mime.sampling.distribution.LabeledOrderedBaseObject;
import mime.sampling.distribution.LabeledStateSpaceSamplingDistribution;
import mime.sampling.distribution.StateSpaceSamplingDistribution;

/**
 * Proposer for a labeled distribution: a state holds cardinality indices into the complete
 * database, then cardinalityPos into the positive and cardinalityNeg into the negative
 * transactions.
 */
public abstract class LabeledNextStateProposer extends NextStateProposer {

	protected LabeledStateSpaceSamplingDistribution labeledDistribution;
	protected int cardinality;
	protected int cardinalityPos;
	protected int cardinalityNeg;
	protected int totalCardinality;
	protected int transactionsSize;
	protected int transactionsSizePos;
	protected int transactionsSizeNeg;

	@Override
	public void setDistribution(StateSpaceSamplingDistribution distribution) {
		super.setDistribution(distribution);
		// The cast throws ClassCastException for a distribution that is not labeled.
		labeledDistribution = (LabeledStateSpaceSamplingDistribution) distribution;
		cardinality = labeledDistribution.cardinality();
		cardinalityPos = labeledDistribution.cardinalityPos();
		cardinalityNeg = labeledDistribution.cardinalityNeg();
		// One random double per index of a state; for example, cardinalities 2, 1 and 1 give 4.
		totalCardinality = cardinality + cardinalityPos + cardinalityNeg;
		PosNegWeightedTransactionDb db = labeledDistribution.getPosNegDB();
		// The complete list holds the positive transactions, then the negative ones, so its size
		// is the sum of the other two.
		transactionsSize = db.getTransactions().size();
		transactionsSizePos = db.getTransactionsPos().size();
		transactionsSizeNeg = db.getTransactionsNeg().size();
	}

	@Override
	public BaseObject createBaseObject(int[] indices) {
		return new LabeledOrderedBaseObject(indices);
	}

	@Override
	public int randomBitsForNextState() {
		return totalCardinality;
	}
}
