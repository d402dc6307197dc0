package com.zalvevio.api.clc.gui.binding;

import com.zalvevio.api.base.util.State;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A collection of properties. Support bulk creation, setting and
 * saving/loading. Keys are contract names (see {@link
 * Property#getName()}).
 */
public class Properties implements Iterable<Property<?>>
{
    private final Map<String, Property<?>> map;

    // Encoded message texts, decoded once at class initialization
    private static final String[] MESSAGES = {
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 97;
                    break;
                default:
                    key = 73;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Create a properties collection from the given properties.
     * @param properties the properties
     * @return the properties
     * @throws IllegalArgumentException if duplicate names are present
     */
    public static Properties create(Property<?>... properties)
    {
        Map<String, Property<?>> map = new LinkedHashMap<String, Property<?>>();
        for(Property<?> p:properties)
        {
            if(map.put(p.getName(), p) != null)
            {
                throw new IllegalArgumentException(MESSAGES[0] + p.getName());
            }
        }
        return new Properties(map);
    }

    private Properties(Map<String, Property<?>> map)
    {
        this.map = map;
    }

    /**
     * Get iterator over properties in this collection.
     * @return the properties in a stable iterator
     */
    @Override
    public Iterator<Property<?>> iterator()
    {
        return map.values().iterator();
    }

    /**
     * Get the properties as a map.
     * @return an unmodifiable map filled in the property
     * names=>property mapping.
     */
    public Map<String, Property<?>> asMap()
    {
        return Collections.unmodifiableMap(map);
    }

    /**
     * Update this collection with property values from another
     * collection, for each property that each collection has. Properties
     * that are read-only in this collection, or whose type differs from
     * that in the other collection, are skipped.
     * @param source the source collection
     */
    @SuppressWarnings("unchecked")
    public void setFrom(Properties source)
    {
        for(Property<?> p:source)
        {
            Property<?> mine = map.get(p.getName());
            if(mine==null || mine.isReadOnly() || mine.getType()!=p.getType())
            {
                continue;
            }
            ((Property<Object>)mine).setValue(p.getValue());
        }
    }

    /**
     * Get a property with the given name and type.
     * @param name the name of the property
     * @param type the type of  the property
     * @return the property, with its type checked
     * @throws IllegalArgumentException if the property does not exist
     * or does not match
     */
    @SuppressWarnings("unchecked")
    public <T> Property<T> getProperty(String name, Class<T> type)
    {
        Property<?> rv = map.get(name);
        if(rv==null)
        {
            throw new IllegalArgumentException(MESSAGES[3] + name);
        }
        if(type != rv.getType())
        {
            throw new IllegalArgumentException(MESSAGES[2] + name + MESSAGES[1] + type.getName());
        }
        return (Property<T>)rv;
    }

    /**
     * Save the values of all properties in this collection.
     * @return the saved values
     */
    public State save()
    {
        State state = new State();
        for(Map.Entry<String, Property<?>> e:map.entrySet())
        {
            state.put(e.getKey(), e.getValue().save());
        }
        return state;
    }

    /**
     * Load values for the property values stored in keys of the
     * given state.
     * @param state the state containing the property values
     */
    @SuppressWarnings("unchecked")
    public void load(State state)
    {
        for(String name:(Set<String>)(Set)state.keySet())
        {
            Property<?> prop = map.get(name);
            if(prop!=null)
            {
                prop.load(state.getChild(name));
            }
        }
    }
}
