/*
 * Runs an external top-k miner on a dataset folder and rewrites its result sets with shifted item
 * numbers. main sends the miner's output to a temporary file, converts that file into the
 * requested output, then deletes it.
 */
package mime.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import mime.sampling.experiments.ExperimentConstants;
import mime.tool.threading.StreamReader;

public class TopKRunner {

	private static void runTopKMiner(String dataFolderName,int numberOfSamples,String outputFileName){
		try {
			//run topk process, collect output
			Process proc = Runtime.getRuntime().exec(ExperimentConstants.pathToTopK
					+" "+dataFolderName+File.separator+dataFolderName.substring(dataFolderName.lastIndexOf(File.separator)+1)+".dat.spec "+numberOfSamples+" "+numberOfSamples+" "+outputFileName);
			if(proc==null) return;
			// The child's stdout and stderr are each drained on their own thread so the child
			// cannot stall on a full pipe before waitFor returns.
			Thread ouputThread = new Thread(new StreamReader(proc.getInputStream()));
			ouputThread.start();
			
			Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
			errorThread.start();
			proc.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private static List<Integer> map(List<Integer> toMap, int toShiftUp){
		List<Integer> mappedSet = new LinkedList<Integer>();
		for(Integer i: toMap){
			mappedSet.add(i+toShiftUp);
		}
		return mappedSet;
	}
	
	/**
	 * Reads the class count from the first line of the class info file; any read failure leaves it
	 * 0.
	 */
	private static int getNumberOfClasses(String dataFolderName){
		BufferedReader reader;
		int numberOfClasses = 0;
		try {
			reader = new BufferedReader(new FileReader(mime.sampling.experiments.Utils.getClassInfoFileName(dataFolderName)));
			numberOfClasses = Integer.parseInt(reader.readLine());
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return numberOfClasses;
	}
	
	private static void convertTopKMinerResults(String dataFolderName, String resultsFileName, String outputFileName){
		int numberOfClasses = getNumberOfClasses(dataFolderName);
		SetsFileReader reader = new SetsFileReader(resultsFileName);
		SetsFileWriter writer = new SetsFileWriter(outputFileName);
		List<Integer> set;
		while((set = reader.readNext())!=null){
			// Each item is raised by the class count plus one, so with 3 classes item 0 becomes 4
			// and item 2 becomes 6.
			writer.writeSet(map(set, numberOfClasses+1));
		}
		reader.close();
		writer.close();
	}
	
	public static void main(String[] args) {
		if(args.length!=3) {
			System.out.println("Please specifiy : [dataFolderName] [numberOfSamples] [outputFileName]");
			return;
		}
		String dataFolderName = args[0];
		int numberOfSamples = Integer.parseInt(args[1]);
		String outputFileName = args[2];
		try {
			String tempFileName = File.createTempFile("tmp", ".txt").getAbsolutePath();
			runTopKMiner(dataFolderName,numberOfSamples,tempFileName);
			convertTopKMinerResults(dataFolderName,tempFileName,outputFileName);
			new File(tempFileName).delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
