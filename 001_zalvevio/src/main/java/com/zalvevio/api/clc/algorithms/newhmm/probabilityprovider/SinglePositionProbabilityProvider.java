/*
 * Scores a single position as the dot product of a frequency vector with the data object's
 * distribution at that index, scaled by the inherited multiplier. Expectation-maximization runs in
 * three steps: expMaxClear zeroes the counts, expMaxAdd adds weighted posteriors per position, and
 * expMaxUpdate normalizes the counts into the frequency vector. The frequency and count arrays
 * come from the SingleFrequencyModel's getters and are written in place. Casts require a
 * DistributionDataObject for scoring and a PosteriorDataObject for labeling.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.PosteriorDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.SingleFrequencyModel;

import java.util.Arrays;

public class SinglePositionProbabilityProvider extends AbstractProbabilityProvider implements PositionExpectationMaximizer{
	private static final long serialVersionUID = 1522361399747414831L;
	/**
	 * Per-symbol weights; after an update with nonzero counts they sum to 1.
	 */
	protected double[] frequency;
	/**
	 * Accumulated EM counts, indexed like frequency; transient, so they are not serialized.
	 */
	protected transient double[] expMaxCounts;
	/**
	 * Per-index cache of unscaled probabilities, where NaN means not yet known; allocated only
	 * when saveProb is true.
	 */
	private transient double[] probabilities = null;
	protected transient boolean saveProb=false;
	
	public SinglePositionProbabilityProvider(SingleFrequencyModel model) {
		super(model);
		frequency = model.getFrequency();
		expMaxCounts = model.getExpMaxCounts();
	}
	

	@Override
	public void setDataObject(SequentialDataObject dataObject){
		super.setDataObject(dataObject);
		// The cache needs one slot per data position, reset to NaN whenever a new data object is
		// set.
		if(saveProb){
			probabilities = new double[dataObject.getLength()];
			Arrays.fill(probabilities, Double.NaN);			

		}
	}
	
	@Override
	public double calculateProbability(int singleIndex) {
		
		// Cached values are stored without the multiplier, so it is applied on return.
		if(saveProb && !Double.isNaN(probabilities[singleIndex])) return probabilities[singleIndex]*multiplier;		
		double retVal = 0;		
		double[] dist = ((DistributionDataObject)dataObject).getDistribution(singleIndex);
		double[] times = frequency;
		// Loops over frequency's length, so the distribution must be at least as long; e.g.
		// frequency {0.7,0.3} and dist {1,0} give 0.7 times the multiplier.
		for (int i = 0; i < times.length; i++) {
			retVal += times[i]*dist[i];
		}
		return retVal*multiplier;
	}
	@Override
	public double calculateProbability(int[] indices) {
		// Length is 1, so only the first index matters.
		return calculateProbability(indices[0]);			
	}
	
	/**
	 * Returns 0, unlike the indexed overload, which can be positive for graph data.
	 */
	public double getZeroLengthProbability (){
		return 0;
	}
	/* (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider#getZeroLengthProbability(int)
	 */
	@Override
	public double getZeroLengthProbability(int position) {
		double retVal = 0;
		// Only graph data with a map array at this position contributes frequency·mapArray,
		// unscaled by the multiplier; anything else yields 0.
		double[] mapArray = dataObject instanceof GraphDataObject ? ((GraphDataObject)dataObject).getMapArray(position) : null;
		if(dataObject instanceof GraphDataObject && mapArray!=null)
			for (int i = 0; i < frequency.length; i++) {
				retVal += frequency[i]*mapArray[i];
			}
		return retVal;
	}

	public double[] getFrequency(){
		return frequency;
	}
	@Override
	public int getLength() {
		return 1;
	}

	@Override
	public void expMaxClear() {
		Arrays.fill(expMaxCounts, 0);
	}



	@Override
	public void expMaxAdd(int[] indices, double weight) {
		expMaxAdd(indices[0], weight);		
	}

	@Override
	public void expMaxAdd(int singleIndex, double weight) {		
		
		double[] pos = getPosterior(singleIndex);		
		for (int i = 0; i < frequency.length; i++) {
			expMaxCounts[i] += weight*pos[i];
		}
	}
	
	/**
	 * Returns the posterior distribution.
	 */
	protected double[] getPosterior(int singleIndex){		
		// Bayes step: posterior[i] = frequency[i]*dist[i]/sum. For example, frequency {0.5,0.5}
		// and dist {1,0.5} give sum 0.75 and posterior {2/3,1/3}.
		double[] dist = ((DistributionDataObject)dataObject).getDistribution(singleIndex);
		double[] posterior = new double[dist.length];
		double sum = 0;
		
		for (int i = 0; i < frequency.length; i++) {
			sum+=frequency[i]*dist[i];
		}
		// A zero evidence sum returns all zeros instead of dividing by zero, so such a position
		// adds no counts or labels.
		if(sum==0){
			return posterior;
		}
		
		for (int i = 0; i < frequency.length; i++) {		
			posterior[i] = frequency[i]*dist[i]/sum;
		}
		return posterior;
	}
	
	@Override
	public void expMaxUpdate() {
		double sum = 0;
		for (int i = 0; i < expMaxCounts.length; i++) {
			sum += expMaxCounts[i];
		}
		// With no counts, the frequencies keep their old values; otherwise counts {3,1} become
		// {0.75,0.25}.
		if(sum==0){
			return;//No counts
		}		

		for (int i = 0; i < expMaxCounts.length; i++) {
			frequency[i] = expMaxCounts[i]/sum;			
		}
		
		// The frequencies just changed, so every cached probability is now stale.
		if(saveProb){
			Arrays.fill(probabilities, Double.NaN);
		}
		
	}
	
	
	@Override
	public void addPosteriorLabeling(int index, double weight) {		
		addPosteriorLabeling(new int[]{index}, weight);		
	}

	@Override
	public void addPosteriorLabeling(int[] singleIndex, double weight) {
		// The position's posterior, scaled by weight, is added to what the data object already
		// holds for that index.
		double[] posteriorLabeling = getPosterior(singleIndex[0]);
		//Size of posterior and frequency should be equal!
		for (int i = 0; i < frequency.length; i++) {
			posteriorLabeling[i] = posteriorLabeling[i]*weight;
		}
		
		((PosteriorDataObject)dataObject).addPosterior(singleIndex[0], posteriorLabeling);		
	}
	

}
