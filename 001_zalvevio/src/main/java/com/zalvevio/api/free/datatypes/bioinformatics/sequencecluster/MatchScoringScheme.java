/*
 * Supplies integer costs for opening and extending insertions and deletions, and scores for
 * matches, transitions, transversions and unknown symbols.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface MatchScoringScheme {
	int getFirstInsertionCost();
	int getInsertExtensionCost();
	int getFirstDeletionCost();
	int getDeleteExtensionCost();
	int getMatchScore();
	int getTransitionScore();
	int getTransversionScore();
	int getUnknownScore();
}
