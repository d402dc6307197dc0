package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureContainer;

/**
 * The feature container of a sequence: features by type, each type kept in a tree of intervals of
 * the sequence. A null type stands for all types.
 */
public interface EditableFeatureContainer extends FeatureContainer {

    /**
     * Removes all the features of the type; returns true when there were any.
     */
    boolean deleteFeaturesOfType(String type);

    /**
     * Removes the feature; returns true when it was there.
     */
    boolean deleteFeature(Feature feature);
}
