package mime.mining.measure;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.BitSet;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.tool.SetsFileReader;
import mime.tool.Utils;

/**
 * Information gain for two classed problems (positive and negative class)
 */
public class BinaryInformationGain {
	/**
	 * Information gain of an itemset over a two-class database, measured in bits.
	 */
	private PosNegWeightedTransactionDb db;
	private double initialEntropy;

	public BinaryInformationGain(PosNegWeightedTransactionDb db) {
		this.db = db;
		// The class entropy is computed once here, so the database must not change after
		// construction.
		this.computeEntropy();
	}

	private void computeEntropy() {
		initialEntropy = 0.0;

		// Compute entropy for positive class
		double posPortion = 1.0 * db.getTransactionsPos().size()
				/ db.getTransactions().size();
		// If one class is empty, its portion is 0 and 0 * log(0) gives NaN, unlike the guarded
		// terms in the itemset entropy. Example: 50/50 classes give entropy 1.
		initialEntropy += posPortion * Utils.log(posPortion, 2);

		// Compute entropy for negative class
		double negPortion = 1.0 * db.getTransactionsNeg().size()
				/ db.getTransactions().size();
		initialEntropy += negPortion * Utils.log(negPortion, 2);

		// negate the sum to obtain the entropy
		initialEntropy *= -1;
	}

	/**
	 * Conditional entropy of the class given whether a transaction contains the itemset, as the
	 * covered and uncovered parts weighted by their frequency.
	 */
	private double computeEntropy(PlainItemSet itemSet) {
		double val = 0;

		// complete database & covered by itemset & etc.
		BitSet supportSetFull = db.getItemSetCompleteDatabase(itemSet)
				.getTIDs();
		BitSet supportSetPos = db.getPosItemSet(itemSet).getTIDs();
		BitSet supportSetNeg = db.getNegItemSet(itemSet).getTIDs();

		// frequency (normalized support)
		double supportSetFullFreq = 1.0 * supportSetFull.cardinality()
				/ db.getTransactions().size();
		double negativeSupportSetFullFreq = 1 - supportSetFullFreq;

		// Part of entropy via itemset
		double posShare = 1.0 * supportSetPos.cardinality()
				/ supportSetFull.cardinality();
		double negShare = 1.0 * supportSetNeg.cardinality()
				/ supportSetFull.cardinality();
		val += supportSetFullFreq
				* ((!(posShare > 0) ? 0 : posShare * Utils.log(posShare, 2)) + (!(negShare > 0) ? 0
						: negShare * Utils.log(negShare, 2)));

		// Part of entropy via transactions not covered by itemset
		posShare = 1.0 * (db.getTransactionsPos().size() - supportSetPos
				.cardinality())
				/ (db.getTransactions().size() - supportSetFull.cardinality());
		negShare = 1.0 * (db.getTransactionsNeg().size() - supportSetNeg
				.cardinality())
				/ (db.getTransactions().size() - supportSetFull.cardinality());
		val += negativeSupportSetFullFreq
				* ((!(posShare > 0) ? 0 : posShare * Utils.log(posShare, 2)) + (!(negShare > 0) ? 0
						: negShare * Utils.log(negShare, 2)));

		return -val;
	}

	/**
	 * Example: class entropy 1 with conditional entropy 0.4 gives a gain of 0.6; higher means the
	 * itemset separates the classes better.
	 */
	public double evaluate(PlainItemSet itemSet) {
		// information gain = initialEntropy - entropy (given itemset)
		return initialEntropy - this.computeEntropy(itemSet);
	}

	public static void main(String[] args) {
		// input and output file names
		if (args.length != 4) {
			System.out
					.println("Please specify: [inputFilePos] [inputFileNeg] [setFileName] [outputFileName]");
			return;
		}
		String dataSetFileNamePos = args[0];
		String dataSetFileNameNeg = args[1];
		String setsFileName = args[2];
		String outputFileName = args[3];

		PosNegWeightedTransactionDb db = new PosNegWeightedTransactionDb(
				dataSetFileNamePos, dataSetFileNameNeg);
		BinaryInformationGain ig = new BinaryInformationGain(db);

		// reader for file containing itemsets
		SetsFileReader r = new SetsFileReader(setsFileName);

		PrintStream p;
		try {
			p = new PrintStream(outputFileName);
			List<Integer> set;
			while ((set = r.readNext()) != null)
				p.println(ig.evaluate(db.getItemSet(set)));
			p.close();
			r.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
