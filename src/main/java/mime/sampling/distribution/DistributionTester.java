/*
 * Computes an item set's unnormalized expected weight; subclasses supply the measure, and the
 * shared sum turns it into probabilities over a collection.
 */
package mime.sampling.distribution;

import java.util.Collection;

import mime.plain.PlainItemSet;
import mime.plain.weighting.WeightedTransactionDB;

public abstract class DistributionTester
{
    protected WeightedTransactionDB db;
    
    public DistributionTester(WeightedTransactionDB db)
    {
        this.db = db;
    }
    
    public abstract double computeMeasureValue(PlainItemSet itemSet);
    
    public double computeNormalizationFactor(Collection<PlainItemSet> itemSets)
    {
        // An empty collection gives 0.
        double normalizationFactor = 0;
        for (PlainItemSet itemSet : itemSets)
            normalizationFactor += computeMeasureValue(itemSet);
        return normalizationFactor;
    }
}
