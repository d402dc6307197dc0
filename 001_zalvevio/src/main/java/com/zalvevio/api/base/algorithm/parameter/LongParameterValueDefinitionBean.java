/*
 * Holds an optional minimum and maximum for long values, shown as inclusive, and renders them as
 * "[min..max]". writeReplace puts both bounds into a LongParameterValueDefinitionBeanValue for
 * serialization, and restoreState copies them back.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.LongParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;

public class LongParameterValueDefinitionBean implements ParameterValueDefinition, ClcBean
{
    /**
     * Null means no lower bound, and the minimum side of the definition text is left blank.
     */
    private Long minimumValue;

    private Long maximumValue;

    public LongParameterValueDefinitionBean()
    {
    }

    public LongParameterValueDefinitionBean(Long minimumValue, Long maximumValue)
    {
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
    }

    public Long getMinimumValue()
    {
        return minimumValue;
    }

    public Long getMaximumValue()
    {
        return maximumValue;
    }

    public String getDefinition()
    {
        // Example: minimum 0 and maximum 100 give "[0..100]", and a null maximum gives "[0..]".
        return "[" + (minimumValue == null ? "" : minimumValue.toString()) + ".."
                + (maximumValue == null ? "" : maximumValue.toString()) + "]";
    }

    /**
     * Serialization writes the value object returned here instead of this bean.
     */
    public Object writeReplace() throws ObjectStreamException
    {
        LongParameterValueDefinitionBeanValue value = new LongParameterValueDefinitionBeanValue(  );
        value.minimumValue = this.minimumValue;
        value.maximumValue = this.maximumValue;
        return value;
    }

    public void restoreState( Object obj ) throws ObjectStreamException
    {
        // The cast throws ClassCastException if obj is another type.
        LongParameterValueDefinitionBeanValue value = (LongParameterValueDefinitionBeanValue) obj;
        this.minimumValue = value.minimumValue;
        this.maximumValue = value.maximumValue;
    }
}
