/*
 * Times how long drawing a given number of samples takes for one measure on one dataset, either
 * straight from the distribution or through coupling from the past. run picks one of four runners
 * from the method and measure codes. Each runner builds the data and distribution, samples on a
 * worker thread, waits up to the configured time and returns the elapsed milliseconds, or "-" when
 * the cap was hit. run then writes that single value to the output file whatever happened, and
 * main reads or fixes the arguments and sizes the sample count from the data.
 */
package mime.sampling.experiments;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.CouplingFromThePast;
import mime.sampling.DoublingBlockSizeComputer;
import mime.sampling.InterruptiblePerfectSamplingAlgorithm;
import mime.sampling.LabeledNextStateProposer;
import mime.sampling.MetropolisAlgorithm;
import mime.sampling.MetropolisHastingsAlgorithm;
import mime.sampling.NextStateProposer;
import mime.sampling.UniformFullNextStateProposer;
import mime.sampling.UniformLabeledNextStateProposer;
import mime.sampling.WeightBasedNextStateProposer;
import mime.sampling.distribution.StateSpaceSamplingDistribution;

public class ExperimentRunTime {

	
	/**
	 * Direct sampling for plain data: the measure class needs a public constructor taking the
	 * database, a proposer and a boolean, here given the uniform full proposer and true;
	 * getConstructor throws NoSuchMethodException otherwise, which reaches run's catch.
	 */
	public static String runDirect(String datasetPath, String outputFileName, final int numberOfSamples, Class<? extends StateSpaceSamplingDistribution> c) throws Exception, Error {
		ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
		//Look up the constructor of the measure class
		Constructor<? extends StateSpaceSamplingDistribution> con = c.getConstructor(WeightedTransactionDB.class, NextStateProposer.class, boolean.class);
		
		
		// The start time is taken before loading, so the reported time includes reading the data
		// and building the distribution.
		long beg = System.currentTimeMillis();
		
		WeightedTransactionDB db = new WeightedTransactionDB(datasetPath);
		final StateSpaceSamplingDistribution d = con.newInstance(db, new UniformFullNextStateProposer(), true);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				d.drawSamplesNoReturn(numberOfSamples);
			}
		});
		thread.start();
		// join returns after the cap or when sampling ends; join(0), from a config lacking
		// maxRunTime, waits with no cap.
		thread.join(config.getMaxRunTime());
		long end = System.currentTimeMillis();

		// A live thread means the cap was hit: it is stopped and "-" is returned instead of a
		// time.
		if(thread.isAlive()) {
			try {
				thread.stop();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			return "-";
		}
		
		return ""+(end - beg);
		
	}
	
	/**
	 * Labeled variant of direct sampling: positive and negative transactions come from two files,
	 * and the constructor must take a PosNegWeightedTransactionDb, a LabeledNextStateProposer and
	 * a boolean.
	 */
	public static String runDirect(String posDataPath, String negDataPath, String outputFileName, final int numberOfSamples, Class<? extends StateSpaceSamplingDistribution> c) throws Exception, Error {
		ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
		//Look up the constructor of the measure class
		Constructor<? extends StateSpaceSamplingDistribution> con = c.getConstructor(PosNegWeightedTransactionDb.class, LabeledNextStateProposer.class, boolean.class);
		
		long beg = System.currentTimeMillis();
		
		PosNegWeightedTransactionDb db = new PosNegWeightedTransactionDb(posDataPath, negDataPath);
		final StateSpaceSamplingDistribution d = con.newInstance(db, new UniformLabeledNextStateProposer(), true);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				d.drawSamplesNoReturn(numberOfSamples);
			}
		});
		thread.start();
		thread.join(config.getMaxRunTime());
		long end = System.currentTimeMillis();

		if(thread.isAlive()) {
			try {
				thread.stop();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			return "-";
		}
		return ""+(end - beg);
		
	}
	
	/**
	 * Coupling-from-the-past timing for plain data; the measure class needs a constructor taking
	 * the database and a NextStateProposer.
	 */
	public static String runCFTP(String datasetPath, String outputFileName, final int numberOfSamples, Class<? extends StateSpaceSamplingDistribution> c) throws Exception, Error {
		ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
		//Look up the constructor of the measure class
		Constructor<? extends StateSpaceSamplingDistribution> con = c.getConstructor(WeightedTransactionDB.class, NextStateProposer.class);
	
		
		long beg = System.currentTimeMillis();
		
		WeightedTransactionDB db = new WeightedTransactionDB(datasetPath);
		// Class.toString gives "class " plus the full name, so any class whose name contains
		// CDLift gets the weight-based proposer; otherwise a rectangular database gets the uniform
		// one and any other the weight-based one.
		NextStateProposer n = c.toString().contains("CDLift") ? new WeightBasedNextStateProposer() : db.isRectangular() ? new UniformFullNextStateProposer() : new WeightBasedNextStateProposer();
		
		final StateSpaceSamplingDistribution d = con.newInstance(db, n);		
		
		// The Metropolis-Hastings step is used here whichever proposer was picked.
		InterruptiblePerfectSamplingAlgorithm algorithm = new MetropolisHastingsAlgorithm(d);

		final CouplingFromThePast cftp = new CouplingFromThePast(algorithm, new DoublingBlockSizeComputer(), d);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				cftp.testSeparateNoLog(numberOfSamples);
			}
		});
		thread.start();
		thread.join(config.getMaxRunTime());
		
		long end = System.currentTimeMillis();
		
		if(thread.isAlive()) {
			try {
				thread.stop();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			return "-";
		}
		return ""+(end-beg);
		
	}
	
	/**
	 * Labeled coupling from the past, always with the uniform labeled proposer and the plain
	 * Metropolis step.
	 */
	public static String runCFTP(String posDataPath, String negDataPath, String outputFileName, final int numberOfSamples, Class<? extends StateSpaceSamplingDistribution> c) throws Exception, Error {
		ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
		//Look up the constructor of the measure class
		Constructor<? extends StateSpaceSamplingDistribution> con = c.getConstructor(PosNegWeightedTransactionDb.class, LabeledNextStateProposer.class);
	
		
		long beg = System.currentTimeMillis();
		
		PosNegWeightedTransactionDb db = new PosNegWeightedTransactionDb(posDataPath, negDataPath);
		
		final StateSpaceSamplingDistribution d = con.newInstance(db, new UniformLabeledNextStateProposer());		
		
		InterruptiblePerfectSamplingAlgorithm algorithm = new MetropolisAlgorithm(d);

		final CouplingFromThePast cftp = new CouplingFromThePast(algorithm, new DoublingBlockSizeComputer(), d);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				cftp.testSeparateNoLog(numberOfSamples);
			}
		});
		thread.start();
		thread.join(config.getMaxRunTime());
		
		long end = System.currentTimeMillis();
		
		if(thread.isAlive()) {
			try {
				thread.stop();
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			return "-";
		}
		return ""+(end-beg);
		
	}
	
	/**
	 * Method 1 times direct sampling and any other value times coupling from the past; measures 13
	 * to 17 take the labeled runners.
	 */
	public static void run(String datasetPath, String outputFileName, int numberOfSamples, int measure, int method) {
		String time = "-";
		try {
			if(method == 1) {
				if(measure == 13 || measure == 14 || measure == 15 || measure == 16 || measure == 17) {
					// The .pos and .neg paths replace the text from the last ".dat" on, e.g.
					// data/labor.dat gives data/labor.pos and data/labor.neg; a path without
					// ".dat" makes substring throw, and the catch below leaves the result at "-".
					String posDataPath = datasetPath.substring(0, datasetPath.lastIndexOf(".dat")) + ".pos";
					String negDataPath = datasetPath.substring(0, datasetPath.lastIndexOf(".dat")) + ".neg";
					time = runDirect(posDataPath, negDataPath, outputFileName, numberOfSamples, Utils.getMeasureClass(measure));
				} else
					time = runDirect(datasetPath, outputFileName, numberOfSamples, Utils.getMeasureClass(measure));
			} else {
				if(measure == 13 || measure == 14 || measure == 15 || measure == 16 || measure == 17) {
					String posDataPath = datasetPath.substring(0, datasetPath.lastIndexOf(".dat")) + ".pos";
					String negDataPath = datasetPath.substring(0, datasetPath.lastIndexOf(".dat")) + ".neg";
					time = runCFTP(posDataPath, negDataPath, outputFileName, numberOfSamples, Utils.getMeasureClass(measure));
				} else 
					time = runCFTP(datasetPath, outputFileName, numberOfSamples, Utils.getMeasureClass(measure));
			}
		} catch(Exception e) {
			Utils.collectGarbage();
			// A failing measure constructor is wrapped in InvocationTargetException; a heap
			// exhaustion there is reported as such, any other cause with its stack trace.
			if(e instanceof InvocationTargetException && e.getCause() instanceof OutOfMemoryError) {  // out of memory in the initialization
				System.err.println("Java heap out of memory");
				// Returning here still runs finally, so the file gets "-".
				return;
			}
			e.printStackTrace();
		} catch(Error e) {
			Utils.collectGarbage();
			if(e instanceof OutOfMemoryError) {  // out of memory
				System.err.println("Java heap out of memory");
				return;
			}
			e.printStackTrace();
		} finally {
			Utils.collectGarbage();
			// The output file always receives one value: the time in milliseconds or "-".
			Utils.writeToFile(outputFileName, time);
		}
	}
	
	public static void main(String[] args) {
		// String folder, String outputfile, method, Measure; fixed ones when none are given
		if (args.length < 4) {
		args = new String[4];
		args[0] = ExperimentConstants.pathToDataSets+"\\labor";
		args[1] = ExperimentConstants.pathToDesktop+"\\output\\adult.output" + 0 + ".txt";
		args[2] = "2";
		args[3] = "17";
		}
			
			String datasetFolderName = args[0];
			String outputFileName = args[1];
			// Unlike ExperimentProposal, the third argument is the method and the fourth the
			// measure.
			int method = Integer.parseInt(args[2]);
			int measure = Integer.parseInt(args[3]);
			
			DatasetInfo datasetInfo = Utils.getDatasetInfo(datasetFolderName);
			// The data is loaded here only to size the sample count; the chosen runner loads it
			// again.
			WeightedTransactionDB db = new WeightedTransactionDB(datasetInfo.datasetPath);
			int numberOfSamples = (int) ((db.getFullSize() / db.getTransactions().size()) * mime.tool.Utils.log(db.getTransactions().size(), 2));    // fullSize/m * log(m,2)
			
			System.out.println("NumberOfSamples: "+ numberOfSamples);
			run(datasetInfo.datasetPath, outputFileName, numberOfSamples, measure, method);		
	}
}
