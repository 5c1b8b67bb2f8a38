/*
 * Runs the information gain experiment over every dataset in a directory, repeated for a given
 * number of runs. For each dataset it builds a positive/negative database and derives a sample
 * count. It then mines item sets with a top-k miner and with 17 numbered distributions, scores
 * each collection with CollectionIGScoreComputer, and appends one CSV row per dataset to a
 * timestamped summary. Mining launches an external jar as a child process, and a sets file that
 * already exists is scored again instead of being mined again.
 */
package mime.sampling.experiments;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.tool.DebugPrinter;
import mime.tool.FileMerger;
import mime.tool.TopKRunner;
import mime.tool.threading.StreamReader;

public class CollectionIGScoreExperiment {
	public static void main(String[] args) {
		
		//Dummy arguments when none are given
		if (args.length == 0) {
		// With no arguments, the information gain data directory from ExperimentConstants and 3
		// runs are used.
		args = new String[]{ExperimentConstants.pathToDataSetsIG, "3"};
		}
		
		if(args.length != 2){
			System.out.println("Please specify: [dir] [runs]");
			return;
		}
		
		File dir = new File(args[0]);
		int runs = Integer.parseInt(args[1]);
		List<DatasetInfo> datasets = new ArrayList<DatasetInfo>();

		for (File f : dir.listFiles()) {
			String filePath = f.getAbsolutePath();
			// Entries whose path contains .svn are skipped; every other entry in the directory is
			// treated as a dataset.
			if(filePath.contains(".svn")) continue;
			DatasetInfo datasetInfo =  Utils.getDatasetInfo(filePath);
			datasets.add(datasetInfo);
		}
		
		Utils.sortOnSupportedSets(datasets);
		
		// These keys are the CSV columns: the top-k result followed by the 17 measure columns
		// filled in the inner loop.
		List<String> keys = new LinkedList<String>();
		keys.add(ExperimentConstants.topk);
		keys.add(ExperimentConstants.freq);
		keys.add(ExperimentConstants.freq2);
		keys.add(ExperimentConstants.freq3);
		keys.add(ExperimentConstants.freq4);
		keys.add(ExperimentConstants.cdlift);
		keys.add(ExperimentConstants.freqcdlift);
		keys.add(ExperimentConstants.freq2cdlift);
		keys.add(ExperimentConstants.freq3cdlift);
		keys.add(ExperimentConstants.area);
		keys.add(ExperimentConstants.freqarea);
		keys.add(ExperimentConstants.freq2area);
		keys.add(ExperimentConstants.freq3area);
		keys.add(ExperimentConstants.discr);
		keys.add(ExperimentConstants.posfreqdiscr);
		keys.add(ExperimentConstants.posfreq2discr);
		keys.add(ExperimentConstants.freqdiscr);
		keys.add(ExperimentConstants.freq2discr);
		
		for(int i = 0; i < runs; i++){
			//For multiple runs a new summary, with different file name, is created for each run.
			//A unique filename is achieved by the time the summary was created.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
			// The timestamp in the file name, at one-second resolution, gives each run its own
			// summary file.
			Summary summary = new Summary(keys, "results" + File.separator + "informationgain" + File.separator + "results" + "-" + simpleDateFormat.format(new Date())+".csv");
			
			summary.writeKeysToCSV(); //Write the headers to the CSV-file.
			
			System.out.println(dir);
			for(DatasetInfo datasetInfo : datasets){
				ExperimentInfo experimentInfo = new ExperimentInfo();
				DebugPrinter.println("Summary", datasetInfo.name);
				
				// The positive and negative file names are derived from the directory part of the
				// dataset path, which is everything before the last separator.
				PosNegWeightedTransactionDb  db = new PosNegWeightedTransactionDb(Utils.getPosDatabaseFileName(datasetInfo.datasetPath.substring(0,datasetInfo.datasetPath.lastIndexOf(File.separator))), Utils.getNegDatabaseFileName(datasetInfo.datasetPath.substring(0,datasetInfo.datasetPath.lastIndexOf(File.separator))));
				
				CollectionIGScoreComputer c = new CollectionIGScoreComputer(db);
				
				// The sample count is the full size divided by the number of transactions,
				// multiplied by mime.tool.Utils.log of the transaction count with 2 as second
				// argument, then cast to int. It is passed to the top-k miner and to every
				// distribution run.
				int numberOfSamples = (int)((db.getFullSize()/db.getTransactions().size())*mime.tool.Utils.log(db.getTransactions().size(), 2));
				
				//Add some experiment specific data to experimentInfo.
				experimentInfo.fileName = datasetInfo.name;
				experimentInfo.numberOfSamples = numberOfSamples;
				experimentInfo.m = db.getTransactions().size();
				experimentInfo.n = db.getItemDB().size();
				experimentInfo.fullSize = db.getFullSize();
				experimentInfo.isRectangular = db.isRectangular();
				
				DebugPrinter.println("Summary", "NumberOfSamples: " + numberOfSamples);
				
				// The top-k score is stored under its own key before the numbered distributions
				// fill theirs.
				experimentInfo.info.put(ExperimentConstants.topk, runTopKMiner(datasetInfo, numberOfSamples, c));
				for(int j=1; j<=17; j++)
				{
					//Run every distribution (numbered 1-17) for the current dataset
					experimentInfo.info.put(Utils.getMeasure(j), run(datasetInfo, i, j, numberOfSamples,c));
				}
				
				//The experiment_info (information of one experiment) is added to the summary. 
				summary.addExperiment(experimentInfo);
				// Each dataset's row is added to the CSV as soon as its experiments finish, not at
				// the end of the run.
				summary.addLastExperimentToCSV();
			}
			summary.close();
		}
	}
	
