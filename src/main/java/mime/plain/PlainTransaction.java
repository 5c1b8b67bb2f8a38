package mime.plain;

import mime.mining.TidList;

/**
 * One line of a database file: the set of its items.
 */
public class PlainTransaction extends PlainItemSet {

	public PlainTransaction(PlainTransactionDB db, TidList items) {
		super(db, items);
	}

	/**
	 * @return the item ids of this transaction; bit i is item i
	 */
	public TidList getItemsAsBitSet() {
		// Returns the live bit set, not a copy, so changing it changes this transaction.
		return ids;
	}
}
