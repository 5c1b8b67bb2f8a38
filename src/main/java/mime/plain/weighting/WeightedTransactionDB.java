/*
 * Reads transactions like its superclass, but builds each one as a WeightedTransaction, which
 * weighs 1.
 */
package mime.plain.weighting;

import mime.mining.TidList;
import mime.plain.PlainTransaction;
import mime.plain.PlainTransactionDB;

/**
 * A transaction database whose transactions are WeightedTransactions.
 */
public class WeightedTransactionDB extends PlainTransactionDB {

	protected WeightedTransactionDB() {
	}

	public WeightedTransactionDB(String fileName) {
		super(fileName);
	}

	@Override
	protected PlainTransaction createTransaction(TidList items) {
		// Runs from addTransaction even while the superclass constructor reads the file.
		return new WeightedTransaction(this, items);
	}
}
