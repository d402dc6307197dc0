/*
 * Holds one parameter's option, descriptions, value definition, mandatory flag, value type and a
 * list of values, whose first element serves as the single value. The constructor and setValues
 * copy the incoming list, while getValues, writeReplace and restoreState pass the list reference
 * on directly. Serialization goes through a ParameterBeanValue that writeReplace fills field by
 * field and restoreState reads back.
 */
package com.zalvevio.api.base.algorithm.parameter;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.algorithm.ParameterBeanValue;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class ParameterBean <T> implements Parameter <T>, Replaceable
{

    //region data members

    private String option;

    private String shortDescription;

    private String longDescription;

    private ParameterValueDefinition valueDefinition;

    private boolean mandatory;

    /**
     * May be null after the no-argument constructor or after restoreState; getValue and toString
     * check for that case.
     */
    private List < T > values;

    private Class < T > type;

    private final static String nullLabel = "";

    //endregion

    //region constructors

    public ParameterBean()
    {
    }

    public ParameterBean(String option, String shortDescription, String longDescription, ParameterValueDefinition valueDefinition, boolean mandatory, List<T> values, Class <T> type)
    {
        this.option = option;
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
        this.valueDefinition = valueDefinition;
        this.mandatory = mandatory;
        // Copies the list so that later changes to the caller's list do not reach this bean; a
        // null list here throws NullPointerException, unlike in setValues.
        this.values = new ArrayList < T >( values );
        this.type = type;
    }

    //endregion

    //region property definitions

    public String getOption()
    {
        return option;
    }

    public void setOption( String option )
    {
        this.option = option;
    }

    public String getShortDescription()
    {
        return shortDescription;
    }

    public void setShortDescription( String shortDescription )
    {
        this.shortDescription = shortDescription;
    }

    public String getLongDescription()
    {
        return longDescription;
    }

    public void setLongDescription( String longDescription )
    {
        this.longDescription = longDescription;
    }

    public ParameterValueDefinition getValueDefinition()
    {
        return valueDefinition;
    }

    public void setValueDefinition( ParameterValueDefinition valueDefinition )
    {
        this.valueDefinition = valueDefinition;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    public void setMandatory( boolean mandatory )
    {
        this.mandatory = mandatory;
    }

    public void setType( Class < T > type )
    {
        this.type = type;
    }

    //endregion

    public List < T > getValues()
    {
        // Returns the internal list, so callers can change the bean's values through it.
        return values;
    }

    public void setValues( List < T > values )
    {
        // Null becomes an empty list, so values is never null after this call.
        if( values == null )
            this.values = new ArrayList < T >( 0 );
        else
            this.values = new ArrayList< T >( values );
    }

    public T getValue()
    {
        // Example: values [5, 7] gives 5; a null or empty list gives null.
        return values == null || values.isEmpty() ? null : values.get( 0 );
    }

    public void setValue( T value )
    {
        // Replaces the whole list with one built from the single value, discarding any earlier
        // entries.
        values = CreateList.of( value );
    }

    public Class < T > getType()
    {
        return type;
    }

    public String toString()
    {
        // A null list prints as nullLabel instead of throwing.
        return values == null ? nullLabel : values.toString();
    }

    // Replaceable

    public Object writeReplace() throws ObjectStreamException
    {
        ParameterBeanValue parameterStringBeanValue = new ParameterBeanValue(  );
        parameterStringBeanValue.option = this.option;
        parameterStringBeanValue.shortDescription = this.shortDescription;
        parameterStringBeanValue.longDescription = this.longDescription;
        parameterStringBeanValue.valueDefinition = this.valueDefinition;
        parameterStringBeanValue.mandatory = this.mandatory;
        // The list is shared, not copied, so the value object sees later changes to this bean's
        // values.
        parameterStringBeanValue.values = this.values;
        parameterStringBeanValue.type = this.type;
        return parameterStringBeanValue;
    }

    public void restoreState( Object obj ) throws ObjectStreamException
    {
        // Throws ClassCastException if obj is not a ParameterBeanValue.
        ParameterBeanValue parameterStringBeanValue = (ParameterBeanValue) obj;
        option = parameterStringBeanValue.option;
        shortDescription = parameterStringBeanValue.shortDescription;
        longDescription = parameterStringBeanValue.longDescription;
        valueDefinition = (ParameterValueDefinition) parameterStringBeanValue.valueDefinition;
        mandatory = parameterStringBeanValue.mandatory;
        // Assigned directly, without the copy that the constructor and setValues make, so the
        // value object and this bean share one list.
        values = parameterStringBeanValue.values;
        type = parameterStringBeanValue.type;
    }


}
