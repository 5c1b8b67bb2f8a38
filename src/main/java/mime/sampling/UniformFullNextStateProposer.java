/*
 * Turns cardinality() random doubles into one index each, scaled by the number of transactions, so
 * every ordered tuple is equally likely. The Random overload fills those doubles itself, and the
 * proposal potential is one constant shared by all states.
 */
package mime.sampling;

import java.util.Random;

import mime.sampling.distribution.BaseObject;
import mime.sampling.distribution.OrderedBaseObject;
import mime.sampling.distribution.State;

/**
 * Proposes each of the ordered index tuples with the same probability.
 */
public class UniformFullNextStateProposer extends NextStateProposer {

	@Override
	public State nextState(double[] randomBits) {
		int[] indices = new int[distribution.cardinality()];
		// Truncating r * n maps [0,1) onto 0..n-1; with 5 transactions, 0.73 gives 3.65 and so
		// index 3.
		for (int i = 0; i < indices.length; i++)
			indices[i] = (int) (randomBits[i] * transactions.size());
		BaseObject baseObject = createBaseObject(indices);
		return new State(distribution.baseObjectWeight(baseObject), baseObject);
	}

	@Override
	public State nextState(Random random) {
		double[] randomBits = new double[randomBitsForNextState()];
		for (int i = 0; i < randomBits.length; i++)
			randomBits[i] = random.nextDouble();
		return nextState(randomBits);
	}

	@Override
	public int randomBitsForNextState() {
		return distribution.cardinality();
	}

	@Override
	public double getPotential(State stateFrom, State stateTo) {
		// Ignores both states and returns one over the size of the state space.
		return 1.0 / distribution.numberOfBaseObjects();
	}

	@Override
	public BaseObject createBaseObject(int[] indices) {
		return new OrderedBaseObject(indices);
	}

	@Override
	public boolean isSparse() {
		return false;
	}

	@Override
	public boolean isUniform() {
		return true;
	}
}
