package mime.plain.weighting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.PlainTransaction;
import mime.sampling.distribution.BaseObject;

/**
 * Helpers of the two-step samplers. An items TidList holds item ids, resolved through the item
 * dictionary it comes with. Each draw returns a subset with probability exactly proportional to
 * the weight that the matching getWeightInDistribution sums over all subsets.
 */
public class Utils {

	/**
	 * Unseeded and shared by all helpers, so draws differ from run to run.
	 */
	private static Random random = new Random();

	/**
	 * @return the transactions at the indices of the base object
	 */
	public static List<PlainTransaction> getTransactions(List<PlainTransaction> transactions, BaseObject baseObject) {
		List<PlainTransaction> result = new ArrayList<PlainTransaction>();
		// Every index must lie within transactions, or get throws.
		for (int index : baseObject.getIndices())
			result.add(transactions.get(index));
		return result;
	}

	/**
	 * @return the items that all the transactions hold
	 */
	public static TidList intersectAll(List<PlainTransaction> transactions) {
		TidList items = new TidList();
		// The set is seeded from the first transaction because and-ing into an empty set would
		// always stay empty. No transactions give the empty set.
		if (!transactions.isEmpty())
			items.or(transactions.get(0).getItemsAsBitSet());
		for (PlainTransaction t : transactions)
			items.and(t.getItemsAsBitSet());
		return items;
	}

	/**
	 * @return the sum, over all subsets of at least two items, of the product of their weights
	 */
	public static double getMultSubSetWeightNoSingletons(double[] singletonWeights) {
		double product = 1, sum = 0;
		for (double w : singletonWeights) {
			product *= 1 + w;
			sum += w;
		}
		// The product of (1+w) is the weight of all subsets; taking away the empty one (1) and the
		// singletons (sum of w) leaves the rest. For example, weights 2 and 3 give 3*4-1-5 = 6 =
		// 2*3.
		return product - 1 - sum;
	}

	/**
	 * @return w(t), the weight of the transaction
	 */
	public static double getWeight(WeightedTransaction transaction) {
		return transaction.getWeight();
	}

	/**
	 * Every subset, the empty one included, is equally likely.
	 */
	public static PlainItemSet drawUniformSubSet(Map<String, PlainItem> itemDB, TidList items) {
		return drawWeighted(getItems(itemDB, items), null, 0);
	}

	/**
	 * Every non-empty subset is equally likely.
	 */
	public static PlainItemSet drawUniformSubSetNoEmpty(Map<String, PlainItem> itemDB, TidList items) {
		return drawWeighted(getItems(itemDB, items), null, 1);
	}

	/**
	 * Every subset of at least two items is equally likely.
	 */
	public static PlainItemSet drawUniformSubSetNoSingletons(Map<String, PlainItem> itemDB, TidList items) {
		return drawWeighted(getItems(itemDB, items), null, 2);
	}

	public static PlainItemSet drawUniformSubSetNoSingletons(PlainTransaction transaction) {
		List<PlainItem> items = new ArrayList<PlainItem>();
		for (PlainItem item : transaction)
			items.add(item);
		return drawWeighted(items, null, 2);
	}

