package mime.plain.weighting;

import mime.mining.TidList;
import mime.plain.PlainTransaction;
import mime.plain.PlainTransactionDB;

/**
 * A transaction with a weight. The file format holds no weights, so every transaction weighs 1.
 */
public class WeightedTransaction extends PlainTransaction {

	public WeightedTransaction(PlainTransactionDB db, TidList items) {
		super(db, items);
	}

	public double getWeight() {
		// Always 1, so summing transaction weights gives the number of transactions.
		return 1;
	}
}
