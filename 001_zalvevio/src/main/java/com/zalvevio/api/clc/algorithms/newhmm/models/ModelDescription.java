package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilitycalculator.ProbabilityCalculator;

import java.io.Serializable;

/**
 * A probabilistic model (an emission model, a compound of models or a hidden
 * Markov model built from models). The calculations are done by the
 * {@link ProbabilityCalculator} the model gives for a data object.
 */
public interface ModelDescription extends Serializable
{
	/**
	 * @param dataObject the data to calculate on; null for a calculator that
	 *        is only asked data independent values (e.g. the probability of a
	 *        path of length 0)
	 * @return a new calculator of this model for the data
	 */
	ProbabilityCalculator getCompatibleCalculator(SequentialDataObject dataObject);

	/**
	 * @return a description of the model for debugging, indented by the
	 *         given level
	 */
	String toString(int indent);

	/**
	 * @return the key that identifies the kind of model
	 */
	String getClassKey();
}
