/*
 * Describes a range of doubles in which each bound may be null and is either inclusive or
 * exclusive, and renders it as interval text. For serialization, writeReplace copies the four
 * fields into a DoubleParameterValueDefinitionBeanValue that is written in place of this bean, and
 * restoreState copies them back from such an object.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.DoubleParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;

public class DoubleParameterValueDefinitionBean implements ParameterValueDefinition, ClcBean
{
    /**
     * Null means there is no lower bound; getDefinition then leaves that side blank.
     */
    private Double minimumValue;

    private boolean minInclusive;

    private Double maximumValue;

    private boolean maxInclusive;

    public DoubleParameterValueDefinitionBean()
    {
    }

    /**
     * The constructor stores each bound with its inclusive flag as given, and either bound may be
     * null.
     */
    public DoubleParameterValueDefinitionBean(Double minimumValue, boolean minInclusive, Double maximumValue, boolean maxInclusive)
    {
        this.minimumValue = minimumValue;
        this.minInclusive = minInclusive;
        this.maximumValue = maximumValue;
        this.maxInclusive = maxInclusive;
    }

    public Double getMinimumValue()
    {
        return minimumValue;
    }

    public boolean isMinInclusive()
    {
        return minInclusive;
    }

    public Double getMaximumValue()
    {
        return maximumValue;
    }

    public boolean isMaxInclusive()
    {
        return maxInclusive;
    }

    public String getDefinition()
    {
        // An inclusive bound shows a bracket facing inward and an exclusive one a bracket facing
        // outward. Example: 0.0 inclusive to 1.0 exclusive gives "[0.0..1.0[", and a null minimum
        // that is exclusive gives "]..1.0]".
        return (minInclusive ? "[" : "]") + (minimumValue == null ? "" : minimumValue.toString()) + ".."
                + (maximumValue == null ? "" : maximumValue.toString()) + (maxInclusive ? "]" : "[");
    }

    /**
     * Java serialization calls writeReplace, so the stream holds the value object, not this class.
     */
    public Object writeReplace() throws ObjectStreamException
    {
        DoubleParameterValueDefinitionBeanValue value = new DoubleParameterValueDefinitionBeanValue(  );
        value.minimumValue = this.minimumValue;
        value.minInclusive = this.minInclusive;
        value.maximumValue = this.maximumValue;
        value.maxInclusive = this.maxInclusive;
        return value;
    }

    public void restoreState( Object obj ) throws ObjectStreamException
    {
        // The cast throws ClassCastException if obj is not a
        // DoubleParameterValueDefinitionBeanValue.
        DoubleParameterValueDefinitionBeanValue value = (DoubleParameterValueDefinitionBeanValue) obj;
        this.minimumValue = value.minimumValue;
        this.minInclusive = value.minInclusive;
        this.maximumValue = value.maximumValue;
        this.maxInclusive = value.maxInclusive;
    }
}
