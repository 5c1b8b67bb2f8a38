package mime.sampling.distribution;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * A tuple of transaction indices in which the order counts. Two objects are equal when they hold
 * the same indices in the same order.
 */
public class OrderedBaseObject extends BaseObject {

	protected int[] indices;

	public OrderedBaseObject(int[] indices) {
		// The array is kept, not copied, so changing it later changes equality and the hash.
		// Callers pass a fresh array, as the clone calls do.
		this.indices = indices;
	}

	@Override
	public boolean isUnity() {
		// True when every index names the same transaction, for example (4,4,4).
		return getUniqueIndices().size() == 1;
	}

	@Override
	public OrderedBaseObject copy() {
		return new OrderedBaseObject(indices.clone());
	}

	@Override
	public Set<Integer> getUniqueIndices() {
		Set<Integer> uniqueIndices = new TreeSet<Integer>();
		for (int index : indices)
			uniqueIndices.add(index);
		return uniqueIndices;
	}

	@Override
	public int[] getIndices() {
		return indices;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof OrderedBaseObject && Arrays.equals(indices, ((OrderedBaseObject) o).indices);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(indices);
	}
}
