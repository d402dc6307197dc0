package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a OldSequenceClusterMatchTracklet; it holds only the referenced object.
 */
public class SequenceClusterMatchTrackletValue extends AbstractClcObjectTrackletValue {

    /**
     * Its siblings have the same shape, but the class name is part of the stream, so they cannot
     * be merged.
     */
    private static final long serialVersionUID = 1L;
}
