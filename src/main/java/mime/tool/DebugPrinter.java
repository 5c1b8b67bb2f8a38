package mime.tool;

/**
 * Static class for printing purposes.
 *
 */
public class DebugPrinter
{
	/**
	 * Flag indicating whether information should be printed.
	 */
	public static boolean verbose = true;

	/**
	 * Print information.
	 * 
	 * @param s Information to be printed.
	 */
	public static void print(String s)
	{
		// Every method tests verbose at the time of the call, so setting the flag silences later
		// output at once.
		if (verbose)
			System.out.print(s);
	}

	/**
	 * Print information.
	 * 
	 * @param o Object at the origin of the information to be printed.
	 * @param s Information to be printed.
	 */
	public static void print(Object o, String s)
	{
		if (verbose)
			System.out.print("[" + o.getClass().getSimpleName() + "]: " + s);
	}

	/**
	 * Print information.
	 * 
	 * @param name Name of the information to be printed.
	 * @param s Information to be printed.
	 */
	public static void print(String name, String s)
	{
		if (verbose)
			System.out.print("[" + name + "]: " + s);
	}

	/**
	 * Print an empty line.
	 */
	public static void println()
	{
		if (verbose)
			System.out.println();
	}

	/**
	 * Print some information and finish the line.
	 * 
	 * @param s Information to be printed.
	 */
	public static void println(String s)
	{
		if (verbose)
			System.out.println(s);
	}

	/**
	 * Print information and finish the line.
	 * 
	 * @param o Object at the origin of the information to be printed.
	 * @param s Information to be printed.
	 */
	public static void println(Object o, String s)
	{
		if (verbose)
			System.out.println("[" + o.getClass().getSimpleName() + "]: " + s);
	}

	/**
	 * Print information and finish the line.
	 * 
	 * @param name Name of the information to be printed.
	 * @param s Information to be printed.
	 */
	public static void println(String name, String s)
	{
		if (verbose)
			System.out.println("[" + name + "]: " + s);
	}

	/**
	 * Flush the printing stream.
	 */
	public static void flush()
	{
		// Flushing is skipped when verbose is false, so output written earlier stays buffered.
		if (verbose)
			System.out.flush();
	}
}
