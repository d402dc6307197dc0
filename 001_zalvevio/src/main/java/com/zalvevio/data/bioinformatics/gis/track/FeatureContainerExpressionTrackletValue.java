package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a FeatureContainerExpressionTracklet; it holds only the lazy tracklet state.
 */
public class FeatureContainerExpressionTrackletValue extends AbstractLazyTrackletValue {

    /**
     * No fields; only the class tells the resolver which tracklet to create.
     */
    private static final long serialVersionUID = 1L;
}
