package mime.sampling;

import mime.sampling.distribution.State;

/**
 * The update rule of the Markov chain that coupling from the past runs.
 */
public interface InterruptiblePerfectSamplingAlgorithm {

	/**
	 * @param randomBit a uniform double in [0,1)
	 * @return whether the chain moves from stateFrom to the proposed stateTo
	 */
	boolean accept(State stateFrom, State stateTo, double randomBit);
}
