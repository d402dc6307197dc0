package com.zalvevio.api.base.test;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Toolbox for various helper methods used by Testable classes.
 */
public final class TestTools
{
    
    //Can't be instantiated
    private TestTools ()
    {
    }

    /**
     * Remove duplicates from the Collection c.
     * 
     * @param <E>
     *            The element type.
     * @param c
     *            a Collection of E
     * @return a Set of E
     */
    public static <E> Set<E> removeDuplicates(Collection<E> c)
    {
        return new HashSet<E>(c);
    }

    /**
     * Get a ClcObject by name.
     * 
     * @param col
     *            a Collection of objects
     * @param str
     *            a String
     * @return the first ClcObject in col with name str.
     */
    public static ClcObject getByName(Collection<? extends ClcObject> col,
            String str)
    {
        for (ClcObject obj : col)
        {
            if (str.equals(obj.getName()))
            {
                return obj;
            }
        }
        return null;
    }
    
    /**
     * 
     * Filters in the objects in coll that are instance of class target.
     * 
     * @param coll A Collection of Objects
     * @param target A target class
     * @return A collection of objects in coll that are instance of target,
     * casted to target.
     */
    @SuppressWarnings("unchecked")
    public static <T, E extends T> Collection<E> filterInstanceOf(Collection<T> coll, Class<E> target)
    {
        ArrayList result = new ArrayList();
        for (Object obj : coll)
        {
            if (target.isInstance(obj))
            {
                result.add(target.cast(obj));
            }
        }
        return result;
    }
    

}
