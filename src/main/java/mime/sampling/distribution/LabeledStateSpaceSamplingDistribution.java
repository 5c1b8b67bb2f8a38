package mime.sampling.distribution;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import mime.mining.TidList;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.plain.weighting.Utils;
import mime.sampling.NextStateProposer;

/**
 * A distribution over labeled base objects: cardinality() indices into the complete database, then
 * cardinalityPos() into the positive and cardinalityNeg() into the negative transactions. Its
 * itemsets are drawn from the items that the complete and positive transactions share, and hold at
 * least one item that the negative transaction lacks.
 */
public abstract class LabeledStateSpaceSamplingDistribution extends StateSpaceSamplingDistribution {

	protected PosNegWeightedTransactionDb posNegDB;

	public LabeledStateSpaceSamplingDistribution(PosNegWeightedTransactionDb posNegDB, NextStateProposer nextStateProposer, int numberOfBaseObjects) {
		super(posNegDB, nextStateProposer, numberOfBaseObjects);
		this.posNegDB = posNegDB;
	}

	public LabeledStateSpaceSamplingDistribution(PosNegWeightedTransactionDb posNegDB, NextStateProposer nextStateProposer) {
		super(posNegDB, nextStateProposer);
		this.posNegDB = posNegDB;
	}

	/**
	 * @param initializeCumulatedWeights whether all base objects and their cumulated weights are
	 * computed now, for direct sampling
	 */
	public LabeledStateSpaceSamplingDistribution(PosNegWeightedTransactionDb posNegDB, NextStateProposer nextStateProposer, boolean initializeCumulatedWeights) {
		// Calls this(...) rather than the flagged super constructor, so that posNegDB is assigned
		// before getBitSetRepresentations weighs any base object.
		this(posNegDB, nextStateProposer);
		if (initializeCumulatedWeights)
			initializeCumulatedWeights();
	}

	public abstract int cardinalityPos();

	public abstract int cardinalityNeg();

	/**
	 * @return the labeled database, already while the constructor of the superclass runs
	 */
	public PosNegWeightedTransactionDb getPosNegDB() {
		return (PosNegWeightedTransactionDb) db;
	}

	@Override
	protected int[] slotSizes() {
		int[] sizes = new int[cardinality() + cardinalityPos() + cardinalityNeg()];
		// Uses getPosNegDB, which works during superclass construction. For example, 0 complete, 2
		// positive and 1 negative slot give sizes [|P|, |P|, |N|].
		Arrays.fill(sizes, 0, cardinality(), getPosNegDB().getTransactions().size());
		Arrays.fill(sizes, cardinality(), cardinality() + cardinalityPos(), getPosNegDB().getTransactionsPos().size());
		Arrays.fill(sizes, cardinality() + cardinalityPos(), sizes.length, getPosNegDB().getTransactionsNeg().size());
		return sizes;
	}

	/**
	 * @return [0] the items that the complete and positive transactions share, [1] those of them
	 * that the negative transactions hold too (none for the negative index -1)
	 */
	public TidList[] getBitSetRepresentations(int[] indices) {
		List<PlainTransaction> shared = new LinkedList<PlainTransaction>();
		int k = 0;
		for (; k < cardinality(); k++)
			shared.add(posNegDB.getTransactions().get(indices[k]));
		for (; k < cardinality() + cardinalityPos(); k++)
			shared.add(posNegDB.getTransactionsPos().get(indices[k]));
		TidList[] tidLists = new TidList[2];
		// Both entries start as the shared items. With no negative slot, [1] stays equal to [0],
		// and the weight formula gives 0.
		tidLists[0] = tidLists[1] = Utils.intersectAll(shared);
		// Each negative index narrows [1]. An index of -1 empties it, so every shared item counts
		// as missing from the negative.
		for (; k < indices.length; k++)
			tidLists[1] = indices[k] != -1 ? TidList.intersect(tidLists[1], posNegDB.getTransactionsNeg().get(indices[k]).getItemsAsBitSet())
					: new TidList();
		return tidLists;
	}

	/**
	 * @return the number of subsets of transactions[0] that are not subsets of transactions[1]
	 */
	public double getWeightInDistribution(TidList[] transactions) {
		double posSize = transactions[0].cardinality();
		double intSize = transactions[1].cardinality();
		// Non-empty subsets of the items outside [1], times any subset of [1]. For example, 5
		// shared items with 2 of them in the negative give (2^3 - 1) * 2^2 = 28.
		return (Math.pow(2, posSize - intSize) - 1) * Math.pow(2, intSize);
	}

	/**
	 * The weight of the items of one transaction with no negative transaction.
	 */
	@Override
	public double getWeightInDistribution(TidList transaction) {
		return getWeightInDistribution(new TidList[] { transaction, new TidList() });
	}

	@Override
	public double baseObjectWeight(BaseObject baseObject) {
		// -1 marks a weight not yet computed; the first call caches the weight in the base object.
		if (baseObject.getWeight() == -1)
			baseObject.setWeight(getWeightInDistribution(getBitSetRepresentations(baseObject.getIndices())));
		return baseObject.getWeight();
	}

	/**
	 * A non-empty subset of the items that the negative transaction lacks, with any subset of
	 * those it holds.
	 */
	@Override
	public PlainItemSet drawSubSet(BaseObject baseObject) {
		TidList[] tidLists = getBitSetRepresentations(baseObject.getIndices());
		// The two parts are disjoint, so the result always holds an item outside [1], as the count
		// in getWeightInDistribution requires.
		return Utils.drawUniformSubSetNoEmpty(posNegDB.getItemDBPos(), TidList.difference(tidLists[0], tidLists[1])).union(
				Utils.drawUniformSubSet(posNegDB.getItemDBPos(), tidLists[1]));
	}

	/**
	 * The largest positive transaction in every complete and positive slot and no negative
	 * transaction: its weight bounds that of every state.
	 */
	@Override
	public State getHardJupp() {
		if (hardestJupp == null) {
			// The strict > keeps the lowest index when sizes tie.
			int largest = 0;
			for (int i = 0; i < posNegDB.getTransactionsPos().size(); i++)
				if (posNegDB.getTransactionsPos().get(i).size() > posNegDB.getTransactionsPos().get(largest).size())
					largest = i;
			int[] indices = new int[cardinality() + cardinalityPos() + cardinalityNeg()];
			Arrays.fill(indices, largest);
			// -1 in each negative slot empties [1], which gives the largest weight a negative slot
			// allows.
			Arrays.fill(indices, cardinality() + cardinalityPos(), indices.length, -1);
			BaseObject baseObject = nextStateProposer.createBaseObject(indices);
			// The state stays cached until setNextStateProposer clears it.
			hardestJupp = new State(baseObjectWeight(baseObject), baseObject);
		}
		return hardestJupp;
	}
}
