package mime.mining.measure;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.tool.SetsFileReader;

/**
 * Scores an itemset in both directions, as marking positives against negatives and the reverse,
 * each term scaled by full support. It then averages the two terms weighted by the class sizes.
 * main writes one score per line for each itemset read from a file.
 */
public class FrequencySymmetricWeightedDiscriminativity {
	private PosNegWeightedTransactionDb posNegDb;
	private double normalizationFactor;

	public FrequencySymmetricWeightedDiscriminativity(
			PosNegWeightedTransactionDb db) {
		this.posNegDb = db;
		// Product of the two class sizes, shared as divisor by every term below; an empty class
		// makes it 0.
		this.normalizationFactor = 1.0 * posNegDb.getTransactionsPos().size()
				* posNegDb.getTransactionsNeg().size();
	}

	/**
	 * With 4 positives, 5 negatives (factor 20) and an itemset covering 3 positives and 1
	 * negative, the positive term is 0.006 and the negative term (4/20) * (1/20) * (4/20 - 3/20) =
	 * 0.0005, so the result is (4 * 0.006 + 5 * 0.0005) / 9, about 0.0029444.
	 */
	public double evaluate(PlainItemSet itemSet) {
		// positive class part
		double posSupp = 1.0 * this.posNegDb.getTransactionsPos().size();
		// Full support times positive support times negatives not covered, each divided by the
		// factor.
		double pos = (1.0 * posNegDb.getItemSetCompleteDatabase(itemSet)
				.getTIDs().cardinality() / this.normalizationFactor)
				* (1.0 * posNegDb.getPosItemSet(itemSet).getTIDs()
						.cardinality() / this.normalizationFactor)
				* ((1.0 * this.posNegDb.getTransactionsNeg().size() / this.normalizationFactor) 
						- (1.0 * posNegDb.getNegItemSet(itemSet).getTIDs()
								.cardinality() / this.normalizationFactor));

		// negative class part
		double negSupp = 1.0 * this.posNegDb.getTransactionsNeg().size();
		// Mirror of the positive term with the classes swapped: negative support times positives
		// not covered.
		double neg = (1.0 * posNegDb.getItemSetCompleteDatabase(itemSet)
				.getTIDs().cardinality() / this.normalizationFactor)
				* (1.0 * posNegDb.getNegItemSet(itemSet).getTIDs()
						.cardinality() / this.normalizationFactor)
				* ((1.0 * this.posNegDb.getTransactionsPos().size() / this.normalizationFactor) 
						- (1.0 * posNegDb.getPosItemSet(itemSet).getTIDs()
								.cardinality() / this.normalizationFactor));

		// return weighted average, i.e. each parts weighted with the relative
		// class size
		return ((posSupp * pos) + (negSupp * neg)) / (posSupp + negSupp);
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
		FrequencySymmetricWeightedDiscriminativity discr = new FrequencySymmetricWeightedDiscriminativity(
				db);

		// reader for file containing itemsets
		SetsFileReader r = new SetsFileReader(setsFileName);

		PrintStream p;
		try {
			p = new PrintStream(outputFileName);
			List<Integer> set;
			// Each itemset read is looked up in this database and scored, one line each, in input
			// order.
			while ((set = r.readNext()) != null)
				p.println(discr.evaluate(db.getItemSet(set)));
			p.close();
			r.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
