/*
 * Tallies how often each sampled item set occurs and compares those relative frequencies with the
 * ones a DistributionTester predicts. The comparison is either printed as a total variation
 * distance or written as a two-line data file opened in an external plotter. Expected values are
 * normalized by the sum of tester measures over the sets seen in the sample. That sum is computed
 * once and cached for both outputs, so all counts should be added before the first comparison or
 * plot.
 */
package mime.sampling.distribution;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.tool.DebugPrinter;
import mime.tool.Utilities;
import mime.tool.threading.StreamReader;

import ua.ac.be.viz.PlotterHeaderTypes;

public class DistributionSamplesMap
{
    /**
     * Scores an item set by the square of its support times the number of negative transactions
     * that lack it.
     */
    public static class PosFrequencyDiscriminativityTester extends DistributionTester
    {
        private PosNegWeightedTransactionDb posNegDb;
        
        public PosFrequencyDiscriminativityTester(PosNegWeightedTransactionDb db)
        {
            super(db);
            posNegDb = db;
        }

        /**
         * Maps each item to the negative-database item with the same id, so the returned set's
         * TIDs refer to negative transactions.
         */
        private static PlainItemSet getNegItemSet(PlainItemSet posItemSet, PosNegWeightedTransactionDb posNegDb)
        {
           PlainItemSet negItemSet = new PlainItemSet();
           for (PlainItem item : posItemSet)
              negItemSet.add(posNegDb.getItemDBNeg().get(item.getId()));
           return negItemSet;
        }
        
        @Override
        public double computeMeasureValue(PlainItemSet itemSet)
        {
            return (double) itemSet.getTIDs().cardinality() * itemSet.getTIDs().cardinality() * (posNegDb.getTransactionsNeg().size()
                    - getNegItemSet(itemSet, posNegDb).getTIDs().cardinality());            
        }
    }
    
    private DistributionTester samplesTester;
    /**
     * Counts calls to incrementSampleOccurence; the constructor argument of the same name only
     * presizes the map.
     */
    private int numberOfSamples;
    private Map<PlainItemSet, AtomicInteger> sampleMap;

    /**
     * -1 marks the factor as not yet computed.
     */
    private double normalizationFactor = -1;

    public DistributionSamplesMap(DistributionTester samplesTester, int numberOfSamples)
    {
        this.samplesTester = samplesTester;
        // A capacity of 1.5 times the expected sample count keeps the map under the default load
        // factor even if every sample is distinct.
        this.sampleMap = new HashMap<PlainItemSet, AtomicInteger>((int) (numberOfSamples * 1.5));
    }

    public void incrementSampleOccurence(PlainItemSet plainItemSet)
    {
        this.numberOfSamples++;
        AtomicInteger existing = sampleMap.get(plainItemSet);
        if (existing != null)
            existing.incrementAndGet();
        else
            sampleMap.put(plainItemSet, new AtomicInteger(1));
    }

     public void testSamplesAgainstDistribution(TwoStepSamplingDistribution distribution)
    {
        // Computed from the sets present now; sets added later are not part of the cached factor.
        if (normalizationFactor == -1)
            this.normalizationFactor = samplesTester.computeNormalizationFactor(this.sampleMap
                    .keySet());
         

        double totalVariationDistance = 0;

        double d;
        int i = 0;
        for (Map.Entry<PlainItemSet, AtomicInteger> entry : sampleMap.entrySet())
        {
            // Half the absolute gap between expected and observed probability; e.g. measure 3 with
            // factor 10, against 25 of 100 samples, gives |0.3 - 0.25| / 2 = 0.025.
            totalVariationDistance += d = Math.abs(samplesTester.computeMeasureValue(entry.getKey()) / normalizationFactor
                    - entry.getValue().doubleValue() / numberOfSamples) / 2;
            // Only sets contributing more than 1/820 are logged, with their loop position and
            // support.
            if (d > 1 / 820d)
                DebugPrinter.println(this, i + " " + entry.getKey() + " " + entry.getKey().getTIDs().cardinality() + " "
                        + d);
            i++;
        }
        System.out.println("Total variation distance: " + totalVariationDistance);
    }

    private boolean writeToFile(String filename, TwoStepSamplingDistribution distribution)
    {
        if (normalizationFactor == -1)
        {
            this.normalizationFactor = samplesTester.computeNormalizationFactor(this.sampleMap
                    .keySet());
        }

        try
        {
            BufferedWriter output = new BufferedWriter(new FileWriter(filename));
            output.write(PlotterHeaderTypes.TITLE.toString() + "=Probability Density Function"
                    + "\n");
            output.write(PlotterHeaderTypes.XAXISNAME.toString() + "=Transaction id" + "\n");
            output.write(PlotterHeaderTypes.YAXISNAME.toString() + "=Weight" + "\n");
            output.write(PlotterHeaderTypes.TYPE.toString() + "=" + "line" + "\n\n");
            double sum = 0;
            
            output.write("computed: ");
            double d = 0;
            DebugPrinter.println(this, "Number of samples " + sampleMap.size());
            for (Map.Entry<PlainItemSet, AtomicInteger> entry : sampleMap.entrySet())
            {
                // Both loops walk the same unchanged HashMap, so the computed and expected values
                // come out in the same set order.
                output.write((d = entry.getValue().doubleValue() / numberOfSamples) + " ");
                sum += d;
            }
            // Each logged sum is 1 up to rounding, as long as the keys match those the factor was
            // computed on.
            DebugPrinter.println(this, sum + "");
            output.write("\n");
            
            output.write("expected: ");
            sum = 0;
            for (Map.Entry<PlainItemSet, AtomicInteger> entry : sampleMap.entrySet())
            {
                output.write((d = samplesTester.computeMeasureValue(entry.getKey()) / normalizationFactor) + " ");
                sum += d;
            }
            DebugPrinter.println(this, sum + "");

            output.close();
            return true;
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    public void drawDistribution(String filename, TwoStepSamplingDistribution distribution)
    {
        try
        {
            if (!writeToFile(filename, distribution))
                return;

            String options = Utilities.isMacOSX() ? "-Xdock:name=viz " : "";
            // Starts the plotter in a separate JVM on the written file; the mime_lib jars must be
            // reachable from the working directory.
            Process proc = Runtime.getRuntime().exec(
                    "java -Xmx1024m " + options
                            + "-cp mime_lib/*" + File.pathSeparator + "./mime_lib/Plotter.jar "
                            + "ua.ac.be.viz.Plotter " + filename);
            if (proc != null)
            {
                // Draining the child's output and error streams on their own threads keeps it from
                // blocking on a full pipe; this method does not wait for the process.
                Thread ouputThread = new Thread(new StreamReader(proc.getInputStream()));
                ouputThread.start();
                Thread errorThread = new Thread(new StreamReader(proc.getErrorStream()));
                errorThread.start();
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
