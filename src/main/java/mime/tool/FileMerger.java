/*
 * Writes every line of the first file, then every line of the second, into the output file. main
 * runs this only when given exactly three arguments. try-with-resources closes all three streams
 * even when an error occurs, and errors are printed rather than thrown, so the output may be left
 * partial.
 */
package mime.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileMerger
{
	public static void merge(String fileName1, String fileName2, String outputFileName)
	{
		try (BufferedReader r1 = new BufferedReader(new InputStreamReader(new FileInputStream(fileName1)));
			BufferedReader r2 = new BufferedReader(new InputStreamReader(new FileInputStream(fileName2)));
			BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFileName))))
		{
			String line;
			// readLine strips line terminators, so each line is rewritten with "\n". A final line
			// without a newline gains one, and "\r\n" endings become "\n".
			while ((line = r1.readLine()) != null)
				w.write(line + "\n");
			while ((line = r2.readLine()) != null)
				w.write(line + "\n");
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
			merge(args[0], args[1], args[2]);
		else
			System.out.println("Please specify: [fileName1] [fileName2] [outputFileName]");
	}
}
