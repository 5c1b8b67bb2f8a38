package mime.mining.measure;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.List;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.tool.SetsFileReader;

/**
 * (Positive ItemSet Frequency) *(Difference between Positive ItemSet Frequency and Negative ItemSet Frequency).
 *
 */
public class PosFrequencyHighestDiscriminativity {

	/** The underlying database. */
	private PosNegWeightedTransactionDb posNegDb;

	/** A normalization factor. */
	private double normalizationFactor;

	/**
	 * The constructor.
	 * 
	 * @param db the underlying database which references a pos and a neg database.
	 */
	public PosFrequencyHighestDiscriminativity(PosNegWeightedTransactionDb db) {
		// Remember db
		posNegDb = db;
	
		// Calculate a normalization factor
		normalizationFactor = 1.0 * posNegDb.getTransactionsPos().size() * posNegDb.getTransactionsNeg().size();
	}
	
	/**
	 * Evaluates the discriminativity of an item set.
	 * 
	 * @param itemSet the very item set.
	 * @return the quality of the item set with respect to the (pos,neg)-oriented discrimination.
	 */
	public double evaluate(PlainItemSet itemSet) {
		// Calculate pos value of ItemSet (=positive ItemSet frequency weighted with the difference between positive and negative ItemSet frequency; [0..1])
		double pos = 1.0 * Math.pow((posNegDb.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor), 2) * (posNegDb.getTransactionsNeg().size() / normalizationFactor - posNegDb.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
	
		// Calculate neg value of ItemSet (=negative ItemSet frequency weighted with the difference between negative and positive ItemSet frequency; [0..1])
		double neg = 1.0 * Math.pow((posNegDb.getNegItemSet(itemSet).getTIDs().cardinality() / normalizationFactor), 2) * (posNegDb.getTransactionsPos().size() / normalizationFactor - posNegDb.getPosItemSet(itemSet).getTIDs().cardinality() / normalizationFactor);
		
		// Return
		return Math.max(pos, neg);
	}
	
	/**
	 * The main method.
	 * 
	 * @param args the following arguments are to supplied: [inputFilePos] [inputFileNeg] [setFileName] [outputFileName]
	 */
	public static void main(String[] args) {
		// Validate number of commandline arguments
		if (args.length != 4) {
			// The usage text goes to standard output and main returns normally, so a wrong
			// argument count still exits with status zero.
			System.out.println("Please specify: [inputFilePos] [inputFileNeg] [setFileName] [outputFileName]");
			return;
		}
		
		// Read in arguments
		String dataSetFileNamePos = args[0];
		// The positive file comes first and the negative file second; swapping them swaps the pos
		// and neg terms.
		String dataSetFileNameNeg = args[1];
		String setsFileName = args[2];
		String outputFileName = args[3];
	
		// Create data structures
		PosNegWeightedTransactionDb db = new PosNegWeightedTransactionDb(dataSetFileNamePos, dataSetFileNameNeg);
		// The normalization factor is fixed here from the sizes of both transaction lists, so
		// later changes to the database do not affect the scores.
		PosFrequencyHighestDiscriminativity discr = new PosFrequencyHighestDiscriminativity(db);
		SetsFileReader r = new SetsFileReader(setsFileName);
		try {
			// Open print stream
			PrintStream p = new PrintStream(outputFileName);
			
			// Read file and write outcome
			List<Integer> set;
			// Each set read yields exactly one output line, in input order, so output line n
			// belongs to set n of the sets file.
			while ((set = r.readNext()) != null) {
				// The pos term squares the positive frequency and the neg term the negative one;
				// the larger of the two is written, e.g. pos 0.02 and neg 0.005 give 0.02.
				p.println(discr.evaluate(db.getItemSet(set)));
			}
			p.close();
			r.close();
		} catch (FileNotFoundException e) {
			// A missing or unwritable output file is only reported on the error stream; no score
			// is written and main still ends normally.
			e.printStackTrace();
		}
	}
}
