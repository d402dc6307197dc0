package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * Data whose positions are distributions over the symbols of an alphabet.
 */
public interface DistributionDataObject extends SequentialDataObject
{
	/**
	 * @return the probability of each symbol at the position
	 */
	double[] getDistribution(int position);
}
