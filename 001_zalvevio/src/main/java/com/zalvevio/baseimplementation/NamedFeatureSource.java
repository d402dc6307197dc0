package com.zalvevio.baseimplementation;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureIterable;

/**
 * A named source of features: a sequence, or a chromosome of a feature track.
 */
public interface NamedFeatureSource
{
    FeatureIterable getFeatureIterable();

    /**
     * The name of the sequence, or of the chromosome within the feature track.
     */
    String getName();
}
