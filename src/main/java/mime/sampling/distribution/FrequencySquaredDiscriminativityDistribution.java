/*
 * Samples item sets from a labeled database. A base object is a tuple of four indices: two into
 * all transactions, one into the positive transactions and one into the negative transactions. Its
 * weight comes from the items common to the first three transactions, split by whether the
 * negative transaction also has them. drawSubSet then draws a set that keeps at least one item
 * missing from that negative transaction. The first constructor can enumerate every tuple for
 * cumulated weights, while drawNextState and getHardJupp each build a single tuple.
 */
package mime.sampling.distribution;

import java.util.Random;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.plain.weighting.Utils;
import mime.sampling.LabeledNextStateProposer;
import mime.tool.DebugPrinter;

/**
 * Create a labeled distribution that samples itemsets proportional to
 * frequency^2 times the positive support times the number of negative
 * transactions not containing the itemset.
 * 
 */
public class FrequencySquaredDiscriminativityDistribution extends LabeledStateSpaceSamplingDistribution {

	// Brute force measure value functions (for convenience):
	
	public static class FrequencySquaredDiscriminativityTester extends DistributionTester {
		
		private PosNegWeightedTransactionDb posNegDb;
		
		public FrequencySquaredDiscriminativityTester(PosNegWeightedTransactionDb db) {
			super(db);
			this.posNegDb = db;
		}
		
		@Override
		public double computeMeasureValue(PlainItemSet itemSet) {
			// For example, whole-database support 3, positive support 2 and 1 of 4 negatives
			// containing the set gives 9 * 2 * 3 = 54.
			return Math.pow(posNegDb.getItemSetCompleteDatabase(itemSet).getTIDs().cardinality(), 2)
				   * posNegDb.getPosItemSet(itemSet).getTIDs().cardinality() * (posNegDb.getTransactionsNeg().size() -
				   posNegDb.getNegItemSet(itemSet).getTIDs().cardinality());
		}
	}

	// Constructors:

	public FrequencySquaredDiscriminativityDistribution(PosNegWeightedTransactionDb posNegDB,
														LabeledNextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		super(posNegDB, nextStateProposer, posNegDB.getTransactions().size() * posNegDB.getTransactions().size() *
				posNegDB.getTransactionsPos().size() * posNegDB.getTransactionsNeg().size());
		DebugPrinter.println(this, "Number of BaseObjects: " + numberOfBaseObjects());
		if (initializeCumulatedWeights) {
			// initialize fills baseObjects before computeCumulatedWeights is called, so this order
			// must be kept.
			initialize();
			computeCumulatedWeights();
		}
	}

	public FrequencySquaredDiscriminativityDistribution(PosNegWeightedTransactionDb db, LabeledNextStateProposer nextStateProposer) {
		super(db, nextStateProposer);
		DebugPrinter.println(this, "Number of BaseObjects: " + numberOfBaseObjects());
	}

	private void initialize() {
		int end = posNegDB.getTransactions().size();
		int endPos = posNegDB.getTransactionsPos().size();
		int endNeg = posNegDB.getTransactionsNeg().size();
		int c = 0;
		for (int i = 0; i < end; i++) {
			for (int j = 0; j < end; j++) {
				for (int k = 0; k < endPos; k++) {
					for (int l = 0; l < endNeg; l++) {
						// Stores tuple (i, j, k, l) at ((i * N + j) * P + k) * M + l for N
						// transactions, P positives and M negatives; with N = 2 and P = M = 1,
						// tuple (1, 0, 0, 0) lands at index 2.
						baseObjects[c++] = new LabeledOrderedBaseObject(new int[] { i, j, k, l });
					}
				}
			}
		}
	}

	@Override
	protected double computeNormalizationFactor() {
		double normalizationFactor  = 0;
		int end = posNegDB.getTransactions().size();
		int endPos = posNegDB.getTransactionsPos().size();
		int endNeg = posNegDB.getTransactionsNeg().size();
		for (int i = 0; i < end; i++) {
			for (int j = 0; j < end; j++) {
				for (int k = 0; k < endPos; k++) {
					for (int l = 0; l < endNeg; l++) {
						// Builds each tuple through the proposer rather than reading baseObjects,
						// so it works even when initialize was skipped; it costs N * N * P * M
						// weight evaluations.
						normalizationFactor += this.baseObjectWeight(nextStateProposer.createBaseObject(new int[] { i, j, k, l }));
					}
				}
			}
		}
		return normalizationFactor;
	}

	@Override
	public double numberOfBaseObjects() {
		// Each factor is widened to double before multiplying; 1000 transactions with 500
		// positives and 500 negatives give 2.5e11 tuples, beyond the int range.
		return (double) posNegDB.getTransactions().size() * (double) posNegDB.getTransactions().size() * (double) posNegDB.getTransactionsPos().size()
				* (double) posNegDB.getTransactionsNeg().size();
	}

