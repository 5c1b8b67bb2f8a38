package mime.sampling;

import mime.sampling.distribution.State;
import mime.sampling.distribution.StateSpaceSamplingDistribution;

/**
 * Metropolis update, for proposers that propose every state with the same probability.
 */
public class MetropolisAlgorithm implements InterruptiblePerfectSamplingAlgorithm {

	public MetropolisAlgorithm(StateSpaceSamplingDistribution distribution) {
	}

	@Override
	public boolean accept(State stateFrom, State stateTo, double randomBit) {
		// Accepts with probability min(1, w(to)/w(from)). The products avoid dividing by a zero
		// weight. For example, from 4 to 1 is accepted when randomBit < 0.25.
		return randomBit * stateFrom.getWeight() < stateTo.getWeight();
	}
}
