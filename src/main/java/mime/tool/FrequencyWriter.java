package mime.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import mime.plain.PlainTransactionDB;

public class FrequencyWriter
{
	/**
	 * Extension of the output file.
	 */
	private static String ext = ".freq.txt";
	
	/**
	 * Write the frequency of a set of sets of integers.
	 * 
	 * @param dbFileName		Name of the input file containing the database.
	 * @param setsFileName		Name of the input file containing the sets.
	 * @param outputFileName	Name of the output file.
	 */
	public static void createValuesFile(String dbFileName, String setsFileName, String outputFileName)
	{
		PlainTransactionDB db = new PlainTransactionDB(dbFileName);
		// The size is a double so the division below is not integer division.
		double size = db.getTransactions().size();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(setsFileName)));
			BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFileName))))
		{
			String line;
			while ((line = r.readLine()) != null)
			{
				List<Integer> items = new LinkedList<Integer>();
				StringTokenizer st = new StringTokenizer(line, " ");
				while (st.hasMoreTokens())
				{
					String s = st.nextToken();
					// Tokens containing "(" are dropped, so a trailing count such as "(5)" is not
					// read as an item.
					if (!s.contains("("))
						items.add(Integer.parseInt(s));
				}
				// Relative frequency: 3 matching transactions out of 12 gives 0.25; an empty
				// database gives NaN.
				w.write((db.getItemSet(items).getTIDs().cardinality()) / size + "\n");
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Variant for a positive and a negative database; currently has no effect.
	 * 
	 * @param dbFileNamePos		Name of the input file containing the positive database.
	 * @param dbFileNameNeg		Name of the input file containing the negative database.
	 * @param setsFileName		Name of the input file containing the sets.
	 * @param outputFileName	Name of the output file.
	 */
	public static void createValuesFile(String dbFileNamePos, String dbFileNameNeg, String setsFileName, String outputFileName)
	{
	}
	
	public static void main(String[] args)
	{
		if (args.length == 2)
			createValuesFile(args[0], args[1], (args[1].lastIndexOf('.') == -1 ? args[1] : args[1].substring(0, args[1].lastIndexOf('.'))) + ext);
		else if (args.length == 3)
			createValuesFile(args[0], args[1], args[2], (args[1].lastIndexOf('.') == -1 ? args[1] : args[1].substring(0, args[1].lastIndexOf('.'))) + "freq.txt");
		else
			System.out.println("Please specify: [inputFilePos] ([inputFileNeg]) [setFileName]");
	}
}
