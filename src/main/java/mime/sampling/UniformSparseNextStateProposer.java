/*
 * Samples unordered triples of transaction indices uniformly over all multisets of size three.
 * setTransactions must run first, because it stores the cumulative share of each of four shapes:
 * one index three times, two two-index shapes, and three distinct indices. Each nextState call
 * picks a shape with the first random value through getCase and the indices with the rest. It then
 * weights the sorted UnorderedBaseObject by the distribution.
 */
package mime.sampling;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import mime.plain.PlainTransaction;
import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.distribution.BaseObject;
import mime.sampling.distribution.FrequencyCubicWithSingletonsDistribution;
import mime.sampling.distribution.State;
import mime.sampling.distribution.UnorderedBaseObject;
import mime.tool.DebugPrinter;
import mime.tool.Utils;

/**
 * The state proposer is to generate a sparse state uniformly, regardless of proposal distribution.
 */

public class UniformSparseNextStateProposer extends NextStateProposer {
	
	private double cumulatedValues[];
	
	public UniformSparseNextStateProposer() {
		cumulatedValues = new double[4];
	}
	
	@Override
	public void setTransactions(List<PlainTransaction> transactions) {
		super.setTransactions(transactions);
		DebugPrinter.println(this, "NumberOfBaseObjects " + distribution.numberOfBaseObjects() 
			+" "+Utils.combination(this.transactions.size()+2, 3));
		double[] values = new double[4];
		values[0] = this.transactions.size();
		values[1] = ((double)this.transactions.size()*(this.transactions.size()-1))/2;
		values[2] = values[1];
		// The remainder after the other shapes counts the triples of three distinct indices. For n
		// = 4 the counts are 4, 6, 6 and 4, out of C(6,3) = 20.
		values[3] = Utils.combination(this.transactions.size()+2, 3)-values[0]-values[1]-values[2];
		double sum = values[0]+values[1]+values[2]+ values[3];
		for(int i=0;i<4;++i) {
			values[i] = values[i]/sum;
			DebugPrinter.println(this, values[i]+"");
		}
		double cumulated = 0.0;
		// Running sum of the normalized shares. For n = 4 this gives 0.2, 0.5, 0.8 and 1.0.
		for(int i=0;i<4;++i) {
			DebugPrinter.println(this, values[i]+"");
			cumulated += values[i];
			cumulatedValues[i] = cumulated;
		}
	}
	
	/**
	 * Returns the first shape whose cumulative share exceeds the value, so 0.55 gives 2 with
	 * bounds 0.2, 0.5, 0.8 and 1.0. A value at or above the last bound returns 4, which getIndices
	 * handles like shape 3.
	 */
	public int getCase(double randomBit) {
		int i=0;
		for(Double cumul:cumulatedValues) {
			if(cumul>randomBit) return i;
			++i;
		}
		return 4;
	}
	
	// the first random bit selects the case, the following ones select the transactions
	private int[] getIndices(double[] randomBits) {
		int[] indices = new int[distribution.cardinality()];
		int c = getCase(randomBits[0]);
		if(c==0) {
			int first = (int) (randomBits[1]*transactions.size());
			indices = new int[] {first,first,first};
		}else if(c==1) {
			int first = (int) (randomBits[1]*transactions.size());
			// Drawn from n-1 slots and then shifted past first, so the two indices always differ.
			// With first = 2, a raw value of 2 becomes 3.
			int second = (int) (randomBits[2]*(transactions.size()-1));
			if(second >= first) second++;
			indices = new int[] {first,second,second};
			Arrays.sort(indices);
		}else if(c==2) {
			int first = (int) (randomBits[1]*transactions.size());
			int second = (int) (randomBits[2]*(transactions.size()-1));
			if(second >= first) second++;
			indices = new int[] {first,first,second};
			Arrays.sort(indices);
		}else {
			int first = (int) (randomBits[1]*transactions.size());
			int second = (int) (randomBits[2]*(transactions.size()-1));
			int third = (int) (randomBits[3]*(transactions.size()-2));
			// Third is first kept off second's raw value, then both are shifted past first. This
			// order-preserving shift keeps all three distinct: first 1 with raw values 1 and 1
			// gives 1, 2, 3.
			if(third>=second) third++;
			if(second >= first) second++;
			if(third>=first) third++;
			indices = new int[] {first,second,third};
			Arrays.sort(indices);
		}
		return indices;
	}

	@Override
	public State nextState(double[] randomBits) {
		BaseObject baseObject = createBaseObject(getIndices(randomBits));	
		return new State(distribution.baseObjectWeight(baseObject), baseObject);
	}

	@Override
	public State nextState(Random random) {
		// Four values are always drawn, which covers the shape selector plus up to three indices.
		BaseObject baseObject = createBaseObject(getIndices(new double[] {random.nextDouble(),random.nextDouble(),random.nextDouble(),random.nextDouble()}));
		return new State(distribution.baseObjectWeight(baseObject), baseObject);
	}

	@Override
	public int randomBitsForNextState() {
		return distribution.cardinality()+1;
	}

	@Override
	public double getPotential(State stateFrom, State stateTo) {
		// The same value for any pair, matching a uniform choice among all base objects.
		return 1.0/distribution.numberOfBaseObjects();
	}
	
	public static void main(String[] args) {
		String filename = "test.txt";
		WeightedTransactionDB db = new WeightedTransactionDB(filename);
		FrequencyCubicWithSingletonsDistribution d = new FrequencyCubicWithSingletonsDistribution(db, new UniformSparseNextStateProposer());
		
		CouplingFromThePast cftp =  new CouplingFromThePast(new MetropolisAlgorithm(d), 
				new DoublingBlockSizeComputer(),d,d); 
		
		long beg = System.currentTimeMillis();
		try {
			cftp.runIndependentTrials("winetest.txt",10000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		DebugPrinter.println("Time ",(System.currentTimeMillis() - beg)+"");
		
	}

	@Override
	public BaseObject createBaseObject(int[] indices) {
		return new UnorderedBaseObject(indices);
	}

	@Override
	public boolean isSparse() {
		return true;
	}

	@Override
	public boolean isUniform() {
		return true;
	}

}
