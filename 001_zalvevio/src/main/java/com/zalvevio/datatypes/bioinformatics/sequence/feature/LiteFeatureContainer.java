/*
 * Builds each slot for a range from left to right as an ArrayFeatureContainer; cleanup is empty,
 * so unlike LazyFullFeatureContainer it discards nothing from any cache.
 */
package com.zalvevio.datatypes.bioinformatics.sequence.feature;

/**
 * Feature container whose slots are array-backed containers.
 */
public class LiteFeatureContainer extends IntervalTreeFeatureContainer{

    public LiteFeatureContainer(int maxIntervalSize) {
        super(maxIntervalSize);
    }

    @Override
    protected FeatureContainerSlot createContainer(int left, int right) {
        return new ArrayFeatureContainer(left,right);
    }

    @Override
    public void cleanup() {
    }

}
