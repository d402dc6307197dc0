package com.zalvevio.framework.attribute.custom;

/**
 * The persisted form of a CustomHyperLinkAttribute.
 */
public class CustomHyperLinkAttributeValue extends CustomAttributeValue {

    /**
     * Changing this version id breaks reading values serialized before it.
     */
    private static final long serialVersionUID = 1L;
}
