package com.zalvevio.framework.attribute.custom;

/**
 * The persisted form of a CustomBooleanAttribute.
 */
public class CustomBooleanAttributeValue extends CustomAttributeValue {

    /**
     * Changing this version id breaks reading values serialized before it.
     */
    private static final long serialVersionUID = 1L;
}
