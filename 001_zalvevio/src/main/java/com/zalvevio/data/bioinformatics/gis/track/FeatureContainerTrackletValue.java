package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a FeatureContainerTracklet; it holds only the lazy tracklet state.
 */
public class FeatureContainerTrackletValue extends AbstractLazyTrackletValue {

    /**
     * No fields; the class by itself tells the resolver which tracklet to create.
     */
    private static final long serialVersionUID = 1L;
}
