/*
 * Defines a boolean parameter value that holds no state: getDefinition returns an empty string,
 * serialization writes a fresh value object, and restoreState reads nothing back.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.BooleanParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;

public class BooleanParameterValueDefinition implements ParameterValueDefinition, ClcBean
{
    public String getDefinition()
    {
        return "";
    }

    public Object writeReplace() throws ObjectStreamException
    {
        return new BooleanParameterValueDefinitionBeanValue(  );
    }

    public void restoreState( Object obj ) throws ObjectStreamException
    {
    }
}
