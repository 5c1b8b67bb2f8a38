package mime.plain;

import java.util.Iterator;

import mime.mining.TidList;

/**
 * A set of items of one database. Two itemsets are equal when they hold the same item ids, whatever
 * database they belong to.
 */
public class PlainItemSet implements Iterable<PlainItem> {

	/**
	 * The database the items belong to; unknown (null) until a first item is added, unless given.
	 */
	PlainTransactionDB db;
	TidList ids;

	public PlainItemSet() {
		this(null, new TidList());
	}

	PlainItemSet(PlainTransactionDB db, TidList ids) {
		this.db = db;
		this.ids = ids;
	}

	public boolean add(PlainItem item) {
		if (db == null)
			db = item.db;
		// Item ids must parse as non-negative ints. A non-numeric id throws NumberFormatException,
		// and a negative one makes BitSet.set throw.
		int id = Integer.parseInt(item.getId());
		// Adding an id that is already present leaves the set as it was and returns false.
		boolean added = !ids.get(id);
		ids.set(id);
		return added;
	}

	public int size() {
		return ids.cardinality();
	}

	/**
	 * The transactions that hold all items of this set: every transaction for the empty set of a
	 * known database, and none for an item the database does not hold.
	 */
	public TidList getTIDs() {
		// The start set is every transaction id 0..size-1, so each and only narrows it.
		TidList tids = new TidList();
		if (db != null)
			tids.set(0, db.getTransactions().size());
		for (PlainItem item : this)
			tids.and(item.getTIDs());
		return tids;
	}

	public PlainItemSet union(PlainItemSet other) {
		// Cloning keeps both operands unchanged. The result takes this set's database, or other's
		// if this one has none.
		TidList union = (TidList) ids.clone();
		union.or(other.ids);
		return new PlainItemSet(db != null ? db : other.db, union);
	}

	@Override
	public Iterator<PlainItem> iterator() {
		// Items are looked up by id in db on each iteration. An id that db does not know yields a
		// new item with no transactions.
		return ids.stream().mapToObj(id -> db.getItem(id)).iterator();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof PlainItemSet && ids.equals(((PlainItemSet) o).ids);
	}

	@Override
	public int hashCode() {
		return ids.hashCode();
	}

	/**
	 * @return the item ids in ascending order, separated by single spaces
	 */
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		// For example, ids {2,5,7} give "2 5 7".
		ids.stream().forEach(id -> s.append(s.length() == 0 ? "" : " ").append(id));
		return s.toString();
	}
}
