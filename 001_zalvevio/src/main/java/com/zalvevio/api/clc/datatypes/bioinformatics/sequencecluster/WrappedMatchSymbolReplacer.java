/*
 * A per-match callback that writes alignment symbols into the matches the global alignment reports
 * as wrapped. The range is shifted forward by alignLength. It never widens an effect range.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.SingleReference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ModificationCallback;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;

class WrappedMatchSymbolReplacer implements SequenceCluster.MatchModifier {

	@Override
	public void modifyMatch(SequenceCluster.MatchAccess match) {
		// When AbstractSequenceClusterTarget.controlFlag is set, the wrap test is skipped and
		// every match is rewritten.
		if (!AbstractSequenceClusterTarget.controlFlag && !((GlobalAlignment)globalAlignmentRef.r).isMatchWrapped(false, match.getIndex())) return;
		// With start 5, end 9 and alignLength 100, symbols go to 105 through 109.
		SequenceClusterTools.replaceMatchSymbols(cluster, match, -1, alignmentStart+alignLength, alignmentEnd+alignLength, alignmentSymbols, (MultiIndexer)multiIndexerRef.r, modificationCallback);
	}

	final AssemblySequenceClusterFacadeImpl facade;
	final SingleReference globalAlignmentRef;
	final AssemblySequenceCluster cluster;
	final int alignmentStart;
	/**
	 * The offset added to both ends of the range.
	 */
	final int alignLength;
	final int alignmentEnd;
	final byte alignmentSymbols[];
	final SingleReference multiIndexerRef;
	final ModificationCallback modificationCallback;

	WrappedMatchSymbolReplacer(AssemblySequenceClusterFacadeImpl facade, SingleReference singlereference,
			AssemblySequenceCluster assemblysequencecluster, int i, int j, int k, byte[] abyte0,
			SingleReference singlereference1, ModificationCallback modificationcallback)
	{
		this.facade = facade;
		globalAlignmentRef = singlereference;
		cluster = assemblysequencecluster;
		alignmentStart = i;
		alignLength = j;
		alignmentEnd = k;
		alignmentSymbols = abyte0;
		multiIndexerRef = singlereference1;
		modificationCallback = modificationcallback;
	}
}
