/*
 * Orders alignment rows by ascending start position, optionally counting unaligned flanking
 * symbols.
 */
package com.zalvevio.plugins.editors.graphics;

import java.util.Comparator;

/**
 * Compare alignment rows based on position.
 */
final class AlignmentPositionComparator implements Comparator<AlignmentRow> {
    final boolean includeUnaligned;

    AlignmentPositionComparator(boolean includeUnaligned) {
        this.includeUnaligned = includeUnaligned;
    }

    @Override
    public int compare(AlignmentRow first, AlignmentRow second) {
        // Negative, zero or positive as the first row starts before, with, or after the second.
        return first.getStart(includeUnaligned) - second.getStart(includeUnaligned);
    }
}
