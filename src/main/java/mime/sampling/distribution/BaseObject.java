package mime.sampling.distribution;

import java.util.Set;

/**
 * Base object for state space sampling
 */
public abstract class BaseObject {
	/**
	 * State index: determines when the state has sufficiently specified the realization of the coupling from the past and therefore the realization of the random variable
	 */
	public int c;
	
	/**
	 * Weight of this transaction in the current state
	 */
	protected double weight = -1d;
	
	/**
	 * Subclasses decide when this object counts as a unity.
	 */
	public abstract boolean isUnity();
	
	/**
	 * Copies the role of this object 
	 * @return The copied base object
	 */
	public abstract BaseObject copy();
	
	/**
	 * @return A list of the unique transaction indices that this state is dependent on
	 */
	public abstract Set<Integer> getUniqueIndices();
	
	/**
	 * @return The indices of the transactions of this state
	 */
	public abstract int[] getIndices();
	
	/**
	 * Sets the current weight of this base object
	 * @param weight New weight of this base object
	 */
	public void setWeight(double weight){
		this.weight = weight;
	}
	/**
	 * @return The current weight of this base object
	 */
	public double getWeight(){
		return weight;
	}
	
}
