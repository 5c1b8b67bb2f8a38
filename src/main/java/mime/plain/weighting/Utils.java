package mime.plain.weighting;

import java.util.ArrayList;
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

	private static Random random = new Random();

	/**
	 * @return the transactions at the indices of the base object
	 */
	public static List<PlainTransaction> getTransactions(List<PlainTransaction> transactions, BaseObject baseObject) {
		List<PlainTransaction> result = new ArrayList<PlainTransaction>();
		for (int index : baseObject.getIndices())
			result.add(transactions.get(index));
		return result;
	}

	/**
	 * @return the items that all the transactions hold
	 */
	public static TidList intersectAll(List<PlainTransaction> transactions) {
		TidList items = new TidList();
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
	 * A subset is drawn with probability proportional to its size.
	 */
	public static PlainItemSet drawSequentialSubset(Map<String, PlainItem> itemDB, TidList items) {
		return drawSequential(getItems(itemDB, items), 0);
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
		items.stream().forEach(id -> result.add(itemDB.get(String.valueOf(id))));
		return result;
	}

	/**
	 * Takes item k with probability w[k]/(1+w[k]) (1/2 when weights is null), so that a subset is
	 * drawn with probability proportional to the product of its weights, and draws again until
	 * the subset has at least minimumSize items.
	 */
	private static PlainItemSet drawWeighted(List<PlainItem> items, double[] weights, int minimumSize) {
		PlainItemSet itemSet;
		do {
			itemSet = new PlainItemSet();
			for (int k = 0; k < items.size(); k++)
				if (weights == null ? random.nextBoolean() : random.nextDouble() * (1 + weights[k]) < weights[k])
					itemSet.add(items.get(k));
		} while (itemSet.size() < minimumSize);
		return itemSet;
	}

	/**
	 * Takes one item uniformly and every other item with probability 1/2, so that a subset is
	 * drawn with probability proportional to its size, and draws again until the subset has at
	 * least minimumSize items.
	 */
	private static PlainItemSet drawSequential(List<PlainItem> items, int minimumSize) {
		PlainItemSet itemSet;
		do {
			itemSet = drawWeighted(items, null, 0);
			itemSet.add(items.get(random.nextInt(items.size())));
		} while (itemSet.size() < minimumSize);
		return itemSet;
	}
}
