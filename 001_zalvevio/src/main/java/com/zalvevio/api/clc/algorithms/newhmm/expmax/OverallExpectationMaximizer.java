package com.zalvevio.api.clc.algorithms.newhmm.expmax;

/**
 * An {@link ExpectationMaximizer} whose counts are collected for the data
 * object as a whole.
 */
public interface OverallExpectationMaximizer extends ExpectationMaximizer
{
	/**
	 * Adds the expected counts for the whole data object.
	 *
	 * @param weight the probability of the data object under the model part
	 * @param loss the part of the weight that is lost (not explained)
	 */
	void expMaxAdd(double weight, double loss);

	/**
	 * Adds the weighted posterior labelling for the whole data object.
	 */
	void addPosteriorLabeling(double weight, double loss);
}
