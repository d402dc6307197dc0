package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a SequenceGraphTracklet: the referenced sequence and the graph.
 */
public class SequenceGraphTrackletValue extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;

    /**
     * Must be Serializable at write time; the declared type Object gives no compile-time check.
     */
    public Object graph;
}
