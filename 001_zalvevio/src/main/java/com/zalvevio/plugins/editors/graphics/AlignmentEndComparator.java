/*
 * Orders compound local alignments by ascending main end position, subtracting one end from the
 * other; e.g. ends 120 and 95 give 25, so the second sorts first.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;

import java.util.Comparator;

class AlignmentEndComparator implements Comparator<CompoundLocalAlignment> {
    final BaseTrackRenderer b;

    AlignmentEndComparator(final BaseTrackRenderer b) {
        this.b = b;
    }

    @Override
    public int compare(final CompoundLocalAlignment a1, final CompoundLocalAlignment a2) {
        return a1.getMainEndPosition() - a2.getMainEndPosition();
    }
}
