package com.zalvevio.data.search;

import java.io.Serializable;

/**
 * The persisted form of a SearchTypeImpl.
 */
public class SearchTypeValue implements Serializable {

    /**
     * Changing this value makes previously stored search types unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Object[] types;
    public String description;
    public Object[] attributes;
}
