package mime.mining.measure;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.WeightedTransactionDB;
import mime.tool.SetsFileReader;

/**
 * Scores an itemset by the square of its relative support in a single transaction database. main
 * writes one score per line for each itemset read from a file.
 */
public class FrequencySquared {
	private WeightedTransactionDB db;
	
	public FrequencySquared(WeightedTransactionDB db) {
		this.db = db;
	}
	
	public double evaluate(PlainItemSet itemSet) {
		// The cover is taken from the itemset itself, so it must have been built from this
		// database; 30 of 150 transactions gives 0.2 squared = 0.04.
		return Math.pow((1.0 * itemSet.getTIDs().cardinality() / db.getTransactions().size()), 2);
	}
	
	public static void main(String[] args) {
		// input and output file names
		if (args.length != 3) {
			System.out
					.println("Please specify: [inputFil] [setFileName] [outputFileName]");
			return;
		}
		String dataSetFileName = args[0];
		String setsFileName = args[1];
		String outputFileName = args[2];

		WeightedTransactionDB db = new WeightedTransactionDB(dataSetFileName);
		FrequencySquared frequencySquared = new FrequencySquared(db);

		// reader for file containing itemsets
		SetsFileReader r = new SetsFileReader(setsFileName);

		PrintStream p;
		try {
			p = new PrintStream(outputFileName);
			List<Integer> set;
			// Ends when readNext returns null; if the output file cannot be created, the stack
			// trace is printed instead.
			while ((set = r.readNext()) != null)
				p.println(frequencySquared.evaluate(db.getItemSet(set)));
			p.close();
			r.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
