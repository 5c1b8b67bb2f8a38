/*
 * Runs a grid of sampling experiments. For each data file it loads a WeightedTransactionDB, then,
 * for every chosen distribution, next-state proposer and approximation type, it wraps a
 * Metropolis-Hastings algorithm in a CouplingFromThePast sampler and runs one test. The setters
 * fill the grid before run(). The enums select which classes createDistribution and
 * createNextStateProposer build, and their static toString codes form the label that names each
 * test. getNumberOfSamples derives the sample count from the chosen NumberOfSamplesType, and main
 * calls run four times, once per sample-count type.
 */
package mime.sampling.experiments;

import mime.plain.PlainTransaction;
import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.CouplingFromThePast;
import mime.sampling.DoublingBlockSizeComputer;
import mime.sampling.InterruptiblePerfectSamplingAlgorithm;
import mime.sampling.MetropolisHastingsAlgorithm;
import mime.sampling.SizeBasedNextStateProposer;
import mime.sampling.UniformFullNextStateProposer;
import mime.sampling.UniformSparseNextStateProposer;
import mime.sampling.distribution.AreaDistribution;
import mime.sampling.distribution.FixedSizeWeightedAreaDistribution;
import mime.sampling.distribution.FrequencyCubicInvConSizeDistribution;
import mime.sampling.distribution.FrequencyCubicWithSingletonsDistribution;
import mime.sampling.distribution.FrequencyDistribution;
import mime.sampling.distribution.FrequencySquaredDistribution;
import mime.sampling.distribution.StateSpaceSamplingDistribution;
import mime.sampling.distribution.WeightedAreaDistribution;

public class Experiment {

	/**
	 * Has no default, so setFileNames must be called before run; each name is passed to the
	 * WeightedTransactionDB constructor.
	 */
	private String[] fileNames;
	/**
	 * Empty by default, so run loads each file but samples nothing until setDistributions is
	 * called.
	 */
	private Distribution[] distributions = {};
	private NextStateProposer[] nextStateProposers = { NextStateProposer.UNIFORMSPARSE };
	private ApproximationType[] approximationTypes = { ApproximationType.NORMAL };
	private NumberOfSamplesType numberOfSamplesType = NumberOfSamplesType.HUNDRED;
	/**
	 * Read only when numberOfSamplesType is USERSPECIFIED, and stays 0 unless set.
	 */
	private int numberOfSamplesInt;
	/**
	 * When true, run also hands the sampler a second, separately built distribution of the same
	 * kind, fixed to a UniformSparse proposer.
	 */
	private boolean testDistribution = false;
	/**
	 * Passed unchanged as the last argument of testTogether or testSeparate.
	 */
	private boolean drawDistribution = false;
	
	public enum Distribution {
		AREA,
		WEIGHTEDAREA,
		FIXEDSIZEWEIGHTEDAREA,
		FREQUENCY,
		FREQUENCYSQUARED,
		FREQUENCYCUBIC,
		FREQUENCYCUBICINVCONSIZE,
		DISCRIMINATIVITY,
		POSFREQUENCYDISCRIMINATIVITY,
		FREQUENCYDISCRIMINATIVITY;
		
		/**
		 * Static overload, separate from the enum's own toString(). It returns the short code used
		 * in the "-d" part of a test label, e.g. FREQUENCYSQUARED gives "f2". The default branch
		 * is not reached by the constants listed here.
		 */
		public static String toString (Distribution distribution) {
			switch (distribution) {
			case AREA:
				return "a";
			case WEIGHTEDAREA:
				return "wa";
			case FIXEDSIZEWEIGHTEDAREA:
				return "fwa";
			case FREQUENCY:
				return "f";
			case FREQUENCYSQUARED:
				return "f2";
			case FREQUENCYCUBIC:
				return "f3";
			case FREQUENCYCUBICINVCONSIZE:
				return "f3ics";
			case DISCRIMINATIVITY:
				return "disc";
			case POSFREQUENCYDISCRIMINATIVITY:
				return "pfdisc";
			case FREQUENCYDISCRIMINATIVITY:
				return "fdisc";
			default:
				return "";
			}
		}
		
	}
	
	public enum NextStateProposer {
		UNIFORMSPARSE,
		UNIFORMFULL,
		SIZEBASED;
		
		/**
		 * Gives the code for the "-n" label segment, e.g. UNIFORMFULL gives "uf".
		 */
		public static String toString (NextStateProposer nextStateProposer) {
			switch (nextStateProposer) {
			case UNIFORMSPARSE:
				return "us";
			case UNIFORMFULL:
				return "uf";
			case SIZEBASED:
				return "si";
			default:
				return "";
			}
			
		}
	}
	
