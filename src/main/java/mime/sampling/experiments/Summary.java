/*
 * Writes experiment results as CSV: a header of seven fixed columns followed by the given keys,
 * then one row per ExperimentInfo with the same columns in the same order. addLastExperimentToCSV
 * writes rows one at a time as experiments are added. writeToCSV writes the header and every row
 * again, so calling both on one file repeats them.
 */
package mime.sampling.experiments;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class Summary{
	/**
	 * Sets the column order for both header and rows. It is held by reference, so changes the
	 * caller makes show up in later rows.
	 */
	public List<String> keys;
	public List<ExperimentInfo> experiments;
	public PrintStream p;
	public String outputFileName;
	
	public Summary (List<String> keys, String outputFileName){
		this.keys = keys;
		this.experiments = new LinkedList<ExperimentInfo>();
		this.outputFileName = outputFileName;
		
		try {
			// A missing results folder is made first. If the file cannot be opened, p stays null
			// and every later write throws.
			new File(this.outputFileName).getAbsoluteFile().getParentFile().mkdirs();
			this.p = new PrintStream(this.outputFileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void addExperiment(ExperimentInfo experimentInfo){
		this.experiments.add(experimentInfo);
	}
	
	public void writeToCSV() {
		this.writeKeysToCSV();
		Iterator<ExperimentInfo> i = this.experiments.iterator();
		while(i.hasNext()){
			writeExperimentInfoToCSV(i.next());
		}
	}

	public void writeKeysToCSV() {
		StringBuffer buffer = new StringBuffer(
				"dataset" + ExperimentConstants.csvDelimiter +
				"samples" + ExperimentConstants.csvDelimiter + 
				"m" + ExperimentConstants.csvDelimiter + 
				"n" + ExperimentConstants.csvDelimiter + 
				"||D||" + ExperimentConstants.csvDelimiter + 
				"density" + ExperimentConstants.csvDelimiter + 
				"isRectangular" + ExperimentConstants.csvDelimiter);
		Iterator<String> keysI = this.keys.iterator();
		while(keysI.hasNext()){
			String key = keysI.next();
			buffer.append(key + ExperimentConstants.csvDelimiter);
		}
		// Deleting one character strips the whole trailing delimiter only if csvDelimiter is a
		// single character.
		buffer.delete(buffer.length()-1, buffer.length());
		this.p.println(buffer);
	}

	private void writeExperimentInfoToCSV(ExperimentInfo experimentInfo) {
		// Density is full size over m×n as a double: 500 over 100×20 gives 0.25. A zero m or n
		// yields Infinity or NaN rather than an exception.
		StringBuffer buffer = new StringBuffer(
				experimentInfo.fileName + ExperimentConstants.csvDelimiter +  
				experimentInfo.numberOfSamples + ExperimentConstants.csvDelimiter +
				experimentInfo.m + ExperimentConstants.csvDelimiter +
				experimentInfo.n + ExperimentConstants.csvDelimiter +
				experimentInfo.fullSize + ExperimentConstants.csvDelimiter + 
				((double) experimentInfo.fullSize / (experimentInfo.m * experimentInfo.n)) + ExperimentConstants.csvDelimiter + 
				experimentInfo.isRectangular + ExperimentConstants.csvDelimiter);
		Iterator<String> keysI = this.keys.iterator();
		while(keysI.hasNext()){
			String key = keysI.next();
			buffer.append(experimentInfo.info.get(key) + ExperimentConstants.csvDelimiter);
		}
		buffer.delete(buffer.length()-1, buffer.length()); // Remove trailing delimiter
		this.p.println(buffer);
	}
	
	public void addLastExperimentToCSV(){
		// Throws if no experiment has been added yet, since LinkedList.get(-1) is out of bounds.
		this.writeExperimentInfoToCSV(this.experiments.get(this.experiments.size() - 1));
	}
	
	public void close(){
		this.p.close();
	}
}
