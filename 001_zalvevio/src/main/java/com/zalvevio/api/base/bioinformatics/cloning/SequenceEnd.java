package com.zalvevio.api.base.bioinformatics.cloning;

/**
 * The two ends of a strand of a sequence.
 */
public enum SequenceEnd {
    /**
     * shortName holds the notation shown to users, e.g. 5' for FIVE_PRIME.
     */
    FIVE_PRIME("5'"),
    THREE_PRIME("3'");

    /** The short name of the end, as written for users */
    public final String shortName;

    private SequenceEnd(String shortName) {
        this.shortName = shortName;
    }
}
