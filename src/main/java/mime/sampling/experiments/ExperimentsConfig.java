/*
 * Reads run limits from a text file of key=value lines, maxmemory as an int and maxruntime as a
 * long, matching keys ignoring case and ignoring other keys. Both stay 0 when the file is missing
 * or lacks the key.
 */
package mime.sampling.experiments;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class ExperimentsConfig {

private int maxMemory;
private long maxRunTime;
	
	public ExperimentsConfig(String configFileName) {
		readConfig(configFileName);
	}
	
	
	
	public void readConfig(String configFileName) {
		
		try {
			BufferedReader r = new BufferedReader(new FileReader(configFileName));
			String line;
			
			// one key=value pair per line
			while((line = r.readLine()) != null) {
				// A line with no "=" or nothing after it, a blank one too, is skipped.
				String[] split = line.split("=");
				if(split.length > 1)
					processParam(split[0], split[1]);
			}
			r.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	private void processParam(String key, String value) {
		// Keys are not trimmed, so "maxRunTime = 5" does not match; a later line overrides an
		// earlier one, and a non-numeric value throws NumberFormatException out of the
		// constructor.
		if(key.equalsIgnoreCase("maxmemory")) {
			maxMemory = Integer.parseInt(value);
		} else if (key.equalsIgnoreCase("maxruntime")) {
			maxRunTime = Long.parseLong(value);
		}
	}
	
	public int getMaxMemory() {
		return maxMemory;
	}
	
	public long getMaxRunTime() {
		return maxRunTime;
	}
}
