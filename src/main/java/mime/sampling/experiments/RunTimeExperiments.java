/*
 * Times two variants of chosen sampling measures on every dataset folder in a fixed directory and
 * writes one CSV row per dataset per run. main gathers each folder's DatasetInfo and orders the
 * list by supported-set count. For each run it opens a new Summary, loads each database for its
 * size fields, and calls runExperiment, which launches a child JVM through run and has
 * readResultAndAdd copy the child's result into the ExperimentInfo. Each row is written as soon as
 * its dataset ends, so rows already written stay in the file if a later dataset fails.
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import mime.plain.weighting.WeightedTransactionDB;
import mime.tool.DebugPrinter;
import mime.tool.threading.StreamReader;

public class RunTimeExperiments {
	public static void main(String[] args){
		String datasetsFolder = "C:\\Users\\user\\Desktop\\datasets";
		int numberOfRuns = 3;
		
		System.out.println(datasetsFolder);
		
		// Setup for statistics
		List<String> keys = new LinkedList<String>();
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freq2);
		keys.add(ExperimentConstants.freq2);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freq3);
		keys.add(ExperimentConstants.freq3);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freq4);
		keys.add(ExperimentConstants.freq4);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freqcdlift);
		keys.add(ExperimentConstants.freqcdlift);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freq2cdlift);
		keys.add(ExperimentConstants.freq2cdlift);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freq3cdlift);
		keys.add(ExperimentConstants.freq3cdlift);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.discr);
		keys.add(ExperimentConstants.discr);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.posfreqdiscr);
		keys.add(ExperimentConstants.posfreqdiscr);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freqdiscr);
		keys.add(ExperimentConstants.freqdiscr);
		keys.add(ExperimentConstants.baseline + ExperimentConstants.freq2discr);
		keys.add(ExperimentConstants.freq2discr);
		
		File dir = new File(datasetsFolder); 
		List<DatasetInfo> datasets = new ArrayList<DatasetInfo>();
		// listFiles returns null when the folder cannot be listed, so the folder must exist; every
		// entry other than .svn is taken as a dataset folder.
		for(File f : dir.listFiles()){
			String filePath = f.getAbsolutePath(); 
			if(filePath.contains(".svn")) continue;
			DatasetInfo datasetInfo = Utils.getDatasetInfo(filePath);
			datasets.add(datasetInfo);
		}
		
		Utils.sortOnSupportedSets(datasets);
		// Runs are numbered from 2 to numberOfRuns, and the number plus a timestamp gives each run
		// its own results file.
		for(int i=2; i<=numberOfRuns; i++){
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			Summary s = new Summary(keys, "results" + File.separator + "Results-run" + i + "-" + simpleDateFormat.format(new Date()) + ".csv");
			s.writeKeysToCSV();
			
			Iterator<DatasetInfo> datasetIterator = datasets.iterator();
			while(datasetIterator.hasNext()){
				DatasetInfo datasetInfo = datasetIterator.next();
				ExperimentInfo experimentInfo = new ExperimentInfo();
				DebugPrinter.println("Summary", datasetInfo.name);
				
				WeightedTransactionDB db = new WeightedTransactionDB(datasetInfo.datasetPath);
				// Full size over transaction count, times mime.tool.Utils.log of the transaction
				// count with 2.0 as second argument; the cast truncates. If that log is base 2, a
				// full size of 1000 over 100 transactions gives 10 × 6.64 = 66.4, stored as 66.
				int numberOfSamples = (int) ((db.getFullSize()/db.getTransactions().size()) * mime.tool.Utils.log(db.getTransactions().size(), 2.0));
				
				experimentInfo.fileName = datasetInfo.name;
				experimentInfo.numberOfSamples = numberOfSamples;
				experimentInfo.m = db.getTransactions().size();
				experimentInfo.n = db.getItemDB().size();
				experimentInfo.fullSize = db.getFullSize();
				experimentInfo.isRectangular = db.isRectangular();
				
				DebugPrinter.println("Summary", "NumberOfSamples: " + numberOfSamples);
				
				// Only measures 8 and 17 are run
				for(int j=1; j<=17; j++){
					if(j!=8 && j!=17) continue;
					// The child gets the dataset's folder, not its .dat file: for .../foo/foo.dat
					// the part before the last separator is .../foo. Measures 8 and 17 fill the
					// freq3cdlift and freq2discr columns, with and without the baseline prefix.
					runExperiment(datasetInfo.datasetPath.substring(0, datasetInfo.datasetPath.lastIndexOf(File.separator)), experimentInfo, j);
				}
				s.addExperiment(experimentInfo);
				s.addLastExperimentToCSV();
			}
			s.close();
		}
		File file = new File(ExperimentConstants.outputFileName);
		file.delete();
	}
	
	public static void readResultAndAdd(String fileName, ExperimentInfo experimentInfo, String key){
		BufferedReader reader;
		try {
			reader = new BufferedReader(new FileReader(fileName));
			// Only the first line is stored. An empty file stores null, and a missing file prints
			// the trace and leaves the key unset.
			experimentInfo.info.put(key, reader.readLine());
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	public static void run(String datasetPath, String outputFileName, int method, int measure){
		try {
			ExperimentsConfig config = new ExperimentsConfig(ExperimentConstants.configFileName);
			// An earlier result is removed, so a child that writes none leaves the key unset.
			new File(outputFileName).delete();
			// The child's heap is capped at the config's maximum memory in megabytes, and it gets
			// the folder, result file, method and measure as arguments.
			Process proc = Runtime.getRuntime().exec("java -Xmx" + config.getMaxMemory() + "m " + 
					"-cp " + ExperimentConstants.pathToJar + " mime.sampling.experiments.ExperimentRunTime" + " " +
					datasetPath + " " +
					outputFileName + " " +
					method  + " " +
					measure);
			
			if(proc != null){
				// Both output streams are drained on their own threads, so the child does not
				// stall on a full pipe buffer before waitFor returns.
				Thread ouputThread = new Thread(new StreamReader(proc.getInputStream()));
				ouputThread.start();
				Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
				errorThread.start();
			}
 
			// Blocks until the child exits, so the result file is complete before the caller reads
			// it; if interrupted, the caller may find no file.
			proc.waitFor();
		} catch(InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void runExperiment(String datasetPath, ExperimentInfo experimentInfo, int measure){
		String measureKeyName = Utils.getMeasure(measure);
		
		// Method 1 is stored under the baseline-prefixed key and method 2 under the plain key.
		// Both runs share one output file, so each result must be read before the next run deletes
		// it.
		RunTimeExperiments.run(datasetPath, ExperimentConstants.outputFileName, 1, measure);
		RunTimeExperiments.readResultAndAdd(ExperimentConstants.outputFileName, experimentInfo, ExperimentConstants.baseline + measureKeyName);
		
		RunTimeExperiments.run(datasetPath, ExperimentConstants.outputFileName, 2, measure);
		RunTimeExperiments.readResultAndAdd(ExperimentConstants.outputFileName, experimentInfo, measureKeyName);
	}
}
