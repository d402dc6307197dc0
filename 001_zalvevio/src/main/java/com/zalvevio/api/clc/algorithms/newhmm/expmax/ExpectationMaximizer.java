package com.zalvevio.api.clc.algorithms.newhmm.expmax;

/**
 * A part of a model that is trained by expectation maximization: the counts
 * are cleared, expected counts are added (by the sub interfaces) and the
 * parameters are then set from the counts.
 */
public interface ExpectationMaximizer
{
	/**
	 * Clears the collected counts.
	 */
	void expMaxClear();

	/**
	 * Sets the parameters from the collected counts.
	 */
	void expMaxUpdate();
}
