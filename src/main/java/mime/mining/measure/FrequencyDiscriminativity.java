package mime.mining.measure;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.tool.SetsFileReader;

/**
 * Like the plain positive/negative score, but also multiplies by the itemset's support in the
 * whole database, so widely covering itemsets weigh more. main writes one score per line for each
 * itemset read from a file.
 */
public class FrequencyDiscriminativity {
	private PosNegWeightedTransactionDb posNegDb;
	private double normalizationFactor;
	
	public FrequencyDiscriminativity(PosNegWeightedTransactionDb db) {
		this.posNegDb = db;
		// Product of the class sizes; an empty class makes it 0 and the divisions NaN or infinite.
		this.normalizationFactor = 1.0 * posNegDb.getTransactionsPos().size() * posNegDb.getTransactionsNeg().size();
	}
	
	public double evaluate(PlainItemSet itemSet) {
		// Three factors, all divided by the same product: full support, positive support and
		// uncovered negatives. With 4 positives, 5 negatives (factor 20) and an itemset covering 3
		// positives and 1 negative (4 in all): (4/20) * (3/20) * (4/20) = 0.006.
		return (1.0 * posNegDb.getItemSetCompleteDatabase(itemSet).getTIDs().cardinality() / this.normalizationFactor) 
				* (1.0 * posNegDb.getPosItemSet(itemSet).getTIDs().cardinality() / this.normalizationFactor) 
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
		FrequencyDiscriminativity discr = new FrequencyDiscriminativity(db);

		// reader for file containing itemsets
		SetsFileReader r = new SetsFileReader(setsFileName);

		PrintStream p;
		try {
			p = new PrintStream(outputFileName);
			List<Integer> set;
			// Each list is turned into an itemset of this database before scoring, so item ids
			// must match the data files.
			while ((set = r.readNext()) != null)
				p.println(discr.evaluate(db.getItemSet(set)));
			p.close();
			r.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
