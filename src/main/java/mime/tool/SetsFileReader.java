/*
 * Reads one space-separated set of integers per line, in the format SetsFileWriter produces.
 */
package mime.tool;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class SetsFileReader {

	private BufferedReader reader;
	
	public SetsFileReader(String setsFileName){
		try {
			reader = new BufferedReader(new FileReader(setsFileName));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public List<Integer> readNext(){
		String line = null;
		try {
			line = reader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null marks either the end of the file or a failed read.
		if(line == null) return null;
		List<Integer> set = new LinkedList<Integer>();
		for(String item: line.split(" ")){
			// Empty tokens from repeated spaces and tokens starting with '(', the values
			// SetsFileWriter appends, are skipped, so "3 5 (0.5)" gives [3, 5].
			if(item.length()==0||item.charAt(0)=='(') continue;
			set.add(Integer.parseInt(item));
		}
		return set;
	}
	
	public void close(){
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
