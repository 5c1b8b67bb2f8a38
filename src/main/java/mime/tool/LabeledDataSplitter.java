/*
 * Splits a labelled transaction file into a positive and a negative file, keeping only the
 * transaction part of each line. Each splitData variant opens the input and both outputs through
 * the helpers, returns when any of them is null, then routes each line by its label. The
 * one-argument form takes the first line's label as the positive class; the two-label form
 * compares each line with the first given label. main splits each dataset folder unless both
 * outputs already exist.
 */
package mime.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

public class LabeledDataSplitter {
	
	/**
	 * Both open helpers print the stack trace and return null on failure instead of throwing;
	 * splitData tests for that null before writing.
	 */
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
	
	/**
	 * Cuts at the first space only, so "7 1 5" gives {"7", "1 5"}; a line without a space becomes
	 * the label with an empty transaction.
	 */
	public static String[] splitOfClass(String transaction){
		String[] split = new String[2];
		int indexOfSplit;
		if((indexOfSplit = transaction.indexOf(' '))!=-1){
			split[0] = transaction.substring(0, indexOfSplit);
			split[1] = transaction.substring(indexOfSplit+1);
		} else {
			split[0] = transaction;
			split[1] = "";
		}
		return split;
	}
	
	public static void splitData(String dataDirPath){
		BufferedReader reader = openBufferedReader(mime.sampling.experiments.Utils.getDatabaseFileName(dataDirPath));
		PrintStream pPos = openPrintStream(mime.sampling.experiments.Utils.getPosDatabaseFileName(dataDirPath));
		PrintStream pNeg = openPrintStream(mime.sampling.experiments.Utils.getNegDatabaseFileName(dataDirPath));
		if(reader==null||pPos==null||pNeg==null) return;
		String line;
		try {
			// The first line fixes the positive label, compared as text: for lines "a 1 2", "b 3",
			// "a 4" the positive file gets "1 2" and "4", the negative file "3".
			line = reader.readLine();
			String[] split = splitOfClass(line);
			String posClass = split[0];
			pPos.println(split[1]);
			while((line =reader.readLine())!=null){
				split = splitOfClass(line);
				if(posClass.equals(split[0])){
					pPos.println(split[1]);
				} else {
					pNeg.println(split[1]);
				}
			}
			reader.close();
			pPos.close();
			pNeg.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The label is the first token of the line, so a label such as 96 does not match an item like
	 * 960; the label text is removed by split and the two sides are joined with one space.
	 */
	private static String[] splitOfClassBinary(String line,int[] classLabels){
		String classLabel = "";
		String transaction = "";
		// Only the first label is checked against the first token; every other line is taken to
		// carry the second label. For "96 1 2" the left part is empty, so the result is {"96", " 1
		// 2"} with a leading space.
		if(splitOfClass(line)[0].equals(classLabel = ""+classLabels[0])){
			String[] s = line.split(classLabel, 2);
			// The limit 2 splits at the label only and keeps the trailing empty piece, so a line of
			// only the label gives an empty transaction.
			transaction = s[0].trim()+" "+s[1].trim();
		} else {
			classLabel = ""+classLabels[1];
			String[] s = line.split(classLabel, 2);
			transaction = s[0].trim()+" "+s[1].trim();
		}
		return new String[]{classLabel,transaction}; 
	}
	
	public static void splitData(String dataDirPath, int[] classLabels){
		BufferedReader reader = openBufferedReader(mime.sampling.experiments.Utils.getDatabaseFileName(dataDirPath));
		PrintStream pPos = openPrintStream(mime.sampling.experiments.Utils.getPosDatabaseFileName(dataDirPath));
		PrintStream pNeg = openPrintStream(mime.sampling.experiments.Utils.getNegDatabaseFileName(dataDirPath));
		if(reader==null||pPos==null||pNeg==null) return;
		String line;
		try {
			while((line =reader.readLine())!=null){
				String[] split = splitOfClassBinary(line,classLabels);
				if(Integer.parseInt(split[0])==classLabels[0]){
					pPos.println(split[1]);
				} else {
					pNeg.println(split[1]);
				}
			}
			reader.close();
			pPos.close();
			pNeg.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		System.out.println(Double.MAX_VALUE);
		File dir = new File("C:\\Users\\jdoe\\Desktop\\datasets");
		int[] classLabels = new int[]{96,97};
		// Entries whose path contains ".svn" are skipped; splitting rewrites both output files.
		for (File f : dir.listFiles()){
			String dataDirPath = f.getAbsolutePath();
			if(dataDirPath.contains(".svn")) continue;
			if(Utils.checkFileExistance(mime.sampling.experiments.Utils.getPosDatabaseFileName(dataDirPath))&&Utils.checkFileExistance(mime.sampling.experiments.Utils.getNegDatabaseFileName(dataDirPath))){
				System.out.println("Split ok for: "+dataDirPath.substring(dataDirPath.lastIndexOf(File.separator)+1));
			} else{
				System.out.println("Splitting dataset file: "+dataDirPath.substring(dataDirPath.lastIndexOf(File.separator)+1));
				splitData(dataDirPath,classLabels);
			}
			
		}
	}
	
}