	public enum ApproximationType {
		NORMAL,
		FAST;
		
		/**
		 * Gives the code for the "-a" segment; FAST's "f" matches FREQUENCY's code, but the
		 * segment prefixes keep them apart in a label.
		 */
		public static String toString (ApproximationType approximationTypes) {
			switch (approximationTypes) {
			case NORMAL:
				return "n";
			case FAST:
				return "f";
			default:
				return "";
			}
		}
	}
	
	public enum NumberOfSamplesType {
		M32,
		DSIZE,
		HUNDRED,
		FIVEHUNDRED,
		USERSPECIFIED
	}
	
	public void setFileNames (String[] fileNames) {
		this.fileNames = fileNames;
	}
	
	public void setDistributions (Distribution[] distributions) {
		this.distributions = distributions;
	}
	
	public void setNextStateProposers (NextStateProposer[] nextStateProposers) {
		this.nextStateProposers = nextStateProposers;
	} 
	
	public void setApproximations (ApproximationType[] approximations) {
		this.approximationTypes = approximations;
	} 

	public void setNumberOfSamplesType (NumberOfSamplesType numberOfSamplesType) {
		this.numberOfSamplesType = numberOfSamplesType;
	} 
	
	public void setNumberOfSamplesInt (int numberOfSamplesInts) {
		this.numberOfSamplesInt = numberOfSamplesInts;
	} 
	
	public void setTestDistribution (boolean testDistribution) {
		this.testDistribution = testDistribution;
	} 
	
	public void setDrawDistribution (boolean drawDistribution) {
		this.drawDistribution = drawDistribution;
	} 
	
	/**
	 * Each distribution starts with a fresh UniformFullNextStateProposer, which run replaces
	 * through setNextStateProposer before sampling.
	 */
	private static StateSpaceSamplingDistribution createDistribution (Distribution distribution, WeightedTransactionDB db) {
		switch (distribution) {
		case AREA:
			return new AreaDistribution(db, new UniformFullNextStateProposer());
		case WEIGHTEDAREA:
			return new WeightedAreaDistribution(db, new UniformFullNextStateProposer());
		case FIXEDSIZEWEIGHTEDAREA:
			return new FixedSizeWeightedAreaDistribution(db, new UniformFullNextStateProposer());
		case FREQUENCY:
			return new FrequencyDistribution(db, new UniformFullNextStateProposer());
		case FREQUENCYSQUARED:
			return new FrequencySquaredDistribution(db, new UniformFullNextStateProposer());
		case FREQUENCYCUBIC:
			return new FrequencyCubicWithSingletonsDistribution (db, new UniformFullNextStateProposer());
		case FREQUENCYCUBICINVCONSIZE:
			return new FrequencyCubicInvConSizeDistribution (db, new UniformFullNextStateProposer());
		default:
			// the discriminativity distributions have no implementation here
			return null;
		}
	}
	
	/**
	 * A new proposer object is made on each call, so no two combinations share one.
	 */
	private static mime.sampling.NextStateProposer createNextStateProposer (NextStateProposer nextStateProposer) {
		switch (nextStateProposer) {
		case UNIFORMSPARSE:
			return new UniformSparseNextStateProposer();
		case UNIFORMFULL:
			return new UniformFullNextStateProposer();
		case SIZEBASED:
			return new SizeBasedNextStateProposer();
		default:
			return null;
		}
	}
	
	
	/**
	 * With three transactions of sizes 3, 4 and 2, M32 returns 3, DSIZE returns 9, HUNDRED 100 and
	 * FIVEHUNDRED 500.
	 */
	private int getNumberOfSamples (WeightedTransactionDB db) {
		switch (this.numberOfSamplesType) {
		case M32:
			return db.getTransactions().size();
		case DSIZE:
			// DSIZE counts item occurrences, the sum of every transaction's size.
			int numberOfSamples = 0;
			for (PlainTransaction t: db.getTransactions()) {
				numberOfSamples += t.size();
			}
			return numberOfSamples;
		case HUNDRED:
			return 100;
		case FIVEHUNDRED:
			return 500;
		case USERSPECIFIED:
			return this.numberOfSamplesInt;
		default:
			return 0;

		}
	}
	
