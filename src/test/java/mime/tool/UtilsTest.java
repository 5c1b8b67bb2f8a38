/*
 * Checks Utils.logarithmicIndexSearch on ascending arrays of two to seven values ending at 1.0. In
 * every case the expected result is the smallest index whose value is at least the query: queries
 * below the first value give 0, queries between two values give the index of the upper one, and
 * 1.0 gives the last index.
 */
package mime.tool;

import mime.AllTests;

import org.junit.Assert;
import org.junit.Test;

public class UtilsTest {

	@Test
	public void testLogarithmicSearch(){
		// With two values, 0.0 and 0.034535 fall below 0.123423 and give 0, while 0.346463 and 1.0
		// lie above it and give 1.
		double[] values = {0.123423,1.0};
		// The expected index is written as a double and compared with AllTests.doubleTestPrecision
		// as the tolerance.
		Assert.assertEquals(0.0, Utils.logarithmicIndexSearch(values, 0.0),AllTests.doubleTestPrecision);
		Assert.assertEquals(0.0, Utils.logarithmicIndexSearch(values, 0.034535),AllTests.doubleTestPrecision);
		Assert.assertEquals(1.0, Utils.logarithmicIndexSearch(values, 0.346463),AllTests.doubleTestPrecision);
		Assert.assertEquals(1.0, Utils.logarithmicIndexSearch(values, 1.0),AllTests.doubleTestPrecision);
		
		// Each following array adds one value, and the queries are chosen so that at least one
		// falls in each gap between neighbouring values; 0.124566, just above 0.123423, gives 1.
		values = new double[]{0.123423, 0.234235, 1.0};
		Assert.assertEquals(0.0, Utils.logarithmicIndexSearch(values, 0.0),AllTests.doubleTestPrecision);
		Assert.assertEquals(0.0, Utils.logarithmicIndexSearch(values, 0.034535),AllTests.doubleTestPrecision);
		Assert.assertEquals(1.0, Utils.logarithmicIndexSearch(values, 0.124566),AllTests.doubleTestPrecision);
		Assert.assertEquals(2.0, Utils.logarithmicIndexSearch(values, 0.346463),AllTests.doubleTestPrecision);
		Assert.assertEquals(2.0, Utils.logarithmicIndexSearch(values, 1.0),AllTests.doubleTestPrecision);
		
		// Growing the array one value at a time covers both odd and even lengths.
		values = new double[]{0.123423, 0.234235, 0.523455, 1.0};
		Assert.assertEquals(0.0, Utils.logarithmicIndexSearch(values, 0.0),AllTests.doubleTestPrecision);
		Assert.assertEquals(0.0, Utils.logarithmicIndexSearch(values, 0.034535),AllTests.doubleTestPrecision);
		Assert.assertEquals(1.0, Utils.logarithmicIndexSearch(values, 0.124566),AllTests.doubleTestPrecision);
		Assert.assertEquals(2.0, Utils.logarithmicIndexSearch(values, 0.346463),AllTests.doubleTestPrecision);
		Assert.assertEquals(3.0, Utils.logarithmicIndexSearch(values, 0.657463),AllTests.doubleTestPrecision);
		Assert.assertEquals(3.0, Utils.logarithmicIndexSearch(values, 1.0),AllTests.doubleTestPrecision);
		
		values = new double[]{0.123423, 0.234235, 0.523455, 0.734543, 1.0};
		Assert.assertEquals(0.0, Utils.logarithmicIndexSearch(values, 0.0),AllTests.doubleTestPrecision);
		Assert.assertEquals(0.0, Utils.logarithmicIndexSearch(values, 0.034535),AllTests.doubleTestPrecision);
		Assert.assertEquals(1.0, Utils.logarithmicIndexSearch(values, 0.124566),AllTests.doubleTestPrecision);
		Assert.assertEquals(2.0, Utils.logarithmicIndexSearch(values, 0.346463),AllTests.doubleTestPrecision);
		Assert.assertEquals(3.0, Utils.logarithmicIndexSearch(values, 0.657463),AllTests.doubleTestPrecision);
		Assert.assertEquals(4.0, Utils.logarithmicIndexSearch(values, 0.832525),AllTests.doubleTestPrecision);
		Assert.assertEquals(4.0, Utils.logarithmicIndexSearch(values, 1.0),AllTests.doubleTestPrecision);
		
		values = new double[]{0.123423, 0.234235, 0.523455, 0.734543, 0.858345, 1.0};
		Assert.assertEquals(0.0, Utils.logarithmicIndexSearch(values, 0.0),AllTests.doubleTestPrecision);
		Assert.assertEquals(0.0, Utils.logarithmicIndexSearch(values, 0.034535),AllTests.doubleTestPrecision);
		Assert.assertEquals(1.0, Utils.logarithmicIndexSearch(values, 0.124566),AllTests.doubleTestPrecision);
		Assert.assertEquals(2.0, Utils.logarithmicIndexSearch(values, 0.346463),AllTests.doubleTestPrecision);
		Assert.assertEquals(3.0, Utils.logarithmicIndexSearch(values, 0.657463),AllTests.doubleTestPrecision);
		Assert.assertEquals(4.0, Utils.logarithmicIndexSearch(values, 0.832525),AllTests.doubleTestPrecision);
		// 0.872345 lies just above 0.858345, so it maps to index 5, not 4.
		Assert.assertEquals(5.0, Utils.logarithmicIndexSearch(values, 0.872345),AllTests.doubleTestPrecision);
		Assert.assertEquals(5.0, Utils.logarithmicIndexSearch(values, 1.0),AllTests.doubleTestPrecision);
		
		values = new double[]{0.123423, 0.234235, 0.523455, 0.734543, 0.858345, 0.9, 1.0};
		Assert.assertEquals(0.0, Utils.logarithmicIndexSearch(values, 0.0),AllTests.doubleTestPrecision);
		Assert.assertEquals(0.0, Utils.logarithmicIndexSearch(values, 0.034535),AllTests.doubleTestPrecision);
		Assert.assertEquals(1.0, Utils.logarithmicIndexSearch(values, 0.124566),AllTests.doubleTestPrecision);
		Assert.assertEquals(2.0, Utils.logarithmicIndexSearch(values, 0.346463),AllTests.doubleTestPrecision);
		Assert.assertEquals(3.0, Utils.logarithmicIndexSearch(values, 0.657463),AllTests.doubleTestPrecision);
		Assert.assertEquals(4.0, Utils.logarithmicIndexSearch(values, 0.832525),AllTests.doubleTestPrecision);
		Assert.assertEquals(5.0, Utils.logarithmicIndexSearch(values, 0.872345),AllTests.doubleTestPrecision);
		// 0.900001 exceeds 0.9 by only 0.000001 and still gives 6, so a query barely past a value
		// must move to the next index.
		Assert.assertEquals(6.0, Utils.logarithmicIndexSearch(values, 0.900001),AllTests.doubleTestPrecision);
		Assert.assertEquals(6.0, Utils.logarithmicIndexSearch(values, 1.0),AllTests.doubleTestPrecision);
	}
	
}
