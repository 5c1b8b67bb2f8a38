package mime.sampling;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mime.errorhandling.NotYetImplementedException;
import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.distribution.CubicDistribution;
import mime.sampling.distribution.DistributionSamplesMap;
import mime.sampling.distribution.LabeledStateSpaceSamplingDistribution;
import mime.sampling.distribution.State;
import mime.sampling.distribution.StateSpaceSamplingDistribution;
import mime.sampling.experiments.CollectionIGScoreExperiment;
import mime.sampling.experiments.Utils;
import mime.tool.DebugPrinter;

/**
 * Perfect sampling by coupling from the past. The chain starts at time -T in the hard jupp, the
 * state that bounds all others, and runs to time 0 on the proposals and random doubles that are
 * drawn once for each past time step. The first accepted move is accepted from any state, so then
 * all chains have met and the state at time 0 is a sample of the distribution; without one, T
 * doubles.
 */
public class CouplingFromThePast {

	private InterruptiblePerfectSamplingAlgorithm algorithm;
	private DoublingBlockSizeComputer blockSizeComputer;
	private StateSpaceSamplingDistribution distribution;
	/**
	 * The distribution the samples are compared with, or null.
	 */
	private StateSpaceSamplingDistribution testDistribution;
	private Logger logger;
	/**
	 * Unseeded, so runs differ.
	 */
	private Random random = new Random();
	/**
	 * The number of time steps the last sample went back.
	 */
	private int timeSteps;

	public CouplingFromThePast(InterruptiblePerfectSamplingAlgorithm algorithm, DoublingBlockSizeComputer blockSizeComputer,
			StateSpaceSamplingDistribution distribution) {
		this(algorithm, blockSizeComputer, distribution, null);
	}

