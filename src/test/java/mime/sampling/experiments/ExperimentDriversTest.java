/*
 * Calls the experiment drivers directly with small files in a temporary folder. It covers run-time
 * and proposal runs, the experiment grid of distributions, proposers and approximations, and the
 * config reader. Two tests point the static settings of ExperimentConstants at a pre-filled output
 * file and the compiled classes, then run a driver on an empty dataset folder. They check that no
 * result key is filled, then restore the settings.
 */
package mime.sampling.experiments;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The experiment drivers that run in this process.
 */
public class ExperimentDriversTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String write(String name, String... lines) throws IOException {
		File file = folder.newFile(name);
		Files.write(file.toPath(), Arrays.asList(lines));
		return file.getPath();
	}

	private static String read(String fileName) throws IOException {
		return new String(Files.readAllBytes(new File(fileName).toPath()));
	}

	@Test
	public void testRunTimeOfDirectSamplingAndCouplingFromThePast() throws IOException {
		// The .pos and .neg files split the same four transactions and share the .dat file's base
		// name.
		String dat = write("ds.dat", "1 2 3", "1 2", "2 3 4", "1 3 4");
		write("ds.pos", "1 2 3", "1 2");
		write("ds.neg", "2 3 4", "1 3 4");
		String output = new File(folder.getRoot(), "time.txt").getPath();
		// frequency squared (2) and the labeled frequency discriminativity (16), each direct (1)
		// and by coupling from the past (2)
		for (int measure : new int[] { 2, 16 })
			for (int method = 1; method <= 2; method++) {
				ExperimentRunTime.run(dat, output, 50, measure, method);
				// After each run the output must be a single whole number and nothing else.
				Assert.assertTrue(read(output), read(output).matches("\\d+"));
			}
	}

	@Test
	public void testRunTimeOfAFailedChildIsNotAnEarlierResult() throws IOException {
		// The dataset folder holds no database, so the child program stops before it writes a time.
		String dir = folder.newFolder("ds").getPath();
		// The static settings are shared with every other test, so they are saved here and
		// restored in the finally block.
		String output = ExperimentConstants.outputFileName, jar = ExperimentConstants.pathToJar;
		// Pre-filling the output leaves a readable stale value, so the null checks show that 1234
		// was not taken as the child's result.
		ExperimentConstants.outputFileName = write("time.txt", "1234");
		ExperimentConstants.pathToJar = "target/classes";
		try {
			ExperimentInfo experimentInfo = new ExperimentInfo();
			RunTimeExperiments.runExperiment(dir, experimentInfo, 2);
			Assert.assertNull(experimentInfo.info.get(ExperimentConstants.baseline + ExperimentConstants.freq2));
			Assert.assertNull(experimentInfo.info.get(ExperimentConstants.freq2));
		} finally {
			ExperimentConstants.outputFileName = output;
			ExperimentConstants.pathToJar = jar;
		}
	}

	@Test
	public void testExperimentWritesEachCombination() throws IOException {
		String dat = write("db.dat", "1 2 3", "1 2", "2 3 4");
		Experiment experiment = new Experiment();
		experiment.setFileNames(new String[] { dat });
		experiment.setDistributions(new Experiment.Distribution[] { Experiment.Distribution.FREQUENCYSQUARED });
		experiment.setNextStateProposers(new Experiment.NextStateProposer[] { Experiment.NextStateProposer.UNIFORMSPARSE,
				Experiment.NextStateProposer.SIZEBASED });
		experiment.setApproximations(new Experiment.ApproximationType[] { Experiment.ApproximationType.NORMAL,
				Experiment.ApproximationType.FAST });
		experiment.setNumberOfSamplesType(Experiment.NumberOfSamplesType.M32);
		experiment.run();
		// Each pair of proposer and approximation writes its own file beside the input, named by a
		// suffix, and each must hold three lines.
		for (String name : new String[] { "-df2-nus-annum3test", "-df2-nus-afnum3", "-df2-nsi-annum3test", "-df2-nsi-afnum3" })
			Assert.assertEquals(name, 3, Files.readAllLines(new File(dat + name).toPath()).size());
	}

	@Test
	public void testProposalWritesSamplesTimeAndTimeSteps() throws IOException {
		String dat = write("db.dat", "1 2 3", "1 2", "2 3 4");
		String output = new File(folder.getRoot(), "proposal.txt").getPath();
		ExperimentProposal.run(dat, output, 30, Utils.getMeasureClass(3), 2);
		List<String> lines = Files.readAllLines(new File(output).toPath());
		// The three lines are the 30 samples asked for, a whole number, and a value of at least 1.
		Assert.assertEquals(3, lines.size());
		Assert.assertEquals("30", lines.get(0));
		Assert.assertTrue(lines.get(1).matches("\\d+"));
		Assert.assertTrue(Double.parseDouble(lines.get(2)) >= 1);
	}

	@Test
	public void testProposalOfAFailedChildIsNotAnEarlierResult() throws IOException {
		// The dataset folder holds no database, so the child program stops before it writes its
		// three lines.
		String dir = folder.newFolder("ds").getPath();
		String output = ExperimentConstants.outputFileName, jar = ExperimentConstants.pathToJar;
		// These are three well-formed lines that a driver reading a stale file would take as
		// results.
		ExperimentConstants.outputFileName = write("proposal.txt", "30", "12", "2.5");
		ExperimentConstants.pathToJar = "target/classes";
		try {
			ExperimentInfo experimentInfo = new ExperimentInfo();
			ProposalExperiment.runExperiment(dir, experimentInfo, 2, 1);
			// getKeyNames lists the keys the experiment fills for these arguments, and none may be
			// set.
			for (String key : ProposalExperiment.getKeyNames(2, 1))
				Assert.assertNull(key, experimentInfo.info.get(key));
		} finally {
			ExperimentConstants.outputFileName = output;
			ExperimentConstants.pathToJar = jar;
		}
	}

	/**
	 * Passes if main returns without an exception when given the folder and zero runs.
	 */
	@Test
	public void testProposalExperimentTakesTheGivenFolder() {
		// no runs: only the given folder is read
		ProposalExperiment.main(new String[] { folder.getRoot().getPath(), "0" });
	}

	@Test
	public void testConfigSkipsLinesWithoutASetting() throws IOException {
		// The empty line and the line of free text carry no '=', and reading them must leave the
		// two settings intact.
		ExperimentsConfig config = new ExperimentsConfig(write("experiments.config", "maxmemory=512", "", "heap in MB", "maxruntime=1000"));
		Assert.assertEquals(512, config.getMaxMemory());
		Assert.assertEquals(1000, config.getMaxRunTime());
	}
}
