package com.zalvevio.api.free.framework.searching;

import com.zalvevio.data.Replaceable;

/**
 * An SearchDescriptor descriptor is a composite object consisting of a search attribute,
 * a comparator and a value
 */
public interface SearchDescriptor extends Replaceable {

    /**
     * Gets the attribute used in this expression
     *
     * @return SearchAttribute
     */
    SearchAttribute getAttribute();

    /**
     * Gets the comparator used to determine whether the attribute value
     * satisfies the search criterion with respect to the input value.
     *
     * @return SearchValueComparator.
     */
    SearchValueComparator getComparator();

    /**
     * Gets the value part of this SearchDescriptor
     *
     * @return SearchValue.
     */
    SearchValue getValue();

    /**
     * Gets the human readable representation of this search attribute.
     *
     * @return the human readable representation of this search attribute.
     */
    String getHumanRepresentation();
}
