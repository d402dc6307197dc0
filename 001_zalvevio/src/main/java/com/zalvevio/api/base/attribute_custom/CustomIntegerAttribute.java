/*
 * Checks whether a text is an integer within optional inclusive bounds, and reports which
 * attribute type applies. writeReplace copies the shared description fields and both bounds into a
 * CustomIntegerAttributeValue, and restoreState reads them back from one, so the two must stay in
 * step.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.framework.attribute.custom.CustomIntegerAttributeValue;

/**
 * A particular specialization of custom attribute that accepts an integer value,
 * optionally within a lower and an upper bound (both inclusive; a null bound
 * is no bound).
 */
final class CustomIntegerAttribute extends AbstractCustomAttribute implements CustomNumberAttribute {

    /**
     * A null field means no bound on that side, and each side is independent of the other.
     */
    private Integer minimum, maximum;

    public CustomIntegerAttribute(String description, String classKey) {
        this(description, classKey, null, null);
    }

    public CustomIntegerAttribute(String description, String classKey, Integer minimum, Integer maximum) {
        super(description, classKey);
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer getMinimumValue() {
        return minimum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Integer getMaximumValue() {
        return maximum;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validate(String value) {
        Integer number;
        try {
            // Integer.valueOf rejects decimals such as "1.5" and values outside the int range such
            // as "2147483648"; both cases return false. It accepts a leading "+" once the text is
            // trimmed.
            number = Integer.valueOf(value.trim());
        } catch (NumberFormatException ex) {
            return false;
        }
        // Both bounds are inclusive. With bounds 1 and 10, "1" and "10" pass, while "0" and "11"
        // fail.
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
        return minimum == null && maximum == null ? CustomAttributeFactory.INTEGERTYPE : CustomAttributeFactory.BOUNDEDINTEGERTYPE;
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(Object replaceValue) throws java.io.ObjectStreamException {
        if (replaceValue instanceof CustomIntegerAttributeValue) {
            CustomIntegerAttributeValue value = (CustomIntegerAttributeValue) replaceValue;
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
        CustomIntegerAttributeValue attrib = new CustomIntegerAttributeValue();
        super.writeReplaceCustomAttribute(attrib);
        attrib.minimum = minimum;
        attrib.maximum = maximum;
        return attrib;
    }
}
