/*
 * Runs one sampling experiment for a dataset and writes three result lines to a file. main reads
 * or fixes the arguments, works out a sample count from the data's size and calls run. run builds
 * the measure's distribution by reflection with the chosen proposer, pairs it with a Metropolis or
 * Metropolis-Hastings step inside coupling from the past, and samples on a worker thread. The
 * static useTimeCap flag, which main turns off when a sample count is given, decides whether the
 * wait for that thread is capped by the configured run time.
 */
package mime.sampling.experiments;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;

import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.CouplingFromThePast;
import mime.sampling.DoublingBlockSizeComputer;
import mime.sampling.InterruptiblePerfectSamplingAlgorithm;
import mime.sampling.Logger;
import mime.sampling.MetropolisAlgorithm;
import mime.sampling.MetropolisHastingsAlgorithm;
import mime.sampling.NextStateProposer;
import mime.sampling.UniformFullNextStateProposer;
import mime.sampling.WeightBasedNextStateProposer;
import mime.sampling.distribution.StateSpaceSamplingDistribution;

public class ExperimentProposal {

	private static boolean useTimeCap = true;
	
	public static void run(String datasetPath, String outputFileName, int numberOfSamples, Class<? extends StateSpaceSamplingDistribution> c, int nextStateProposer) {
		// Every line defaults to "-", so the file written in finally has three lines even when
		// setup fails; ProposalExperiment reads exactly three.
		String info = "-\n-\n-";    // samples, runtime, avg time-steps
		try {
			ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
			//Look up the constructor of the measure class
			Constructor<? extends StateSpaceSamplingDistribution> con = c.getConstructor(WeightedTransactionDB.class, NextStateProposer.class);
			
			// The clock starts before the data is loaded, so the runtime covers loading and
			// construction as well as sampling.
			long beg = System.currentTimeMillis();
			
			WeightedTransactionDB db = new WeightedTransactionDB(datasetPath);
			// Proposer code 1 picks the uniform proposer; any other value picks the weight-based
			// one.
			NextStateProposer n = nextStateProposer==1 ? new UniformFullNextStateProposer() : new WeightBasedNextStateProposer();
			final StateSpaceSamplingDistribution d = con.newInstance(db,n);		
					
			InterruptiblePerfectSamplingAlgorithm algorithm = null;
			// A uniform proposer gets the plain Metropolis step, any other the Metropolis-Hastings
			// one.
			if(n.isUniform())
				algorithm = new MetropolisAlgorithm(d);
			else algorithm = new MetropolisHastingsAlgorithm(d);
			
			System.out.println("Running " + d.getClass().getSimpleName() + " for " + datasetPath);
			Logger logger = new Logger(d, null, numberOfSamples);
			final CouplingFromThePast cftp = new CouplingFromThePast(algorithm, new DoublingBlockSizeComputer(), d);
			cftp.setLogger(logger);
			
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// Samples go to a temporary file removed at exit; only the logger's counts
						// are kept.
						File samplesFile = File.createTempFile("tmp", "txt");
						samplesFile.deleteOnExit();
						cftp.testSeparate(samplesFile.getAbsolutePath(), numberOfSamples, false);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
						
			thread.start();
			// Thread.join(0) waits forever, so a config lacking maxRunTime leaves the run uncapped
			// as well.
			if(useTimeCap)
				thread.join(config.getMaxRunTime());
			else thread.join();
			
			long end = System.currentTimeMillis();
			
			// A worker still running after the cap is stopped, and the values read below are what
			// the logger had reached by then.
			if(thread.isAlive()) {
				try {
					thread.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			info = logger.sampleCounter+"\n";
			info += (end - beg)+"\n";
			info += logger.getAverageNumberOfTimeSteps();

		} catch (Exception e) {
			Utils.collectGarbage();
			e.printStackTrace();
		} finally {
			Utils.collectGarbage();
			Utils.writeToFile(outputFileName, info);
		}
	}
	
	public static void main(String[] args) {
		System.out.println(1.9604472611782063E307);
		// [datasetFolder] [outputFile] [measure] [proposer] ([numberOfSamples]); fixed ones when none are given
		boolean fixedArguments = args.length < 4;
		// With fixed arguments the loop runs five times, i = 1 to 5, writing icdmabstracts1.txt to
		// icdmabstracts5.txt; with given arguments it runs once.
		for(int i = 1; i < (fixedArguments ? 6 : 2); i++) {
			if (fixedArguments) {
			args = new String[4];
			args[0] = ExperimentConstants.pathToDataSets+"\\icdmabstracts";
			args[1] = ExperimentConstants.pathToDesktop+"\\output\\icdmabstracts" + i + ".txt";
			args[2] = "7";
			args[3] = "2";
			}
		
			String datasetFolderName = args[0];
			String outputFileName = args[1];
			int measure = Integer.parseInt(args[2]);
			int nextStateProposer = Integer.parseInt(args[3]);
			DatasetInfo datasetInfo = Utils.getDatasetInfo(datasetFolderName);
			WeightedTransactionDB db = new WeightedTransactionDB(datasetInfo.datasetPath);
			
			int numberOfSamples;
			// Only a fifth argument sets the sample count; since useTimeCap is static, turning it
			// off here holds for every later run in this process.
			if(args.length == 5) {
				numberOfSamples = Integer.parseInt(args[4]);
				useTimeCap = false;
			} else {
				// For example, 1024 as full size over 64 transactions gives 16 times the log of
				// 64, which is 96 when the log is base 2.
				numberOfSamples = (int) ((db.getFullSize() / db.getTransactions().size()) * mime.tool.Utils.log(db.getTransactions().size(), 2));    // fullSize/m * log(m,2)
			}
		
			run(datasetInfo.datasetPath, outputFileName, numberOfSamples, Utils.getMeasureClass(measure), nextStateProposer);
		}
	}
	
}
