package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a MatchGraphTracklet: the referenced match tracklet and the graph.
 */
public class MatchGraphTrackletValue extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;

    /**
     * Whatever is stored here must itself be Serializable, or writing fails with
     * NotSerializableException.
     */
    public Object graph;
}
