package com.zalvevio.framework.attribute.custom;

import java.io.Serializable;

/**
 * The persisted form of a custom attribute: the fields that every kind of custom attribute has.
 */
public abstract class CustomAttributeValue implements Serializable {

    /**
     * Changing this makes earlier serialized values fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public String description;
    public String classKey;
    public int sortKey;
}
