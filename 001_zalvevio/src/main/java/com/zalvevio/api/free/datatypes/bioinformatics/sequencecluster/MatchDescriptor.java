/*
 * Describes one match by reference position, raw match bytes, gap positions and sizes, and a
 * multi-match count.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface MatchDescriptor
{

	int getMultiMatchCount();
	int getReferencePosition();
	byte [] getMatchData();
	int[] getGapPositions();
	int[] getGapSizes();

}
