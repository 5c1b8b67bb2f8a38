package mime.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileConcatenator
{
	public static void concatenate(String fileName1, String fileName2, String outputFileName)
	{
		try (BufferedReader r1 = new BufferedReader(new InputStreamReader(new FileInputStream(fileName1)));
			BufferedReader r2 = new BufferedReader(new InputStreamReader(new FileInputStream(fileName2)));
			BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFileName))))
		{
			String line1;
			// The first file sets the line count; past the end of a shorter second file a line of
			// the first is written alone, and extra lines in the second are dropped.
			while ((line1 = r1.readLine()) != null)
			{
				String line2 = r2.readLine();
				// Lines are joined with one space and ended with "\n" whatever the platform
				// separator is.
				w.write(line1 + (line2 == null ? "" : " " + line2) + "\n");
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
	
	public static void main(String[] args)
	{
		if (args.length == 3)
			concatenate(args[0], args[1], args[2]);
		else
			System.out.println("Please specify: [fileName1] [fileName2] [outputFileName]");
	}
}
