package com.zalvevio.data.search;

import java.io.Serializable;

/**
 * The persisted form of a SearchAttributeImpl.
 */
public class SearchAttributeValue implements Serializable {

    /**
     * Changing this value makes previously stored search attributes unreadable.
     */
    private static final long serialVersionUID = 1L;

    public Object domain;
    public String description;
    public String identifier;
}
