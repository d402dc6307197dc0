/*
 * Holds a free-text description of accepted values and returns it unchanged as the definition. For
 * serialization, the text is moved into a SimpleParameterValueDefinitionBeanValue by writeReplace
 * and read back by restoreState.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.data.framework.algorithm.SimpleParameterValueDefinitionBeanValue;

import java.io.ObjectStreamException;

public class SimpleParameterValueDefinitionBean implements ParameterValueDefinition, ClcBean
{
    private String definition;

    public SimpleParameterValueDefinitionBean()
    {
    }

    public SimpleParameterValueDefinitionBean(String definition)
    {
        this.definition = definition;
    }

    public String getDefinition()
    {
        // Returns null when the bean was built with the no-argument constructor and never
        // restored.
        return definition;
    }

    public Object writeReplace() throws ObjectStreamException
    {
        SimpleParameterValueDefinitionBeanValue value = new SimpleParameterValueDefinitionBeanValue(  );
        value.definition = this.definition;
        return value;
    }

    public void restoreState( Object obj ) throws ObjectStreamException
    {
        // The cast throws ClassCastException if obj is another type.
        SimpleParameterValueDefinitionBeanValue value = (SimpleParameterValueDefinitionBeanValue) obj;
        this.definition = value.definition;
    }
}
