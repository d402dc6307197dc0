package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of an OldMatchListTracklet: the referenced object and the strategy that
 * finds the reference.
 */
public class MatchListTrackletValue extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;

    /**
     * Typed as Object, so the strategy's own class decides what is written; it must be
     * Serializable.
     */
    public Object referenceGetterStrategy;
}
