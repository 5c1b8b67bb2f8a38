/*
 * Proposes labeled states by drawing every transaction index uniformly, in three consecutive
 * blocks: cardinality draws over the whole set, then cardinalityPos draws over the positive set,
 * then cardinalityNeg draws over the negative set. Both nextState overloads fill the blocks in
 * that order and weight the resulting base object by the labeled distribution.
 */
package mime.sampling;

import java.util.Random;

import mime.sampling.distribution.BaseObject;
import mime.sampling.distribution.State;

public class UniformLabeledNextStateProposer extends LabeledNextStateProposer {

	@Override
	public State nextState(double[] randomBit) {
		int[] indices =new int[totalCardinality];
		int index=0;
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
		// Each factor is 1 on either branch, so the potential is 1 for every pair of states.
		double potential1 = cardinality == 0 ? 1 : 1;
		double potential2 = cardinalityPos == 0 ? 1 : 1;
		double potential3 = cardinalityNeg == 0 ? 1 : 1;
		return potential1*potential2*potential3;
    }

	@Override
	public boolean isSparse() {
		return false;
	}

	@Override
	public boolean isUniform() {
		return true;
	}

}
