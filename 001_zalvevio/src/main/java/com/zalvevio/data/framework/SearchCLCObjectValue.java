package com.zalvevio.data.framework;

import java.io.Serializable;

/**
 * The persisted form of a SearchObject.
 */
public class SearchCLCObjectValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Typed Serializable so that any serializable settings object can be written.
     */
    public Serializable searchSettings;
}
