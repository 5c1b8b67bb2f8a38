package mime.mining.measure;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.tool.SetsFileReader;

/**
 * Scores itemsets by squared positive support times uncovered negatives, so covering many
 * positives counts more than in the plain score. main writes one score per line for each itemset
 * read from a file.
 */
public class PosFrequencyDiscriminativity {
	private PosNegWeightedTransactionDb posNegDb;
	private double normalizationFactor;

	public PosFrequencyDiscriminativity(PosNegWeightedTransactionDb db) {
		this.posNegDb = db;
		// Product of the class sizes, the divisor for every count; an empty class makes it 0.
		this.normalizationFactor = 1.0 * posNegDb.getTransactionsPos().size() * posNegDb.getTransactionsNeg().size();
	}

	public double evaluate(PlainItemSet itemSet) {
		// With 4 positives, 5 negatives (factor 20) and a cover of 3 positives and 1 negative:
		// (3/20)^2 * (5/20 - 1/20) = 0.0225 * 0.2 = 0.0045.
		return Math.pow((1.0 * posNegDb.getPosItemSet(itemSet).getTIDs().cardinality() / this.normalizationFactor), 2)
				* ((1.0 * this.posNegDb.getTransactionsNeg().size()  / this.normalizationFactor)
						- (1.0 * posNegDb.getNegItemSet(itemSet).getTIDs().cardinality() / this.normalizationFactor));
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
		PosFrequencyDiscriminativity discr = new PosFrequencyDiscriminativity(
				db);

		// reader for file containing itemsets
		SetsFileReader r = new SetsFileReader(setsFileName);

		PrintStream p;
		try {
			p = new PrintStream(outputFileName);
			List<Integer> set;
			// A null from readNext ends the loop; a missing output path prints a stack trace
			// instead.
			while ((set = r.readNext()) != null)
				p.println(discr.evaluate(db.getItemSet(set)));
			p.close();
			r.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
