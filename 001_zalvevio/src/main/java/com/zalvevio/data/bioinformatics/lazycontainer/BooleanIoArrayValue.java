package com.zalvevio.data.bioinformatics.lazycontainer;

/**
 * The persisted form of a BooleanIoArray: the common io array state and the fill value.
 */
public class BooleanIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;

    /**
     * A stream lacking fill reads it as false.
     */
    public boolean fill;
}
