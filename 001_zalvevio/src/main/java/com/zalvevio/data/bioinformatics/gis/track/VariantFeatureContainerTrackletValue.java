package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a VariantFeatureContainerTracklet; it holds only the lazy tracklet state.
 */
public class VariantFeatureContainerTrackletValue extends AbstractLazyTrackletValue {

    /**
     * Only inherited lazy tracklet state is written; this class adds nothing to the stream.
     */
    private static final long serialVersionUID = 1L;
}
