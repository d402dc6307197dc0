/*
 * Scores a pair of positions with a two-dimensional frequency table: the sum over all state pairs
 * of frequency[i][j] times the data object's distribution at the first position for i and at the
 * second for j, scaled by the multiplier. The table and the count arrays are taken from the
 * model's getters and held by reference. An expectation-maximization round clears the counts, adds
 * the normalized joint posterior of each position pair, then updates the frequencies from the
 * count totals. Scoring needs a DistributionDataObject, and labeling also needs a
 * PosteriorDataObject.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.PosteriorDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.DoubleFrequencyModel;

import java.util.Arrays;

public class DoublePositionProbabilityProvider extends AbstractProbabilityProvider
	implements PositionExpectationMaximizer
{
    public DoublePositionProbabilityProvider(DoubleFrequencyModel model)
    {
        super(model);
        frequency = model.getFrequency();
        expMaxCounts = model.getExpMaxCounts();
    }
    
    /**
     * With saveProb set, an n by n cache filled with NaN marks every pair as not yet computed; a
     * length of 100 gives 10,000 entries, rebuilt for each new data object.
     */
    public void setDataObject(SequentialDataObject dataObject)
    {
        super.setDataObject(dataObject);
        if (saveProb)
        {
            probabilities = new double[dataObject.getLength()][dataObject.getLength()];
            for (int i = 0; i < probabilities.length; i++) Arrays.fill(probabilities[i], Double.NaN);
        }
    }
	
	/**
	 * A single position stands for the pair (position, position + 1), so it must lie below the
	 * length minus one.
	 */
	public double calculateProbability(int position)
	{
		return calculateProbability(new int[] { position, position + 1 });
	}

	/* A cached value is used when saveProb is set and the value is known.
	 */
	public double calculateProbability(int[] positions)
	{
		double result = 0;
		if (!saveProb || Double.isNaN(probabilities[positions[0]][positions[1]]))
        {
		    DistributionDataObject src = (DistributionDataObject)dataObject;
			double[] p0 = src.getDistribution(positions[0]);
			double[] p1 = src.getDistribution(positions[1]); 
			for (int i = 0; i < frequency.length; i++)
	        {
	            // With frequency [[0.5, 0.5], [0, 1]], p0 = [1, 0] and p1 = [0.3, 0.7], the sum is
	            // 0.5 * 0.3 + 0.5 * 0.7 = 0.5.
	            for (int j = 0; j < frequency[i].length; j++) result += frequency[i][j] * p0[i] * p1[j];
	        }
        }
		else
		{
		    result = probabilities[positions[0]][positions[1]];
		}

		// The multiplier scales cached and fresh values alike.
		return result * multiplier;
	}
	
	public double[][] getFrequency()
	{
	    return frequency;
	}

	public int getLength()
	{
		return 2;
	}
	
	/**
	 * Uses one graph map array for both indices; for non-graph data or a null map the result is 0,
	 * and the multiplier is not applied.
	 */
	public double getZeroLengthProbability(int position)
	{
		double result = 0;
		
		double[] p = dataObject instanceof GraphDataObject ? ((GraphDataObject)dataObject).getMapArray(position) : null;

		if (p != null)
		{
			for (int i = 0; i < frequency.length; i++)
			{
				for (int j = 0; j < frequency[i].length; j++)
				{
					result += frequency[i][j] * p[i] * p[j];
				}
			}
		}
		
		return result;
	}
	
	public void expMaxClear()
	{
		for (int i = 0; i < expMaxCounts.length; i++) Arrays.fill(expMaxCounts[i], 0);
	}
	
	public void expMaxAdd(int position, double multiplier)
	{
		double[][] p = getPosterior(position);
		for (int i = 0; i < frequency.length; i++)
		{
			for (int j = 0; j < frequency[i].length; j++) expMaxCounts[i][j] += multiplier * p[i][j];
		}
	}
	
	public void expMaxAdd(int[] positions, double multiplier)
	{
		double[][] p = getPosterior(positions);
		for (int i = 0; i < frequency.length; i++)
		{
			for (int j = 0; j < frequency[i].length; j++) expMaxCounts[i][j] += multiplier * p[i][j];
		}
	}
	
	protected double[][] getPosterior(int position)
	{
		return getPosterior(new int[] { position, position + 1 });
	}
	
	/**
	 * Divides each term by the pair's total so the entries sum to 1; with the numbers above the
	 * total is 0.5, giving row 0 as [0.3, 0.7] and row 1 as zeros. A zero total returns an
	 * all-zero matrix.
	 */
	protected double[][] getPosterior(int[] positions)
	{
		double[] p0 = ((DistributionDataObject)dataObject).getDistribution(positions[0]);
		double[] p1 = ((DistributionDataObject)dataObject).getDistribution(positions[1]); 
		double[][] result = new double[p0.length][p1.length];
		
		double sum = 0;
		for (int i = 0; i < frequency.length; i++)
		{
			for (int j = 0; j < frequency[i].length; j++) sum += frequency[i][j] * p0[i] * p1[j];
		}
		
		if (sum == 0) return result;
		
		for (int i = 0; i < frequency.length; i++)
		{
			for (int j = 0; j < frequency[i].length; j++) result[i][j] = frequency[i][j] * p0[i] * p1[j] / sum;
		}
		return result;
	}

	/**
	 * Counts are divided by their grand total, so [[2, 1], [1, 0]] becomes [[0.5, 0.25], [0.25,
	 * 0]]. A zero total leaves the frequencies as they were, and any cache is reset because the
	 * old values no longer match.
	 */
	public void expMaxUpdate()
	{
		double sum = 0;
		for (int i = 0; i < expMaxCounts.length; i++)
		{
			for (int j = 0; j < expMaxCounts[i].length; j++) sum += expMaxCounts[i][j];
		}

		if (sum == 0) return;
		for (int i = 0; i < expMaxCounts.length; i++)
		{
			for (int j = 0; j < expMaxCounts[i].length; j++)
			{
				frequency[i][j] = expMaxCounts[i][j] / sum;
			}
		}
		
		if (saveProb)
		{
			for (int i = 0; i < probabilities.length; i++) Arrays.fill(probabilities[i], Double.NaN);
		}
	}

	public void addPosteriorLabeling(int position, double multiplier)
	{
		addPosteriorLabeling(new int[] { position, position + 1 }, multiplier);
	}

	/**
	 * Row sums of the scaled posterior go to the first position and column sums to the second,
	 * splitting the joint posterior into one marginal per position.
	 */
	public void addPosteriorLabeling(int[] positions, double multiplier)
	{
		double[][] p = getPosterior(positions);
		double[] pM = new double[p.length];
		double[] pN = new double[p.length];
		for (int i = 0; i < frequency.length; i++)
		{
			for (int j = 0; j < frequency[i].length; j++)
			{
				pM[i] += p[i][j] * multiplier;
				pN[j] += p[i][j] * multiplier; 
			}
		}
		PosteriorDataObject dO = ((PosteriorDataObject)dataObject);
		dO.addPosterior(positions[0], pM);
		dO.addPosterior(positions[1], pN);
	}

	protected double[][] frequency;
	protected transient double[][] expMaxCounts;
	
	private transient double[][] probabilities = null;
	protected transient boolean saveProb = false;
	
	private static final long serialVersionUID = 1522361399747414831L;
}
