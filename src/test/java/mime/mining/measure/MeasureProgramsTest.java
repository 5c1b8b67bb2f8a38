package mime.mining.measure;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import mime.AllTests;
import mime.mining.datasetmeasure.Irregularity;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.experiments.CollectionIGScoreComputer;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the measure programs as a user does and checks the scores they write, one a line.
 */
public class MeasureProgramsTest {

	/**
	 * Each test gets a new folder, so one run's output is never read by the next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String pos, neg, complete, sets;

	@Before
	public void setUp() throws IOException {
		// |P| = 2, |N| = 3, normalization |P|*|N| = 6. Supports (pos, neg, complete) of the sets:
		// {1,2} (2, 0, 2), {3} (1, 2, 3), the empty set of the empty line (2, 3, 5), {2} (2, 2, 4).
		pos = write("pos.dat", "1 2 3\n1 2\n");
		// all.dat must stay pos.dat followed by neg.dat, as the supports above assume.
		neg = write("neg.dat", "1 3\n2 3\n2\n");
		complete = write("all.dat", "1 2 3\n1 2\n1 3\n2 3\n2\n");
		// The empty third line is the empty set, which every transaction holds.
		sets = write("sets.txt", "1 2\n3\n\n2\n");
	}

	private String write(String name, String text) throws IOException {
		File f = folder.newFile(name);
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	/**
	 * Runs main with the inputs and an output file, then compares the written lines.
	 */
	private void check(String name, Consumer<String[]> main, double[] expected, String... inputs) throws IOException {
		// The output path goes last, where each program's main takes it.
		File out = new File(folder.getRoot(), name + ".out");
		String[] args = Arrays.copyOf(inputs, inputs.length + 1);
		args[inputs.length] = out.getPath();
		main.accept(args);
		List<String> lines = Files.readAllLines(out.toPath());
		// The line count is checked first, so a missing or extra score fails with the program's
		// name.
		Assert.assertEquals(name, expected.length, lines.size());
		for (int i = 0; i < expected.length; i++)
			Assert.assertEquals(name + " line " + (i + 1), expected[i], Double.parseDouble(lines.get(i)), AllTests.doubleTestPrecision);
	}

	@Test
	public void testTwoClassPrograms() throws IOException {
		// Class entropy H(2/5, 3/5) = 0.9709506. {1,2} splits the classes apart: gain 0.9709506.
		// {3}: covered 3/5 * H(1/3) + uncovered 2/5 * H(1/2) = 0.9509775, gain 0.0199731.
		// The empty set covers everything: gain 0. {2}: 4/5 * H(1/2), gain 0.1709506.
		check("BinaryInformationGain", BinaryInformationGain::main, new double[] {0.9709506, 0.0199731, 0, 0.1709506}, pos, neg, sets);
		// pos support/6 * (3 - neg support)/6: {1,2} 2/6 * 3/6 = 1/6, {3} 1/6 * 1/6, {} 0, {2} 2/6 * 1/6.
		check("Discriminativity", Discriminativity::main, new double[] {0.1666667, 0.0277778, 0, 0.0555556}, pos, neg, sets);
		// The remaining rows are fixed results for the same supports, each in the order of
		// sets.txt.
		check("FrequencyDiscriminativity", FrequencyDiscriminativity::main, new double[] {0.0555556, 0.0138889, 0, 0.0370370}, pos, neg, sets);
		check("FrequencySymmetricWeightedDiscriminativity", FrequencySymmetricWeightedDiscriminativity::main, new double[] {0.0222222, 0.0222222, 0, 0.0148148}, pos, neg, sets);
		check("HighestDiscriminativity", HighestDiscriminativity::main, new double[] {0.1666667, 0.0555556, 0, 0.0555556}, pos, neg, sets);
		check("PosFrequencyDiscriminativity", PosFrequencyDiscriminativity::main, new double[] {0.0555556, 0.0046296, 0, 0.0185185}, pos, neg, sets);
		check("PosFrequencyHighestDiscriminativity", PosFrequencyHighestDiscriminativity::main, new double[] {0.0555556, 0.0185185, 0, 0.0185185}, pos, neg, sets);
		check("PosFrequencySquaredSymmetricDiscriminativity", PosFrequencySquaredSymmetricDiscriminativity::main, new double[] {0.0092593, 0.0034722, 0, 0.0030864}, pos, neg, sets);
		check("PosFrequencySymmetricDiscriminativity", PosFrequencySymmetricDiscriminativity::main, new double[] {0.0277778, 0.0115741, 0, 0.0092593}, pos, neg, sets);
		check("PosFrequencySymmetricWeightedDiscriminativity", PosFrequencySymmetricWeightedDiscriminativity::main, new double[] {0.0222222, 0.0129630, 0, 0.0074074}, pos, neg, sets);
		check("SymmetricDiscriminativity", SymmetricDiscriminativity::main, new double[] {0.0833333, 0.0416667, 0, 0.0277778}, pos, neg, sets);
		check("SymmetricWeightedDiscriminativity", SymmetricWeightedDiscriminativity::main, new double[] {0.0666667, 0.0444444, 0, 0.0222222}, pos, neg, sets);
	}

	/**
	 * Only the complete file is passed, since this measure uses no class split. Five transactions:
	 * {1,2} gives (2/5)^2 = 0.16.
	 */
	@Test
	public void testFrequencySquaredProgram() throws IOException {
		// (support / 5)^2 in the complete file
		check("FrequencySquared", FrequencySquared::main, new double[] {0.16, 0.36, 1, 0.64}, complete, sets);
	}

	@Test
	public void testCollectionScore() throws IOException {
		// The singleton {1} is dropped. By descending gain: {1,2} (0.9709506, weight 1), {2,3}
		// (gain as {3}: 0.0199731; Jaccard dissimilarity to {1,2}: covers {0,3} and {0,1}, 2/3), the
		// empty set (gain 0). Score 0.9709506 + 0.0199731 * 2/3 = 0.9842660.
		String scoreSets = write("score.txt", "1 2\n1\n\n2 3\n");
		// computeScore reads the itemsets from the file one a line, as the programs do. It is
		// given the same pos and neg files.
		PosNegWeightedTransactionDb db = new PosNegWeightedTransactionDb(pos, neg);
		Assert.assertEquals(0.9842660, new CollectionIGScoreComputer(db).computeScore(scoreSets), AllTests.doubleTestPrecision);
	}

	/**
	 * Only the complete file is read, with no class labels.
	 */
	@Test
	public void testIrregularity() {
		// Sizes 3, 2, 2, 2, 1: mean 2, deviations 1 + 0 + 0 + 0 + 1.
		Assert.assertEquals(2.0, Irregularity.evaluate(new WeightedTransactionDB(complete)), AllTests.doubleTestPrecision);
	}
}
