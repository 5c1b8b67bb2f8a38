/*
 * Scores itemsets on a database split into positive and negative transactions by how many
 * positives they cover and how many negatives they miss. main reads itemsets one by one from a
 * file, looks each up in the database and writes one score per line, in input order.
 */
package mime.mining.measure;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.tool.SetsFileReader;

public class Discriminativity {
	private PosNegWeightedTransactionDb posNegDb;
	private double normalizationFactor;
	
	public Discriminativity(PosNegWeightedTransactionDb db) {
		this.posNegDb = db;
		// The product of the two class sizes, fixed at construction; if either class is empty it
		// is 0 and every score becomes NaN or infinite.
		this.normalizationFactor = 1.0 * posNegDb.getTransactionsPos().size() * posNegDb.getTransactionsNeg().size();
	}
	
	public double evaluate(PlainItemSet itemSet) {
		// Equals covered positives times uncovered negatives, divided by the factor squared: with
		// 4 positives, 5 negatives (factor 20) and an itemset covering 3 positives and 1 negative,
		// (3/20) * (5/20 - 1/20) = 0.15 * 0.2 = 0.03.
		return (1.0 * posNegDb.getPosItemSet(itemSet).getTIDs().cardinality() / this.normalizationFactor) 
				* ((1.0 * this.posNegDb.getTransactionsNeg().size() / this.normalizationFactor) 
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
		Discriminativity discr = new Discriminativity(db);

		// reader for file containing itemsets
		SetsFileReader r = new SetsFileReader(setsFileName);

		PrintStream p;
		try {
			p = new PrintStream(outputFileName);
			List<Integer> set;
			// A null from readNext ends the loop; if the output file cannot be created, the stack
			// trace is printed and nothing is written.
			while ((set = r.readNext()) != null)
				p.println(discr.evaluate(db.getItemSet(set)));
			p.close();
			r.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
