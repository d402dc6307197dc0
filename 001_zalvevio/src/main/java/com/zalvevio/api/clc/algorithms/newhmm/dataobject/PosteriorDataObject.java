package com.zalvevio.api.clc.algorithms.newhmm.dataobject;

/**
 * Data that collects, per position, the posterior distribution over the
 * symbols found by posterior labelling.
 */
public interface PosteriorDataObject extends SequentialDataObject
{
	/**
	 * @return the number of symbols a distribution covers
	 */
	int getSymbolCount();

	/**
	 * Starts a new collection, all posteriors zero.
	 */
	void clearPosterior();

	/**
	 * Adds the values to the posterior of the position.
	 */
	void addPosterior(int index, double[] values);

	/**
	 * @return the collected posterior of the position
	 */
	double[] getPosterior(int index);

	/**
	 * @return the distribution of the symbols emitted without leaving the
	 *         position, or null when there is none
	 */
	double[] getMapArray(int position);
}
