package com.zalvevio.datatypes.bioinformatics.sequence.symbols;

/**
 * Marks the blocks (of symbols or of features) that a sequence holds and persists apart from itself.
 */
public interface FeatureFlags {
}
