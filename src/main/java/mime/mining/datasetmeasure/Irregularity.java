/*
 * Scores a transaction database by how much its transaction sizes spread. One pass averages the
 * sizes, a second sums each size's absolute distance from that average, and main prints that sum
 * for one fixed data set.
 */
package mime.mining.datasetmeasure;

import mime.plain.PlainTransaction;
import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.experiments.ExperimentConstants;

public class Irregularity {
	public static double evaluate(WeightedTransactionDB db) {
		double irregularity = 0.0;
		
		//compute average transaction size
		double average = 0.0;
		for (PlainTransaction transaction : db.getTransactions())
			average += transaction.size();
		average /= db.getTransactions().size();
		
		//sum up distances of average size from actual transaction sizes
		for (PlainTransaction transaction : db.getTransactions())
			irregularity += Math.abs(average - transaction.size());
		
		// Sizes 2, 4 and 6 average 4 and give 2 + 0 + 2 = 4; the sum is not divided by the count,
		// so it grows with the number of transactions.
		return irregularity;
	}

	public static void main(String[] args) {
		// input file name
		String dataSetFileName = ExperimentConstants.pathToDataSets + "\\icdmabstracts\\icdmabstracts.dat";
		
		WeightedTransactionDB db = new WeightedTransactionDB(dataSetFileName);
		
		System.out.println(evaluate(db));
	}
}
