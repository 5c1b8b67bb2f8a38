/*
 * Collects the project's JUnit 4 test classes into one suite, run in the order they are listed. It
 * also holds the shared tolerance that tests pass to assertEquals when they compare doubles.
 */
package mime;

import mime.mining.measure.InformationGainTest;
import mime.mining.measure.JaccardDissimilarityTest;
import mime.mining.measure.MeasureProgramsTest;
import mime.plain.weighting.PosNegWeightedTransactionDbTest;
import mime.sampling.CouplingFromThePastTest;
import mime.sampling.distribution.DistributionProgramsTest;
import mime.sampling.experiments.ExperimentDriversTest;
import mime.sampling.experiments.CollectionIGScoreComputerTest;
import mime.tool.DatasetFolderToolsTest;
import mime.tool.ToolsTest;
import mime.tool.TopKMinerTest;
import mime.tool.UtilsTest;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;
import org.junit.runners.Suite.SuiteClasses;

/**
 * mime.plain.weighting.UtilsTest is written out in full because the imported mime.tool.UtilsTest
 * already uses that simple name.
 */
@RunWith(Suite.class)
@SuiteClasses({UtilsTest.class, JaccardDissimilarityTest.class, InformationGainTest.class, CollectionIGScoreComputerTest.class,
		PosNegWeightedTransactionDbTest.class, mime.plain.weighting.UtilsTest.class, CouplingFromThePastTest.class, DistributionProgramsTest.class,
		ExperimentDriversTest.class, MeasureProgramsTest.class, ToolsTest.class, DatasetFolderToolsTest.class, TopKMinerTest.class})
public class AllTests {
	// default test precision for double values
	public static double doubleTestPrecision = 1E-6;
}
