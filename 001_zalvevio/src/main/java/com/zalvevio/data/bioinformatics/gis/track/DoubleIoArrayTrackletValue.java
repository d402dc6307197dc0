package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a DoubleIoArrayTracklet whose statistics are held eagerly: the statistics themselves.
 */
public class DoubleIoArrayTrackletValue extends AbstractLazyTrackletValue {

    private static final long serialVersionUID = 1L;

    /**
     * Held eagerly, unlike DoubleIoArrayTrackletValue2, which stores only the ids of a reference.
     */
    public Object statsData;
}
