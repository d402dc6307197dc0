package com.zalvevio.api.clc.algorithms.newhmm.models;

import com.zalvevio.api.clc.algorithms.newhmm.dataobject.SequentialDataObject;
import com.zalvevio.api.clc.algorithms.newhmm.probabilityprovider.ProbabilityProvider;

/**
 * A model whose probabilities come from a single {@link ProbabilityProvider}
 * (an emission model), so that it can be part of a compound model.
 */
public interface ProbabilityProviderModelDescription extends ModelDescription
{
	/**
	 * @param dataObject the data to calculate on, or null
	 * @return a new provider of this model suited to the kind of data
	 */
	ProbabilityProvider getCompatibleProbabilityProvider(SequentialDataObject dataObject);
}
