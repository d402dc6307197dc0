/*
 * Looks up the quality score at a position of a read sequence, either as a double or as a byte.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

public interface QualityScoreRetriever {
	double getQualityScore(BasicSequence readSequence,int positionInReadSequence);
	byte getQualityScoreByte(BasicSequence readSequence,int positionInReadSequence);

}
