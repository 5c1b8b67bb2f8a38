package mime.sampling.distribution;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainTransaction;
import mime.plain.weighting.Utils;
import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.NextStateProposer;

/**
 * A distribution over a state space of base objects: tuples of cardinality() transaction indices,
 * all n^cardinality() ordered tuples unless a subclass says otherwise. The weight of a base object
 * is the weight of the itemsets that drawSubSet can return from the items its transactions share.
 * The space is sampled directly, with the cumulated weights, or by a Markov chain that the
 * NextStateProposer drives.
 */
public abstract class StateSpaceSamplingDistribution extends TwoStepSamplingDistribution {

	protected WeightedTransactionDB db;
	protected List<PlainTransaction> transactions;
	protected NextStateProposer nextStateProposer;
	/**
	 * The cached result of getHardJupp.
	 */
	protected State hardestJupp;

	/**
	 * Constructor that allocates the array of the given number of base objects, for the subclass
	 * to fill.
	 */
	public StateSpaceSamplingDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer, int numberOfBaseObjects) {
		this(db, nextStateProposer);
		// The entries stay null until the subclass fills them, and the cumulated weights are not
		// computed here.
		baseObjects = new BaseObject[numberOfBaseObjects];
	}

	public StateSpaceSamplingDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer) {
		this.db = db;
		// transactions must be set before setNextStateProposer, which hands it to the proposer.
		this.transactions = db.getTransactions();
		setNextStateProposer(nextStateProposer);
	}

	/**
	 * @param initializeCumulatedWeights whether all base objects and their cumulated weights are
	 * computed now, for direct sampling
	 */
	public StateSpaceSamplingDistribution(WeightedTransactionDB db, NextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		this(db, nextStateProposer);
		if (initializeCumulatedWeights)
			initializeCumulatedWeights();
	}

	public abstract double getWeightInDistribution(PlainItem item);

	/**
	 * @return the total weight of the itemsets that can be drawn from these items
	 */
	public abstract double getWeightInDistribution(TidList transaction);

	public abstract DistributionTester getDistributionTester();

	/**
	 * @return the number of transaction indices of a base object
	 */
	public abstract int cardinality();

	/**
	 * @return the number of transactions that each index of a base object runs over
	 */
	protected int[] slotSizes() {
		int[] sizes = new int[cardinality()];
		Arrays.fill(sizes, transactions.size());
		return sizes;
	}

	public double numberOfBaseObjects() {
		double numberOfBaseObjects = 1;
		// A double product: n^4 already passes the int range at n = 216. An empty slot makes the
		// product 0.
		for (int size : slotSizes())
			numberOfBaseObjects *= size;
		return numberOfBaseObjects;
	}

	/**
	 * @return the sum of the weights of all base objects
	 */
	protected double computeNormalizationFactor() {
		double normalizationFactor = 0;
		int[] sizes = slotSizes();
		int[] indices = new int[sizes.length];
		// A zero count means there is no tuple at all, and without this check the do-while would
		// still weigh the all-zero tuple.
		if (numberOfBaseObjects() > 0)
			do
				normalizationFactor += baseObjectWeight(nextStateProposer.createBaseObject(indices.clone()));
			while (nextIndices(indices, sizes));
		return normalizationFactor;
	}

	/**
	 * Fills the base objects in lexicographic order and computes their cumulated weights.
	 */
	protected void initializeCumulatedWeights() {
		// The cast needs the count to fit an int; for four slots that means n is at most 215.
		baseObjects = new BaseObject[(int) numberOfBaseObjects()];
		int[] sizes = slotSizes();
		int[] indices = new int[sizes.length];
		int index = 0;
		// Each base object gets its own copy, because OrderedBaseObject keeps the array it is
		// given.
		if (baseObjects.length > 0)
			do
				baseObjects[index++] = nextStateProposer.createBaseObject(indices.clone());
			while (nextIndices(indices, sizes));
		computeCumulatedWeights();
	}

	/**
	 * Steps the indices to the lexicographically next tuple.
	 * @return false after the last tuple
	 */
	private static boolean nextIndices(int[] indices, int[] sizes) {
		// The last index runs fastest. For example, sizes [2,3] give (0,0), (0,1), (0,2), (1,0)
		// and so on. After the last tuple every index is back at 0.
		for (int i = indices.length - 1; i >= 0; i--) {
			if (++indices[i] < sizes[i])
				return true;
			indices[i] = 0;
		}
		return false;
	}

	/**
	 * The weight of the items that the transactions of the base object share, cached in the base
	 * object.
	 */
	@Override
	public double baseObjectWeight(BaseObject baseObject) {
		// -1 marks a weight not yet computed.
		if (baseObject.getWeight() == -1)
			baseObject.setWeight(getWeightInDistribution(Utils.intersectAll(Utils.getTransactions(transactions, baseObject))));
		return baseObject.getWeight();
	}

	/**
	 * @return whether the proposal weights differ from the weights in the distribution
	 */
	public boolean useProposal() {
		return false;
	}

	public double getWeightInProposal(PlainItem item) {
		return getWeightInDistribution(item);
	}

	public double getWeightInProposal(TidList transaction) {
		return getWeightInDistribution(transaction);
	}

	/**
	 * @return the weight of each item of the transaction, in ascending order of the item ids
	 */
	public double[] getSingletonWeightsInDistribution(TidList transaction) {
		return getSingletonWeights(transaction, false);
	}

	public double[] getSingletonWeightsInProposal(TidList transaction) {
		return getSingletonWeights(transaction, true);
	}

	private double[] getSingletonWeights(TidList transaction, boolean inProposal) {
		double[] weights = new double[transaction.cardinality()];
		int k = 0;
		for (int id = transaction.nextSetBit(0); id >= 0; id = transaction.nextSetBit(id + 1)) {
			// Items are looked up by the decimal string of their bit position.
			PlainItem item = db.getItemDB().get(String.valueOf(id));
			weights[k++] = inProposal ? getWeightInProposal(item) : getWeightInDistribution(item);
		}
		return weights;
	}

	/**
	 * Sets the proposer and hands it this distribution, then the transactions.
	 */
	public void setNextStateProposer(NextStateProposer nextStateProposer) {
		this.nextStateProposer = nextStateProposer;
		// The cached start state depends on the proposer's potential, so it is dropped.
		hardestJupp = null;
		// The distribution is set before the transactions, because
		// WeightBasedNextStateProposer.setTransactions reads it.
		nextStateProposer.setDistribution(this);
		nextStateProposer.setTransactions(transactions);
	}

	public NextStateProposer getNextStateProposer() {
		return nextStateProposer;
	}

	public State drawNextState(double[] randomBits) {
		return nextStateProposer.nextState(randomBits);
	}

	public State drawNextState(Random random) {
		return nextStateProposer.nextState(random);
	}

	/**
	 * @return the number of random doubles that drawNextState(double[]) reads
	 */
	public int randomBitsForNextState() {
		return nextStateProposer.randomBitsForNextState();
	}

	/**
	 * The start of the chain: a state whose weight over its proposal potential is at least that of
	 * every state. The base object that repeats one transaction has the weight of all its items,
	 * which no tuple holding that transaction exceeds, so the best such object bounds all; an
	 * unordered triple stands for up to 3! = 6 ordered ones.
	 */
	public State getHardJupp() {
		if (hardestJupp == null) {
			for (int i = 0; i < transactions.size(); i++) {
				int[] indices = new int[cardinality()];
				Arrays.fill(indices, i);
				BaseObject baseObject = nextStateProposer.createBaseObject(indices);
				State state = new State(baseObjectWeight(baseObject), baseObject);
				// Compares weight over potential by cross-multiplying, with no division. The
				// strict > keeps the first best transaction when two tie.
				if (hardestJupp == null || state.getWeight() * nextStateProposer.getPotential(hardestJupp, hardestJupp)
						> hardestJupp.getWeight() * nextStateProposer.getPotential(state, state))
					hardestJupp = state;
			}
			// For sparse proposers the found weight is multiplied by 3! = 6, the count of
			// orderings an unordered triple stands for.
			if (nextStateProposer.isSparse())
				hardestJupp = new State(6 * hardestJupp.getWeight(), hardestJupp.getBaseObject());
		}
		return hardestJupp;
	}
}
