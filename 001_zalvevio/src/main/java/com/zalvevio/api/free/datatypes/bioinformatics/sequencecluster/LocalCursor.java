/*
 * Extends BasicLocalAlignmentCursor with length, start, end and move operations in local, main and
 * match coordinates, plus matchPadding.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

public interface LocalCursor extends BasicLocalAlignmentCursor {
    int length();

    int localAlignmentPosition();

    void moveTo(int pos);

    int mainStart();

    int mainEnd();

    void moveToMain(int pos);

    int matchStart();

    int matchEnd();

    int matchPadding();

    void moveToMatch(int pos);
}
