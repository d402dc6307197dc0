package com.zalvevio.data.framework;

/**
 * The persisted form of a BusyClcObject.
 */
public class BusyCLCObjectValue extends CLCObjectImplValue {

    /**
     * Adds no fields; only the class name differs from CLCObjectImplValue.
     */
    private static final long serialVersionUID = 1L;
}
