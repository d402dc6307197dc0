/*
 * Stores enum values in the parameters store as string parameters holding each constant's name().
 * Reads convert those names back with Enum.valueOf on the key's type. Null maps to null in both
 * directions. Writes attach an enum value definition built from the same type.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import java.util.ArrayList;
import java.util.List;

final class EnumKeyImpl<E extends Enum<E>> extends AbstractKey<E> implements EnumKey<E>
{
    EnumKeyImpl(EnumKeyBuilder<E> builder)
    {
        super(builder.enumType, builder);
    }

    @Override
    public E get()
    {
        final String name = (String) parameters.getStringParameter(uniqueKey).getValue();
        // Enum.valueOf throws IllegalArgumentException if the stored name is not a constant of
        // type.
        return fromName(name);
    }

    @Override
    public List<E> getAll()
    {
        final List<String> values = parameters.getStringParameter(uniqueKey).getValues();
        final List<E> result = new ArrayList<E>(values.size());
        for(String value : values)
        {
                result.add(fromName(value));
        }
        return result;
    }
@Override
protected void write(E value)
{
		parameters.putStringParameter(uniqueKey, pf.createStringParameter(option, shortDescription, longDescription, pf.createEnumParameterValueDefinition(type), isMandatory, toName(value)));
 }

    @Override
    protected void writeAll(List<E> values)
    {
        // A null list is passed on as null rather than as an empty list. Null elements become null
        // names.
        final ArrayList<String> result = values==null ? null : new ArrayList<String>(values.size());
        if (values != null)
        for(Enum value : values)
        {
                result.add(toName((E) value)); }

        parameters.putStringParameter(uniqueKey, pf.createStringParameter(option, shortDescription, longDescription, pf.createEnumParameterValueDefinition(type), isMandatory, result));
    }

private String toName(E param) {
		return param == null ? null : param.name();
}

private E fromName(String param) {
		return param == null ? null : Enum.valueOf(type, param);
}
}
