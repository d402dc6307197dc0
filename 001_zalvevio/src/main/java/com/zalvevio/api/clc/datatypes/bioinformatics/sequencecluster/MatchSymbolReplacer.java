/*
 * A per-match callback that writes a fixed range of alignment symbols into each visited match of
 * an assembly cluster and records the span the changes touch. For each match it widens the
 * caller-owned effectStart and effectEnd holders to cover that match's start and end in the global
 * alignment. It then passes the match to SequenceClusterTools.replaceMatchSymbols with the stored
 * range, symbols, indexer and callback. The caller reads the widened holders once all matches have
 * been visited.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.math.misc.SingleReference;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ModificationCallback;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;

class MatchSymbolReplacer implements SequenceCluster.MatchModifier {

	@Override
	public void modifyMatch(SequenceCluster.MatchAccess match) {
		// The alignment and the indexer are read through references each time this runs, so the
		// caller may fill them after construction, as long as it does so before matches are
		// visited.
		effectStart.n = Math.min(effectStart.n, ((GlobalAlignment)globalAlignmentRef.r).getMatchStart(false, match.getIndex()));
		effectEnd.n = Math.max(effectEnd.n, ((GlobalAlignment)globalAlignmentRef.r).getMatchEnd(false, match.getIndex()));
		SequenceClusterTools.replaceMatchSymbols(cluster, match, -1, alignmentStart, alignmentEnd, alignmentSymbols, (MultiIndexer)multiIndexerRef.r, modificationCallback);
	}

	final AssemblySequenceClusterFacadeImpl facade;
	/**
	 * Widened only by min, so the caller must seed it no lower than any real match start. The same
	 * holds for effectEnd with max.
	 */
	final SingleInt effectStart;
	final SingleReference globalAlignmentRef;
	final SingleInt effectEnd;
	final AssemblySequenceCluster cluster;
	final int alignmentStart;
	final int alignmentEnd;
	final byte alignmentSymbols[];
	final SingleReference multiIndexerRef;
	final ModificationCallback modificationCallback;

	MatchSymbolReplacer(AssemblySequenceClusterFacadeImpl facade, SingleInt singleint,
			SingleReference singlereference, SingleInt singleint1, AssemblySequenceCluster assemblysequencecluster,
			int i, int j, byte[] abyte0, SingleReference singlereference1, ModificationCallback modificationcallback)
	{
		this.facade = facade;
		effectStart = singleint;
		globalAlignmentRef = singlereference;
		effectEnd = singleint1;
		cluster = assemblysequencecluster;
		alignmentStart = i;
		alignmentEnd = j;
		alignmentSymbols = abyte0;
		multiIndexerRef = singlereference1;
		modificationCallback = modificationcallback;
	}
}
