package com.zalvevio.api.clc.algorithms.newhmm.expmax;

/**
 * An {@link ExpectationMaximizer} whose counts are collected per data
 * position.
 */
public interface PositionExpectationMaximizer extends ExpectationMaximizer
{
	/**
	 * Adds the expected counts of the emission starting at the position,
	 * weighted by the probability that the model emitted it.
	 */
	void expMaxAdd(int position, double weight);

	/**
	 * Adds the weighted posterior distribution of the emission starting at
	 * the position to the data object.
	 */
	void addPosteriorLabeling(int position, double weight);
}
