/*
 * Counts how often each distinct line occurs in three coordinate files of one dataset. It then
 * writes each distinct line once, followed by its count in parentheses, to an update file beside
 * each input.
 */
package mime.tool;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import mime.sampling.experiments.ExperimentConstants;

public class RemoveDoubles {
	
	private static PrintStream openPrintStream(String filePath){
		PrintStream stream = null;
		try {
			stream = new PrintStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return stream;
	}
	
	private static BufferedReader openBufferedReader(String filePath){
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(filePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return reader;
	}
	
	public static void main(String[] args) {
		String dataset = "adult";
		for(String measure : new String[]{"freq","posfreqsymmdiscr","posfreq2symmdiscr"}){
			String file = ExperimentConstants.pathToDesktop+"\\"+dataset+"\\"+dataset+".freq1."+measure+".ig.coords.txt";
			String outputFileName = ExperimentConstants.pathToDesktop+"\\"+dataset+"\\"+dataset+".freq1."+measure+".ig.coords.update.txt";
			BufferedReader reader = openBufferedReader(file);
			// AtomicInteger serves as a mutable counter, so a repeated line is counted without
			// putting it into the map again.
			HashMap<String,AtomicInteger> values = new HashMap<String, AtomicInteger>();
			String line;
			AtomicInteger count;
			int i = 0;
			try {
				while((line = reader.readLine())!=null){
					if((count = values.get(line))==null){
						values.put(line, new AtomicInteger(1));
					} else {
						count.incrementAndGet();
					}
					// The post-increment makes this print 1, 100001, 200001 and so on, as progress
					// while reading.
					if(i++ %100000==0) System.out.println(i);
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			PrintStream out = openPrintStream(outputFileName);
			// Output order follows HashMap iteration, not input order; the "(n)" suffix is a
			// separate token that SetsFileReader.readNext skips because it starts with '('.
			for(Map.Entry<String,AtomicInteger> entry : values.entrySet()){
				out.println(entry.getKey()+" ("+entry.getValue().intValue()+")");
			}
			out.close();
		}
		
	}

}
