/*
 * Declares reading and writing a combined match/mismatch and gap cost choice taken from the
 * MatchMismatchAndGapCost definitions in BlastParameterDefinitions.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;

public interface MatchMismatchAndGapCostable
{
	public abstract BlastParameterDefinitions.MatchMismatchAndGapCost getMatchMismatchAndGapCosts();

	public abstract void setMatchMismatchAndGapCost(BlastParameterDefinitions.MatchMismatchAndGapCost _matchMismatchAndGapCost);
}
