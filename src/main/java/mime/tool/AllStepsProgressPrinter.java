package mime.tool;

/**
 * Instance of {@link ProgressPrinter} that
 * keeps only a variable for the number of
 * step done. Useful if since the beginning
 * one knows the total size of the work. 
 *
 */
public class AllStepsProgressPrinter extends ProgressPrinter
{
	/**
	 * Progress counter.
	 */
	private int curStep;

	/**
	 * Instantiate object.
	 */
	public AllStepsProgressPrinter()
	{
		super(0);
		// The super constructor is given 0, so the step count lives only in curStep.
		restart();
	}

	@Override
	public void restart()
	{
		curStep = 0;
	}

	@Override
	public void addStepsAndPrint(int step)
	{
		// Negative steps are not checked, so they lower the counter.
		curStep += step;
		// Prints the running total, not the increment; two calls with 3 and 4 print 3 and then 7.
		DebugPrinter.println(curStep + "");
	}

	@Override
	public void printCompletion()
	{
		DebugPrinter.println("Progress completed!");
	}
}
