package mime.sampling.distribution;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import mime.plain.PlainItemSet;
import mime.tool.Utils;

/**
 * Samples an itemset in two steps: a base object is drawn with probability proportional to its
 * weight, then a subset of it with drawSubSet.
 */
public abstract class TwoStepSamplingDistribution {

	/**
	 * All base objects, filled before computeCumulatedWeights is called.
	 */
	protected BaseObject[] baseObjects;
	private double[] cumulatedWeights;
	/**
	 * One generator per distribution, with no fixed seed.
	 */
	private Random random = new Random();

	public abstract double baseObjectWeight(BaseObject baseObject);

	public abstract PlainItemSet drawSubSet(BaseObject baseObject);

	/**
	 * Stores the running sums of the base object weights divided by their total.
	 */
	protected void computeCumulatedWeights() {
		cumulatedWeights = new double[baseObjects.length];
		double sum = 0;
		// The first loop stores running sums, then each is divided by the total. For example,
		// weights 1, 0, 3 give 1, 1, 4, then 0.25, 0.25, 1.
		for (int i = 0; i < baseObjects.length; i++)
			cumulatedWeights[i] = sum += baseObjectWeight(baseObjects[i]);
		for (int i = 0; i < baseObjects.length; i++)
			cumulatedWeights[i] /= sum;
	}

	/**
	 * Direct sampling; needs the cumulated weights.
	 */
	public List<PlainItemSet> drawSamples(int numberOfSamples) {
		List<PlainItemSet> samples = new LinkedList<PlainItemSet>();
		for (int i = 0; i < numberOfSamples; i++)
			samples.add(drawSample());
		return samples;
	}

	/**
	 * Makes the same draws as drawSamples without keeping the itemsets.
	 */
	public void drawSamplesNoReturn(int numberOfSamples) {
		for (int i = 0; i < numberOfSamples; i++)
			drawSample();
	}

	private PlainItemSet drawSample() {
		// 1 - nextDouble() lies in (0,1], so a base object of weight 0 is never drawn.
		return drawSubSet(baseObjects[Utils.logarithmicIndexSearch(cumulatedWeights, 1 - random.nextDouble())]);
	}
}
