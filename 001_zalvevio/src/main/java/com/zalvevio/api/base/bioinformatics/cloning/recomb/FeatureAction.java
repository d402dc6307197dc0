package com.zalvevio.api.base.bioinformatics.cloning.recomb;

/**
 * What a {@link FeatureHandler} decides to do with a feature when a sequence is recombined:
 * keep it whole, or cut it to the part that lies in the new sequence.
 */
public enum FeatureAction {
    /**
     * Keep the feature as it is.
     */
    INCLUDE,
    /**
     * Cut the feature down to the part that lies in the new sequence.
     */
    TRUNCATE
}
