package mime.sampling.distribution;

/**
 * An ordered base object of a labeled distribution, its indices laid out as [indices in the
 * complete database | positive indices | negative indices]. A negative index -1 stands for no
 * negative transaction.
 */
public class LabeledOrderedBaseObject extends OrderedBaseObject {

	/**
	 * Equality and hashing compare the raw index array, slot layout included.
	 */
	public LabeledOrderedBaseObject(int[] indices) {
		super(indices);
	}
}
