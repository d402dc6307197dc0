package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.math.misc.Source;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.base.util.State;

import java.util.List;

import javax.swing.event.ChangeListener;

/**
 * Tools related to properties.
 */
public class PropertyTools
{
    private PropertyTools()
    { }

    /**
     * Create a property that is read-only and maps the values of the
     * given property according to the given function and target type.
     * The most common use is to get a property consisting of a string
     * repesentation of the source property.
     * @param source the source of the new property
     * @param name the name of the property, should be unique and
     * logically describe the property
     * @param targetType the type of the property
     * @param mapper used for reading values
     * @return the new property
     */
    public static <S,T> Property<T> createReadOnlyMapped(final Property<S> source,
                                                         final String name,
                                                         final Class<T> targetType,
                                                         final Mapper<S, T> mapper)
    {
        return new Property<T>()
        {
            @Override
            public String getName()
            {
                return name;
            }

            @Override
            public Class<T> getType()
            {
                return targetType;
            }

            @Override
            public boolean isReadOnly()
            {
                return true;
            }

            @Override
            public T getValue()
            {
                return mapper.getMappingOf(source.getValue());
            }

            @Override
            public void setValue(T t)
            {
                throw new UnsupportedOperationException();
            }

            @Override
            public void addChangeListener(ChangeListener listener)
            {
                source.addChangeListener(listener);
            }

            @Override
            public void removeChangeListener(ChangeListener listener)
            {
                source.removeChangeListener(listener);
            }

            @Override
            public void load(State state)
            {
                throw new UnsupportedOperationException();
            }

            @Override
            public State save()
            {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Create a property that is read/write and maps the values of the
     * given property according to the given mappings. 
     * @param source the source of the new property, both set and get
     * operations are mapped.
     * @param name the name of the property, should be unique and
     * logically describe the property
     * @param targetType the type of the property
     * @param forward used for reading values
     * @param backward used for writing values
     * @return the new property
     */
    public static <S,T> Property<T> createMapped(final Property<S> source,
                                                 final String name,
                                                 final Class<T> targetType,
                                                 final Mapper<S, T> forward,
                                                 final Mapper<T, S> backward)
    {
        return new Property<T>()
        {
            @Override
            public String getName()
            {
                return name;
            }

            @Override
            public Class<T> getType()
            {
                return targetType;
            }

            @Override
            public boolean isReadOnly()
            {
                return false;
            }

            @Override
            public T getValue()
            {
                return forward.getMappingOf(source.getValue());
            }

            @Override
            public void setValue(T t)
            {
                source.setValue(backward.getMappingOf(t));
            }

            @Override
            public void addChangeListener(ChangeListener listener)
            {
                source.addChangeListener(listener);
            }

            @Override
            public void removeChangeListener(ChangeListener listener)
            {
                source.removeChangeListener(listener);
            }

            @Override
            public void load(State state)
            {
                throw new UnsupportedOperationException();
            }

            @Override
            public State save()
            {
                throw new UnsupportedOperationException();
            }
        };
    }

    /**
     * Create a property mapping given property of objects to an index
     * into a list. Useful for mapping disconnected objects that has
     * equal equals/hashcode fields.
     * @param source the source, both set and get operations are mapped
     * @param name the name, should be unique and
     * logically describe the property
     * @param theList the list
     * @return the mapped property
     */
    public static <S> Property<Integer> createListIndex(final Property<S> source,
                                                        final String name,
                                                        final List<S> theList)
    {
        return createMapped(source, name, Integer.class,
                            new Mapper<S, Integer>()
                            {
                                public Integer getMappingOf(S t)
                                {
                                    return theList.indexOf(t);
                                }
                            },
                            new Mapper<Integer, S>()
                            {
                                public S getMappingOf(Integer t)
                                {
                                    return theList.get(t);
                                }
                            });
    }

    /**
     * Create a read-only property of type String, with the source
     * property formatted as toString().
     * @param source the source
     * @param name the name, should be unique and
     * logically describe the property
     * @return the new property
     *
     */
    public static Property<String> createReadOnlyTextProperty(Property<?> source,
                                                              String name)
    {
        return createReadOnlyTextPropertyInner(source,
                                               name,
                                               "",
                                               null);
    }
    
    /**
     * Create a read-only property of type String, transforming the
     * values of a source property to text.
     * @param source the source
     * @param name the name, should be unique and
     * logically describe the property
     * @param nullString the string to use for null values
     * @param format format string to apply to non-null values, or
     * toString() if <code>null</code>. 
     * @return the new property
     */
    public static Property<String> createReadOnlyTextProperty(Property<?> source,
                                                              String name,
                                                              String nullString,
                                                              String format)
    {
        return createReadOnlyTextPropertyInner(source,
                                               name,
                                               nullString,
                                               format);
    }

    private static <T> Property<String> createReadOnlyTextPropertyInner(Property<T> source,
                                                                       String name,
                                                                       final String nullString,
                                                                       final String format)
    {
        return
            createReadOnlyMapped(source,
                                 name,
                                 String.class,
                                 new Mapper<T, String>()
                                 {
                                     public String getMappingOf(T t)
                                     {
                                         if(t==null)
                                         {
                                             return nullString;
                                         }
                                         else if(format!=null)
                                         {
                                             return String.format(format, t);
                                         }
                                         else
                                         {
                                             return t.toString();
                                         }
                                     }
                                 });


    }


    /**
     * Create a source that returns the values of the given property
     * @param source the source
     * @return the converted source
     */
    public static <T> Source<T> asSource(final Property<T> source)
    {
        return new Source<T>()
        {
            @Override
            public T get()
            {
                return source.getValue();
            }
        };
    }
    
}
