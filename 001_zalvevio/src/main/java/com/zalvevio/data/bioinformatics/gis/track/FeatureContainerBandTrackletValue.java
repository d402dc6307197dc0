package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a FeatureContainerBandTracklet; it holds only the lazy tracklet state.
 */
public class FeatureContainerBandTrackletValue extends AbstractLazyTrackletValue {

    /**
     * No fields; the class alone tells the resolver which tracklet to create.
     */
    private static final long serialVersionUID = 1L;
}
