package com.zalvevio.api.base.attribute_custom;

import java.io.Serializable;

/**
 * A particular specialization of custom attribute that restricts allowed values to
 * be within a constrained set.
 * <p/>
 */
public interface CustomEnumAttribute extends CustomAttribute {

    /**
     * Return the enumeration of valid values for this attribute.
     *
     * @return The array of valid values
     */
    public Serializable[] getValidValues();

    public void addValueDefinition(Serializable def);

    public void removeValueDefinition(Serializable def);

}
