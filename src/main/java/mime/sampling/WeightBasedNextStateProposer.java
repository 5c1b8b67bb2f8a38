package mime.sampling;

import java.util.List;

import mime.plain.PlainTransaction;
import mime.sampling.distribution.BaseObject;
import mime.sampling.distribution.State;
import mime.tool.Utils;

/**
 * Proposes the ordered index tuples, each index drawn independently with probability proportional
 * to the weight of its transaction.
 */
public class WeightBasedNextStateProposer extends UniformFullNextStateProposer {

	private double[] values;
	private double[] cumulatedValues;

	@Override
	public void setTransactions(List<PlainTransaction> transactions) {
		// getWeight reads distribution, so the distribution must be set before this runs;
		// setNextStateProposer sets it first.
		super.setTransactions(transactions);
		values = new double[transactions.size()];
		cumulatedValues = new double[transactions.size()];
		double sum = 0;
		// Weights become probabilities. For example, weights 1 and 3 give values 0.25 and 0.75,
		// and cumulated values 0.25 and 1.0.
		for (int i = 0; i < values.length; i++)
			sum += values[i] = getWeight(transactions.get(i));
		double cumulated = 0;
		for (int i = 0; i < values.length; i++) {
			values[i] /= sum;
			cumulated += values[i];
			cumulatedValues[i] = cumulated;
		}
	}

	/**
	 * Takes the cardinality-th root of the proposal weight, so a tuple repeating one transaction
	 * has that transaction's full weight.
	 */
	protected double getWeight(PlainTransaction transaction) {
		return Math.pow(distribution.getWeightInProposal(transaction.getItemsAsBitSet()), 1.0 / distribution.cardinality());
	}

	@Override
	public State nextState(double[] randomBits) {
		int[] indices = new int[distribution.cardinality()];
		// Each index is searched for on its own in the cumulated probabilities with its own random
		// double, so the draws are independent.
		for (int i = 0; i < indices.length; i++)
			indices[i] = Utils.logarithmicIndexSearch(cumulatedValues, randomBits[i]);
		BaseObject baseObject = createBaseObject(indices);
		return new State(distribution.baseObjectWeight(baseObject), baseObject);
	}

	/**
	 * @return the product of the probabilities of the transactions of stateTo
	 */
	@Override
	public double getPotential(State stateFrom, State stateTo) {
		// The probability of the tuple under independent draws. For example, values 0.25 and 0.75
		// give 0.1875 for indices (0,1). stateFrom is not read.
		double potential = 1;
		for (int index : stateTo.getBaseObject().getIndices())
			potential *= values[index];
		return potential;
	}

	@Override
	public boolean isUniform() {
		return false;
	}
}
