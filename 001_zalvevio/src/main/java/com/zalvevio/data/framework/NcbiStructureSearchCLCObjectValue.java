package com.zalvevio.data.framework;

/**
 * The persisted form of an NcbiStructureSearchObject.
 */
public class NcbiStructureSearchCLCObjectValue extends SearchCLCObjectValue {

    /**
     * Adds no fields; only the class name differs from SearchCLCObjectValue.
     */
    private static final long serialVersionUID = 1L;
}
