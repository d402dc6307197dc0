package com.zalvevio.datatypes.bioinformatics.sequence.feature;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

import java.util.List;

/**
 * The features of one type in a feature container.
 */
interface FeatureContainerSlot {

    /** Adds the feature. */
    void addFeature(Feature feature);

    /** Removes the feature; returns true when it was there. */
    boolean deleteFeature(Feature feature);

    /** Returns the number of features. */
    int getFeatureCount();

    /** Returns the number of features that overlap the positions from (inclusive) to (exclusive). */
    int getFeatureCount(int from, int to);

    /**
     * Adds to the list the features that overlap the positions from (inclusive) to (exclusive)
     * and span at least minimumSpan positions.
     */
    void collectFeatures(int from, int to, int minimumSpan, List<Feature> result);

    /** Removes all features and releases what holds them. */
    void deleteAll();
}
