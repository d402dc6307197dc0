/*
 * Binds the generic track builder to features, expression tracks and expression tracklets.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;

/**
 * Builder interface for Expression Tracks.
 */
public interface ExpressionTrackBuilder extends TrackBuilder<Feature, ExpressionTrack, ExpressionTracklet> {
    /**
     * Declared to return an ExpressionTrack directly.
     */
    public ExpressionTrack finish();
}
