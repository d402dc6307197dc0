/*
 * Finds stretches of the cluster's global alignment whose coverage is at or below a threshold and
 * returns them as Regions. findNext(threshold) continues one past the last position of its
 * previous result, while findNext(threshold, offset) scans from a given position. Coverage is read
 * through Counter.fillValues into a cached window, which is refilled only when a queried position
 * falls outside it.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.Counter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;

public final class LowCoverageRegionSearcher {
    /**
     * Number of positions fetched when the window is refilled for a forward scan.
     */
    private static final int BUFFER_SIZE = 100000;
    private final SequenceCluster cluster;
    /**
     * Null until the first search, which then starts at position 0.
     */
    private Region previousResult = null;
    private int coverageValuesOffset;
    private int[] coverageValues;

    public LowCoverageRegionSearcher(SequenceCluster cluster) {
        this.cluster = cluster;
    }

    public Region findNext(int threshold) {
        if(this.previousResult == null) {
            this.previousResult = this.findNext(threshold, 0);
        } else {
            this.previousResult = this.findNext(threshold, this.previousResult.getLastPos().getMax() + 1);
        }
        return this.previousResult;
    }

    public Region findNext(int threshold, int offset) {
        GlobalAlignment alignment = this.cluster.getGlobalAlignment();
        int alignmentLength = alignment.getLength(false);
        if(alignmentLength <= offset) {
            return null;
        }

        if(alignment.getMaxCoverage() <= threshold) {
            // When no position exceeds the threshold, the whole alignment is one region whatever
            // the offset; the next findNext(threshold) call then starts at the alignment length
            // and gets null.
            return new Region(0, alignmentLength);
        }

        // Walk back to the start of a low-coverage stretch that contains the offset.
        int regionStart = offset;
        // Example: offset 50 inside a low stretch 40 to 60, with position 39 above threshold,
        // makes this loop stop at 39 and the next loop advance to 40.
        while(regionStart > 0 && this.isCoverageAtOrBelow(alignment, threshold, regionStart, false)) {
            --regionStart;
        }

        // Move forward to the first position with low coverage.
        while(regionStart < alignmentLength && !this.isCoverageAtOrBelow(alignment, threshold, regionStart, true)) {
            ++regionStart;
        }

        if(regionStart == alignmentLength) {
            return null;
        }

        // Positions from regionStart up to offset were already found low, so the end scan resumes
        // at offset, or just past regionStart when the start lies beyond it; it stops at the first
        // position above threshold or at the length.
        int regionEnd = Math.max(regionStart + 1, offset);
        while(regionEnd < alignmentLength && this.isCoverageAtOrBelow(alignment, threshold, regionEnd, true)) {
            ++regionEnd;
        }

        return new Region(regionStart, regionEnd);
    }

    private boolean isCoverageAtOrBelow(GlobalAlignment alignment, int threshold, int pos, boolean right) {
        if(this.coverageValues == null || pos < this.coverageValuesOffset || this.coverageValuesOffset + this.coverageValues.length <= pos) {
            // Refill the cached window: forward from pos when scanning right, a short stretch ending at pos otherwise.
            int startPos;
            int endPos;
            if(right) {
                startPos = pos;
                endPos = Math.min(pos + BUFFER_SIZE, alignment.getLength(false));
            } else {
                // Backward walks fetch at most 101 values ending at pos, so pos 250 loads
                // positions 150 to 250.
                startPos = Math.max(0, pos - 100);
                endPos = pos + 1;
            }

            // The array is reused when the new window has the same length.
            if(this.coverageValues == null || this.coverageValues.length != endPos - startPos) {
                this.coverageValues = new int[endPos - startPos];
            }

            this.coverageValuesOffset = startPos;
            Counter.fillValues(this.cluster, alignment, startPos, endPos, new Counter[]{Counter.COVERAGE}, new int[][]{this.coverageValues});
        }

        int coverage = this.coverageValues[pos - this.coverageValuesOffset];
        return coverage <= threshold;
    }
}
