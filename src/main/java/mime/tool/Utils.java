/*
 * Static helpers that keep no state: a binomial coefficient, a lower-bound binary search, a
 * logarithm in any base, and a file's existence and line count.
 */
package mime.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * General helpers.
 */
public class Utils {

	/**
	 * @return the binomial coefficient C(n,k)
	 */
	public static double combination(int n, int k) {
		double combination = 1;
		// After step i the value is C(n-k+i, i). For n=5, k=2 it goes 4/1 = 4, then 4*5/2 = 10.
		// For k=0 the loop is skipped and 1 is returned.
		for (int i = 1; i <= k; i++)
			combination = combination * (n - k + i) / i;
		return combination;
	}

	/**
	 * Binary search in ascending values.
	 * @return the first index i with values[i] >= d
	 */
	public static int logarithmicIndexSearch(double[] values, double d) {
		// An empty array returns 0. If no value reaches d, the last index is returned.
		int low = 0, high = values.length - 1;
		while (low < high) {
			int middle = (low + high) / 2;
			if (values[middle] >= d)
				high = middle;
			else
				low = middle + 1;
		}
		return low;
	}

	public static double log(double x, double base) {
		return Math.log(x) / Math.log(base);
	}

	public static boolean checkFileExistance(String fileName) {
		return new File(fileName).exists();
	}

	public static int countNumberOfLines(String fileName) throws IOException {
		BufferedReader r = new BufferedReader(new FileReader(fileName));
		int lines = 0;
		while (r.readLine() != null)
			lines++;
		r.close();
		return lines;
	}
}
