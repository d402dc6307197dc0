package com.zalvevio.data.bioinformatics.lazycontainer;

/**
 * The persisted form of a DoubleIoArray: the common io array state and the fill value.
 */
public class DoubleIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;

    /**
     * A stream lacking fill reads it as 0.0.
     */
    public double fill;
}
