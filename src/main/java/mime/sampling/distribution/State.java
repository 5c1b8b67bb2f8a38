package mime.sampling.distribution;

/**
 * A state of the Markov chain: a base object and its weight in the distribution.
 */
public class State {

	private double weight;
	private BaseObject baseObject;

	public State(double weight, BaseObject baseObject) {
		// The weight is fixed here. It can differ from the base object's cached weight, as when
		// getHardJupp multiplies it by 6.
		this.weight = weight;
		this.baseObject = baseObject;
	}

	public double getWeight() {
		return weight;
	}

	public BaseObject getBaseObject() {
		return baseObject;
	}
}
