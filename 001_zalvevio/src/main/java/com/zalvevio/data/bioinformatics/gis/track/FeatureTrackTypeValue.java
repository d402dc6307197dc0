package com.zalvevio.data.bioinformatics.gis.track;

import java.util.Set;

/**
 * The persisted form of a FeatureTrackType: the name and the feature types.
 */
public class FeatureTrackTypeValue extends AbstractTrackTypeValue {

    private static final long serialVersionUID = 1L;

    /**
     * The set is held as assigned and is null when unset; its iteration order depends on the set
     * class.
     */
    public Set<String> featureTypes;
}
