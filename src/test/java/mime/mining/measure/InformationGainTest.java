package mime.mining.measure;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import mime.AllTests;
import mime.plain.weighting.PosNegWeightedTransactionDb;

import org.junit.Assert;
import org.junit.Test;

public class InformationGainTest {

	@Test
	public void testEvaluate() {
		// 2 positive and 6 negative transactions; {1,2} covers both positive ones and 2 negative
		// ones, while 1 and 2 also occur apart, so the cover is an intersection.
		PosNegWeightedTransactionDb db = new PosNegWeightedTransactionDb("testData" + File.separator + "ig.pos",
				"testData" + File.separator + "ig.neg");

		List<Integer> set = new LinkedList<Integer>();
		set.add(1);
		set.add(2);
		double ig = new BinaryInformationGain(db).evaluate(db.getItemSet(set));

		// Class entropy H(2/8, 6/8) = 2/8 * 2 + 6/8 * log2(4/3) = 2 - 3/4 * log2(3) = 0.8112781.
		// Covered: 4/8 of the transactions, 2 pos and 2 neg, H = 1. Uncovered: 4/8, 0 pos and
		// 4 neg, H = 0. Conditional entropy 4/8 * 1 + 4/8 * 0 = 0.5.
		// Gain 0.8112781 - 0.5 = 3/2 - 3/4 * log2(3) = 0.3112781.
		Assert.assertEquals(0.3112781, ig, AllTests.doubleTestPrecision);
	}
}
