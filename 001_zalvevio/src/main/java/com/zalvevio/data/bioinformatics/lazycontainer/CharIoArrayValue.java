package com.zalvevio.data.bioinformatics.lazycontainer;

/**
 * The persisted form of a CharIoArray: the common io array state and the fill value.
 */
public class CharIoArrayValue extends AbstractIoArrayValue {

    private static final long serialVersionUID = 1L;

    /**
     * A stream lacking fill reads it as the char with code 0.
     */
    public char fill;
}
