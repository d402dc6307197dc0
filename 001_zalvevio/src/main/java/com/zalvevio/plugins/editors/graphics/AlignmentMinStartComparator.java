/*
 * Orders compound local alignments by ascending value of the renderer's getMinStart with the flag
 * true; e.g. min starts 40 and 70 give -30, so the first sorts first.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;

import java.util.Comparator;

class AlignmentMinStartComparator implements Comparator<CompoundLocalAlignment> {
    final BaseTrackRenderer renderer;

    AlignmentMinStartComparator(final BaseTrackRenderer b) {
        this.renderer = b;
    }

    @Override
    public int compare(final CompoundLocalAlignment a1, final CompoundLocalAlignment a2) {
        return renderer.getMinStart(a1, true) - renderer.getMinStart(a2, true);
    }
}
