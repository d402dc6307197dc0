package com.zalvevio.data.search;

import java.io.Serializable;

/**
 * The persisted form of a SearchValueDomainImpl: the class of its validator function is kept, and a new one is created on reading.
 */
public class SearchValueDomainValue implements Serializable {

    private static final long serialVersionUID = 1L;

    public String description;
    /**
     * Reading fails with ClassNotFoundException if this class cannot be loaded.
     */
    public Class<?> validatorFunction;
    public Object[] comparators;
    public Object customAttribute;
}
