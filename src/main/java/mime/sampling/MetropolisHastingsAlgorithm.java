/*
 * Decides each chain move from the two state weights and the proposer's probability of proposing
 * each state from the other.
 */
package mime.sampling;

import mime.sampling.distribution.State;
import mime.sampling.distribution.StateSpaceSamplingDistribution;

/**
 * Metropolis-Hastings update: the Metropolis ratio corrected by the proposal potentials.
 */
public class MetropolisHastingsAlgorithm implements InterruptiblePerfectSamplingAlgorithm {

	private StateSpaceSamplingDistribution distribution;

	public MetropolisHastingsAlgorithm(StateSpaceSamplingDistribution distribution) {
		this.distribution = distribution;
	}

	@Override
	public boolean accept(State stateFrom, State stateTo, double randomBit) {
		NextStateProposer proposer = distribution.getNextStateProposer();
		// Cross-multiplied Hastings ratio: the chain moves when u*w(from)*q(from,to) <
		// w(to)*q(to,from), so nothing is divided by a zero weight or potential.
		return randomBit * stateFrom.getWeight() * proposer.getPotential(stateFrom, stateTo)
				< stateTo.getWeight() * proposer.getPotential(stateTo, stateFrom);
	}
}
