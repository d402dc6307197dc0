package com.zalvevio.data.search;

import java.io.Serializable;

/**
 * The persisted form of a SearchDescriptorImpl.
 */
public class SearchDescriptorValue implements Serializable {

    /**
     * Changing this value makes previously stored search descriptors unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Object att;
    public Object comp;
    public Object val;
}
