package com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

import java.io.Serializable;

/**
 * Gives the probability that a model emits the data at given positions. A
 * provider spans a fixed number of positions ({@link #getLength()}); the
 * probabilities are scaled by the multiplier.
 */
public interface ProbabilityProvider extends Serializable
{
	/**
	 * Attaches the data the probabilities are calculated on.
	 */
	void setDataObject(SequentialDataObject dataObject);

	/**
	 * @return the model this provider belongs to
	 */
	ModelDescription getModel();

	/**
	 * Sets the factor the probabilities are scaled by.
	 */
	void setMultiplier(double multiplier);

	/**
	 * @return the probability of emitting nothing at the position
	 */
	double getZeroLengthProbability(int position);

	/**
	 * @return the probability of emitting the {@link #getLength()} positions
	 *         starting at the position
	 */
	double calculateProbability(int position);

	/**
	 * @return the probability of emitting the given positions, one per
	 *         emitted symbol
	 */
	double calculateProbability(int[] positions);

	/**
	 * @return the number of positions an emission spans
	 */
	int getLength();

	/**
	 * Adds to counts collected along the edges of graph data.
	 */
	void addEdgeCounts(double value);

	/**
	 * Adds the expected counts of the emission at the given positions.
	 */
	void expMaxAdd(int[] positions, double weight);

	/**
	 * Adds the expected counts of the emission starting at the position.
	 */
	void expMaxAdd(int position, double weight);

	/**
	 * Adds the weighted posterior of the emission at the given positions to
	 * the data object.
	 */
	void addPosteriorLabeling(int[] positions, double weight);

	/**
	 * Adds the weighted posterior of the emission starting at the position to
	 * the data object.
	 */
	void addPosteriorLabeling(int position, double weight);
}
