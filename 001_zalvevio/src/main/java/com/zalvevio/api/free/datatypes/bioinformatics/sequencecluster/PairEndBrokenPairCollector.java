/*
 * Collects scattered local alignments through addMatch, then finish hands pairs to a consumer,
 * with the contig and alignment for the left and right side, and returns an int. Takes an Activity
 * monitor and may throw InterruptedException.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.Activity;

public interface PairEndBrokenPairCollector extends Cleanupable {
	public boolean addMatch(ScatteredLocalAlignment match);
	int finish(PairEndBrokenPairConsumer consumer, Activity monitor) throws InterruptedException;
	public interface PairEndBrokenPairConsumer {
		public void consume(AssemblySequenceCluster leftContig, ScatteredLocalAlignment left, AssemblySequenceCluster rightContig, ScatteredLocalAlignment right);
	}
}
