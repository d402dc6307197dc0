/*
 * Holds an optional minimum and maximum for integers, both shown as inclusive, and renders them as
 * "[min..max]". For serialization, writeReplace copies both bounds into an
 * IntegerParameterValueDefinitionBeanValue, and restoreState reads them back from such an object.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.IntegerParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;

public class IntegerParameterValueDefinitionBean implements ParameterValueDefinition, ClcBean
{
    /**
     * A null bound means that side is open; getDefinition prints nothing for it.
     */
    private Integer minimumValue;

    private Integer maximumValue;

    public IntegerParameterValueDefinitionBean()
    {
    }

    public IntegerParameterValueDefinitionBean(Integer minimumValue, Integer maximumValue)
    {
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
    }

    public Integer getMinimumValue()
    {
        return minimumValue;
    }

    public Integer getMaximumValue()
    {
        return maximumValue;
    }

    public String getDefinition()
    {
        // The brackets are always square. Example: minimum 1 and maximum null give "[1..]", and no
        // bounds at all give "[..]".
        return "[" + (minimumValue == null ? "" : minimumValue.toString()) + ".."
                + (maximumValue == null ? "" : maximumValue.toString()) + "]";
    }

    /**
     * Java serialization writes the returned value object in place of this bean.
     */
    public Object writeReplace() throws ObjectStreamException
    {
        IntegerParameterValueDefinitionBeanValue value = new IntegerParameterValueDefinitionBeanValue(  );
        value.minimumValue = this.minimumValue;
        value.maximumValue = this.maximumValue;
        return value;
    }

    public void restoreState( Object obj ) throws ObjectStreamException
    {
        // The cast throws ClassCastException if obj is another type.
        IntegerParameterValueDefinitionBeanValue value = (IntegerParameterValueDefinitionBeanValue) obj;
        this.minimumValue = value.minimumValue;
        this.maximumValue = value.maximumValue;
    }
}
