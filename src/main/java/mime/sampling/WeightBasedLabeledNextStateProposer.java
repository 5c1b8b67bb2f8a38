/*
 * Proposes non-sparse labeled states. Both nextState overloads draw indices uniformly in three
 * blocks (the whole set, then the positive set, then the negative set), build a base object, and
 * weight it by the labeled distribution. The positive and negative lists arrive through their own
 * setters, separately from setTransactions. getPotential returns the probability of one such
 * uniform draw.
 */
package mime.sampling;

import java.util.List;
import java.util.Random;

import mime.plain.PlainTransaction;
import mime.sampling.distribution.BaseObject;
import mime.sampling.distribution.State;
import mime.tool.Utils;

/**
 * The state proposer is to generate a non-sparse labeled state.
 */

public class WeightBasedLabeledNextStateProposer extends LabeledNextStateProposer {
	
	private List<PlainTransaction> transactionsPos;
	private List<PlainTransaction> transactionsNeg;
	private double[] cumulatedValues;
	private double[] cumulatedValuesPos;
	private double[] cumulatedValuesNeg;
	private double[] values;
	private double[] valuesPos;
	private double[] valuesNeg;
	
	@Override
	public void setTransactions(List<PlainTransaction> transactions) {
		// Does not call super.setTransactions. The arrays are sized here but never filled.
		this.transactions = transactions;
		cumulatedValues = new double[this.transactions.size()];
		values = new double[this.transactions.size()];
	}
	
	public void setTransactionsPos(List<PlainTransaction> transactionsPos) {
		this.transactionsPos = transactionsPos;
		cumulatedValuesPos = new double[this.transactionsPos.size()];
		valuesPos = new double[this.transactionsPos.size()];
	}
	
	public void setTransactionsNeg(List<PlainTransaction> transactionsNeg) {
		this.transactionsNeg = transactionsNeg;
		cumulatedValuesNeg = new double[this.transactionsNeg.size()];
		valuesNeg = new double[this.transactionsNeg.size()];
	}
	
	/**
	 * Takes the cardinality-th root of the transaction's proposal weight. A weight of 8 with
	 * cardinality 3 gives 2.
	 */
	private double getWeight(PlainTransaction transaction) {
		return Math.pow(distribution.getWeightInProposal(transaction.getItemsAsBitSet()),1.0/distribution.cardinality());
	}
	
	private int getIndex(double d) {
		return Utils.logarithmicIndexSearch(cumulatedValues, d);
	} 

	@Override
	public State nextState(double[] randomBit) {
		int[] indices =new int[totalCardinality];
		int index=0;
		// The slot and the random value share the pre-increment position. A value below 1, scaled
		// by the block size, gives an index inside that block.
		for(int i=0;i<cardinality;++i) 
			indices[index] = (int) (randomBit[index++]*transactionsSize);
		for(int i=0;i<cardinalityPos;++i) 
			indices[index] = (int) (randomBit[index++]*transactionsSizePos);
		for(int i=0;i<cardinalityNeg;++i) 
			indices[index] = (int) (randomBit[index++]*transactionsSizeNeg);
		BaseObject baseObject = createBaseObject(indices);
		return new State(labeledDistribution.baseObjectWeight(baseObject), baseObject);
	}

	@Override
	public State nextState(Random random) {
		int[] indices =new int[totalCardinality];
		int index=0;
		// Same block order as the array overload, so an index's position in the array tells which
		// list it refers to.
		for(int i=0;i<cardinality;++i) 
			indices[index++] = random.nextInt(transactionsSize);
		for(int i=0;i<cardinalityPos;++i) 
			indices[index++] = random.nextInt(transactionsSizePos);
		for(int i=0;i<cardinalityNeg;++i) 
			indices[index++] = random.nextInt(transactionsSizeNeg);
		BaseObject baseObject = createBaseObject(indices);
		return new State(labeledDistribution.baseObjectWeight(baseObject), baseObject);
	}

	@Override
	public double getPotential(State stateFrom, State stateTo) {
		// Each block contributes one over its size raised to its cardinality, and an empty block
		// contributes 1. With 10 transactions at cardinality 2, 5 positives at cardinalityPos 1,
		// and no negative draws, the product is 1/100 × 1/5 = 1/500.
		double potential1 = cardinality == 0 ? 1 : 
							1.0/Math.pow(transactionsSize, cardinality);
		double potential2 = cardinalityPos == 0 ? 1 :
							1.0/Math.pow(transactionsSizePos, cardinalityPos);
		double potential3 = cardinalityNeg == 0 ? 1 :
							1.0/Math.pow(transactionsSizeNeg, cardinalityNeg);
		
		return potential1*potential2*potential3;
    }

	@Override
	public boolean isSparse() {
		return false;
	}

	@Override
	public boolean isUniform() {
		return false;
	}

}
