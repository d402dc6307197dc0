package com.zalvevio.data.search;

import java.io.Serializable;

/**
 * The persisted form of a SearchValueComparatorImpl.
 */
public class SearchValueComparatorValue implements Serializable {

    /**
     * Changing this value makes previously stored comparators unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String description;
    public String identifier;
}
