package mime.plain;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import mime.mining.TidList;

/**
 * A transaction database read from a file with one transaction a line, its items as
 * whitespace-separated integer ids; an empty line is an empty transaction. The index of a
 * transaction in getTransactions() is its id.
 */
public class PlainTransactionDB {

	private List<PlainTransaction> transactions = new ArrayList<PlainTransaction>();
	/**
	 * The items of this database by the text of their id.
	 */
	private Map<String, PlainItem> itemDB = new HashMap<String, PlainItem>();

	protected PlainTransactionDB() {
	}

	/**
	 * Reads the file; a file that cannot be read is reported and leaves the database empty.
	 */
	public PlainTransactionDB(String fileName) {
		try {
			// A token that is not an integer throws NumberFormatException out of the constructor.
			BufferedReader r = new BufferedReader(new FileReader(fileName));
			String line;
			while ((line = r.readLine()) != null) {
				TidList items = new TidList();
				StringTokenizer t = new StringTokenizer(line);
				while (t.hasMoreTokens())
					items.set(Integer.parseInt(t.nextToken()));
				addTransaction(items);
			}
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected PlainTransaction createTransaction(TidList items) {
		return new PlainTransaction(this, items);
	}

	protected void addTransaction(TidList items) {
		// A transaction's id is its list index, taken before the add. For example, the third line
		// gets tid 2.
		int tid = transactions.size();
		transactions.add(createTransaction(items));
		// Each item of the transaction gets tid set in its cover, and the item is created the
		// first time it is seen.
		items.stream().forEach(id -> addItem(String.valueOf(id)).getTIDs().set(tid));
	}

	private PlainItem addItem(String id) {
		return itemDB.computeIfAbsent(id, key -> new PlainItem(key, this));
	}

	/**
	 * @return the item with this id, or one without transactions if the database has none
	 */
	PlainItem getItem(int id) {
		PlainItem item = itemDB.get(String.valueOf(id));
		// The new item is not stored in itemDB, so the database stays unchanged and each call
		// builds a separate object.
		return item != null ? item : new PlainItem(String.valueOf(id), this);
	}

	public List<PlainTransaction> getTransactions() {
		return transactions;
	}

	public PlainItemSet getItemSet(List<Integer> itemIds) {
		TidList ids = new TidList();
		// Duplicate ids collapse into one bit.
		for (int id : itemIds)
			ids.set(id);
		return new PlainItemSet(this, ids);
	}

	public Map<String, PlainItem> getItemDB() {
		return itemDB;
	}

	/**
	 * @return ||D||, the number of item occurrences in all transactions
	 */
	public int getFullSize() {
		// For example, the transactions {1,2}, {} and {3} give 3.
		int fullSize = 0;
		for (PlainTransaction t : transactions)
			fullSize += t.size();
		return fullSize;
	}

	/**
	 * @return whether all transactions have the same length
	 */
	public boolean isRectangular() {
		for (PlainTransaction t : transactions)
			if (t.size() != transactions.get(0).size())
				return false;
		return true;
	}
}
