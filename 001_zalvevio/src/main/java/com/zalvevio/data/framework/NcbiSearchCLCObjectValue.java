package com.zalvevio.data.framework;

/**
 * The persisted form of an NcbiSearchObject.
 */
public class NcbiSearchCLCObjectValue extends SearchCLCObjectValue {

    /**
     * Adds no fields; only the class name differs from SearchCLCObjectValue.
     */
    private static final long serialVersionUID = 1L;
}