	/**
	 * A subset is drawn with probability proportional to its size to the power exponent: its size s
	 * with probability proportional to C(n,s)*s^exponent, then a uniform subset of that size.
	 */
	public static PlainItemSet drawSizePowerSubset(Map<String, PlainItem> itemDB, TidList items, int exponent) {
		List<PlainItem> list = getItems(itemDB, items);
		int n = list.size();
		// cumulated[s]: the weight of the subsets of at most s items
		double[] cumulated = new double[n + 1];
		double binomial = 1;
		for (int s = 1; s <= n; s++) {
			// Each C(n,s) is built from C(n,s-1). For example, n=4 gives 4, 6, 4, 1. Size 0 keeps
			// weight 0 even for exponent 0, so the empty subset is drawn only when n is 0.
			binomial = binomial * (n - s + 1) / s;
			cumulated[s] = cumulated[s - 1] + binomial * Math.pow(s, exponent);
		}
		int size = 0;
		double r = random.nextDouble() * cumulated[n];
		// Finds the smallest size whose cumulated weight exceeds r. For example, n=2 with exponent
		// 1 gives cumulated 0, 2, 4, so r in [0,2) picks size 1 and r in [2,4) picks size 2.
		while (size < n && cumulated[size] <= r)
			size++;
		// A shuffle and then a prefix give a uniform subset of that size. Only the list built here
		// is reordered.
		Collections.shuffle(list, random);
		PlainItemSet itemSet = new PlainItemSet();
		for (PlainItem item : list.subList(0, size))
			itemSet.add(item);
		return itemSet;
	}

	/**
	 * A subset of at least two items is drawn with probability proportional to its size.
	 */
	public static PlainItemSet drawSequentialSubsetNoSingletons(Map<String, PlainItem> itemDB, TidList items) {
		return drawSequential(getItems(itemDB, items), 2);
	}

	/**
	 * A subset of at least two items is drawn with probability proportional to the product of the
	 * weights of its items; singletonWeights[k] belongs to the k-th item of items.
	 */
	public static PlainItemSet drawMultWeightedSubSetNoSingletons(Map<String, PlainItem> itemDB, TidList items, double[] singletonWeights) {
		return drawWeighted(getItems(itemDB, items), singletonWeights, 2);
	}

	private static List<PlainItem> getItems(Map<String, PlainItem> itemDB, TidList items) {
		List<PlainItem> result = new ArrayList<PlainItem>();
		// Items come in ascending id order, which is the order singletonWeights is indexed by.
		items.stream().forEach(id -> result.add(itemDB.get(String.valueOf(id))));
		return result;
	}

	/**
	 * Draws a subset of at least minimumSize items with probability proportional to the product
	 * of the weights of its items (weights null: all 1), item by item: an item is taken with the
	 * share that the subsets holding it have in the weight of those that can still be completed.
	 */
	private static PlainItemSet drawWeighted(List<PlainItem> items, double[] weights, int minimumSize) {
		int n = items.size();
		// total[k][j]: the weight of the subsets of the items k.. with at least j items
		double[][] total = new double[n + 1][minimumSize + 1];
		// Past the last item the only subset is the empty one: weight 1 when no items are needed,
		// 0 otherwise.
		total[n][0] = 1;
		for (int k = n - 1; k >= 0; k--)
			for (int j = 0; j <= minimumSize; j++)
				total[k][j] = total[k + 1][j] + (weights == null ? 1 : weights[k]) * total[k + 1][Math.max(j - 1, 0)];
		PlainItemSet itemSet = new PlainItemSet();
		int needed = minimumSize;
		for (int k = 0; k < n; k++)
			if (random.nextDouble() * total[k][needed] < (weights == null ? 1 : weights[k]) * total[k + 1][Math.max(needed - 1, 0)]) {
				itemSet.add(items.get(k));
				needed = Math.max(needed - 1, 0);
			}
		return itemSet;
	}

	/**
	 * Draws a subset of at least minimumSize items with probability proportional to its size: a
	 * subset with one of its items marked is drawn uniformly, the marked item first.
	 */
	private static PlainItemSet drawSequential(List<PlainItem> items, int minimumSize) {
		List<PlainItem> others = new ArrayList<PlainItem>(items);
		// An empty list makes nextInt(0) throw IllegalArgumentException. A subset of s items can
		// arise from s choices of marked item, so its probability is proportional to s.
		PlainItem marked = others.remove(random.nextInt(others.size()));
		PlainItemSet itemSet = drawWeighted(others, null, Math.max(minimumSize - 1, 0));
		itemSet.add(marked);
		return itemSet;
	}
}
