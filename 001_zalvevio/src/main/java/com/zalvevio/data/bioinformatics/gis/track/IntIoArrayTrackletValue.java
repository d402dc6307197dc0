package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a IntIoArrayTracklet whose statistics are held eagerly: the statistics themselves.
 */
public class IntIoArrayTrackletValue extends AbstractLazyTrackletValue {

    private static final long serialVersionUID = 1L;

    /**
     * Held eagerly as an untyped Object; the reader must cast it.
     */
    public Object statsData;
}
