/*
 * Samples item sets found in a chosen positive transaction but not wholly in a chosen negative
 * one. Each (positive, negative) pair is weighted by how many such subsets it has, and one subset
 * is then drawn uniformly from the chosen pair. State moves are delegated to the
 * LabeledNextStateProposer. The nested tester supplies the expected frequencies that samples are
 * checked against.
 */
package mime.sampling.distribution;

import java.util.Random;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.plain.weighting.Utils;
import mime.sampling.LabeledNextStateProposer;

public class DiscriminativityDistribution extends SinglePosSingleNegDistribution
{
    /**
     * Constructor for a DiscriminativityDistribution that optionally computes the cumulative weight immediately
     * @param db a PosNegWeightedTransactionDb
     * @param nextStateProposer a LabeledNextStateProposer
     * @param initializeCumulatedWeights a boolean, determining whether the baseObjects list should be
     * filled with the correct base objects and their respective cumulative weights need to be computed
     */
    public DiscriminativityDistribution(PosNegWeightedTransactionDb db,
            LabeledNextStateProposer nextStateProposer,
            boolean initializeCumulatedWeights)
    {
        super(db, nextStateProposer, initializeCumulatedWeights);

    }

    public DiscriminativityDistribution(PosNegWeightedTransactionDb db,
            LabeledNextStateProposer nextStateProposer)
    {
        super(db, nextStateProposer);
    }

    @Override
    public double getWeightInDistribution(PlainItem item)
    {
        return 1.0;
    }

    @Override
    public double getWeightInDistribution(TidList[] transactions)
    {
        // Treats transactions[1] as the overlap of the positive transaction in transactions[0]
        // with the negative one; the weight counts subsets of the positive transaction with at
        // least one item outside that overlap, e.g. sizes 3 and 1 give (2^2 - 1) * 2^1 = 6.
        double posSize = transactions[0].cardinality();
        double intSize = transactions[1].cardinality();
        return (Math.pow(2,posSize - intSize) - 1) * Math.pow(2,intSize);
    }

    @Override
    public PlainItemSet drawSubSet(BaseObject baseObject)
    {
        TidList t1 = posNegDB.getTransactionsPos().get(baseObject.getIndices()[0])
                .getItemsAsBitSet();
        TidList t2 = posNegDB.getTransactionsNeg().get(baseObject.getIndices()[1])
                .getItemsAsBitSet();
        // Mirrors the weight: a non-empty uniform subset of items only in the positive
        // transaction, joined with a uniform subset of the shared items, makes each counted subset
        // equally likely.
        return Utils.drawUniformSubSetNoEmpty(posNegDB.getItemDBPos(), TidList.difference(t1, t2))
                .union(
                        Utils.drawUniformSubSet(posNegDB.getItemDBPos(), TidList.intersect(t1, t2)));
    }

    @Override
    public State drawNextState(double[] r)
    {
        return nextStateProposer.nextState(r);
    }

    @Override
    public State drawNextState(Random random)
    {
        return nextStateProposer.nextState(random);
    }
    
    @Override
    public DistributionTester getDistributionTester()
    {
        return new DiscriminativityTester(posNegDB);
    }
    
    public static class DiscriminativityTester extends DistributionTester
    {
        private PosNegWeightedTransactionDb posNegDb;
        
        public DiscriminativityTester(PosNegWeightedTransactionDb db)
        {
            super(db);
            posNegDb = db;
        }
        
        @Override
        public double computeMeasureValue(PlainItemSet itemSet)
        {
            // Positive support times the number of negative transactions without the set, i.e. how
            // many (positive, negative) pairs the set separates.
            return (double) posNegDb.getPosItemSet(itemSet).getTIDs().cardinality() * (posNegDb.getTransactionsNeg().size()
                    - posNegDb.getNegItemSet(itemSet).getTIDs().cardinality());            
        }
    }

    public static void main(String[] args)
    {
        testDistribution();
    }

    public static void testDistribution()
    {
        // Runs 100000 samples on the bundled overlapping positive and negative test files.
        DistributionRunner.testLabeledDistribution(DiscriminativityDistribution.class,
                "testData/testDiscriminativityOverlapPosAndNeg.pos",
                "testData/testDiscriminativityOverlapPosAndNeg.neg", 100000);
    }
}
