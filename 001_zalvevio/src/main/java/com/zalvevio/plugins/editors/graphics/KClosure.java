package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;

import java.util.Comparator;

class KClosure implements Comparator<CompoundLocalAlignment> {
    final BaseTrackRenderer b;

    KClosure(final BaseTrackRenderer b) {
        this.b = b;
    }

    @Override
    public int compare(final CompoundLocalAlignment a1, final CompoundLocalAlignment a2) {
        return b.getMinStart(a1, true) - b.getMinStart(a2, true);
    }
}
