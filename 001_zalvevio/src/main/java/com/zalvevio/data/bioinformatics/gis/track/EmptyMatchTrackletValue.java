package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of an EmptyMatchTracklet: the referenced sequence and the empty match list.
 */
public class EmptyMatchTrackletValue extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;

    /**
     * Typed Object; the reader must cast it to a match list.
     */
    public Object matchList;
}
