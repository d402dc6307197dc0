/*
 * A custom attribute that accepts only the texts true and false, in any letter case. For
 * serialization, writeReplace swaps it for a CustomBooleanAttributeValue, and restoreState
 * restores it from such a value.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.framework.attribute.custom.CustomBooleanAttributeValue;

/**
 * A particular specialization of custom attribute that accepts the values
 * <tt>true</tt> and <tt>false</tt> (in any case).
 */
final class CustomBooleanAttribute extends AbstractCustomAttribute {

    public CustomBooleanAttribute(String description, String classKey) {
        super(description, classKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validate(String value) {
        // equalsIgnoreCase returns false for null, so a null value is rejected and no exception is
        // thrown.
        return "true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAttributeType() {
        return CustomAttributeFactory.BOOLEANTYPE;
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(Object replaceValue) throws java.io.ObjectStreamException {
        if (replaceValue instanceof CustomBooleanAttributeValue) {
            super.restoreStateCustomAttribute((CustomBooleanAttributeValue) replaceValue);
        } else {
            // Any other replacement type, null included, fails with IllegalStateException, because
            // instanceof is false for null.
            throw new IllegalStateException("" + replaceValue);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object writeReplace() throws java.io.ObjectStreamException {
        CustomBooleanAttributeValue attrib = new CustomBooleanAttributeValue();
        super.writeReplaceCustomAttribute(attrib);
        return attrib;
    }
}
