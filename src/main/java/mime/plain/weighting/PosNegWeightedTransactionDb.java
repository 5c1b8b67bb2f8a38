package mime.plain.weighting;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.PlainTransactionDB;

/**
 * A labeled database of a positive and a negative file. As a WeightedTransactionDB it is the
 * complete database: the positive transactions followed by the negative ones. The complete, the
 * positive and the negative database share one item id space, and each knows every item of
 * either file.
 */
public class PosNegWeightedTransactionDb extends WeightedTransactionDB {

	private WeightedTransactionDB posDB;
	private WeightedTransactionDB negDB;

	public PosNegWeightedTransactionDb(String posFileName, String negFileName) {
		posDB = new WeightedTransactionDB(posFileName);
		negDB = new WeightedTransactionDB(negFileName);
		// Positive transactions go first, so with p positive lines, tids 0..p-1 are positive and
		// tids p and above are negative.
		for (PlainTransaction t : posDB.getTransactions())
			addTransaction(t.getItemsAsBitSet());
		for (PlainTransaction t : negDB.getTransactions())
			addTransaction(t.getItemsAsBitSet());
		// An item found in only one file gets an entry with no transactions in the other database,
		// so all three know the same items. Existing entries are kept.
		for (String id : getItemDB().keySet()) {
			posDB.getItemDB().putIfAbsent(id, new PlainItem(id, posDB));
			negDB.getItemDB().putIfAbsent(id, new PlainItem(id, negDB));
		}
	}

	public List<PlainTransaction> getTransactionsPos() {
		return posDB.getTransactions();
	}

	public List<PlainTransaction> getTransactionsNeg() {
		return negDB.getTransactions();
	}

	public Map<String, PlainItem> getItemDBPos() {
		return posDB.getItemDB();
	}

	public Map<String, PlainItem> getItemDBNeg() {
		return negDB.getItemDB();
	}

	public PlainItemSet getPosItemSet(PlainItemSet itemSet) {
		return getItemSet(posDB, itemSet);
	}

	public PlainItemSet getNegItemSet(PlainItemSet itemSet) {
		return getItemSet(negDB, itemSet);
	}

	public PlainItemSet getItemSetCompleteDatabase(PlainItemSet itemSet) {
		return getItemSet(this, itemSet);
	}

	/**
	 * @return the itemset of the same item ids in db
	 */
	private static PlainItemSet getItemSet(PlainTransactionDB db, PlainItemSet itemSet) {
		// Rebuilding by id binds the itemset to db, so getTIDs then uses db's covers.
		List<Integer> ids = new LinkedList<Integer>();
		for (PlainItem item : itemSet)
			ids.add(Integer.valueOf(item.getId()));
		return db.getItemSet(ids);
	}
}
