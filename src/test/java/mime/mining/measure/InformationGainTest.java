package mime.mining.measure;

import org.junit.Assert;
import org.junit.Test;

public class InformationGainTest {

	/**
	 * This test always fails until its body is written.
	 */
	@Test
	public void testEvaluate() {
		// TODO create test data set

		// TODO call information gain

		// TODO check whether information gain is as expected
		Assert.fail("Not yet implemented");
	}
}
