package mime.plain;

import mime.mining.TidList;

/**
 * An item of one database, with the ids of the transactions of that database that hold it.
 */
public class PlainItem {

	private String id;
	/**
	 * Bit i is set when transaction i of db holds this item. The database sets these bits while it
	 * reads.
	 */
	private TidList tids = new TidList();
	PlainTransactionDB db;

	public PlainItem(String id, PlainTransactionDB db) {
		this.id = id;
		this.db = db;
	}

	public String getId() {
		return id;
	}

	public TidList getTIDs() {
		return tids;
	}
}
