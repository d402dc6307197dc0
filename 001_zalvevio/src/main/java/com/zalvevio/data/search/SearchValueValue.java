package com.zalvevio.data.search;

import java.io.Serializable;

/**
 * The persisted form of a SearchValue.
 */
public class SearchValueValue implements Serializable {

    /**
     * Changing this value makes previously stored search values unreadable.
     */
    private static final long serialVersionUID = 1L;

    public String value;
    public String description;
}
