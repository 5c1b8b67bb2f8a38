/*
 * Checks getMinJaccardDissimilarity on the iris positive/negative test data. The set {14, 19} is
 * compared with eleven item sets, and the smallest dissimilarity must equal 0.595238 within
 * AllTests.doubleTestPrecision.
 */
package mime.sampling.experiments;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import mime.AllTests;
import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;

import org.junit.Assert;
import org.junit.Test;

public class CollectionIGScoreComputerTest {

	@Test
	public void test() {
		String fileNamePos = "testData" + File.separator+ "iris.pos";
		String fileNameNeg = "testData" + File.separator+ "iris.neg";
		
		PosNegWeightedTransactionDb posNegDb = new PosNegWeightedTransactionDb(fileNamePos, fileNameNeg);
		CollectionIGScoreComputer c = new CollectionIGScoreComputer(posNegDb);
		
		
		// This is the query set; it is not part of the list it is compared with.
		List<Integer> set = new LinkedList<Integer>();
		set.add(14);
		set.add(19);
		LinkedList<PlainItemSet> itemSets = new LinkedList<PlainItemSet>();
		List<Integer> s = new LinkedList<Integer>();
		s.add(5);
		s.add(13);
		// The database turns each index list into an item set before it is added.
		itemSets.add(posNegDb.getItemSet(s));
		s = new LinkedList<Integer>();
		s.add(4);
		itemSets.add(posNegDb.getItemSet(s));
		s = new LinkedList<Integer>();
		s.add(4);
		s.add(13);
		s.add(14);
		itemSets.add(posNegDb.getItemSet(s));
		s = new LinkedList<Integer>();
		s.add(16);
		s.add(21);
		itemSets.add(posNegDb.getItemSet(s));
		s = new LinkedList<Integer>();
		s.add(5);
		s.add(9);
		s.add(21);
		itemSets.add(posNegDb.getItemSet(s));
		s = new LinkedList<Integer>();
		s.add(4);
		s.add(13);
		s.add(14);
		// This set repeats an earlier one, and duplicates leave the minimum unchanged.
		itemSets.add(posNegDb.getItemSet(s));
		s = new LinkedList<Integer>();
		s.add(8);
		itemSets.add(posNegDb.getItemSet(s));
		s = new LinkedList<Integer>();
		s.add(9);
		s.add(15);
		s.add(20);
		itemSets.add(posNegDb.getItemSet(s));
		s = new LinkedList<Integer>();
		s.add(17);
		s.add(22);
		itemSets.add(posNegDb.getItemSet(s));
		s = new LinkedList<Integer>();
		s.add(7);
		s.add(11);
		itemSets.add(posNegDb.getItemSet(s));
		s = new LinkedList<Integer>();
		s.add(5);
		s.add(13);
		s.add(15);
		s.add(20);
		itemSets.add(posNegDb.getItemSet(s));
		
		// The test lives in package mime.sampling.experiments, which lets it call the protected
		// method directly.
		Assert.assertEquals(0.595238, c.getMinJaccardDissimilarity(posNegDb.getItemSet(set), itemSets), AllTests.doubleTestPrecision);
	}

}
