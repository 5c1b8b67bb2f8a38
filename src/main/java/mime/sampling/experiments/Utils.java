/*
 * Helpers for the experiment drivers. They resolve a dataset folder into its name, .dat path, size
 * and supported-set count, map a measure number to its distribution class or result key, sort
 * datasets, and build the file names that sit inside a dataset folder. Each path helper takes the
 * folder path and appends the folder's last segment plus a suffix, so a dataset folder holds files
 * named after itself.
 */
package mime.sampling.experiments;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mime.sampling.distribution.AreaDistribution;
import mime.sampling.distribution.CDLiftDistribution;
import mime.sampling.distribution.DiscriminativityDistribution;
import mime.sampling.distribution.FrequencyAreaDistribution;
import mime.sampling.distribution.FrequencyCDLiftDistribution;
import mime.sampling.distribution.FrequencyCubicAreaDistribution;
import mime.sampling.distribution.FrequencyCubicCDLiftDistribution;
import mime.sampling.distribution.FrequencyCubicDistribution;
import mime.sampling.distribution.FrequencyDiscriminativityDistribution;
import mime.sampling.distribution.FrequencyDistribution;
import mime.sampling.distribution.FrequencyQuadDistribution;
import mime.sampling.distribution.FrequencySquaredAreaDistribution;
import mime.sampling.distribution.FrequencySquaredCDLiftDistribution;
import mime.sampling.distribution.FrequencySquaredDiscriminativityDistribution;
import mime.sampling.distribution.FrequencySquaredDistribution;
import mime.sampling.distribution.PosFrequencyDiscriminativityDistribution;
import mime.sampling.distribution.PosFrequencySquaredDiscriminativityDistribution;
import mime.sampling.distribution.StateSpaceSamplingDistribution;

public class Utils {
	public static void collectGarbage(){
		// System.gc is only a request to the JVM, so repeating it raises the chance of a
		// collection but does not force one.
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
	}
	
	public static DatasetInfo getDatasetInfo(String datasetFolderName){
		DatasetInfo datasetInfo = new DatasetInfo();
		// For /data/mushroom the name is mushroom and the path /data/mushroom/mushroom.dat; a
		// trailing separator leaves the name empty.
		datasetInfo.name = datasetFolderName.substring(datasetFolderName.lastIndexOf(File.separator) + 1);
		datasetInfo.datasetPath = datasetFolderName + File.separator + datasetFolderName.substring(datasetFolderName.lastIndexOf(File.separator) + 1) + ".dat";
		// Either count can come back as -1 or NaN and is stored unchanged; the sorts below place
		// such datasets first or last.
		datasetInfo.fullSize = Utils.getFullSize(datasetFolderName);
		datasetInfo.supportedSets = Utils.getSupportedSets(datasetFolderName);
		return datasetInfo;
	}
	
	public static Class<? extends StateSpaceSamplingDistribution> getMeasureClass(int i){
		// Numbers 1 to 17 must match getMeasure entry for entry, since one measure number selects
		// both this class and that result key; any other number returns null.
		if(i == 1){ return FrequencyDistribution.class;
		} else if (i == 2){ return FrequencySquaredDistribution.class;
		} else if (i == 3){ return FrequencyCubicDistribution.class;
		} else if (i == 4){ return FrequencyQuadDistribution.class;
		} else if (i == 5){ return CDLiftDistribution.class;
		} else if (i == 6){ return FrequencyCDLiftDistribution.class;
		} else if (i == 7){ return FrequencySquaredCDLiftDistribution.class;
		} else if (i == 8){ return FrequencyCubicCDLiftDistribution.class;
		} else if (i == 9){ return AreaDistribution.class;
		} else if (i == 10){ return FrequencyAreaDistribution.class;
		} else if (i == 11){ return FrequencySquaredAreaDistribution.class;
		} else if (i == 12){ return FrequencyCubicAreaDistribution.class;
		} else if (i == 13){ return DiscriminativityDistribution.class;
		} else if (i == 14){ return PosFrequencyDiscriminativityDistribution.class;
		} else if (i == 15){ return PosFrequencySquaredDiscriminativityDistribution.class;
		} else if (i == 16){ return FrequencyDiscriminativityDistribution.class;
		} else if (i == 17){ return FrequencySquaredDiscriminativityDistribution.class;
		} else {
			return null;
		}
	}
	
