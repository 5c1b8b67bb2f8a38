package mime.mining.measure;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.tool.SetsFileReader;

/**
 * Scores an itemset by the stronger of two directions: positives covered times negatives missed,
 * or negatives covered times positives missed. Itemsets typical of either class therefore score
 * high. main writes one score per line for each itemset read from a file.
 */
public class HighestDiscriminativity {
	private PosNegWeightedTransactionDb posNegDb;
	private double normalizationFactor;

	public HighestDiscriminativity(PosNegWeightedTransactionDb db) {
		this.posNegDb = db;
		// Product of the class sizes; an empty class makes it 0 and the scores NaN or infinite.
		this.normalizationFactor = 1.0 * posNegDb.getTransactionsPos().size() * posNegDb.getTransactionsNeg().size();
	}

	public double evaluate(PlainItemSet itemSet) {
		// Positive direction: covered positives times uncovered negatives, both divided by the
		// factor.
		double pos = (1.0 * this.posNegDb.getPosItemSet(itemSet).getTIDs().cardinality() / this.normalizationFactor)
				* ((1.0 * this.posNegDb.getTransactionsNeg().size() / this.normalizationFactor)
				- (1.0 * this.posNegDb.getNegItemSet(itemSet).getTIDs().cardinality() / this.normalizationFactor));

		// Negative direction, with the roles of the classes swapped.
		double neg = (1.0 * this.posNegDb.getNegItemSet(itemSet).getTIDs().cardinality() / this.normalizationFactor)
				* ((1.0 * this.posNegDb.getTransactionsPos().size() / this.normalizationFactor)
						- (1.0 * this.posNegDb.getPosItemSet(itemSet).getTIDs().cardinality() / this.normalizationFactor));

		// With 4 positives, 5 negatives (factor 20) and a cover of 3 positives and 1 negative, pos
		// = 0.15 * 0.2 = 0.03 and neg = 0.05 * 0.05 = 0.0025, so 0.03 is returned.
		return Math.max(pos, neg);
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
		HighestDiscriminativity discr = new HighestDiscriminativity(
				db);

		// reader for file containing itemsets
		SetsFileReader r = new SetsFileReader(setsFileName);

		PrintStream p;
		try {
			p = new PrintStream(outputFileName);
			List<Integer> set;
			// Stops when readNext returns null.
			while ((set = r.readNext()) != null)
				p.println(discr.evaluate(db.getItemSet(set)));
			p.close();
			r.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
