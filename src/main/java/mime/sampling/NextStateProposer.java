package mime.sampling;

import java.util.List;
import java.util.Random;

import mime.plain.PlainTransaction;
import mime.sampling.distribution.BaseObject;
import mime.sampling.distribution.State;
import mime.sampling.distribution.StateSpaceSamplingDistribution;

/**
 * Proposes the next state of the Markov chain over the base objects of a distribution. The
 * distribution hands itself on first, then its transactions.
 */
public abstract class NextStateProposer {

	/**
	 * Null until setTransactions is called, which comes after setDistribution.
	 */
	protected List<PlainTransaction> transactions;
	protected StateSpaceSamplingDistribution distribution;

	public void setDistribution(StateSpaceSamplingDistribution distribution) {
		this.distribution = distribution;
	}

	public void setTransactions(List<PlainTransaction> transactions) {
		this.transactions = transactions;
	}

	/**
	 * @param randomBits randomBitsForNextState() uniform doubles in [0,1)
	 */
	public abstract State nextState(double[] randomBits);

	public abstract State nextState(Random random);

	/**
	 * The length of the array nextState(double[]) expects.
	 */
	public abstract int randomBitsForNextState();

	/**
	 * @return the probability of proposing stateTo when the chain is in stateFrom
	 */
	public abstract double getPotential(State stateFrom, State stateTo);

	public abstract BaseObject createBaseObject(int[] indices);

	/**
	 * @return whether the base objects are unordered index tuples
	 */
	public abstract boolean isSparse();

	/**
	 * @return whether every base object is proposed with the same probability
	 */
	public abstract boolean isUniform();
}