	public CouplingFromThePast(InterruptiblePerfectSamplingAlgorithm algorithm, DoublingBlockSizeComputer blockSizeComputer,
			StateSpaceSamplingDistribution distribution, StateSpaceSamplingDistribution testDistribution) {
		this.algorithm = algorithm;
		this.blockSizeComputer = blockSizeComputer;
		this.distribution = distribution;
		this.testDistribution = testDistribution;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	/**
	 * @return a perfect sample of a state
	 */
	private State sample() {
		// index t holds the proposal and the acceptance double of time step -(t+1)
		List<State> proposals = new ArrayList<State>();
		List<Double> acceptances = new ArrayList<Double>();
		timeSteps = 0;
		while (true) {
			// T goes 1, 2, 4, and so on. Earlier entries are kept and only older steps are
			// appended, so time step -(t+1) reuses the same proposal and double on every restart.
			timeSteps = blockSizeComputer.nextBlockSize(timeSteps);
			while (proposals.size() < timeSteps) {
				proposals.add(distribution.drawNextState(random));
				acceptances.add(random.nextDouble());
			}
			// Each restart begins at time -T from the hard jupp, not from the state the previous
			// attempt reached.
			State state = distribution.getHardJupp();
			boolean coalesced = false;
			// Steps run from the oldest one (index T-1) to the newest (index 0).
			for (int t = timeSteps - 1; t >= 0; t--) {
				if (algorithm.accept(state, proposals.get(t), acceptances.get(t))) {
					state = proposals.get(t);
					// Stays true after later rejections, since from this step on all chains share
					// one state.
					coalesced = true;
				}
			}
			// If no move was accepted, the whole block stayed in the hard jupp, and T doubles on
			// the next pass.
			if (coalesced)
				return state;
		}
	}

	/**
	 * @return the state one step of the chain after state
	 */
	private State step(State state) {
		// A single chain step is logged as one time step.
		timeSteps = 1;
		State proposal = distribution.drawNextState(random);
		// Uses the same rule as sample but with fresh randomness. The result follows from the
		// previous state and is not an independent perfect sample.
		return algorithm.accept(state, proposal, random.nextDouble()) ? proposal : state;
	}

	/**
	 * Writes numberOfSamples sampled itemsets to the file, one a line, and compares them with the
	 * test distribution when test is true.
	 * @param together whether the samples after the first are steps of one chain instead of perfect
	 * samples each
	 */
	private void run(String outputFileName, int numberOfSamples, boolean together, boolean test, boolean drawDistribution) throws IOException {
		PrintStream p = new PrintStream(outputFileName);
		// With no test distribution, nothing is compared even if test is true.
		DistributionSamplesMap map = test && testDistribution != null
				? new DistributionSamplesMap(testDistribution.getDistributionTester(), numberOfSamples) : null;
		State state = null;
		for (int i = 0; i < numberOfSamples; i++) {
			// The first sample is always perfect; only the later ones take a single step when
			// together is true.
			state = together && state != null ? step(state) : sample();
			// The state holds a base object. The itemset drawn from it is what gets written,
			// logged and counted.
			PlainItemSet itemSet = distribution.drawSubSet(state.getBaseObject());
			p.println(itemSet);
			if (logger != null)
				logger.log(itemSet, timeSteps);
			if (map != null)
				map.incrementSampleOccurence(itemSet);
		}
		p.close();
		if (map != null) {
			map.testSamplesAgainstDistribution(testDistribution);
			if (drawDistribution)
				map.drawDistribution(File.createTempFile("cftp-test", ".txt").getAbsolutePath(), testDistribution);
		}
	}

	/**
	 * Writes numberOfSamples perfect samples, each from its own run, to the file.
	 */
	public void runIndependentTrials(String outputFileName, int numberOfSamples) {
		try {
			run(outputFileName, numberOfSamples, false, false, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * As runIndependentTrials, and compares the samples with the test distribution, if any.
	 */
	public void testSeparate(String outputFileName, int numberOfSamples, boolean drawDistribution) throws IOException {
		run(outputFileName, numberOfSamples, false, true, drawDistribution);
	}

	public void testSeparate(String outputFileName, int numberOfSamples, boolean test, boolean drawDistribution) {
		try {
			run(outputFileName, numberOfSamples, false, test, drawDistribution);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * One chain: a perfect first sample, then each further sample is the chain one step on.
	 */
	public void testTogether(String outputFileName, int numberOfSamples, boolean drawDistribution) throws IOException {
		run(outputFileName, numberOfSamples, true, true, drawDistribution);
	}

	/**
	 * Perfect samples that are not kept.
	 */
	public void testSeparateNoLog(int numberOfSamples) {
		for (int i = 0; i < numberOfSamples; i++)
			distribution.drawSubSet(sample().getBaseObject());
	}

	/**
	 * Samples itemsets to the output file as the distribution programs ask.
	 * @param nextStateProposer 1 uniform sparse (for a CubicDistribution), 2 the distribution's own
	 * (uniform full), 3 size based
	 * @param chainMethod 1 Metropolis, 2 Metropolis-Hastings, 3 SmartMetropolis, 4 MetropolisTest
	 * @param approximation 1 a new chain per sample, 2 one chain
	 * @param verbose 1 no output, 2 output
	 */
	public static void runCouplingFromThePast(String outputFileName, int numberOfSamples, StateSpaceSamplingDistribution distribution,
			int nextStateProposer, int chainMethod, int approximation, int verbose) {
		DebugPrinter.verbose = verbose != 1;
		// Proposer 1 is applied only to a CubicDistribution. For other distributions, and for code
		// 2, the distribution keeps the proposer it was built with.
		if (nextStateProposer == 1 && distribution instanceof CubicDistribution)
			distribution.setNextStateProposer(new UniformSparseNextStateProposer());
		else if (nextStateProposer == 3)
			distribution.setNextStateProposer(new SizeBasedNextStateProposer());
		InterruptiblePerfectSamplingAlgorithm algorithm;
		switch (chainMethod) {
		case 2:
			algorithm = new MetropolisHastingsAlgorithm(distribution);
			break;
		case 3:
			// Codes 3 and 4 print a message and sample nothing.
			System.out.println(new NotYetImplementedException(NotYetImplementedException.Type.CLASS, "SmartMetropolis").getMessage());
			return;
		case 4:
			System.out.println(new NotYetImplementedException(NotYetImplementedException.Type.CLASS, "MetropolisTest").getMessage());
			return;
		// Any other code, 1 included, runs Metropolis.
		default:
			algorithm = new MetropolisAlgorithm(distribution);
		}
		CouplingFromThePast cftp = new CouplingFromThePast(algorithm, new DoublingBlockSizeComputer(), distribution);
		try {
			if (approximation == 2)
				cftp.testTogether(outputFileName, numberOfSamples, false);
			else
				cftp.testSeparate(outputFileName, numberOfSamples, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the class of the measure whose -d code CollectionIGScoreExperiment.map gives, or null
	 */
	static Class<? extends StateSpaceSamplingDistribution> getMeasureClass(int code) {
		// Measures are numbered 1..17 and looked up by their -d code. An unknown code, or -1 when
		// -d is absent, gives null.
		for (int j = 1; j <= 17; j++)
			if (CollectionIGScoreExperiment.map(j) == code)
				return Utils.getMeasureClass(j);
		return null;
	}

	/**
	 * Samples the measure of a -d code with the options of the distribution programs.
	 */
	public static void main(String[] args) throws ReflectiveOperationException {
		List<String> inputs = new LinkedList<String>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0; i < args.length; i++) {
			// An option is a dash, one letter and an integer written together, e.g. -d5. The
			// two-character key keeps the dash, and a repeated option keeps its last value. A
			// non-integer value throws NumberFormatException.
			if (args[i].startsWith("-"))
				map.put(args[i].substring(0, 2), Integer.parseInt(args[i].substring(2)));
			else
				inputs.add(args[i]);
		}
		Class<? extends StateSpaceSamplingDistribution> c = getMeasureClass(map.containsKey("-d") ? map.get("-d") : -1);
		boolean labeled = c != null && LabeledStateSpaceSamplingDistribution.class.isAssignableFrom(c);
		// A labeled measure takes two input files, so it needs four positional arguments; the
		// others need three.
		if (c == null || inputs.size() != (labeled ? 4 : 3)) {
			System.out.println("Please specify: [input] [output] [numberOfSamples] -dMeasure [-nNextStateProposer] [-cChainMethod] [-aApproximation] [-vVerbose]");
			System.out.println("or, for a labeled measure: [inputPos] [inputNeg] [output] [numberOfSamples] -dMeasure [-n..] [-c..] [-a..] [-v..]");
			System.out.println("Measure:");
			for (int j = 1; j <= 17; j++)
				System.out.println("\t" + CollectionIGScoreExperiment.map(j) + " = " + Utils.getMeasure(j) + (j >= 13 ? " (labeled)" : ""));
			System.out.println("NextStateProposer: \n\t1 = uniform sparse (default)\n\t2 = uniform full\n\t3 = sizebased");
			System.out.println("ChainMethod: \n\t1 = Metropolis (default)\n\t2 = Metropolis-Hastings full\n\t3 = 'SmartMetropolis'\n\t4 = MetropolisTest");
			System.out.println("Approximation: \n\t1 = normal - uses a new chain per sample (default)\n\t2 = fast - uses only one chain");
			System.out.println("Verbose: \n\t1 = no output (default)\n\t2 = output");
			return;
		}
		// The measure class must have a public constructor with exactly these parameter types, or
		// reflection throws. The proposer given here may still be replaced by -n.
		StateSpaceSamplingDistribution distribution = labeled
				? c.getConstructor(PosNegWeightedTransactionDb.class, LabeledNextStateProposer.class).newInstance(
						new PosNegWeightedTransactionDb(inputs.get(0), inputs.get(1)), new UniformLabeledNextStateProposer())
				: c.getConstructor(WeightedTransactionDB.class, NextStateProposer.class).newInstance(
						new WeightedTransactionDB(inputs.get(0)), new UniformFullNextStateProposer());
		// Output file and sample count are the last two positional arguments, after one or two
		// inputs.
		runCouplingFromThePast(inputs.get(inputs.size() - 2), Integer.parseInt(inputs.get(inputs.size() - 1)), distribution,
				map.containsKey("-n") ? map.get("-n") : 1, map.containsKey("-c") ? map.get("-c") : 1,
				map.containsKey("-a") ? map.get("-a") : 1, map.containsKey("-v") ? map.get("-v") : 1);
	}
}
