package mime.mining.measure;

import java.util.BitSet;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.WeightedTransactionDB;

/**
 * Measures how far apart the transaction covers of two itemsets are: 1 minus intersection size
 * over union size, from 0 for equal covers to 1 for disjoint ones.
 */
public class JaccardDissimilarity {
	private WeightedTransactionDB db;
	
	public JaccardDissimilarity(WeightedTransactionDB db) {
		this.db = db;
	}
	
	public double evaluate(List<Integer> itemSet1, List<Integer> itemSet2) {
		// Turns item lists into itemsets of this database first.
		return this.evaluate(this.db.getItemSet(itemSet1), this.db.getItemSet(itemSet2));
	}
	
	public double evaluate(PlainItemSet itemSet1, PlainItemSet itemSet2) {
		BitSet b1 = itemSet1.getTIDs();
		BitSet b2 = itemSet2.getTIDs();
		
		// Works on copies so that the itemsets' own cover sets are left unchanged.
		BitSet intersection = (BitSet)b1.clone();
		intersection.and(b2);
		
		BitSet union = (BitSet)b1.clone();
		union.or(b2);
		
		// Covers {1,2,3} and {2,3,4} give 1 - 2/4 = 0.5; two empty covers give 0/0, which is NaN.
		return 1.0 - 1.0 * intersection.cardinality() / union.cardinality();
	}
}
