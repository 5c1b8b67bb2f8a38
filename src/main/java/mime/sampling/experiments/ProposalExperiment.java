/*
 * Compares the uniform and weight-based proposers for two measures over every dataset in a folder,
 * repeated a given number of times. main lists the datasets, and for each run opens a timestamped
 * CSV summary. For each dataset it records the data's size and launches four child JVMs running
 * ExperimentProposal one after another: uniform then weight-based for measure 2, then the same for
 * measure 5. Each child writes three lines to a shared output file, which readResultAndAdd stores
 * under the keys from getKeyNames before the next child starts.
 */
package mime.sampling.experiments;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import mime.plain.weighting.WeightedTransactionDB;
import mime.tool.DebugPrinter;
import mime.tool.threading.StreamReader;

public class ProposalExperiment {

	public static void main(String[] args) {
		// [dir] [runs]; fixed ones when none are given
		if (args.length == 0) {
		args = new String[2];
		args[0] = "C:"+File.separator+"Users"+File.separator+"Alex"+File.separator+"Desktop"+File.separator+"datasetsproposals";
		args[1] = "5";
		}
		

		// Given arguments must be exactly two; a single argument or three or more are rejected.
		if (args.length != 2) {
			System.out.println("Please specify: [dir] [runs]");
			return;
		}

		File dir = new File(args[0]);
		int runs = Integer.parseInt(args[1]);
		List<DatasetInfo> datasets = new ArrayList<DatasetInfo>();

		for (File f : dir.listFiles()) {

			String filePath = f.getAbsolutePath();
			// Any path containing .svn is skipped.
			if (filePath.contains(".svn"))
				continue;
			DatasetInfo datasetInfo = Utils.getDatasetInfo(filePath);
			datasets.add(datasetInfo);

		}

		Utils.sortOnSupportedSets(datasets);

		List<String> keys = new LinkedList<String>();

		//Create new Keys in the summary files
		//with the measure and method combination
		String measure = Utils.getMeasure(2);
		// Six keys per measure: sample count, runtime and average time-steps for the uniform and
		// then the weight-based proposer.
		keys.add(measure+"-"+ExperimentConstants.usa);
		keys.add(measure+"-"+ExperimentConstants.urt);
		keys.add(measure+"-"+ExperimentConstants.utavg);
		keys.add(measure+"-"+ExperimentConstants.wsa);
		keys.add(measure+"-"+ExperimentConstants.wrt);
		keys.add(measure+"-"+ExperimentConstants.wtavg);		
		
		measure = Utils.getMeasure(5);
		keys.add(measure+"-"+ExperimentConstants.usa);
		keys.add(measure+"-"+ExperimentConstants.urt);
		keys.add(measure+"-"+ExperimentConstants.utavg);
		keys.add(measure+"-"+ExperimentConstants.wsa);
		keys.add(measure+"-"+ExperimentConstants.wrt);
		keys.add(measure+"-"+ExperimentConstants.wtavg);		
		
		for (int i = 0; i < runs; i++) {		
			
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			Summary summary = new Summary(keys, "results"+File.separator+"results-proposals"+"-"+simpleDateFormat.format(new Date())+".csv");
			
			summary.writeKeysToCSV();
			System.out.println(dir);
	
			for (DatasetInfo datasetInfo : datasets) {
					
				ExperimentInfo experimentInfo = new ExperimentInfo();
				DebugPrinter.println("Summary", datasetInfo.name);
						
				WeightedTransactionDB db = new WeightedTransactionDB(datasetInfo.datasetPath);
				// Same count as in ExperimentProposal: full size over the number of transactions,
				// times the log of that number.
				int numberOfSamples = (int) ((db.getFullSize() / db.getTransactions().size()) * mime.tool.Utils.log(db.getTransactions().size(), 2));	
				
				experimentInfo.fileName = datasetInfo.name;
				experimentInfo.numberOfSamples = numberOfSamples;
				experimentInfo.m = db.getTransactions().size();
				experimentInfo.n = db.getItemDB().size();
				experimentInfo.fullSize = db.getFullSize();
				experimentInfo.isRectangular = db.isRectangular();
				
				DebugPrinter.println("Summary","NumberOfSamples: "+numberOfSamples);
							
			 // The dataset file's parent directory is passed, since the child treats its first
			 // argument as a dataset folder.
			 runExperiment(datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath.lastIndexOf(File.separator)), experimentInfo, 2, 1);
			 
			 // The count is parsed from the uniform run's first result line; if that run wrote
			 // "-", parseInt throws NumberFormatException, which main does not catch. Passing a
			 // count also makes the child run with no time cap.
			 runExperiment(datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath.lastIndexOf(File.separator)), experimentInfo, 2, 2, Integer.parseInt((String) experimentInfo.info.get(getKeyNames(2,1)[0])));
			
			 runExperiment(datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath.lastIndexOf(File.separator)), experimentInfo, 5, 1);	 	
			 runExperiment(datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath.lastIndexOf(File.separator)), experimentInfo, 5, 2, Integer.parseInt((String) experimentInfo.info.get(getKeyNames(5,1)[0]))); //the weight-based run reuses the sample count reached by the uniform run
			
					
			summary.addExperiment(experimentInfo);
			summary.addLastExperimentToCSV();
			
			}
			summary.close();
		}
		
		
		
	}
	
		
		/**
		 * Launches ExperimentProposal in a new JVM with the configured heap in megabytes and waits
		 * for it; only the first of the optional sample counts is passed. Runtime.exec(String)
		 * splits the command on whitespace, so paths must contain no spaces.
		 */
		public static void run(String datasetPath, String outputFileName, int measure, int nextStateProposer, int... numberOfSamples) {
			Process proc;
			try {
				ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
				// An earlier result is removed, so a child that writes none leaves its keys unset.
				new File(outputFileName).delete();
				
				proc = Runtime.getRuntime().exec("java -Xmx"+config.getMaxMemory()+"m "+
						"-cp "+ExperimentConstants.pathToJar+
						" mime.sampling.experiments.ExperimentProposal "+ datasetPath +
						" "+outputFileName+" "+measure+" "+
						nextStateProposer + ((numberOfSamples.length!=0)?" "+numberOfSamples[0]:"" ));
				
				
				if(proc != null) {
					// The child's output and error streams are each handed to a StreamReader
					// thread while this thread waits in waitFor.
					Thread ouputThread = new Thread(new StreamReader(proc.getInputStream()));
					ouputThread.start();
					
					Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
					errorThread.start();
				}
				
				// Blocks until the child exits; an interrupt is printed and the result file is
				// then read as it stands.
				proc.waitFor();
				
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
			
		/**
		 * Reads the three lines in the order ExperimentProposal writes them; a shorter file yields
		 * null for the missing lines, and a missing file leaves the keys unset.
		 */
		public static void readResultAndAdd(String fileName, ExperimentInfo experimentInfo, String[] keys) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(fileName));
				experimentInfo.info.put(keys[0], reader.readLine()); //amount of samples
				experimentInfo.info.put(keys[1], reader.readLine());	//runtime
				experimentInfo.info.put(keys[2], reader.readLine());	//avg time-steps
				reader.close();
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
		/**
		 * Builds the three result keys for a measure/proposer pair, the measure numbered as in
		 * Utils.getMeasure like the summary keys; an unlisted proposer code gives an empty part in
		 * the key.
		 */
		public static String[] getKeyNames(int measure, int nextStateProposer) {
			String m = Utils.getMeasure(measure);
		

			String n = "";
			if(nextStateProposer == 1)
				n = ExperimentConstants.uniform;
			else if(nextStateProposer == 2)
				n = ExperimentConstants.weight;
					
			return new String[] {
					m+"-"+n+"-"+ExperimentConstants.samples,
					m+"-"+n+"-"+ExperimentConstants.rt,
					m+"-"+n+"-"+ExperimentConstants.tavg,
					};
		} 
		
		public static void runExperiment(String datasetPath, 
				ExperimentInfo experimentInfo, int measure, int nextStateProposer, int ...samples) {
						
			String[] keys = getKeyNames(measure, nextStateProposer);
			// Every run uses the same output file, so runs must stay sequential; run deletes it
			// before starting the child.
			run(datasetPath, ExperimentConstants.outputFileName,
					measure, nextStateProposer, samples);
			
			
			readResultAndAdd(ExperimentConstants.outputFileName, experimentInfo, keys);
		}
	
	
}
