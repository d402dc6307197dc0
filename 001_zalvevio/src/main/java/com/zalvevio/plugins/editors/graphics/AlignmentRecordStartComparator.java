/*
 * Orders alignment records by the main start position of each record's alignment, ascending;
 * records with equal starts compare as 0 and keep their relative order under a stable sort.
 */
package com.zalvevio.plugins.editors.graphics;

import java.util.Comparator;

class AlignmentRecordStartComparator implements Comparator<AlignmentRecord> {
    final BaseTrackRenderer b;

    AlignmentRecordStartComparator(final BaseTrackRenderer b) {
        this.b = b;
    }

    @Override
    public int compare(final AlignmentRecord rec1, final AlignmentRecord rec2) {
        return rec1.getAlignment().getMainStartPosition() - rec2.getAlignment().getMainStartPosition();
    }
}
