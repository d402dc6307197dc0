/*
 * Declares queries over one alignment of a main sequence against indexed matches. Boolean flags
 * pick the coordinate frame: mainNotMatch chooses main or match positions, absolute chooses
 * absolute or alignment positions, and include or ignoreTick adjust the lookup. Whole-alignment
 * queries include gaps, wrap length and circularity, along with coverage and paired-end distance
 * statistics as minimum, maximum and average. Per-match queries address a match by index.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;

public interface GlobalAlignment {
    int getLength(boolean mainNotMatch);

    int[] getGaps();

    int getMainStart(boolean ignoreTick);

    int getMainEnd(boolean ignoreTick);

    int getMainPosition(boolean absolute, int index);

    /**
     * These two-argument forms address a match by index alone. The three-argument overloads below
     * add a subindex, and getMatchChildCount gives the number of children per index.
     */
    int getMatchStart(boolean mainNotMatch, int index);

    int getMatchEnd(boolean mainNotMatch, int index);

    boolean isMatchWrapped(boolean mainNotMatch, int index);

    int getMatchChildCount(int index);

    int getMinimumChildDistance(boolean mainNotMatch, int index);

    int getMatchStart(boolean mainNotMatch, int index, int subindex);

    int getMatchEnd(boolean mainNotMatch, int index, int subindex);

    boolean isMatchWrapped(boolean mainNotMatch, int index, int subindex);

    int getMatchPosition(boolean absolute, int index, int subindex);

    int getMatchPosition(boolean absolute, int index, int subindex, int distance);

    int[] getMatchPositions(boolean absolute, int index, int subindex);

    int[] getMatchPositions(boolean absolute, int index);

    int getAlignmentPositionMain(boolean absolute, int position, boolean include);

    int getAlignmentPositionMatch(boolean absolute, int index, int position, boolean include);

    /**
     * Both DoubleInt-returning queries return a pair of ints rather than a single value.
     */
    DoubleInt getIntersectingMatches(boolean isAlignmentPosition, int position, int subcount);

    int getWrapLength(boolean isMain);

    DoubleInt getWrappedMatches(boolean checkMain);

    boolean isCircular();

    boolean isIntersecting(boolean mainNotMatch, int absolutePosition, int alignmentPosition, int matchIndex);

    int findIntersectingChild(boolean mainNotMatch, int index, int absolutePosition, int alignmentPosition, int matchStart);

    int findCoveringChild(boolean mainNotMatch, int index, int absolutePosition, int alignmentPosition, int matchStart);

    int getMinCoverage();

    int getMaxCoverage();

    double getAverageCoverage();

    int getMinPairedEndDistance();

    int getMaxPairedEndDistance();

    double getAveragePairedEndDistance();
}
