package com.zalvevio.api.base.attribute_custom;

import com.zalvevio.api.base.framework.Identifiable;

/**
 * An interface definition for modifiable custom attributes that may
 * be attached to data elements. Custom attributes have an associated
 * type, which serves to validate any provided values.
 * <p/>
 * Specific custom attributes may be further constrained, e.g. to a set of
 * allowed values or to a numeric range.
 * <p/>
 */
public interface CustomAttribute extends Identifiable, Comparable<CustomAttribute> {

    /**
     * Returns the brief description of this custom value instance. There is
     * no expectation that this description is unique; in fact this may change throughout
     * the life of the custom attribute.
     * <p/>
     *
     * @return The description of the custom value instance
     */
    public String getDescription();

    /**
     * Sets the brief description of the custom value instance. There is no enforced constraint
     * as to the value of the description.
     * <p/>
     *
     * @param description The description of the custom value instance
     */
    public void setDescription(String description);

    /**
     * Returns a key value that can be used to sort custom attributes.
     *
     * @return The sort key of the custom value instance
     */
    public int getSortKey();

    /**
     * Sets the sort key for this custom attribute value instance. This value
     * can be used to sort custom attributes
     *
     * @param sort The sort key for this attribute
     */
    public void setSortKey(int sort);

    /**
     * Validate the provided string value against the constraints of this custom
     * attribute.
     *
     * @param value The string value to check
     * @return true if the value is considered valid, false otherwise
     */
    public boolean validate(String value);

    /**
     * Return the attribute type of this attribute.
     *
     * @return The attribute type of this attribute
     */
    public String getAttributeType();

}
