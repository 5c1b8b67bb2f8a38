package mime.mining;

import java.util.BitSet;

/**
 * A set of transaction ids (the cover of an item or itemset) or, of a transaction, the set of its
 * item ids. The static operations return new lists and leave their arguments alone.
 */
public class TidList extends BitSet {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns a new list. The clone keeps the runtime class, so the cast holds, and neither
	 * argument is changed.
	 */
	public static TidList intersect(TidList a, TidList b) {
		TidList result = (TidList) a.clone();
		result.and(b);
		return result;
	}

	/**
	 * @return the elements of a that are not in b
	 */
	public static TidList difference(TidList a, TidList b) {
		TidList result = (TidList) a.clone();
		result.andNot(b);
		return result;
	}
}
