package com.zalvevio.framework.attribute.custom;

/**
 * The persisted form of a CustomFloatAttribute, with its bounds (null where there is none).
 */
public class CustomFloatAttributeValue extends CustomAttributeValue {

    private static final long serialVersionUID = 1L;

    /**
     * Either bound may be null alone, leaving that side open.
     */
    public Float minimum;
    public Float maximum;
}
