/*
 * Checks the Jaccard dissimilarity of itemset covers on the iris test data against expected
 * values, including the disjoint and identical edge cases.
 */
package mime.mining.measure;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import mime.AllTests;
import mime.plain.weighting.WeightedTransactionDB;

import org.junit.Assert;
import org.junit.Test;

public class JaccardDissimilarityTest {

	@Test
	public void testEvaluatePlainItemSetPlainItemSet() {
		// The path is relative, so the test must run from the directory that holds testData.
		WeightedTransactionDB db = new WeightedTransactionDB("testData"+File.separator+"iris.dat");
		
		JaccardDissimilarity jd = new JaccardDissimilarity(db);
		
		List<Integer> set1 = new LinkedList<>();
		set1.add(14);
		List<Integer> set2 = new LinkedList<>();
		set2.add(12);
		// 0.827586 means the shared transactions are about 17% of the combined cover.
		Assert.assertEquals(0.827586, jd.evaluate(db.getItemSet(set1), db.getItemSet(set2)), AllTests.doubleTestPrecision);
		
		set1 = new LinkedList<>();
		set1.add(10);
		set2 = new LinkedList<>();
		set2.add(7);
		set2.add(17);
		Assert.assertEquals(0.947368, jd.evaluate(db.getItemSet(set1), db.getItemSet(set2)), AllTests.doubleTestPrecision);
		
		set1 = new LinkedList<>();
		set1.add(19);
		set2 = new LinkedList<>();
		set2.add(14);
		Assert.assertEquals(0.386364, jd.evaluate(db.getItemSet(set1), db.getItemSet(set2)), AllTests.doubleTestPrecision);
		
		set1 = new LinkedList<>();
		set1.add(4);
		set1.add(14);
		set1.add(19);
		set2 = new LinkedList<>();
		set2.add(17);
		set2.add(22);
		// 1.0 is reached only when the covers share no transaction and at least one is non-empty.
		Assert.assertEquals(1.0, jd.evaluate(db.getItemSet(set1), db.getItemSet(set2)), AllTests.doubleTestPrecision);
		
		set1 = new LinkedList<>();
		set1.add(6);
		set1.add(10);
		set1.add(21);
		set2 = new LinkedList<>();
		set2.add(6);
		set2.add(10);
		set2.add(21);
		// Identical itemsets have equal covers, so the intersection equals the union and the
		// result is 0.
		Assert.assertEquals(0.0, jd.evaluate(db.getItemSet(set1), db.getItemSet(set2)), AllTests.doubleTestPrecision);
		
		set1 = new LinkedList<>();
		set1.add(6);
		set1.add(7);
		set1.add(8);
		set2 = new LinkedList<>();
		set2.add(9);
		// Another pair whose covers do not overlap, so the expected result is 1.0.
		Assert.assertEquals(1.0, jd.evaluate(db.getItemSet(set1), db.getItemSet(set2)), AllTests.doubleTestPrecision);
	}

}
