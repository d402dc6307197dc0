package com.zalvevio.data.bioinformatics.sequences.readgroup;

import java.io.Serializable;

/**
 * The persisted form of a read group: the id is kept as its string.
 */
public class ReadGroupValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public Object platform;
    public String sample;
    /**
     * Integer, not int, so these three may be null; unboxing a null throws NullPointerException.
     */
    public Integer predictedMedianInsertSize;
    public Object readOrientation;
    public Integer minDistance;
    public Integer maxDistance;
}
