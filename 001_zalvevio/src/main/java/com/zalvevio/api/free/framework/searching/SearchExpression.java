package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.Replaceable;

/**
 * A search expression consists of a list of search descriptors. For each search descriptor, a (CLC Object) search type is
 * added to signify what kind of objects the query is targeting
 */
public interface SearchExpression extends Replaceable {

    /**
     * Gets the search type associated with this search expression
     * @return SearchType
     */
    public SearchType searchableType();

    /**
     * Gets the search descriptor part of this expression
     * @return SearchDescriptor.
     */
    public SearchDescriptor[] getSearchDescriptors();

    /**
     * Returns an identifier for a container to search within or null if all
     * containers should searched
     *
     * @return The identifier or null.
     */
    public String getContainerID();
}
