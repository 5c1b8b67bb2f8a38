/*
 * Converts the sets file named by the only argument into a renumbered copy with a ".topk" suffix,
 * plus a ".topk.map" file of new=old item pairs and a ".topk.spec" file. Items get dense ids from
 * 0 in order of first appearance.
 */
package mime.tool;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopKDataFileCreator {

	public static void main(String[] args) {
		if(args.length != 1){
			System.out.println("Please specify: [dataFileName]");
			return;
		}
		String dataFileName = args[0];
		SetsFileReader reader = new SetsFileReader(dataFileName);
		SetsFileWriter writer = new SetsFileWriter(dataFileName+".topk");
		try {
			PrintStream mapOut = new PrintStream(dataFileName+".topk.map");
			Map<Integer,Integer> mapping = new HashMap<Integer,Integer>();
			List<Integer> set;
			List<Integer> newSet;
			Integer mappedValue;
			int maxSize = 0;
			int numberOfLines = 0;
			while((set = reader.readNext())!=null){
				newSet = new ArrayList<Integer>(set.size());
				for(Integer i : set){//map set
					if((mappedValue = mapping.get(i))==null){//value doesn't exist
						// The next id is the current map size, so ids run 0, 1, 2 with no gaps;
						// for a first line "7 3" the map gets 0=7 and 1=3.
						mappedValue = mapping.size();
						mapping.put(i, mappedValue);
						mapOut.println(mappedValue+"="+i);
					}
					newSet.add(mappedValue);
				}
				// Sorting comes before the size is put in front, so the count stays first: "7 3"
				// is written as "2 0 1".
				Collections.sort(newSet);
				//insert size
				newSet.add(0, set.size());
				writer.writeSet(newSet);
				if(set.size()>maxSize) maxSize = set.size();
				numberOfLines++;
			}
			reader.close();
			writer.close();
			mapOut.close();
			//write spec file
			PrintStream specOut = new PrintStream(dataFileName+".topk.spec");
			// The spec lists the data file, the number of distinct items, the longest set length
			// and the line count.
			specOut.println(dataFileName+".topk");
			specOut.println(mapping.size());
			specOut.println(maxSize);
			specOut.println(numberOfLines);
			specOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
}
