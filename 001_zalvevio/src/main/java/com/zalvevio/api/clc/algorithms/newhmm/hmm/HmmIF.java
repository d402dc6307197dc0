package com.zalvevio.api.clc.algorithms.newhmm.hmm;

import com.zalvevio.api.clc.algorithms.newhmm.models.ModelDescription;

/**
 * A hidden Markov model: states, each with the model it emits by, and the
 * transitions between them, from a start state to an end state.
 */
public interface HmmIF extends ModelDescription
{
	/**
	 * Start and end are state indexes; calculators use them to index per-state arrays of length
	 * getStateCount().
	 */
	int getStartState();

	int getEndState();

	int getStateCount();

	NewHmmState getState(int index);

	/**
	 * The order of the transition indexes is the order in which calculators carry probabilities.
	 */
	int getTransitionCount();

	HmmTransition getTransition(int index);

	/**
	 * @return the index of the transition, or -1 when it is not one of this
	 *         model's
	 */
	int getTransitionIndex(HmmTransition transition);
}
