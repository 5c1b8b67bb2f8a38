package mime.plain.weighting;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import mime.mining.TidList;
import mime.plain.PlainItemSet;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules of the databases that the measures, tools and samplers rest on.
 */
public class PosNegWeightedTransactionDbTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String write(String name, String content) throws IOException {
		File file = folder.newFile(name);
		// print writes the content as it stands, so no extra line break is added at the end.
		PrintStream p = new PrintStream(file);
		p.print(content);
		p.close();
		return file.getPath();
	}

	/**
	 * Comparisons use equals, so the expected ids must match exactly, with none extra.
	 */
	private static TidList tids(int... ids) {
		TidList tids = new TidList();
		for (int id : ids)
			tids.set(id);
		return tids;
	}

	@Test
	public void testReadingAndCovers() throws IOException {
		// The double space in "2  3" must not make an extra item. Full size 3 + 0 + 2 + 2 = 7.
		WeightedTransactionDB db = new WeightedTransactionDB(write("db.dat", "1 2 3\n\n2  3\n5 2\n"));
		// an empty line is an empty transaction
		Assert.assertEquals(4, db.getTransactions().size());
		Assert.assertEquals(0, db.getTransactions().get(1).size());
		Assert.assertEquals(7, db.getFullSize());
		// Sizes 3, 0, 2, 2 differ. rect.dat has two transactions of two items each.
		Assert.assertFalse(db.isRectangular());
		// The order of the query's items doesn't matter: {3,2} covers transactions 0 and 2.
		Assert.assertEquals(tids(0, 2), db.getItemSet(Arrays.asList(3, 2)).getTIDs());
		// The item dictionary is keyed by the item's text.
		Assert.assertEquals(tids(0, 2, 3), db.getItemDB().get("2").getTIDs());
		Assert.assertEquals("1 2 3", db.getTransactions().get(0).toString());
		// the empty itemset is in every transaction, an item the database lacks in none
		Assert.assertEquals(tids(0, 1, 2, 3), db.getItemSet(Collections.<Integer> emptyList()).getTIDs());
		Assert.assertEquals(tids(), db.getItemSet(Arrays.asList(2, 9)).getTIDs());
		Assert.assertTrue(new WeightedTransactionDB(write("rect.dat", "1 2\n3 4\n")).isRectangular());
	}

	@Test
	public void testUnreadableFileGivesEmptyDatabase() {
		// A missing file gives an empty database instead of an exception.
		WeightedTransactionDB db = new WeightedTransactionDB(new File(folder.getRoot(), "missing.dat").getPath());
		Assert.assertEquals(0, db.getTransactions().size());
		Assert.assertEquals(0, db.getItemDB().size());
	}

	@Test
	public void testCompletePositiveAndNegativeDatabases() throws IOException {
		// In the complete database the positive ids are 0-1 and the negative ids 2-3.
		PosNegWeightedTransactionDb db = new PosNegWeightedTransactionDb(write("d.pos", "1 2\n1 3\n"), write("d.neg", "2 3\n4\n"));
		// the complete database is the positive transactions followed by the negative ones
		Assert.assertEquals(4, db.getTransactions().size());
		Assert.assertEquals(tids(2, 3), db.getTransactions().get(2).getItemsAsBitSet());
		PlainItemSet set = db.getItemSet(Arrays.asList(2));
		// Item 2 is in complete transactions 0 and 2. Each class cover counts from 0 within its
		// own file, so both give 0.
		Assert.assertEquals(tids(0, 2), db.getItemSetCompleteDatabase(set).getTIDs());
		Assert.assertEquals(tids(0), db.getPosItemSet(set).getTIDs());
		Assert.assertEquals(tids(0), db.getNegItemSet(set).getTIDs());
		// every dictionary knows every item of either file
		Assert.assertEquals(tids(), db.getItemDBPos().get("4").getTIDs());
		Assert.assertTrue(db.getItemDBNeg().get("1").getTIDs().isEmpty());
		// an itemset of the positive dictionary meets the same ids of the complete one
		PlainItemSet posSet = new PlainItemSet();
		posSet.add(db.getItemDBPos().get("2"));
		// Equality and hash code follow the items whatever dictionary they came from. The cover
		// stays the positive one.
		Assert.assertEquals(set, posSet);
		Assert.assertEquals(set.hashCode(), posSet.hashCode());
		Assert.assertEquals(tids(0), posSet.getTIDs());
	}
}
