package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a GraphletFeatureContainerTracklet; it holds only the lazy tracklet state.
 */
public class GraphletFeatureContainerTrackletValue extends AbstractLazyTrackletValue {

    /**
     * No fields; the class alone tells the resolver which tracklet to make.
     */
    private static final long serialVersionUID = 1L;
}
