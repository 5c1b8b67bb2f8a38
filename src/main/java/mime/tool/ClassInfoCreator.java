/*
 * Finds, for each dataset directory, the largest class label in its database file and writes that
 * single number to the directory's class-info file. The label is the first space-separated token
 * of each line, read as an integer. main visits every entry of one folder and skips paths
 * containing ".svn". It calls getClassInfo only when Utils.checkFileExistance reports that the
 * class-info file is not there yet, so rerunning it leaves earlier results in place.
 */
package mime.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

public class ClassInfoCreator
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

	public static void getClassInfo(String dataDirPath)
	{
		// If either file fails to open, the helper prints the error and returns null, and the
		// dataset is skipped.
		BufferedReader r = openBufferedReader(mime.sampling.experiments.Utils.getDatabaseFileName(dataDirPath));
		PrintStream p = openPrintStream(mime.sampling.experiments.Utils.getClassInfoFileName(dataDirPath));
		if (r == null || p == null)
			return;
		try
		{
			String line;
			// Starting at 0 means an empty database, or one whose labels are all negative, yields
			// 0; lines "3 1 2" and "5 4" yield 5.
			int largestClass = 0;
			while ((line = r.readLine()) != null)
			{
				int classLabel;
				// An empty line or a non-numeric first token throws NumberFormatException, which
				// the IOException handler does not catch.
				if ((classLabel = Integer.parseInt(line.split(" ")[0])) > largestClass)
					largestClass = classLabel;
			}
			p.println(largestClass);
			// Both streams are closed only when reading finishes without an IOException.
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
				if (!Utils.checkFileExistance(mime.sampling.experiments.Utils.getClassInfoFileName(dataDirPath)))
				{	
					System.out.println("Generating class info dataset file: " + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1));
					getClassInfo(dataDirPath);
				}
				else
					System.out.println("Class removed ok for: " + dataDirPath.substring(dataDirPath.lastIndexOf(File.separator) + 1));
			}
		}
	}
}
