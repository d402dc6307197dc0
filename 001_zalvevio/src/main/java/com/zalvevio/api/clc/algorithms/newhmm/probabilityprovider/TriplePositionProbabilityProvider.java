/*
 * Scores three positions jointly with a 3D frequency table. The probability for indices (a,b,c) is
 * the sum over i,j,t of frequency[i][j][t]*dist(a)[i]*dist(b)[j]*dist(c)[t], times the multiplier.
 * Single-index overloads expand k to {k,k+1,k+2}, so k+2 must lie within the data. EM accumulates
 * the joint posterior into a 3D count table, and expMaxUpdate normalizes the whole table to sum 1.
 * Posterior labeling splits the joint posterior into one marginal per position.
 */
package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.DistributionDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.GraphDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.PosteriorDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.expmax.PositionExpectationMaximizer;
import com.zalvevio.api.clc.algorithms.newhmm.models.TripleFrequencyModel;

import java.util.Arrays;

public class TriplePositionProbabilityProvider extends AbstractProbabilityProvider implements PositionExpectationMaximizer{
	private static final long serialVersionUID = 1522361399747414831L;
	/**
	 * Joint weights for three consecutive symbols, taken from the model and updated in place by
	 * expMaxUpdate.
	 */
	protected double[][][] frequency;
	protected transient double[][][] expMaxCounts;
	/**
	 * Cache indexed by the three positions; its size is the cube of the data length, so 1000
	 * positions mean 10^9 doubles.
	 */
	private transient double[][][] probabilities = null;
	protected transient boolean saveProb=false;
	
	public TriplePositionProbabilityProvider(TripleFrequencyModel model) {
		super(model);
		frequency = model.getFrequency();
		expMaxCounts = model.getExpMaxCounts();
	}
	@Override
	public void setDataObject(SequentialDataObject dataObject){
		super.setDataObject(dataObject);
		if(saveProb){
			// Every cell starts as NaN, meaning not yet known.
			probabilities = new double[dataObject.getLength()][dataObject.getLength()][dataObject.getLength()];
			for (int i = 0; i < probabilities.length; i++) {
				for (int j = 0; j < probabilities[i].length; j++) {
					Arrays.fill(probabilities[i][j], Double.NaN);
				}			
			}	
		}
	}
	
	@Override
	public double calculateProbability(int singleIndex) {
		// One index stands for a window of three consecutive positions.
		int[] indices = {singleIndex, singleIndex+1, singleIndex+2};
		return calculateProbability(indices);
	}

	@Override
	public double calculateProbability(int[] singleIndex) {		
		// Cached entries are unscaled, and the multiplier is applied on return.
		if(saveProb && !Double.isNaN(probabilities[singleIndex[0]][singleIndex[1]][singleIndex[2]])) return probabilities[singleIndex[0]][singleIndex[1]][singleIndex[2]]*multiplier;		
		double retVal = 0;		
		double[] dist1 = ((DistributionDataObject)dataObject).getDistribution(singleIndex[0]);
		double[] dist2 = ((DistributionDataObject)dataObject).getDistribution(singleIndex[1]);
		double[] dist3 = ((DistributionDataObject)dataObject).getDistribution(singleIndex[2]);
		// Example: only frequency[0][1][0]=1, with dist1={1,0}, dist2={0,1} and dist3={1,0}, gives
		// 1 times the multiplier.
		for (int i = 0; i < frequency.length; i++) {
			for (int j = 0; j < frequency[i].length; j++) {
				for (int t = 0; t < frequency[i][j].length; t++) {
					retVal += frequency[i][j][t]*dist1[i]*dist2[j]*dist3[t];
				}
			}				
		}
		return retVal*multiplier;
	}

	
	public double[][][] getFrequency(){
		return frequency;
	}
	
	@Override
	public int getLength() {
		// Each emission covers three positions.
		return 3;
	}

	/* (non-Javadoc)
	 * @see com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider#getZeroLengthProbability(int)
	 */
	@Override
	public double getZeroLengthProbability(int position) {
		double retVal = 0;		
		// The same map array weights all three slots, so the result is the table contracted with
		// that vector three times; non-graph data gives 0.
		double[] mapArray = dataObject instanceof GraphDataObject ? ((GraphDataObject)dataObject).getMapArray(position) : null;
		if(dataObject instanceof GraphDataObject && mapArray!=null)
			for (int i = 0; i < frequency.length; i++) {
				for (int j = 0; j < frequency[i].length; j++) {
					for (int t = 0; t < frequency[i][j].length; t++) {
						retVal += frequency[i][j][t]*mapArray[i]*mapArray[j]*mapArray[t];
					}
				}				
			}
		
		return retVal;
	}

	@Override
	public void expMaxClear() {
		for (int i = 0; i < expMaxCounts.length; i++) {
			for (int j = 0; j < expMaxCounts[i].length; j++) {
				Arrays.fill(expMaxCounts[i][j], 0);
			}			
		}
	}



