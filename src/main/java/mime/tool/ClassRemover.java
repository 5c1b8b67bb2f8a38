/*
 * Writes, for each dataset directory, a copy of its database file with the leading class label
 * removed from every line. splitOfClass cuts a line at its first space. splitData reads the
 * labelled file line by line and writes only the part after that space to the no-label file. main
 * visits every entry of one folder, skips paths containing ".svn", and runs splitData only when
 * the no-label file is not already present.
 */
package mime.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

public class ClassRemover
{
	private static PrintStream openPrintStream(String filePath)
	{
		PrintStream p = null;
		try
		{
			p = new PrintStream(filePath);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return p;
	}

	private static BufferedReader openBufferedReader(String filePath)
	{
		BufferedReader r = null;
		try
		{
			r = new BufferedReader(new FileReader(filePath));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * For example "2 7 9" gives ["2", "7 9"], and " 7" gives ["", "7"]. A line with no space
	 * counts as a label alone and gives [line, ""].
	 */
	public static String[] splitOfClass(String transaction)
	{
		String[] split = new String[2];
		int indexOfSplit = transaction.indexOf(' ');
		if (indexOfSplit != -1)
		{
			split[0] = transaction.substring(0, indexOfSplit);
			split[1] = transaction.substring(indexOfSplit + 1, transaction.length());
		}
		else
		{
			split[0] = transaction;
			split[1] = "";
		}
		return split;
	}

	public static void splitData(String dataDirPath)
	{
		// If either file fails to open, the helper prints the error and returns null, and the
		// dataset is skipped.
		BufferedReader r = openBufferedReader(mime.sampling.experiments.Utils.getDatabaseFileName(dataDirPath));
		PrintStream p = openPrintStream(mime.sampling.experiments.Utils.getNoLabeldDatabaseFileName(dataDirPath));
		if (r == null || p == null)
			return;
		try
		{
			String line;
			// Every input line yields exactly one output line, even an empty one, so line
			// positions stay aligned with the labelled file.
			while ((line = r.readLine()) != null)
			{
				String[] split = splitOfClass(line);
				p.println(split[1]);
			}
			// These closes are skipped if an IOException occurs first.
			p.close();
			r.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public static void main(String[] args)
	{
		File dir = new File("C:\\Users\\example\\Desktop\\datasets");
		for (File f : dir.listFiles())
		{
			String dataDirPath = f.getAbsolutePath();
			if (!dataDirPath.contains(".svn"))
			{		
				if (!Utils.checkFileExistance(mime.sampling.experiments.Utils.getNoLabeldDatabaseFileName(dataDirPath)))
				{	
					System.out.println("Removing class from dataset file: " + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1));
					splitData(dataDirPath);
				}
				else
					System.out.println("Class removed ok for: " + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1));
			}
		}
	}
}
