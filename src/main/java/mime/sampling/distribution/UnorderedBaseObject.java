package mime.sampling.distribution;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * UnorderedBaseObject stores a power set arrangement in which the order of the
 * elements is ignored. It inherits from OrderedBaseObject because it has the
 * same internal representation but it is treated differently: the unique indices
 * and the number of occurrences of each index are tracked.
 */
public class UnorderedBaseObject extends OrderedBaseObject{

	protected Set<Integer> uniqueIndices;
	protected Map<Integer, AtomicInteger> occurrences;

	public UnorderedBaseObject(int[] indices) {
		super(indices);
		
		// The TreeSet keeps the unique indices sorted, so hashCode always multiplies in ascending
		// order.
		uniqueIndices = new TreeSet<Integer>();
		occurrences = new HashMap<Integer, AtomicInteger>();
		// Counts come from this.indices as stored by the super constructor. For {3,3,5} the unique
		// set is {3,5} and the counts are 3→2, 5→1.
		for (int index: this.indices) {
			// Remember which indices there are
			uniqueIndices.add(index);
			// Count the number of occurrences of each index
			AtomicInteger existing = occurrences.get(index);
			if (existing != null) {
				existing.incrementAndGet();
			} else {
				occurrences.put(index, new AtomicInteger(1));
			}
		}
	}

	@Override
	public UnorderedBaseObject copy() {
		// The array is cloned so the copy and this object do not share indices.
		return new UnorderedBaseObject(indices.clone());
	}

	
	/**
	 * Returns an immutable set of the unique indices which this object represents
	 */
	@Override
	public Set<Integer> getUniqueIndices(){
		return Collections.unmodifiableSet(uniqueIndices);
	}

	/**
	 * The object is a unity when it holds exactly one unique index,
	 * regardless of how often that index occurs.
	 */
	@Override
	public boolean isUnity() {
		if (uniqueIndices.size() == 1) return true;
		// Else it is different
		return false;
	}

	/**
	 * Take the squared number of unique indices and multiply this by each index added to the number of occurrences
	 * for this index
	 */
	@Override
	public int hashCode() {
		// Worked example for indices {3,3,5}: start at 2*2 = 4, then 4*(3+2) = 20, then 20*(5+1) =
		// 120. Any order of the same indices gives the same hash. No indices gives 0. The product
		// wraps silently on int overflow.
		int hash = uniqueIndices.size()*uniqueIndices.size();
		for(int index: uniqueIndices) {
			hash*= (index+occurrences.get(index).get());
		}
		return(hash);
	}
	
}
