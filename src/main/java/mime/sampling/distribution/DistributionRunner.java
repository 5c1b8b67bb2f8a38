/*
 * Drives sampling experiments: it builds a transaction database from files and instantiates a
 * distribution class by reflection. Samples are drawn either directly or through coupling from the
 * past and tallied in a DistributionSamplesMap. The run prints the total variation distance to the
 * tester's expected frequencies and opens a plot of observed against expected values. The CFTP
 * path passes samples through a text file in the working directory, which testCFTP writes and then
 * reads back.
 */
package mime.sampling.distribution;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.StringTokenizer;

import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.plain.weighting.WeightedTransactionDB;
import mime.sampling.CouplingFromThePast;
import mime.sampling.DoublingBlockSizeComputer;
import mime.sampling.LabeledNextStateProposer;
import mime.sampling.MetropolisAlgorithm;
import mime.sampling.NextStateProposer;
import mime.sampling.UniformFullNextStateProposer;
import mime.sampling.UniformLabeledNextStateProposer;
import mime.sampling.UniformSparseNextStateProposer;
import mime.tool.DebugPrinter;

public class DistributionRunner
{
    public static void testDistribution(Class distributionClass, String fileName,
            int numberOfSamples)
    {
        // Derives a label by cutting the simple class name at "Distribution", e.g.
        // DiscriminativityDistribution gives Discriminativity; a name without that word makes
        // substring throw, outside the try block.
        String distributionName = distributionClass.getSimpleName().substring(0,
                distributionClass.getSimpleName().indexOf("Distribution"));

        WeightedTransactionDB db = new WeightedTransactionDB(fileName);
        try
        {
            // Needs a public constructor declared with exactly (WeightedTransactionDB,
            // NextStateProposer); getConstructor does not match constructors declared with
            // subtypes.
            Constructor<StateSpaceSamplingDistribution> con = distributionClass.getConstructor(
                    WeightedTransactionDB.class, NextStateProposer.class);
            // The sampled distribution uses the full proposer, while the second instance, passed
            // to CFTP as the test distribution, uses the sparse one.
            StateSpaceSamplingDistribution d = con.newInstance(db, new UniformFullNextStateProposer());
            StateSpaceSamplingDistribution testD = con.newInstance(db, new UniformSparseNextStateProposer());

            DebugPrinter.println(distributionName, "Testing " + distributionName + " for: "
                    + fileName);
            DebugPrinter.println(distributionName, "Number of samples: " + numberOfSamples);
            testCFTP(db, d, testD, numberOfSamples, distributionName);
            testCFTP2(db, d, testD, numberOfSamples, distributionName);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void testLabeledDistribution(Class distributionClass, String fileNamePos,
            String fileNameNeg, int numberOfSamples)
    {
        String distributionName = distributionClass.getSimpleName().substring(0,
                distributionClass.getSimpleName().indexOf("Distribution"));

        PosNegWeightedTransactionDb db = new PosNegWeightedTransactionDb(fileNamePos,
                fileNameNeg);
        try
        {
            Constructor<StateSpaceSamplingDistribution> con = distributionClass.getConstructor(
                    PosNegWeightedTransactionDb.class, LabeledNextStateProposer.class);
            StateSpaceSamplingDistribution d = con.newInstance(db, new UniformLabeledNextStateProposer());

            DebugPrinter.println(distributionName, "Testing " + distributionName + " for: "
                    + fileNamePos + " and " + fileNameNeg);
            DebugPrinter.println(distributionName, "Number of samples: " + numberOfSamples);
            // The labeled case builds a single instance, which serves as both the distribution and
            // the test distribution.
            testCFTP(db, d, d, numberOfSamples, distributionName);
            testCFTP2(db, d, d, numberOfSamples, distributionName);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static void testExact(WeightedTransactionDB db, StateSpaceSamplingDistribution d,
            StateSpaceSamplingDistribution testD, int numberOfSamples, String distributionName)
    {
        List<PlainItemSet> samples = d.drawSamples(numberOfSamples);

        DistributionSamplesMap map = new DistributionSamplesMap(d.getDistributionTester(),
                numberOfSamples);
        int i = 0;
        
        for (PlainItemSet itemSet : samples)
        {
            map.incrementSampleOccurence(itemSet);
            // progress dot every tenth of the samples
            if (i != 0 && i % Math.max(1, numberOfSamples / 10) == 0)
                System.out.print(".");
            i++;
        }
        System.out.println(".");
        DebugPrinter.println(distributionName, "Map created");

        map.testSamplesAgainstDistribution(d);
        
        try
        {
            // The plot data goes to a fresh temp file, separate from the sample file read above.
            map.drawDistribution(
                    File.createTempFile(distributionName + "-test", ".txt").getAbsolutePath(), d);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static void testCFTP(WeightedTransactionDB db, StateSpaceSamplingDistribution d,
            StateSpaceSamplingDistribution testD, int numberOfSamples, String distributionName)
    {
        long beg = System.currentTimeMillis();
        CouplingFromThePast cftp = new CouplingFromThePast(new MetropolisAlgorithm(d),
                new DoublingBlockSizeComputer(), d, testD);
        // Writes samples to distributionName-test.txt relative to the working directory; the loop
        // below re-reads that exact path.
        cftp.runIndependentTrials(distributionName + "-test.txt", numberOfSamples);
        DistributionSamplesMap map = new DistributionSamplesMap(d.getDistributionTester(),
                numberOfSamples);

        int i = 0;
        try
        {
            BufferedReader r = new BufferedReader(new FileReader(distributionName + "-test.txt"));
            String line;
            while ((line = r.readLine()) != null)
            {
                PlainItemSet itemSet = new PlainItemSet();
                StringTokenizer t = new StringTokenizer(line, " ");
                while (t.hasMoreTokens())
                {
                    // Each line is a space-separated list of item names, resolved through the
                    // database's item index.
                    itemSet.add(db.getItemDB().get(t.nextToken()));
                }
                map.incrementSampleOccurence(itemSet);
                // progress dot every tenth of the samples
                if (i != 0 && i % Math.max(1, numberOfSamples / 10) == 0)
                    System.out.print(".");
                i++;
            }
            r.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        System.out.println(".");
        DebugPrinter.println(distributionName, "Map created");

        map.testSamplesAgainstDistribution(d);
        try
        {
            map.drawDistribution(
                    File.createTempFile(distributionName + "-test", ".txt").getAbsolutePath(), d);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        // Elapsed wall-clock milliseconds for sampling, tallying and plotting.
        System.out.println(System.currentTimeMillis() - beg);
    }

    public static void testCFTP2(WeightedTransactionDB db, StateSpaceSamplingDistribution d,
            StateSpaceSamplingDistribution testD, int numberOfSamples, String distributionName)
    {
        CouplingFromThePast cftp = new CouplingFromThePast(new MetropolisAlgorithm(d),
                new DoublingBlockSizeComputer(), d, testD);
        // Reuses the sample file name that testCFTP writes.
        cftp.testSeparate(distributionName + "-test.txt", numberOfSamples, true, true);
    }
}
