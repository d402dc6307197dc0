package com.zalvevio.framework.attribute.custom;

import java.io.Serializable;

/**
 * The persisted form of a CustomStringEnumAttribute, with the values it allows.
 */
public class CustomStringEnumAttributeValue extends CustomAttributeValue {

    private static final long serialVersionUID = 1L;

    /**
     * Elements must be Serializable so the whole value can be serialized.
     */
    public Serializable[] validValues;
}
