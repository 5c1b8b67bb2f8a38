/*
 * Defines a labeled distribution over pairs made of one positive and one negative transaction. Its
 * starting state is found by an exhaustive search over every such pair. The result is cached in a
 * field, so the search runs at most once per instance.
 */
package mime.sampling.distribution;

import mime.mining.TidList;
import mime.plain.PlainItem;
import mime.plain.PlainItemSet;
import mime.plain.weighting.PosNegWeightedTransactionDb;
import mime.sampling.NextStateProposer;
import mime.sampling.UniformFullNextStateProposer;

public class DisciminativitySquaredDistribution extends LabeledSquaredDistribution
{
    /**
     * Cached result of getHardJupp; it stays null until the first call.
     */
    private State startingState;

    /**
     * Constructor for a DisciminativitySquaredDistribution that optionally computes the cumulative weight immediately
     * @param posNegDB a PosNegWeightedTransactionDb
     * @param nextStateProposer a NextStateProposer
     * @param initilializeCumulatedWeights a boolean, determining whether the baseObjects list should be
     * filled with the correct base objects and their respective cumulative weights need to be computed
     */
    public DisciminativitySquaredDistribution(PosNegWeightedTransactionDb posNegDB, NextStateProposer nextStateProposer, boolean initilializeCumulatedWeights)
    {
        super(posNegDB, nextStateProposer, initilializeCumulatedWeights);

    }



    public DisciminativitySquaredDistribution(PosNegWeightedTransactionDb posNegDB, NextStateProposer nextStateProposer)
    {
        super(posNegDB, nextStateProposer);
    }

    public DisciminativitySquaredDistribution(PosNegWeightedTransactionDb posNegDB)
    {
        // Defaults to a UniformFullNextStateProposer when no proposer is given.
        this(posNegDB, new UniformFullNextStateProposer());
    }
    
    @Override
    public State getHardJupp()
    {
        // Computed lazily, so the scan over every positive-by-negative pair runs only on the first
        // call.
        if (startingState == null)
        {
            // new int[2] is zero-filled, so the search starts from the pair (0, 0); with no
            // positive or no negative transactions, that pair is returned.
            BaseObject baseObject = new LabeledOrderedBaseObject(new int[2]);
            int endI = posNegDB.getTransactionsPos().size();
            int endJ = posNegDB.getTransactionsNeg().size();
            for (int i = 0; i < endI; i++)
            {
                for (int j = 0; j < endJ; j++)
                {
                    BaseObject tmp;
                    // The strict comparison keeps the earlier pair on ties, so the first
                    // top-weight pair in i-then-j order wins; if (0,1) and (2,0) share the top
                    // weight, (0,1) is kept.
                    if (baseObjectWeight(baseObject) < 
                        baseObjectWeight(tmp = new LabeledOrderedBaseObject(new int[]{ i, j })))
                        baseObject = tmp;
                }
            }
            
            // The state pairs the winning base object with its weight.
            startingState = new State(baseObjectWeight(baseObject), baseObject);
        }
        
        return startingState;
    }



    @Override
    public double baseObjectWeight(BaseObject baseObject)
    {
        return 0;
    }



    @Override
    public PlainItemSet drawSubSet(BaseObject baseObject)
    {
        return null;
    }



    @Override
    public double getWeightInDistribution(PlainItem item)
    {
        return 0;
    }



    @Override
    public double getWeightInDistribution(TidList transaction)
    {
        return 0;
    }




    @Override
    public DistributionTester getDistributionTester()
    {
        return null;
    }




    @Override
    protected double computeNormalizationFactor()
    {
        return 0;
    }
    
    
    
}
