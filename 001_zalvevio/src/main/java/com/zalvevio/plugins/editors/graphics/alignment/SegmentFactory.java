package com.zalvevio.plugins.editors.graphics.alignment;

/**
 * Makes the width tables of the bucketed offset index.
 */
final class SegmentFactory {

    private SegmentFactory() {
    }

    /**
     * @return a table of length entries, each of the given width
     */
    static SegmentNode create(int length, double width) {
        // A length of zero gives an empty table with an extent of 0.
        return new SegmentNode(length, width);
    }
}
