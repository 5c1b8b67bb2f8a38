/*
 * Writes a size file for each dataset folder: the database's full size, a blank line, then the
 * number of transactions, as read through WeightedTransactionDB. main skips entries whose path
 * contains ".svn" and folders that already have a size file.
 */
package mime.tool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;

import mime.plain.weighting.WeightedTransactionDB;

public class SizeComputer {

	public static void computeSize(String dataDirPath){
		String dbFileName = mime.sampling.experiments.Utils.getDatabaseFileName(dataDirPath);
		WeightedTransactionDB db = new WeightedTransactionDB(dbFileName);
		try {
			// If the size file cannot be created only the message is printed and nothing is
			// written; the database has already been loaded by then.
			PrintStream out = new PrintStream(mime.sampling.experiments.Utils.getSizeFileName(dataDirPath));
			out.println(db.getFullSize());
			out.println();
			out.println(db.getTransactions().size());
			out.close();
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
		}
	}
	
	public static void main(String[] args) {
		File dir = new File("C:\\Users\\jdoe\\Desktop\\datasets");
		for (File f : dir.listFiles()){
			String dataDirPath = f.getAbsolutePath();
			if(dataDirPath.contains(".svn")) continue;
			if(!Utils.checkFileExistance(mime.sampling.experiments.Utils.getSizeFileName(dataDirPath))){
				System.out.println("Computing size for: "+dataDirPath.substring(dataDirPath.lastIndexOf(File.separator)+1));
				computeSize(dataDirPath);
			} else {
				System.out.println("Size file ok for: "+dataDirPath.substring(dataDirPath.lastIndexOf(File.separator)+1));
			}
		}
	}

}