	@Override
	public TidList[] getBitSetRepresentations(int[] indices) {
		TidList[] tidLists = new TidList[2];
		tidLists[0] = TidList.intersect(posNegDB.getTransactions().get(indices[0]).getItemsAsBitSet(),
				posNegDB.getTransactions().get(indices[1]).getItemsAsBitSet());
		tidLists[0] = TidList.intersect(tidLists[0], posNegDB.getTransactionsPos().get(indices[2]).getItemsAsBitSet());
		// tidLists[0] holds the items shared by transactions i and j and positive transaction k;
		// tidLists[1] is the part also in negative transaction l, or empty for index -1.
		tidLists[1] = indices[3] != -1 ? TidList.intersect(tidLists[0], posNegDB.getTransactionsNeg().get(indices[3]).getItemsAsBitSet())
				: new TidList();
		return tidLists;
	}

	@Override
	public State drawNextState(double[] randomBits) {
		// Scales each value in [0, 1) to an index, e.g. 0.42 with 10 transactions gives 4; the
		// four values match randomBitsForNextState.
		BaseObject baseObject = new LabeledOrderedBaseObject(new int[] { (int) (randomBits[0] * posNegDB.getTransactions().size()),
				(int) (randomBits[1] * posNegDB.getTransactions().size()),(int) (randomBits[2] * posNegDB.getTransactionsPos().size()),
				(int) (randomBits[3] * posNegDB.getTransactionsNeg().size()) });
		return new State(baseObjectWeight(baseObject),baseObject);
	}

	@Override
	public State drawNextState(Random random) {
		BaseObject baseObject = new LabeledOrderedBaseObject(new int[] {
				random.nextInt(posNegDB.getTransactions().size()), random.nextInt(posNegDB.getTransactions().size()),
				random.nextInt(posNegDB.getTransactionsPos().size()), random.nextInt(posNegDB.getTransactionsNeg().size()) });
		return new State(baseObjectWeight(baseObject),baseObject);

	}

	@Override
	public State getHardJupp() {
		if (hardestJupp == null) {
			int indexI = 0;
			double largestSize = 0, size;
			int endPos = posNegDB.getTransactionsPos().size();
			for (int i = 0; i < endPos; i++) {
				// Finds the largest positive transaction; >= lets ties go to the later index.
				if ((size = posNegDB.getTransactionsPos().get(i).size()) >= largestSize) {
					largestSize = size;
					indexI = i;
				}
			}
			DebugPrinter.println(this, "HardJupp: " + indexI + " " + indexI + " " + indexI + " " + -1);
			// The same index fills the first three slots and -1 the negative slot, which
			// getBitSetRepresentations turns into an empty negative list. The state is cached in
			// hardestJupp.
			BaseObject b = nextStateProposer.createBaseObject(new int[] { indexI, indexI, indexI, -1 });
			hardestJupp = new State(baseObjectWeight(b), b);
		}
		return hardestJupp;
	}

	@Override
	public int randomBitsForNextState() {
		return 4;
	}

	// Auxiliary:

	@Override
	public double getWeightInDistribution(PlainItem item) {
		return 1;
	}

	@Override
	public double getWeightInDistribution(TidList[] transactions) {
		double posSize = transactions[0].cardinality();
		double intSize = transactions[1].cardinality();
		// With a shared items of which b also lie in the negative transaction, counts the subsets
		// of the a items that include at least one item outside it: (2^(a-b) - 1) * 2^b. For a =
		// 3, b = 1: 3 * 2 = 6, i.e. all 8 subsets minus the 2 inside the single overlapping item.
		return (Math.pow(2, posSize - intSize) - 1) * Math.pow(2, intSize);
	}

	// Implementations of abstract methods:

	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject) {
		TidList t1 = TidList.intersect(posNegDB.getTransactions().get(baseObject.getIndices()[0]).getItemsAsBitSet(),
				posNegDB.getTransactions().get(baseObject.getIndices()[1]).getItemsAsBitSet());
		TidList t2 = posNegDB.getTransactionsPos().get(baseObject.getIndices()[2]).getItemsAsBitSet();
		TidList t3 = posNegDB.getTransactionsNeg().get(baseObject.getIndices()[3]).getItemsAsBitSet();
		TidList difference = TidList.intersect(t1, TidList.difference(t2, t3));
		TidList intersection = TidList.intersect(t1, TidList.intersect(t2, t3));
		// A non-empty subset of the items missing from the negative transaction, joined with any
		// subset of the overlapping ones, gives exactly the sets the weight above counts.
		return Utils.drawUniformSubSetNoEmpty(posNegDB.getItemDBPos(), difference).union(
				Utils.drawUniformSubSet(posNegDB.getItemDBPos(), intersection));
	}

	@Override
	public DistributionTester getDistributionTester() {
		return new FrequencySquaredDiscriminativityTester(posNegDB);
	}

	public static void main(String[] args) {
		testDistribution();
	}

	public static void testDistribution() {
		DistributionRunner.testLabeledDistribution(FrequencySquaredDiscriminativityDistribution.class,
				"testData/testDiscriminativityOverlapPosAndNeg.pos",
				"testData/testDiscriminativityOverlapPosAndNeg.neg", 100000);
	}

	/**
	 * Slot counts of the index tuple: two over all transactions, one positive and one negative.
	 */
	@Override
	public int cardinality() {
		return 2;
	}

	@Override
	public int cardinalityPos() {
		return 1;
	}

	@Override
	public int cardinalityNeg() {
		return 1;
	}

}
