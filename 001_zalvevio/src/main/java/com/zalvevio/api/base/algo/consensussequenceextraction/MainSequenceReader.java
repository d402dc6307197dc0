/*
 * Reads reference bytes at positions relative to a match intersection by mapping each through the
 * generator's global alignment and then reading from a shared BulkByteIterator.
 */
package com.zalvevio.api.base.algo.consensussequenceextraction;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchIntersectionStatistics;

class MainSequenceReader implements ConsensusGenerator.ReferenceSequenceReader {
	final MatchIntersectionStatistics stats;
	final BulkByteIterator referenceIterator;
	final ConsensusGenerator consensusGenerator;

	MainSequenceReader(ConsensusGenerator consensusGenerator, MatchIntersectionStatistics stats,
			BulkByteIterator referenceIterator) {
		this.consensusGenerator = consensusGenerator;
		this.stats = stats;
		this.referenceIterator = referenceIterator;
	}

	@Override
	public byte readAtAlignmentPosition(int alignmentPos) {
		// The offset is shifted by the intersection start first; for example, with a start of 100,
		// alignmentPos 5 maps alignment column 105.
		int p = consensusGenerator.matchList.getGlobalAlignment().getMainPosition(true, stats.getIntersectionStart() + alignmentPos);
		// A negative mapped position returns -1 without moving the iterator.
		if (p < 0)
			return -1;
		// The iterator is moved on every call, so positions may be requested in any order.
		referenceIterator.moveTo(p);
		return referenceIterator.next();
	}
}
