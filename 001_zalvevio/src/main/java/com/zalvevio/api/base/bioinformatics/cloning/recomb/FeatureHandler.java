/*
 * Decides what to do with each feature through three callbacks that each return a FeatureAction;
 * only the boundary callback also receives a BasicSequence. Two ready-made strategies are
 * provided: both answer INCLUDE for beyond and between features and differ only in the boundary
 * case.
 */
package com.zalvevio.api.base.bioinformatics.cloning.recomb;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

public interface FeatureHandler {

    /**
     * Cuts boundary features instead of keeping them whole; the sequence argument is ignored.
     */
    public static final FeatureHandler TRUNCATE_BOUNDARY_FEATURE_HANDLER = new FeatureHandler() {
        public FeatureAction handleBeyondFeature(Feature currentFeature) {
            return FeatureAction.INCLUDE;
        }

        public FeatureAction handleBetweenFeature(Feature currentFeature) {
            return FeatureAction.INCLUDE;
        }

        public FeatureAction handleBoundaryFeature(
                Feature currentFeature,
                BasicSequence currentSequence) {
            return FeatureAction.TRUNCATE;
        }
    };

    /**
     * Keeps every feature, boundary ones included, so none of its three callbacks returns
     * TRUNCATE.
     */
    public static final FeatureHandler INCLUDE_BOUNDARY_FEATURE_HANDLER = new FeatureHandler() {
        public FeatureAction handleBeyondFeature(Feature currentFeature) {
            return FeatureAction.INCLUDE;
        }

        public FeatureAction handleBetweenFeature(Feature currentFeature) {
            return FeatureAction.INCLUDE;
        }

        public FeatureAction handleBoundaryFeature(
                Feature currentFeature,
                BasicSequence currentSequence) {
            return FeatureAction.INCLUDE;
        }
    };

    public abstract FeatureAction handleBeyondFeature(Feature currentFeature);

    public abstract FeatureAction handleBetweenFeature(Feature currentFeature);

    public abstract FeatureAction handleBoundaryFeature(
            Feature currentFeature,
            BasicSequence currentSequence);

}
