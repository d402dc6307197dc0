package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;

import java.util.Comparator;

class KClosure4 implements Comparator<CompoundLocalAlignment> {
    final BaseTrackRenderer b;

    KClosure4(final BaseTrackRenderer b) {
        this.b = b;
    }

    @Override
    public int compare(final CompoundLocalAlignment a1, final CompoundLocalAlignment a2) {
        return a1.getMainEndPosition() - a2.getMainEndPosition();
    }
}
