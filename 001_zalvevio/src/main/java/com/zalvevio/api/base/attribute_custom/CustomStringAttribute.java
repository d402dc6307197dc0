/*
 * Custom attribute that places no constraint on values and reports its type as the second STRINGS
 * entry. The first entry is the prefix for restoreState's error message, which is the reverse of
 * the hyperlink class's order. Serialization goes through a CustomStringAttributeValue, written by
 * writeReplace and read back by restoreState.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.framework.attribute.custom.CustomStringAttributeValue;

import java.io.ObjectStreamException;

/**
 * A particular specialization of custom attribute that accepts any
 * Java <tt>String</tt> value.
 */
final class CustomStringAttribute extends AbstractCustomAttribute {

    private static final String[] STRINGS = {decode(""), decode("")};

    /**
     * Removes the positional XOR mask the strings are stored with.
     */
    private static String decode(String masked) {
        // Uses the same positional XOR scheme as the hyperlink attribute but with its own five-key
        // cycle. The result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public CustomStringAttribute(String description, String classKey) {
        super(description, classKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validate(String value) {
        // Every input is accepted, null included, because the argument is never examined.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAttributeType() {
        return STRINGS[1];
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(Object replaceValue) throws java.io.ObjectStreamException {
        // Only a CustomStringAttributeValue is accepted. Null or any other object throws
        // IllegalStateException and restores nothing.
        if (replaceValue instanceof CustomStringAttributeValue) {
            CustomStringAttributeValue value = (CustomStringAttributeValue) replaceValue;
            super.restoreStateCustomAttribute(value);
        } else {
            throw new IllegalStateException(STRINGS[0] + replaceValue);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object writeReplace() throws java.io.ObjectStreamException {
        // The shared fields go into a fresh value object, and the returned object stands in for
        // this attribute.
        CustomStringAttributeValue attrib = new CustomStringAttributeValue();
        super.writeReplaceCustomAttribute(attrib);
        return attrib;
    }

}
