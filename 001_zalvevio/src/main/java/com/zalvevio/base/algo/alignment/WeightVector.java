/*
 * Scores a node state, read as a vector of doubles, with a fixed weight vector. The total score is
 * the weighted sum, and each site score is one weighted value as a share of that sum. Edge scores
 * trace how each unit component of a state carries through to the child.
 */
package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.base.persistence.PersistenceException;

public class WeightVector implements TreeScoreCalculator
{
    private double[] weights;
    
    /**
     * Stores the array itself, so later changes by the caller alter every score. The values of any
     * state must be at least as long as this array.
     */
    public WeightVector(double[] w)
    {
        weights = w;
    }
    
    @Override
    public double score(NodeState e)
    {
        DoubleVector d = (DoubleVector)e;
        double result = 0;
        double[] values = d.getValues();
        
        for(int i = 0; i < weights.length; i++)
            result += weights[i]*values[i];
        
        return result;
    }
    
    @Override
    public double[] siteScores(NodeState e)
    {        
        double[] w = scaleByWeights(e);
        
        double s = 0;
        for(int i = 0; i < weights.length; i++)
            s += w[i];
        
        // A zero total returns the weighted values without dividing. Otherwise weights {1,2} and
        // values {3,1} give {3,2}, then {0.6,0.4}.
        if(s == 0) return w;
        for(int i = 0; i < weights.length; i++)
            w[i] /= s;
        
        return w;
    }

    private double[] scaleByWeights(NodeState e)
    {
        DoubleVector d = (DoubleVector)e;
        double[] values = d.getValues();
        
        double[] scaled = new double[weights.length];
        for(int i = 0; i < weights.length; i++)
            scaled[i] += weights[i]*values[i];
        return scaled;
    }
    
    @Override
    public double[][] edgeScores(NodeState state, NodeState child,  NodeStateTransform transform, StateCombiner combiner) 
            throws PersistenceException
    {
        double[][] Jacobian = new double[weights.length][];
        
        double sum = 0;
        for(int i = 0; i < weights.length; i++)
        {
            double[] v = new double[weights.length];
            v[i] = 1;
            // For row i, the unit vector in component i is combined with state, transformed,
            // combined with child, and then weighted.
            NodeState newState = 
                    combiner.combine(transform.transform(combiner.combine(new DoubleVector(v), state)), child);
            
            Jacobian[i] = scaleByWeights(newState); 

            
            for(int j = 0; j < weights.length; j++)
                sum += Jacobian[i][j];
        }
        
        // Every entry is divided by one grand total, so the whole matrix sums to 1 rather than
        // each row.
        if(sum == 0) return Jacobian;
        
        for(int i = 0; i < weights.length; i++)
            for(int j = 0; j < weights.length; j++)
                Jacobian[i][j] /= sum;
                
        return Jacobian;
    }
   
    public double[] getWeights(){ return weights; }
    public void setWeights(double[] d){ weights = d; }
}
