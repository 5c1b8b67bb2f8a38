/*
 * Holds shared settings for the experiment tools: string keys naming sampling methods and result
 * columns, a CSV delimiter chosen by platform, two numeric caps and file-system paths. getKey maps
 * a distribution class to its key. Every field is static and non-final and is set once, in textual
 * order, when the class loads.
 */
package mime.sampling.experiments;

import java.io.File;

import mime.sampling.distribution.FrequencyCDLiftDistribution;
import mime.sampling.distribution.FrequencyCubicDistribution;
import mime.sampling.distribution.FrequencyQuadDistribution;
import mime.sampling.distribution.FrequencySquaredCDLiftDistribution;
import mime.sampling.distribution.FrequencySquaredDistribution;
import mime.sampling.distribution.StateSpaceSamplingDistribution;
import mime.tool.Utilities;

public class ExperimentConstants {

	public static String configFileName = "experiments.config";
	/**
	 * Comma when Utilities.isWindows() returns true, semicolon otherwise, decided once at class
	 * load.
	 */
	public static String csvDelimiter = Utilities.isWindows() ? "," : ";";
	public static String samples = "samples";
	public static String baseline = "base";
	public static String topk = "topk";
	public static String freq = "freq";
	public static String freq2 = "freq2";
	public static String freq3 = "freq3";
	public static String freq4 = "freq4";
	public static String cdlift = "cdlift";
	public static String freqcdlift = "freq-cdlift";
	public static String freq2cdlift = "freq2-cdlift";
	public static String freq3cdlift = "freq3-cdlift";
	public static String area = "area";
	public static String freqarea = "freq-area";
	public static String freq2area = "freq2-area";
	public static String freq3area = "freq3-area";
	public static String discr = "discr";
	public static String posfreqdiscr = "posfreq-discr";
	public static String posfreq2discr = "posfreq2-discr";
	public static String freqdiscr = "freq-discr";
	public static String freq2discr = "freq2-discr";
	public static String uniform = "u";
	public static String weight = "w";
	public static String rt = "t-r";
	public static String tavg = "t-avg";
	/**
	 * Composite keys join a prefix and a suffix with "-", e.g. usa is "u-samples" and wtavg is
	 * "w-t-avg". They must stay below the fields they read, since a static initializer cannot read
	 * a later static field by simple name.
	 */
	public static String usa = uniform + "-" + samples;
	public static String urt = uniform + "-" + rt;
	public static String utavg = uniform + "-" + tavg;
	public static String wsa = weight + "-" + samples;
	public static String wrt = weight + "-" + rt;
	public static String wtavg = weight + "-" + tavg;

	public static double dSizeCap = 0.025;
	public static double suppoCap = 0.05;

	public static String outputFileName = "tmp.txt";
	public static String pathToDesktop = "C:" + File.separator + "Users" + File.separator + "jdoe" + File.separator + "Desktop";
	/**
	 * Derived paths copy pathToDesktop's value at class load, so assigning pathToDesktop later
	 * does not change them.
	 */
	public static String pathToJar = pathToDesktop + File.separator + "cftp.jar";
	public static String pathToDataSets = pathToDesktop + File.separator + "datasets";
	public static String pathToDataSetsIG = pathToDesktop + File.separator + "datasetsig";
	public static String pathToMineResults = "C:" + File.separator + "Users" + File.separator + "jdoe" + File.separator + "workspace" + File.separator + "directsampling_java_implementation" + File.separator + "mineresults";
	public static String pathToTopK = "C:" + File.separator + "Users" + File.separator + "jdoe" + File.separator + "workspace" + File.separator + "directsampling" + File.separator + "experiments" + File.separator + "tools" + File.separator + "topkminer.exe"; 
	
	/**
	 * Compares exact classes with equals, so a subclass of a listed distribution gets "", as any
	 * unlisted class does. For example, FrequencyCDLiftDistribution gets "freq-cdlift".
	 */
	public static String getKey(Class<? extends StateSpaceSamplingDistribution> c) {
		if (c.equals(FrequencySquaredDistribution.class)) {
			return freq2;
		} else if (c.equals(FrequencyCubicDistribution.class)) {
			return freq3;
		} else if (c.equals(FrequencyQuadDistribution.class)) {
			return freq4;
		} else if (c.equals(FrequencyCDLiftDistribution.class)) {
			return freqcdlift;
		} else if (c.equals(FrequencySquaredCDLiftDistribution.class)) {
			return freq2cdlift;
		} 
		return "";
	}
}
