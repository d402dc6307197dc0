package com.zalvevio.datatypes.bioinformatics.sequence;

/**
 * Sizes from which the blocks of a feature container are loaded when needed.
 */
public final class LazyFeatureSettings {

    /** Blocks of this many features or more are kept apart from the container. */
    public static int minimumBlockSize = 1000;

    /**
     * Only static sizes live here, so no instance of this class is ever made.
     */
    private LazyFeatureSettings() {
    }
}
