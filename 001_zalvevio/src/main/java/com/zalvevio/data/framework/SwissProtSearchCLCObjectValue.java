package com.zalvevio.data.framework;

/**
 * The persisted form of a SwissProtSearchObject.
 */
public class SwissProtSearchCLCObjectValue extends SearchCLCObjectValue {

    /**
     * Adds no fields; only the class name differs from SearchCLCObjectValue.
     */
    private static final long serialVersionUID = 1L;
}
