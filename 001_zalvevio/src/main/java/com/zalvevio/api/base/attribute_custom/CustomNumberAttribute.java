package com.zalvevio.api.base.attribute_custom;

/**
 * A particular specialization of custom attribute that restricts allowed values to
 * be within fixed lower and upper bounds.
 * <p/>
 */
public interface CustomNumberAttribute extends CustomAttribute {

    /**
     * Return the minimum allowed value that this custom value will accept.
     *
     * @return The minimum value
     */
    public Number getMinimumValue();

    /**
     * Return the maximum allowed value that this custom value will accept.
     *
     * @return The maximum value
     */
    public Number getMaximumValue();

}
