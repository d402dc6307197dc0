package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a SymbolGraphTracklet whose statistics are held eagerly.
 */
public class SymbolGraphTrackletValue extends AbstractClcObjectTrackletValue {

    private static final long serialVersionUID = 1L;

    public Object graph;
    /**
     * Held eagerly: the statistics object graph is written inline, unlike
     * SymbolGraphTrackletValue2, which keeps ids.
     */
    public Object statsData;
}
