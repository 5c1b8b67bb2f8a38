package mime.tool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileSplitter
{
	/**
	 * To get the output file name associated with a chunk of an original file with the specified name.
	 * 
	 * @param fileName		Name of the original file.
	 * @param chunkNumber	Number of the chunk.
	 * 
	 * @return Name of the output file.
	 */
	private static String getFileNameOfChunk(String fileName, int chunkNumber)
	{
		int lastIndexOfDot = fileName.lastIndexOf('.');
		// Example: "data.txt" with chunk 2 gives "data.pt2.txt", and "data" with chunk 0 gives
		// "data.pt0.txt".
		return ((lastIndexOfDot == -1) ? fileName : fileName.substring(0, lastIndexOfDot)) + ".pt" + chunkNumber + ".txt";
	}

	/**
	 * Split a file in the specified number of chunks.
	 * 
	 * @param fileName			Name of the original file.
	 * @param numberOfChunks	Number of chunks.
	 */
	public static void split(String fileName, int numberOfChunks)
	{
		try
		{
			double numberOfLines = Utils.countNumberOfLines(fileName);
			// Example: 10 lines in 3 chunks gives 4 lines per chunk, so the chunks hold 4, 4 and 2
			// lines.
			int numberOfLinesPerChunk = (int) Math.ceil(numberOfLines / numberOfChunks);
			BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
			String line;
			// Every chunk file is created even when input runs out, so with few lines the later
			// chunks are empty.
			for (int i = 0; i < numberOfChunks; i++)
			{
				BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getFileNameOfChunk(fileName, i))));
				int c = 0;
				while ((line = r.readLine()) != null)
				{
					w.write(line + "\n");
					c++;
					// The last chunk never stops early and takes every remaining line, so rounding
					// never loses a line.
					if ((i != numberOfChunks - 1) && (c == numberOfLinesPerChunk))
						break;
				}
				w.close();
			}
			r.close();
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
	 * Split a file in chunks of the specified number of lines.
	 * 
	 * @param fileName				Name of the original file.
	 * @param numberOfLinesPerChunk	Number of lines per file.
	 */
	public static void splitLines(String fileName, int numberOfLinesPerChunk)
	{
		try
		{
			System.out.println("Splitting in " + numberOfLinesPerChunk + " lines per file");
			BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
			String line;
			int i = 0;
			// ready() only reports whether a read would not block, so it can end the split before
			// the real end of the file.
			while (r.ready())
			{
				BufferedWriter w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(getFileNameOfChunk(fileName, i))));
				int c = 0;
				while ((line = r.readLine()) != null)
				{
					w.write(line + "\n");
					c++;
					if (c == numberOfLinesPerChunk)
						break;
				}
				w.close();
				i++;
			}
			r.close();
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
	 * 
	 * @param args [0] fileName
	 * @param args [1] numberOfChunks
	 * @param args [2] (optional) option
	 */
	public static void main(String[] args)
	{
		if ((args.length == 2) || (args.length == 3))
		{
			// Any third argument selects fixed lines per chunk, and the second argument is then
			// the number of lines, not of chunks.
			if (args.length == 3)
				splitLines(args[0], Integer.parseInt(args[1]));
			else
				split(args[0], Integer.parseInt(args[1]));
		}
		else
			System.out.println("Please specify: [fileName] [numberOfChunks] [option]");
	}
}
