package com.zalvevio.datatypes.bioinformatics.sequence;

/**
 * Sizes from which sequences keep their data in blocks that are loaded when needed.
 */
final class FeatureBlockSettings {

    /** Sequences of this many residues or more are made full sequences, not lean ones. */
    public static int threshold = 10000;

    /** Feature containers with this many features or more are kept apart from the sequence. */
    public static int key = 500;

    /**
     * The sizes are static fields that can be changed while running, so no instance of this class
     * is ever made.
     */
    private FeatureBlockSettings() {
    }
}
