/*
 * Orders alignment records by ascending offset, then by ascending code when offsets are equal;
 * e.g. offsets 5 and 5 with codes 2 and 1 return 1, so the second sorts first.
 */
package com.zalvevio.plugins.editors.graphics;

import java.util.Comparator;

class AlignmentRecordOffsetComparator implements Comparator<AlignmentRecord> {
    final BaseTrackRenderer b;

    AlignmentRecordOffsetComparator(final BaseTrackRenderer b) {
        this.b = b;
    }

    @Override
    public int compare(final AlignmentRecord rec1, final AlignmentRecord rec2) {
        return (rec1.getOffset() != rec2.getOffset()) ? rec1.getOffset() - rec2.getOffset() : rec1.getCode() - rec2.getCode();
    }
}
