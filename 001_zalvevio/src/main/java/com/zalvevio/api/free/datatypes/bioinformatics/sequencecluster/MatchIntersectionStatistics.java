package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * The range of alignment columns that the matches cover, from its first covered column to the end
 * of its last; positions within it count from its start.
 */
public final class MatchIntersectionStatistics {

    private final int intersectionStart;
    private final int intersectionEnd;

    public MatchIntersectionStatistics(int intersectionStart, int intersectionEnd) {
        // Equal bounds are allowed and give an empty range.
        if (intersectionEnd < intersectionStart) {
            throw new IllegalArgumentException("" + intersectionStart + ".." + intersectionEnd + "");
        }
        this.intersectionStart = intersectionStart;
        this.intersectionEnd = intersectionEnd;
    }

    /**
     * The first column of the range.
     */
    public int getIntersectionStart() {
        return intersectionStart;
    }
}