	public void run() {
		for (String fileName: this.fileNames) {
			// Loaded once per file and shared by every distribution built for it, including the
			// test distribution.
			WeightedTransactionDB db = new WeightedTransactionDB(fileName);
			
			for (Distribution distribution: this.distributions) {
				// One distribution object serves every proposer and approximation type below; only
				// its proposer is swapped.
				StateSpaceSamplingDistribution spaceDistribution = createDistribution (distribution, db);
				
				for (NextStateProposer nextStateProposer: this.nextStateProposers) {
					// This mutates the shared distribution, so the proposer set here is in effect
					// for both approximation types in the inner loop.
					spaceDistribution.setNextStateProposer(createNextStateProposer(nextStateProposer));
					
					for (ApproximationType approximationType: this.approximationTypes) {
			
						try {
							// A new algorithm and sampler are made for each combination, while the
							// distribution they wrap is reused.
							InterruptiblePerfectSamplingAlgorithm algorithm = new MetropolisHastingsAlgorithm(spaceDistribution);
							
							CouplingFromThePast sampler;
							if (!this.testDistribution) {
								sampler = new CouplingFromThePast(algorithm, new DoublingBlockSizeComputer(), spaceDistribution);
							} else {
								// The test distribution keeps a UniformSparse proposer whatever
								// proposer the sampled distribution uses.
								StateSpaceSamplingDistribution testSpaceDistribution = createDistribution (distribution, db);
								testSpaceDistribution.setNextStateProposer(new UniformSparseNextStateProposer());
								sampler = new CouplingFromThePast(algorithm, new DoublingBlockSizeComputer(), spaceDistribution, testSpaceDistribution);
							}
							
							int numberOfSamples = this.getNumberOfSamples(db);
							
							// FAST runs testTogether and every other type runs testSeparate. For
							// file x.dat, FREQUENCYSQUARED, UNIFORMSPARSE and 100 samples, FAST
							// labels the test "x.dat-df2-nus-afnum100" and NORMAL labels it
							// "x.dat-df2-nus-annum100test".
							switch (approximationType) {
							case FAST:
								sampler.testTogether(fileName + "-d" + Distribution.toString(distribution) + "-n" + NextStateProposer.toString(nextStateProposer) + "-a" + ApproximationType.toString(approximationType)  + "num" + numberOfSamples, numberOfSamples, this.drawDistribution);
								break;
							default:
								sampler.testSeparate(fileName + "-d" + Distribution.toString(distribution) + "-n" + NextStateProposer.toString(nextStateProposer) + "-a" + ApproximationType.toString(approximationType)  + "num" + numberOfSamples + "test", numberOfSamples, this.drawDistribution);
								break;
							}

						} catch (OutOfMemoryError e) {
							// Catching inside the innermost loop lets a failed combination be
							// skipped while the loops go on; the collector is asked to run before
							// the trace is printed.
							Runtime.getRuntime().gc();
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					
				}
				
			}
			
		}
	}
	
	/**
	 * Each run call covers 5 files × 3 distributions × 2 proposers × 2 approximation types, which
	 * is 60 tests, and 240 tests over the four calls; only the sample-count type changes between
	 * calls.
	 */
	public static void main(String[] args) {
		Experiment experiment = new Experiment();
		experiment.setFileNames(new String[]{ 
				"/Users/jdoe/Desktop/CFTP/tests-2-jan/abalone.dat",
				"/Users/jdoe/Desktop/CFTP/tests-2-jan/census-income-2000.dat",
				"/Users/jdoe/Desktop/CFTP/tests-2-jan/census-income-10000.dat",
				"/Users/jdoe/Desktop/CFTP/tests-2-jan/german_statlog.dat",
				"/Users/jdoe/Desktop/CFTP/tests-2-jan/poker-hand-2000.dat" 
				});

		experiment.setDistributions(new Distribution[]{
				Distribution.FREQUENCYSQUARED, 
				Distribution.FREQUENCYCUBIC,
				Distribution.FREQUENCYCUBICINVCONSIZE
				});

		experiment.setNextStateProposers(new NextStateProposer[]{ 
				NextStateProposer.UNIFORMSPARSE, 
				NextStateProposer.UNIFORMFULL 
				});
		
		experiment.setApproximations(new ApproximationType[]{
				ApproximationType.NORMAL,
				ApproximationType.FAST
				});

		experiment.setNumberOfSamplesType(NumberOfSamplesType.HUNDRED);
		experiment.run();

		experiment.setNumberOfSamplesType(NumberOfSamplesType.FIVEHUNDRED);
		experiment.run();

		experiment.setNumberOfSamplesType(NumberOfSamplesType.M32);
		experiment.run();
		
		experiment.setNumberOfSamplesType(NumberOfSamplesType.DSIZE);
		experiment.run();
	}
	
}
