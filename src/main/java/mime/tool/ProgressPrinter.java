package mime.tool;

/**
 * Prints the progress of a work of a number of steps.
 */
public abstract class ProgressPrinter {

	/**
	 * Total number of steps of the work, 0 when unknown.
	 */
	protected int steps;

	public ProgressPrinter(int steps) {
		this.steps = steps;
	}

	public abstract void restart();

	public abstract void addStepsAndPrint(int step);

	public abstract void printCompletion();
}
