/*
 * Checks whether a text is a float within optional inclusive bounds, and reports which attribute
 * type applies. For storage, writeReplace copies the shared description fields and both bounds
 * into a CustomFloatAttributeValue, and restoreState reads them back from one.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.framework.attribute.custom.CustomFloatAttributeValue;

/**
 * A particular specialization of custom attribute that accepts a float value,
 * optionally within a lower and an upper bound (both inclusive; a null bound
 * is no bound).
 */
final class CustomFloatAttribute extends AbstractCustomAttribute implements CustomNumberAttribute {

    /**
     * A null field means no bound on that side; either field can be null on its own.
     */
    private Float minimum, maximum;

    public CustomFloatAttribute(String description, String classKey) {
        this(description, classKey, null, null);
    }

    public CustomFloatAttribute(String description, String classKey, Float minimum, Float maximum) {
        super(description, classKey);
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Float getMinimumValue() {
        return minimum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Float getMaximumValue() {
        return maximum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validate(String value) {
        Float number;
        try {
            // The text is trimmed first, so " 2.5 " passes. Float.valueOf also accepts forms such
            // as "NaN", "Infinity" and "1.5f"; a null text throws from trim and is not caught.
            number = Float.valueOf(value.trim());
        } catch (NumberFormatException ex) {
            return false;
        }
        // Float.compareTo orders NaN above every number, so "NaN" passes a lower bound but fails
        // any upper bound. For example, with bounds 0 and 1, "1.0" passes and "1.01" fails.
        if (minimum != null && number.compareTo(minimum) < 0) {
            return false;
        }
        return maximum == null || number.compareTo(maximum) <= 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAttributeType() {
        // Setting either bound alone is enough for the bounded type.
        return minimum == null && maximum == null ? CustomAttributeFactory.FLOATTYPE : CustomAttributeFactory.BOUNDEDFLOATTYPE;
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(Object replaceValue) throws java.io.ObjectStreamException {
        if (replaceValue instanceof CustomFloatAttributeValue) {
            CustomFloatAttributeValue value = (CustomFloatAttributeValue) replaceValue;
            super.restoreStateCustomAttribute(value);
            minimum = value.minimum;
            maximum = value.maximum;
        } else {
            // Any object other than the matching value type is refused, with its text as the
            // message.
            throw new IllegalStateException("" + replaceValue);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object writeReplace() throws java.io.ObjectStreamException {
        CustomFloatAttributeValue attrib = new CustomFloatAttributeValue();
        super.writeReplaceCustomAttribute(attrib);
        attrib.minimum = minimum;
        attrib.maximum = maximum;
        return attrib;
    }
}