	/**
	 * Translates the experiment's distribution number, 1 to 17, into the value passed to the
	 * external jar's -d flag. Any other number gives -1.
	 */
	public static int map(int i) {
		if (i == 1) return 4;
		if (i == 2) return 5;
		if (i == 3) return 6;
		if (i == 4) return 22;
		if (i == 5) return 11;
		if (i == 6) return 12;
		if (i == 7) return 13;
		if (i == 8) return 23;
		if (i == 9) return 16;
		if (i == 10) return 19;
		if (i == 11) return 20;
		if (i == 12) return 21;
		if (i == 13) return 8;
		if (i == 14) return 10;
		if (i == 15) return 25;
		if (i == 16) return 9;
		if (i == 17) return 24;
		return -1;
	}
	
	/**
	 * 
	 * @param distribution The distribution to be used, numbered as in Utils.getMeasure.
	 * @param numberOfSamples (numberOfSubsetsInMerged)
	 * @return the collection information gain score of the mined sets, NaN when they could not be mined
	 */
	public static double run(DatasetInfo datasetInfo, int index, int distribution, int numberOfSamples, CollectionIGScoreComputer c){
		
		// The run index is part of the file name, so each run mines its own sets. A file that
		// already exists under this name is scored without mining.
		String setsFileName = ExperimentConstants.pathToMineResults+File.separator+datasetInfo.name+"-"+Utils.getMeasure(distribution)+"-run"+index+".txt";
		
		if(!mime.tool.Utils.checkFileExistance(setsFileName)){
			
			// Distributions 13 to 17 mine the positive and the negative file separately and merge
			// the two results. The others mine the unlabelled .nolab.dat file in a single call.
			if(distribution==13 || distribution==14 || distribution==15 || distribution == 16 || distribution ==17) {
				try {
					// Sample half of the sets from the positive and half from the negative side, then merge them
					int numberOfSamplesPos = (int) Math.ceil(1.0*numberOfSamples/2.0);
					int numberOfSamplesNeg = (int) Math.floor(1.0*numberOfSamples/2.0);
					String fileNamePos = datasetInfo.datasetPath.substring(0,datasetInfo.datasetPath.lastIndexOf(".dat"))+".pos";
					String fileNameNeg = datasetInfo.datasetPath.substring(0,datasetInfo.datasetPath.lastIndexOf(".dat"))+".neg";
					
					String tempFileNamePos = File.createTempFile("tmp", ".txt").getAbsolutePath();
					String tempFileNameNeg = File.createTempFile("tmp", ".txt").getAbsolutePath();
					//Parse from integer to certain distribution
					
					Process proc = Runtime.getRuntime().exec("java -jar " + ExperimentConstants.pathToJar + " " + fileNamePos + " " + fileNameNeg +" "+tempFileNamePos+" " + numberOfSamplesPos +" -d" + map(distribution));
					if(proc!=null){
						// Both child streams are drained on their own threads so the child cannot
						// stall on a full output pipe. waitFor keeps the two mining calls
						// sequential.
						Thread ouputThread = new Thread(new StreamReader(proc.getInputStream()));
						ouputThread.start();
						Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
						errorThread.start();
						proc.waitFor();
					}
					// This call swaps the order of the two files, so the negative side is mined as
					// the first file against the positive one.
					proc = Runtime.getRuntime().exec("java -jar " + ExperimentConstants.pathToJar + " " + fileNameNeg + " " + fileNamePos +" "+tempFileNameNeg+" " + numberOfSamplesNeg+" -d" + map(distribution));
					if(proc!=null){
						Thread ouputThread = new Thread(new StreamReader(proc.getInputStream()));
						ouputThread.start();
						Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
						errorThread.start();
						proc.waitFor();
					}
					// The merged file becomes the cached sets file, and the temporary files are
					// deleted after merging.
					FileMerger.main(new String[]{tempFileNamePos, tempFileNameNeg, setsFileName});
					new File(tempFileNamePos).delete();
					new File(tempFileNameNeg).delete();
				} catch (IOException e) {
					e.printStackTrace();
					// A failed launch or an interrupted wait returns NaN instead of a score, so
					// this measure gets NaN in experimentInfo.
					return Double.NaN;
				} catch (InterruptedException e) {
					e.printStackTrace();
					return Double.NaN;
				}
			}
			else {
				try {
					//Parse from integer to certain distribution
					Process proc = Runtime.getRuntime().exec("java -jar " + ExperimentConstants.pathToJar + " " + datasetInfo.datasetPath.substring(0,datasetInfo.datasetPath.lastIndexOf(".dat"))+".nolab.dat" + " " + setsFileName + " " + numberOfSamples +" -d" + map(distribution));
					if(proc!=null){
						Thread ouputThread = new Thread(new StreamReader(proc.getInputStream()));
						ouputThread.start();
						Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
						errorThread.start();
						proc.waitFor();
					}
				} catch (IOException e) {
					e.printStackTrace();
					return Double.NaN;
				} catch (InterruptedException e) {
					e.printStackTrace();
					return Double.NaN;
				}
			}
		
		}
		
		return c.computeScore(setsFileName);
			
	}

	public static double runTopKMiner(DatasetInfo datasetInfo, int numberOfSamples, CollectionIGScoreComputer c) {
		// The top-k file name holds the sample count rather than the run index, so after the first
		// run every run scores the same file.
		String setsFileName = ExperimentConstants.pathToMineResults+File.separator+datasetInfo.name+"-"+ExperimentConstants.topk+"-s"+numberOfSamples+".txt";
		
		if(!mime.tool.Utils.checkFileExistance(setsFileName)){
			// The top-k miner receives the dataset's directory, the sample count and the target
			// file.
			TopKRunner.main(new String[]{datasetInfo.datasetPath.substring(0,datasetInfo.datasetPath.lastIndexOf(File.separator)), numberOfSamples+"", setsFileName});
		}
		
		return c.computeScore(setsFileName);
	}
}
