package com.zalvevio.framework.attribute.custom;

/**
 * The persisted form of a CustomIntegerAttribute, with its bounds (null where there is none).
 */
public class CustomIntegerAttributeValue extends CustomAttributeValue {

    private static final long serialVersionUID = 1L;

    /**
     * Either bound may be null alone, leaving that side open.
     */
    public Integer minimum;
    public Integer maximum;
}
