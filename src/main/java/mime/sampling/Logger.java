package mime.sampling;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import mime.plain.PlainItemSet;
import mime.sampling.distribution.StateSpaceSamplingDistribution;

/**
 * Counts the samples of a coupling from the past run and the time steps they took.
 */
public class Logger {

	/**
	 * The number of finished samples.
	 */
	public int sampleCounter;
	/**
	 * Kept as a long because the sum of block sizes over many samples can exceed int.
	 */
	private long timeSteps;
	private String logFileName;

	/**
	 * @param logFileName the file each sample is added to, or null
	 */
	public Logger(StateSpaceSamplingDistribution distribution, String logFileName, int numberOfSamples) {
		// distribution and numberOfSamples are not kept.
		this.logFileName = logFileName;
	}

	public void log(PlainItemSet sample, int timeSteps) {
		sampleCounter++;
		this.timeSteps += timeSteps;
		if (logFileName != null)
			try {
				// The file is opened in append mode for each sample, so lines from earlier runs
				// stay in it.
				PrintStream p = new PrintStream(new FileOutputStream(logFileName, true));
				p.println(sample);
				p.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	}

	/**
	 * @return the mean number of time steps a sample went back
	 */
	public double getAverageNumberOfTimeSteps() {
		// Before any sample this is 0.0/0, which gives NaN.
		return (double) timeSteps / sampleCounter;
	}
}
