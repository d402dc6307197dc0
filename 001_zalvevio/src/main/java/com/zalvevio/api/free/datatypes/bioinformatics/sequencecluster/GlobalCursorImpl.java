/*
 * Holds one child's span of global alignment columns and a free cursor position within it. Each
 * bound is read once, at construction, from the global alignment, with or without the unaligned
 * ends. Callers can move the position anywhere; alignPositionBounded clamps it to the span when
 * read.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.iterator.BulkByteIterator;

/**
 * A cursor over the alignment columns that one child of a match covers, as the global alignment
 * places it.
 */
final class GlobalCursorImpl implements GlobalCursor {

    private final BulkByteIterator mainIterator;
    private final int mainLength;
    private final int start;
    private final int end;
    private int position;

    GlobalCursorImpl(BulkByteIterator mainIterator, int mainLength, GlobalAlignment globalAlignment, ScatteredLocalAlignment match,
            int matchIndex, int childIndex, UnalignedEnds ends) {
        this.mainIterator = mainIterator;
        this.mainLength = mainLength;
        // Only UnalignedEnds.INCLUDE widens the span to the unaligned ends of the read.
        final boolean include = ends == UnalignedEnds.INCLUDE;
        this.start = globalAlignment.getMatchStart(include, matchIndex, childIndex);
        this.end = globalAlignment.getMatchEnd(include, matchIndex, childIndex);
        // The cursor starts at the first column of the child.
        this.position = start;
    }

    public int alignPosition() {
        return position;
    }

    /**
     * The position kept within the child's columns.
     */
    public int alignPositionBounded() {
        // With start 10 and end 20, position 25 gives 19 and position 3 gives 10. If end is not
        // above start, the result is start.
        return Math.max(start, Math.min(end - 1, position));
    }

    public int alignStart() {
        return start;
    }

    public int alignEnd() {
        return end;
    }

    public void moveTo(int pos) {
        // No bounds check: the clamping happens in alignPositionBounded.
        this.position = pos;
    }
}
