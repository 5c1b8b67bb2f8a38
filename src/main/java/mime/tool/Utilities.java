package mime.tool;

/**
 * Tells which operating system runs the program.
 */
public class Utilities {

	public static boolean isWindows() {
		// Matches by prefix, so every Windows version counts. os.name is a standard JVM property.
		return System.getProperty("os.name").startsWith("Windows");
	}

	public static boolean isMacOSX() {
		return System.getProperty("os.name").startsWith("Mac OS X");
	}
}
