package mime.sampling.distribution;

/**
 * A distribution over the states of a state space; it declares no members of its own.
 */
public interface StateSpaceProbabilityDistribution {
}
