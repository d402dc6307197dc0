/*
 * Custom attribute whose validate accepts a string only if java.net.URL can parse it, and which
 * reports its type as the first STRINGS entry. For serialization, writeReplace swaps it for a
 * CustomHyperLinkAttributeValue, and restoreState reloads the shared fields from such a value.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.framework.attribute.custom.CustomHyperLinkAttributeValue;

import java.io.ObjectStreamException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A particular specialization of custom attribute that restricts allowed
 * values to be URL-based hyperlinks, as accepted by <tt>java.net.URL</tt>.
 */
final class CustomHyperLinkAttribute extends AbstractCustomAttribute {

    private static final String[] STRINGS = {decode(""), decode("")};

    /**
     * Removes the positional XOR mask the strings are stored with.
     */
    private static String decode(String masked) {
        // Each character is XORed with a key picked by its position modulo 5, so the key sequence
        // repeats every five characters, with positions 0 and 4 sharing a key. The result is
        // interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 72;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public CustomHyperLinkAttribute(String description, String classKey) {
        super(description, classKey);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validate(String value) {
        try {
            // Only whether the constructor throws matters; the URL object is discarded. A value
            // lacking a protocol part, or naming a protocol with no handler, raises
            // MalformedURLException and is rejected.
            new URL(value);
        } catch (MalformedURLException ex) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAttributeType() {
        return STRINGS[0];
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(Object replaceValue) throws java.io.ObjectStreamException {
        // instanceof is false for null as well, so null and any other type reach the exception.
        // Its message is the second STRINGS entry followed by the argument.
        if (replaceValue instanceof CustomHyperLinkAttributeValue) {
            CustomHyperLinkAttributeValue value = (CustomHyperLinkAttributeValue) replaceValue;
            super.restoreStateCustomAttribute(value);
        } else {
            throw new IllegalStateException(STRINGS[1] + replaceValue);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object writeReplace() throws java.io.ObjectStreamException {
        // The value object returned here stands in for this attribute and carries only the three
        // shared fields.
        CustomHyperLinkAttributeValue attrib = new CustomHyperLinkAttributeValue();
        super.writeReplaceCustomAttribute(attrib);
        return attrib;
    }

}
