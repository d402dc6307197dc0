/*
 * Adds alignment-position queries and moveTo repositioning to a BasicLocalAlignmentCursor.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface GlobalCursor extends BasicLocalAlignmentCursor {
    int alignPosition();

    int alignPositionBounded();

    int alignStart();

    int alignEnd();

    void moveTo(int pos);
}
