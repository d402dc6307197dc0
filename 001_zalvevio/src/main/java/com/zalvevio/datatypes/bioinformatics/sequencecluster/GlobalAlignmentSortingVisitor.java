/*
 * Builds the gapped global layout of a sequence cluster in two passes over its local alignments,
 * driven by IoList's sorting visitor callbacks in the order visitStart, visitUnsorted per
 * alignment, visitMid, visitSorted per alignment in sort order, then visitEnd. The unsorted pass
 * gathers insertion runs into a position-ordered map. visitMid turns them into the outer object's
 * gap positions, fixes the alignment length and block compaction, and allocates two block-indexed
 * arrays. The sorted pass records, per block, the first alignment to consider when a position
 * opens and the last one when it closes, while feeding the coverage and consensus collectors.
 * visitEnd finishes the closing array and stores coverage, paired-end and wrap statistics on the
 * outer object.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.base.math.misc.SingleLong;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace.TraceDataTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConsensusCollector;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.annotation.MatchWeightAnnotation;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds running state across the callbacks, so one instance serves one pass over one list;
 * visitStart resets only the gap counters, and every other field is set in the constructor.
 */
class GlobalAlignmentSortingVisitor implements IoList.SortingVisitor<ScatteredLocalAlignment>
{

    /**
     * Read once from the cluster's annotation; when false, every match contributes weight 1 to the
     * consensus.
     */
    final boolean matchesHaveWeights;
    SingleInt totalGaps;
    /**
     * Sum of the main-sequence spans of all child alignments, divided by the main sequence length
     * in visitEnd to give average coverage.
     */
    SingleLong coveredLength;

    // Gaps
    Map<Integer, Integer> gapLengths;

    // Matches to consider
    int lastOpeningPosition;
    /**
     * Position just after the last range given to the closing fill; visitSorted resumes that fill
     * from the block containing it.
     */
    int lastClosingEnd;
    /**
     * Sort index of the previously visited alignment, written into closing blocks; it starts at
     * Integer.MIN_VALUE, the same sentinel the closing array is filled with.
     */
    int currentSortIndex;

    // Paired end stats
    int minPairedSpan;
    /**
     * The extremes start at opposite sentinels, so the first paired-end span sets both; visitEnd
     * reports 0 for each if no paired-end alignment was seen.
     */
    int maxPairedSpan;
    long pairedSpanSum;
    /**
     * Count and sum give the average paired-end distance; the sum is a long so that adding many
     * int spans cannot overflow int range.
     */
    int pairedSpanCount;

    // Wrap end stats
    int maxRightEnd, maxWrapEnd;

    final SequenceCluster cluster;
    final boolean debug;
    final LazySequenceClusterGlobalAlignment.CoverageCollector coverageCollector;
    final ConsensusCollector consensusCollector;
    final Sequence mainSequence;
    final LazyReference lazyReferenceParent;
    final LazySequenceClusterGlobalAlignment outer;

    /**
     * Text placed before the gap count that visitMid prints in debug mode when there are more than
     * 10000 gaps.
     */
    private static final String debugPrefix;