	public static String getMeasure(int i){
		// For example 8 gives freq3cdlift and 17 gives freq2discr, the two measures the run-time
		// driver runs.
		if(i == 1){ return ExperimentConstants.freq;
		} else if (i == 2){ return ExperimentConstants.freq2;
		} else if (i == 3){ return ExperimentConstants.freq3;
		} else if (i == 4){ return ExperimentConstants.freq4;
		} else if (i == 5){ return ExperimentConstants.cdlift;
		} else if (i == 6){ return ExperimentConstants.freqcdlift;
		} else if (i == 7){ return ExperimentConstants.freq2cdlift;
		} else if (i == 8){ return ExperimentConstants.freq3cdlift;
		} else if (i == 9){ return ExperimentConstants.area;
		} else if (i == 10){ return ExperimentConstants.freqarea;
		} else if (i == 11){ return ExperimentConstants.freq2area;
		} else if (i == 12){ return ExperimentConstants.freq3area;
		} else if (i == 13){ return ExperimentConstants.discr;
		} else if (i == 14){ return ExperimentConstants.posfreqdiscr;
		} else if (i == 15){ return ExperimentConstants.posfreq2discr;
		} else if (i == 16){ return ExperimentConstants.freqdiscr;
		} else if (i == 17){ return ExperimentConstants.freq2discr;
		} else {
			return null;
		}
	}
	
	public static void writeToFile(String fileName, String toWrite){
		PrintStream p;
		try {
			// Creates or truncates the file; if it cannot be opened, the trace is printed and
			// nothing is written.
			p = new PrintStream(fileName);
			p.print(toWrite);
			p.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public static double getFullSize(String filePath){
		BufferedReader r;
		String name = filePath.substring(filePath.lastIndexOf(File.separator));
		// Returns -1 if reading fails after the file opens or its first line is no number, and NaN
		// if the file is missing.
		double dSize = -1;
			
		try {
			r = new BufferedReader(new InputStreamReader(new FileInputStream(filePath + File.separator + name + ".size.txt")));
			// A file with no lines makes readLine return null, which parseDouble rejects with
			// NullPointerException; that is caught below and leaves -1.
			dSize = Double.parseDouble(r.readLine());
			r.close();
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			return Double.NaN;
		} catch (IOException | NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}
		return dSize;
	}
	
	public static double getSupportedSets(String filePath){
		BufferedReader r;
		String name = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
		// Returns -1 if reading fails after the file opens or its first line is no number, and NaN
		// if the file is missing, so callers can tell the two cases apart.
		double supportedSets = -1;
			
		try {
			r = new BufferedReader(new InputStreamReader(new FileInputStream(filePath + File.separator + name + ".supportedSets.txt")));
			// For folder /data/mushroom this reads /data/mushroom/mushroom.supportedSets.txt. Only
			// the first line is parsed, and any non-space text besides the number makes parsing
			// fail.
			supportedSets = Double.parseDouble(r.readLine());
			r.close();
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			return Double.NaN;
		} catch (IOException | NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}
		return supportedSets;
	}
	
	
	public static void sortOnFullSize(List<DatasetInfo> datasets){
		// Sorts ascending by full size; Double.compare orders NaN after every number, and -1
		// failures before real sizes.
		Collections.sort(datasets, new Comparator<DatasetInfo>() {
			@Override
			public int compare(DatasetInfo d1, DatasetInfo d2) {
				return Double.compare(d1.fullSize, d2.fullSize);
			}
		});
	}
	
	public static void sortOnSupportedSets(List<DatasetInfo> datasets){
		// Also ascending, and Collections.sort is stable, so datasets with equal counts keep their
		// input order.
		Collections.sort(datasets, new Comparator<DatasetInfo>() {
			@Override
			public int compare(DatasetInfo d1, DatasetInfo d2) {
				return Double.compare(d1.supportedSets, d2.supportedSets);
			}
		});
	}
	
	public static String getDatabaseFileName(String dataDirPath){
		// For /data/x this gives /data/x/x.dat, the same path getDatasetInfo stores.
		return dataDirPath + File.separator + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1) + ".dat";
	}
	
	public static String getClassInfoFileName(String dataDirPath){
		return dataDirPath + File.separator + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1) + ".dat.classinfo";
	}
	
	public static String getNoLabeldDatabaseFileName(String dataDirPath){
		// Same folder naming rule with the .nolab.dat suffix. Each helper repeats the substring
		// step instead of sharing one, so a change to the rule must be made in every one.
		return dataDirPath + File.separator + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1) + ".nolab.dat";
	}
	
	public static String getPosDatabaseFileName(String dataDirPath){
		// The .pos and .neg files carry no .dat extension, unlike the database and unlabelled
		// files.
		return dataDirPath + File.separator + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1) + ".pos";
	}
	
	public static String getNegDatabaseFileName(String dataDirPath){
		return dataDirPath + File.separator + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1) + ".neg";
	}
	
	public static String getSizeFileName(String dataDirPath){
		return dataDirPath + File.separator + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1) + ".size.txt";
	}

}
