package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a SequenceClusterGraphTracklet: the referenced object and the graph.
 */
public class SequenceClusterGraphTrackletValue extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;

    /**
     * The graph's runtime class is written too and must be loadable when the value is read back.
     */
    public Object graph;
}
