/*
 * Keeps an ordered list of allowed values with no duplicates and accepts only a text equal to one
 * of them. Values can be added and removed after construction. For storage, writeReplace snapshots
 * the list into a CustomStringEnumAttributeValue. restoreState rebuilds the list from such a value
 * through the same duplicate check that addValueDefinition uses.
 */
package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.framework.attribute.custom.CustomStringEnumAttributeValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A particular specialization of custom attribute that accepts only the
 * <tt>String</tt> values of its list of valid values.
 */
final class CustomStringEnumAttribute extends AbstractCustomAttribute implements CustomEnumAttribute {

    /**
     * The list keeps insertion order, and that order is the order that getValidValues returns.
     */
    private final List<Serializable> validValues = new ArrayList<Serializable>();

    public CustomStringEnumAttribute(String description, String classKey, String[] validValues) {
        super(description, classKey);
        // A null array leaves the list empty. Until values are added, validate then rejects every
        // text.
        if (validValues != null) {
            for (String value : validValues) {
                addValueDefinition(value);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Serializable[] getValidValues() {
        // Returns a new array each time, so changing it leaves the list untouched.
        return validValues.toArray(new Serializable[validValues.size()]);
    }

    /**
     * Adds the value to the valid values, unless it is one of them already.
     */
    @Override
    public void addValueDefinition(Serializable def) {
        // The duplicate test uses equals, so adding "a" twice keeps a single entry.
        if (!validValues.contains(def)) {
            validValues.add(def);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeValueDefinition(Serializable def) {
        validValues.remove(def);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean validate(String value) {
        // Matching is exact: the text is not trimmed, unlike the number attributes, and case
        // counts. " a" does not match "a".
        return validValues.contains(value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAttributeType() {
        return CustomAttributeFactory.STRINGENUMTYPE;
    }

    /**
     * {@inheritDoc}
     */
    public void restoreState(Object replaceValue) throws java.io.ObjectStreamException {
        if (replaceValue instanceof CustomStringEnumAttributeValue) {
            CustomStringEnumAttributeValue value = (CustomStringEnumAttributeValue) replaceValue;
            super.restoreStateCustomAttribute(value);
            // The list is cleared before the stored values are re-added, so none of the values
            // held before restoring survive.
            validValues.clear();
            if (value.validValues != null) {
                for (Serializable def : value.validValues) {
                    addValueDefinition(def);
                }
            }
        } else {
            throw new IllegalStateException("" + replaceValue);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object writeReplace() throws java.io.ObjectStreamException {
        CustomStringEnumAttributeValue attrib = new CustomStringEnumAttributeValue();
        super.writeReplaceCustomAttribute(attrib);
        attrib.validValues = getValidValues();
        return attrib;
    }
}
