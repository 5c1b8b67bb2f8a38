/*
 * Scores a collection of item sets read from a file against a positive/negative database. The sets
 * are ranked by binary information gain, and each one adds its gain times its smallest Jaccard
 * dissimilarity to the sets ranked above it. The highest-ranked set is compared with nothing, so
 * it counts with its full gain. computeScore loads and sorts the sets, and recursiveComputeScore
 * consumes the sorted list from its tail.
 */
package mime.sampling.experiments;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import mime.mining.measure.BinaryInformationGain;
import mime.mining.measure.JaccardDissimilarity;
import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.tool.SetsFileReader;

public class CollectionIGScoreComputer {
	private PosNegWeightedTransactionDb posNegDb;
	private BinaryInformationGain ig;
	private JaccardDissimilarity jd;
	/**
	 * When true, sets with exactly one item are dropped while the file is read.
	 */
	public static boolean noSingletons=true;
	
	public CollectionIGScoreComputer(PosNegWeightedTransactionDb posNegDb) {
		this.posNegDb = posNegDb;
		ig = new BinaryInformationGain(this.posNegDb);
		jd = new JaccardDissimilarity(this.posNegDb);
	}
	
	protected double getMinJaccardDissimilarity(PlainItemSet itemSet, LinkedList<PlainItemSet> itemSets) {
		// Starting at 1 means an empty list yields 1, and no value above 1 is ever returned.
		double minJaccard = 1;
		double dissimilarity;
		for (PlainItemSet other : itemSets) {
			if ((dissimilarity = jd.evaluate(itemSet, other)) < minJaccard) minJaccard = dissimilarity; 
		}
		return minJaccard;
	}
	
	private double recursiveComputeScore(LinkedList<PlainItemSet> itemSets) {
		if (itemSets.size() == 0) { 
			return 0;
		}
		// Removing the last set leaves exactly the sets with higher or equal gain for the
		// dissimilarity check, and the recursion empties the list with one call per set. Example:
		// gains 0.5 and 0.3 with a dissimilarity of 0.4 give 0.3*0.4 + 0.5*1 = 0.62.
		PlainItemSet itemSet = itemSets.removeLast();
		return ig.evaluate(itemSet)*getMinJaccardDissimilarity(itemSet, itemSets)+recursiveComputeScore(itemSets);
	}
	
	public double computeScore(String setsFileName) {
		SetsFileReader reader = new SetsFileReader(setsFileName);
		LinkedList<PlainItemSet> itemSets = new LinkedList<PlainItemSet>();
		
		List<Integer> set; 
		while ((set = reader.readNext()) != null) {
			if((noSingletons && set.size() !=1) || !noSingletons)itemSets.add(posNegDb.getItemSet(set));
		}
	
		// Sort by descending information gain
		Collections.sort(itemSets, new Comparator<PlainItemSet>() {
			@Override
			public int compare(PlainItemSet i1, PlainItemSet i2) {
				// The arguments are swapped relative to the usual order, so the highest gain comes
				// first.
				return Double.valueOf(ig.evaluate(i2)).compareTo(ig.evaluate(i1));
			}
			
		});
		
		return recursiveComputeScore(itemSets);
	}
	
	public static void main(String[] args) {
		//Dummy arguments when none are given
		if (args.length == 0) {
		args = new String[]{ExperimentConstants.pathToDataSets + File.separator + "glass" + File.separator + "glass.pos", 
							ExperimentConstants.pathToDataSets + File.separator + "glass" + File.separator + "glass.neg", 
							"mineresults\\glass-topk-s69.txt" };
		}
		
		
		if (args.length != 3) {
			System.out.println("Please specify: [filenamepos] [filenameneg] [setsfile]");
			return;
		}
		
		String fileNamePos = args[0];
		String fileNameNeg = args[1];
		String setsFileName = args[2];
		
		PosNegWeightedTransactionDb posNegDb = new PosNegWeightedTransactionDb(fileNamePos, fileNameNeg);
		CollectionIGScoreComputer c = new CollectionIGScoreComputer(posNegDb);
		
		System.out.println("Score "+c.computeScore(setsFileName));		
	}
}
