// Stand-in for the plotter program ua.ac.be.viz.Plotter: prints what it would plot instead of drawing it.
package ua.ac.be.viz;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a plot file (header lines NAME=value with names from {@link PlotterHeaderTypes}, an empty
 * line, then one line "series: v1 v2 ..." per series) and prints the header and one line per point
 * index with the value of each series.
 */
public class Plotter {

	public static void main(String[] args) throws IOException {
		Map<PlotterHeaderTypes, String> header = new EnumMap<PlotterHeaderTypes, String>(PlotterHeaderTypes.class);
		Map<String, String[]> series = new LinkedHashMap<String, String[]>();
		BufferedReader reader = new BufferedReader(new FileReader(args[0]));
		String line;
		int i;
		int numberOfPoints = 0;
		while ((line = reader.readLine()) != null) {
			if ((i = line.indexOf('=')) > 0) {
				header.put(PlotterHeaderTypes.valueOf(line.substring(0, i)), line.substring(i + 1));
			} else if ((i = line.indexOf(':')) > 0) {
				String[] values = line.substring(i + 1).trim().split(" +");
				series.put(line.substring(0, i), values);
				numberOfPoints = Math.max(numberOfPoints, values.length);
			}
		}
		reader.close();
		for (Map.Entry<PlotterHeaderTypes, String> entry : header.entrySet())
			System.out.println(entry.getKey() + ": " + entry.getValue());
		System.out.println("index " + String.join(" ", series.keySet()));
		for (i = 0; i < numberOfPoints; i++) {
			StringBuilder point = new StringBuilder().append(i);
			for (String[] values : series.values())
				point.append(" ").append(i < values.length ? values[i] : "-");
			System.out.println(point);
		}
	}

}//end Plotter