	@Override
	public void expMaxAdd(int singleIndex, double weight) {
		// Builds the joint posterior for the window k, k+1, k+2.
		double[][][] pos = getPosterior(singleIndex);
		for (int i = 0; i < frequency.length; i++) {
			for (int j = 0; j < frequency[i].length; j++) {
				for (int t = 0; t < frequency[i][j].length; t++) {
					expMaxCounts[i][j][t] += weight*pos[i][j][t];
				}
			}				
		}		
	}

	@Override
	public void expMaxAdd(int[] singleIndex, double weight) {
		// Explicit indices need not be consecutive; they are used as given.
		double[][][] pos = getPosterior(singleIndex);
		for (int i = 0; i < frequency.length; i++) {
			for (int j = 0; j < frequency[i].length; j++) {
				for (int t = 0; t < frequency[i][j].length; t++) {
					expMaxCounts[i][j][t] += weight*pos[i][j][t];
				}
			}				
		}		
	}
	
	/**
	 * Returns the posterior distribution.
	 */
	protected double[][][] getPosterior(int singleIndex){
		int[] indices = {singleIndex, singleIndex+1, singleIndex+2};
		return getPosterior(indices);
	}

	protected double[][][] getPosterior(int[] singleIndex){		
		double[] dist1 = ((DistributionDataObject)dataObject).getDistribution(singleIndex[0]);
		double[] dist2 = ((DistributionDataObject)dataObject).getDistribution(singleIndex[1]);
		double[] dist3 = ((DistributionDataObject)dataObject).getDistribution(singleIndex[2]);
		
		// Sized by the distribution lengths but filled by the frequency loops, so cells outside
		// frequency's shape stay 0.
		double[][][] posterior = new double[dist1.length][dist2.length][dist3.length];		
		double sum = 0;
		for (int i = 0; i < frequency.length; i++) {
			for (int j = 0; j < frequency[i].length; j++) {
				for (int t = 0; t < frequency[i][j].length; t++) {
					sum += frequency[i][j][t]*dist1[i]*dist2[j]*dist3[t];
				}
			}				
		}
		// A zero evidence sum returns the zero table, which adds nothing to the counts or labels.
		if(sum==0){
			return posterior;
		}
		for (int i = 0; i < frequency.length; i++) {
			for (int j = 0; j < frequency[i].length; j++) {
				for (int t = 0; t < frequency[i][j].length; t++) {
					// Each cell is its share of the total evidence, so when sum is nonzero the
					// table sums to 1.
					posterior[i][j][t] = frequency[i][j][t]*dist1[i]*dist2[j]*dist3[t]/sum;
				}

			}				
		}
		return posterior;
	}

	@Override
	public void expMaxUpdate() {
		// The entire table is normalized as a single distribution; e.g. one cell with count 2 out
		// of a total of 4 becomes 0.5.
		double sum = 0;
		for (int i = 0; i < expMaxCounts.length; i++) {
			for (int j = 0; j < expMaxCounts[i].length; j++) {
				for (int t = 0; t < expMaxCounts[i][j].length; t++) {
					sum += expMaxCounts[i][j][t];
				}
			}				
		}
		if(sum==0){
			return;//No counts
		}
		
		for (int i = 0; i < expMaxCounts.length; i++) {
			for (int j = 0; j < expMaxCounts[i].length; j++) {
				for (int t = 0; t < expMaxCounts[i][j].length; t++) {
					frequency[i][j][t] = expMaxCounts[i][j][t]/sum;
				}
			}				
		}

		// The frequencies changed, so all cached probabilities must be invalidated.
		if(saveProb){			
			for (int i = 0; i < probabilities.length; i++) {			
				for (int j = 0; j < probabilities[i].length; j++) {
					Arrays.fill(probabilities[i][j], Double.NaN);
				}
			}
		}
	}

	@Override
	public void addPosteriorLabeling(int index, double weight) {
		// Same three-position expansion as calculateProbability.
		int[] positions = {index, index+1, index+2};
		addPosteriorLabeling(positions, weight);
	}
	
	@Override
	public void addPosteriorLabeling(int[] singleIndex, double weight) {
		double[][][] posteriorLabeling = getPosterior(singleIndex);
		
		// One marginal per position; each sums to weight when the posterior is nonzero and to 0
		// otherwise.
		double[] post1 = new double[posteriorLabeling.length];
		double[] post2 = new double[posteriorLabeling.length];
		double[] post3 = new double[posteriorLabeling.length];
		
		for (int i = 0; i < frequency.length; i++) {
			for (int j = 0; j < frequency[i].length; j++) {
				for (int t = 0; t < frequency[i][j].length; t++) {
					// post1 sums over j and t, post2 over i and t, and post3 over i and j, giving
					// each position its own weighted label distribution.
					post1[i] += posteriorLabeling[i][j][t]*weight;
					post2[j] += posteriorLabeling[i][j][t]*weight;
					post3[t] += posteriorLabeling[i][j][t]*weight;
				}
			}				
		}
		
		((PosteriorDataObject)dataObject).addPosterior(singleIndex[0], post1);

		((PosteriorDataObject)dataObject).addPosterior(singleIndex[1], post2);

		((PosteriorDataObject)dataObject).addPosterior(singleIndex[2], post3);
	}

}
