/*
 * Serializable fields of a search expression: the searchable type and descriptors as untyped
 * objects, plus a container identifier string.
 */
package com.zalvevio.data.search;

import java.io.Serializable;

/**
 * The persisted form of a SearchExpressionImpl.
 */
public class SearchExpressionValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public Object searchableType;
    public Object descriptors;
    public String containerID;
}