    static
    {
        // Decodes the obfuscated string constant
        char chars[] = "".toCharArray();
        for(int index = 0; index < chars.length; index++)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 40;
                break;

            case 1:
                key = 16;
                break;

            case 2:
                key = 26;
                break;

            case 3:
                key = 108;
                break;

            default:
                key = 31;
                break;
            }
            // Each character is XORed with one of five keys chosen by its index modulo 5, and the
            // result is interned once at class load.
            chars[index] = (char)(chars[index] ^ key);
        }
        debugPrefix = (new String(chars)).intern();
    }

    GlobalAlignmentSortingVisitor(LazySequenceClusterGlobalAlignment outer, SequenceCluster cluster, boolean debug, LazySequenceClusterGlobalAlignment.CoverageCollector coverageCollector, ConsensusCollector consensusCollector, Sequence mainSequence, LazyReference lazyReferenceParent)
    {
        this.outer = outer;
        this.cluster = cluster;
        this.debug = debug;
        this.coverageCollector = coverageCollector;
        this.consensusCollector = consensusCollector;
        this.mainSequence = mainSequence;
        this.lazyReferenceParent = lazyReferenceParent;
        matchesHaveWeights = MatchWeightAnnotation.getMatchesHaveWeights(this.cluster);
        coveredLength = new SingleLong(0L);
        lastOpeningPosition = 0;
        lastClosingEnd = 0;
        currentSortIndex = 0x80000000;
        minPairedSpan = 0x7fffffff;
        maxPairedSpan = 0x80000000;
        pairedSpanSum = 0L;
        pairedSpanCount = 0;
        maxRightEnd = 0;
        maxWrapEnd = 0;
    }

    public void visitStart()
    {
        // Fresh counters for each pass, so the insertions gathered by visitUnsorted start from an
        // empty map and a zero count.
        totalGaps = new SingleInt(0);
        gapLengths = new TreeMap<>();
    }

    @Override
    public void visitUnsorted(ScatteredLocalAlignment alignment)
    {
        // Passes the alignment to the static helper together with the shared map and counter,
        // which accumulate its insertions for visitMid.
        LazySequenceClusterGlobalAlignment.noteInsertions(outer.mainSequenceLength, outer.isCircular, alignment, gapLengths, totalGaps);
    }

    public void visitMid()
    {
        boolean flag = RuntimeFlags.active;
        int gapIndex = debug ? 1 : 0;
        if(!flag)
        {
            if(debug && 10000 < totalGaps.n)
                System.out.println((new StringBuilder(String.valueOf(debugPrefix))).append(totalGaps.n).toString());
            // One slot per inserted gap column.
            outer.gaps = new int[totalGaps.n];
            gapIndex = 0;
        }
        gapLoop:
        {
            // Expand each gap run into alignment positions, shifted by the gaps already inserted before it
            for(Iterator iterator = gapLengths.entrySet().iterator(); iterator.hasNext();)
            {
                java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                int gapPosition = ((Integer)entry.getKey()).intValue();
                // Each earlier run has already shifted later positions right by its length, so a
                // run's columns start at its position plus the gaps inserted so far; for entries
                // {5:2, 9:1} this yields gaps 5, 6 and 11.
                int gapsBefore = gapIndex;
                int offset = 0;
                int gapLength = ((Integer)entry.getValue()).intValue();
                if(flag)
                    break gapLoop;
                for(; offset < gapLength; offset++)
                    outer.gaps[gapIndex++] = gapsBefore + gapPosition + offset;
            }

            // Alignment length is the main sequence plus every gap column, e.g. 100 bases with 3
            // gaps give 103.
            outer.alignmentLength = totalGaps.n + outer.mainSequenceLength;
            outer.compactFactor = outer.compactFactor(outer.alignmentLength);
        }
        // The coverage collector must be sized to the final alignment length before visitSorted
        // adds any match.
        coverageCollector.initialize(outer.alignmentLength);
        if(!flag)
        {
            if(this.consensusCollector != null)
                consensusCollector.init(mainSequence, outer);
            // The map is dropped once expanded, so visitUnsorted must not run after this point.
            gapLengths = null;
            // One entry per block of 2^compactFactor positions; Integer.MAX_VALUE marks a block
            // that no alignment has opened yet, which visitSorted tests before writing.
            outer.firstMatchToConsiderOpening = IoArrayFactory.createFilled(outer.compactedLength(outer.compactFactor, outer.alignmentLength), 0x7fffffff);
            ((LazyReferenceUser)outer.firstMatchToConsiderOpening).setLazyReferenceParent(lazyReferenceParent);
            outer.firstMatchToConsiderOpeningSession = outer.firstMatchToConsiderOpening.createSession();
            // Closing blocks are overwritten without a test, so this sentinel survives only in
            // blocks that no closing fill reaches.
            outer.lastMatchToConsiderClosing = IoArrayFactory.createFilled(outer.compactedLength(outer.compactFactor, outer.alignmentLength), 0x80000000);
            ((LazyReferenceUser)outer.lastMatchToConsiderClosing).setLazyReferenceParent(lazyReferenceParent);
        }
        // Both sessions stay open through the sorted pass and are closed in visitEnd.
        outer.lastMatchToConsiderClosingSession = outer.lastMatchToConsiderClosing.createSession();
    }

    @Override
    public void visitSorted(int sortIndex, ScatteredLocalAlignment alignment)
    {
        boolean flag = RuntimeFlags.active;
        int sequenceLength = alignment.getBasicSequence().getLength();
        int childCount = alignment.getChildLocalAlignmentCount();
        int matchStart = alignment.getMatchStartPosition();
        int matchEnd = alignment.getMatchEndPosition();
        // start and end come from the outer object's aligned-coordinate helpers, while matchStart
        // and matchEnd come from the alignment itself; leftmost is the smaller of start and
        // matchStart.
        int start = LazySequenceClusterGlobalAlignment.alignedStartOf(outer, alignment);
        int end = LazySequenceClusterGlobalAlignment.alignedEndOf(outer, alignment);
        int leftmost = Math.min(start, matchStart);
        int span = end - start;
        int rightOverhang;
        if(flag)
            rightOverhang = outer.isCircular ? 1 : 0;
        else
        if(outer.isCircular)
            rightOverhang = sequenceLength - matchEnd;
        else
            rightOverhang = Math.min(outer.alignmentLength - end, sequenceLength - matchEnd);
        // Example: start 40, span 20 and overhang 15 give wrapEnd 75.
        int wrapEnd = start + span + rightOverhang;
        int openingLimit;
        if(flag)
        {
            openingLimit = Math.min(maxWrapEnd, wrapEnd);
        } else
        {
            // maxWrapEnd tracks the furthest end including tails, and maxRightEnd the furthest
            // aligned end; both feed the wrap lengths in visitEnd.
            if(maxWrapEnd < wrapEnd)
                maxWrapEnd = wrapEnd;
            if(maxRightEnd < start + span)
                maxRightEnd = start + span;
            // Capped one past the alignment so the opening fill can reach the final block.
            openingLimit = Math.min(outer.alignmentLength + 1, wrapEnd);
        }
        // Blocks of the compacted arrays each cover 2^compactFactor alignment positions
        int blockSize = 1 << outer.compactFactor;
        // The opening fill resumes at the block holding lastOpeningPosition; with compactFactor 3
        // (blocks of 8), lastOpeningPosition 10 and openingLimit 30, blocks 1, 2 and 3 (starting
        // at 8, 16 and 24) receive this sortIndex unless an earlier alignment already claimed
        // them.
        int block = lastOpeningPosition >>> outer.compactFactor;
        int blockStart = block << outer.compactFactor;
        while(blockStart < openingLimit)
        {
            if(flag)
                outer.firstMatchToConsiderOpeningSession.set(block, sortIndex);
            else
            if(outer.firstMatchToConsiderOpeningSession.get(block) == 0x7fffffff)
                outer.firstMatchToConsiderOpeningSession.set(block, sortIndex);
            block++;
            blockStart += blockSize;
            if(flag)
                break;
        }

        int closingLimit;
        int closingBlock;
        int closingBlockStart;
        if(flag)
        {
            closingLimit = block;
            closingBlock = blockStart;
            closingBlockStart = lastOpeningPosition << openingLimit;
        } else
        {
            if(lastOpeningPosition < openingLimit)
                lastOpeningPosition = openingLimit;
            // start - leftmost is how far matchStart lies left of start, or 0 when it does not;
            // e.g. start 50 and matchStart 42 give 8, capped at the last alignment position.
            closingLimit = Math.min(outer.alignmentLength - 1, start - leftmost);
            closingBlock = lastClosingEnd >>> outer.compactFactor;
            closingBlockStart = closingBlock << outer.compactFactor;
        }
        closingLoop:
        {
            while(closingBlockStart <= closingLimit)
            {
                // Closing blocks get the previous alignment's sort index, not this one's; e.g.
                // blocks filled while visiting alignment 1 hold 0.
                outer.lastMatchToConsiderClosingSession.set(closingBlock, currentSortIndex);
                closingBlock++;
                closingBlockStart += blockSize;
                if(flag)
                    break closingLoop;
            }

            // lastClosingEnd is assigned directly rather than maximised, and currentSortIndex
            // advances only after the closing fill has used the old value.
            lastClosingEnd = closingLimit + 1;
            currentSortIndex = sortIndex;
            coverageCollector.startMatch(start);
        }
        if(flag)
        {
            if((alignment instanceof PairedEndLocalAlignment ? 1 : 0) < minPairedSpan)
                maxPairedSpan = closingBlock;
            pairedSpanCount++;
            pairedSpanSum += closingBlock;
        } else
        if(alignment instanceof PairedEndLocalAlignment)
        {
            // Each paired-end alignment contributes its main span size to the minimum, maximum,
            // count and sum.
            int spanSize = alignment.getMainSpanSize();
            if(spanSize < minPairedSpan)
                minPairedSpan = spanSize;
            if(maxPairedSpan < spanSize)
                maxPairedSpan = spanSize;
            pairedSpanCount++;
            pairedSpanSum += spanSize;
        }
        // Without quality data, the shared no-scores constant is passed on.
        byte qualityScores[] = ConsensusCollector.NO_QUALITY_SCORES;
        byte symbols[];
        int weight;
        if(!flag && consensusCollector == null)
        {
            // Without a consensus collector, no symbols are read and the weight stays 1, so
            // collectChildAlignment only updates coverage.
            symbols = null;
            weight = 1;
        } else
        {
            consensusCollector.startMatch(start);
            BasicSequence basicsequence = alignment.getBasicSequence();
            symbols = basicsequence.getSymbols();
            // Synonyms are resolved in the array before any child uses it, so every child of this
            // alignment sees the same resolved symbols.
            basicsequence.getAlphabet().resolveSynonyms(symbols);
            boolean usesQualityScores = consensusCollector.usesQualityScores();
            if(flag)
            {
                weight = usesQualityScores ? 1 : 0;
            } else
            {
                // Scores are fetched only when the collector wants them and the sequence carries
                // them.
                if(usesQualityScores && TraceDataTools.hasQualityScores(basicsequence))
                    qualityScores = TraceDataTools.getAllQualityScores(basicsequence);
                weight = matchesHaveWeights ? MatchWeightAnnotation.getWeight(basicsequence) : 1;
            }
        }
        int childIndex = 0;
        while(childIndex < childCount) 
        {
            // Each child alignment is handled with the parent's symbols, weight and quality
            // scores.
            collectChildAlignment(alignment, symbols, weight, childIndex, qualityScores);
            childIndex++;
            if(flag)
                break;
        }
        if(AbstractDrawingNode.flowSwitch != 0)
            RuntimeFlags.active = !flag;
    }

    private void collectChildAlignment(ScatteredLocalAlignment alignment, byte symbols[], int weight, int childIndex, byte qualityScores[])
    {
        BasicLocalAlignment childLocalAlignment = alignment.getChildLocalAlignment(childIndex);
        int mainEnd = childLocalAlignment.getMainEndPosition();
        int mainStart = childLocalAlignment.getMainStartPosition();
        // Covered length counts main-sequence positions, so gap columns do not add to the average
        // coverage.
        coveredLength.n += mainEnd - mainStart;
        int childStart = LazySequenceClusterGlobalAlignment.childStartOf(outer, childLocalAlignment);
        int childEnd = LazySequenceClusterGlobalAlignment.childEndOf(outer, childLocalAlignment);
        coverageCollector.addCoverage(childStart, childEnd);
        if(consensusCollector != null)
        {
            // infix has one entry per gapped alignment column of the child; it is filled by the
            // outer object and handed to the consensus collector together with the child's start
            // column.
            int infix[] = new int[childEnd - childStart];
            outer.fillInfix(childLocalAlignment, infix, childStart, 0, 0);
            consensusCollector.collectChildConsensus(symbols, childStart, infix, weight, qualityScores);
        }
    }

    public void visitEnd()
    {
        boolean flag = RuntimeFlags.active;
        int blockSize = 1 << outer.compactFactor;
        // The final closing fill runs from the block holding lastClosingEnd through the block
        // containing alignmentLength, giving the remaining blocks the last visited sort index.
        int block = lastClosingEnd >>> outer.compactFactor;
        averaging:
        {
            for(int blockStart = block << outer.compactFactor; blockStart <= outer.alignmentLength; blockStart += blockSize)
            {
                outer.lastMatchToConsiderClosingSession.set(block, currentSortIndex);
                block++;
                if(flag)
                    break averaging;
            }

            // With no paired-end alignments, the average is reported as 0 instead of dividing by
            // zero.
            outer.averagePairedEndDistance = !flag && pairedSpanCount == 0 ? 0.0D : (double)pairedSpanSum / pairedSpanCount;
        }
        outer.minPairedEndDistance = !flag && minPairedSpan == 0x7fffffff ? 0 : minPairedSpan;
        outer.maxPairedEndDistance = !flag && maxPairedSpan == 0x80000000 ? 0 : maxPairedSpan;
        outer.minCoverage = coverageCollector.getMinCoverage();
        outer.maxCoverage = coverageCollector.getMaxCoverage();
        // A main sequence of length 0 makes this double division give NaN or infinity rather than
        // throw.
        outer.averageCoverage = (double)coveredLength.n / outer.mainSequenceLength;
        // Sessions are closed only after the final closing fill, since that fill writes through
        // the closing session.
        outer.firstMatchToConsiderOpeningSession.close();
        outer.lastMatchToConsiderClosingSession.close();
        // Wrap lengths measure how far the furthest aligned end, and the furthest end including
        // tails, reach past the alignment, never below 0; e.g. maxWrapEnd 110 with alignmentLength
        // 103 gives 7.
        outer.wrapLengthExcludeEnds = Math.max(0, maxRightEnd - outer.alignmentLength);
        outer.wrapLengthIncludeEnds = Math.max(0, maxWrapEnd - outer.alignmentLength);
    }


}
