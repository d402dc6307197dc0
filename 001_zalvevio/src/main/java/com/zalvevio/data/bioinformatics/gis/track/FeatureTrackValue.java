package com.zalvevio.data.bioinformatics.gis.track;

import java.util.Set;

/**
 * The persisted form of a FeatureTrackImpl: the common track state and the feature types.
 */
public class FeatureTrackValue extends AbstractTrackValue {

    private static final long serialVersionUID = 1L;

    /**
     * Kept apart from the track type's featureTypes; nothing here keeps the two equal.
     */
    public Set<String> featureTypes;
}
