/*
 * Describes the allowed values of an enum-typed parameter as an array of constant names, and
 * serializes that array through a value object.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.EnumParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;
import java.util.Arrays;

public class EnumParameterValueDefinition implements ParameterValueDefinition, ClcBean
{
    public EnumParameterValueDefinition()
    {
    }

    /**
     * Stores the constant names in declaration order; for an enum with LOW and HIGH, values
     * becomes [LOW, HIGH] and getDefinition returns "[LOW, HIGH]".
     */
    public <E extends Enum<E>> EnumParameterValueDefinition(Class <E> clazz)
    {
        E[] enumConstants = clazz.getEnumConstants();
        values = new String[enumConstants.length];
        for(int i = 0; i < enumConstants.length; i++)
        {
            Enum<?> constant = enumConstants[i];
            values[i] = constant.name();
        }
    }

    public String getDefinition()
    {
        // After the no-argument constructor, values is null and Arrays.toString returns "null".
        return Arrays.toString( values );
    }

    public String[] getValues()
    {
        // The array itself is returned and setValues keeps the caller's array, so changes on
        // either side show through; writeReplace shares the array the same way.
        return values;
    }

    public void setValues( String[] values )
    {
        this.values = values;
    }

    private String [] values;

    public Object writeReplace() throws ObjectStreamException
    {
        EnumParameterValueDefinitionBeanValue enumParameterValueDefinitionBeanValue = new EnumParameterValueDefinitionBeanValue(  );
        enumParameterValueDefinitionBeanValue.values = this.values;
        return enumParameterValueDefinitionBeanValue;
    }

    public void restoreState( Object obj ) throws ObjectStreamException
    {
        EnumParameterValueDefinitionBeanValue enumParameterValueDefinitionBeanValue = (EnumParameterValueDefinitionBeanValue) obj;
        this.values = enumParameterValueDefinitionBeanValue.values;
    }
}
