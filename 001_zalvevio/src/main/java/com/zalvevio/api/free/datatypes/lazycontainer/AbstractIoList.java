/*
 * Implements the mutating java.util.List operations of an IoList using its replace and filter
 * primitives. Each add, set or remove becomes a replace call over an index range. That call takes
 * an iterator of new elements, their count, and an optional list that collects removed elements.
 * set and remove(int) read the old value back from that list. Iteration is a movable iterator
 * starting at index 0, and cleanup simply clears the list.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.RandomAccess;

public abstract class AbstractIoList<E> extends AbstractList<E> implements IoList<E>, RandomAccess
{
    
    final public E set(int index, E element)
    {
        List<E> rc = new LinkedList<E>();
        // Replaces the half-open range [index, index+1) with one element. For example, set(1, x)
        // on [a,b,c] gives [a,x,c] and returns b, taken from rc.
        replace(index, index + 1, 1, Collections.singletonList(element).iterator(), rc);
        return rc.get(0);
    }

    final public boolean add(E e)
    {
        // Both size() arguments are evaluated before replace runs, so the range is the empty slot
        // at the current end.
        replace(size(), size(), 1, Collections.singletonList(e).iterator(), null);
        return true;
    }

    final public void add(int index, E element)
    {
        replace(index, index, 1, Collections.singletonList(element).iterator(), null);        
    }

    final public boolean addAll(Collection<? extends E> c)
    {
        int old = size();
        // The count is passed separately from the iterator, so c.size() must match what
        // c.iterator() yields.
        replace(old, old, c.size(), c.iterator(), null);
        return !c.isEmpty();
    }

    final public boolean addAll(int index, Collection<? extends E> c)
    {
        replace(index, index, c.size(), c.iterator(), null);
        return !c.isEmpty();
    }

    final public boolean remove(Object o)
    {
        // Only the first occurrence found by indexOf is removed; returns false when o is absent or
        // the list is empty.
        int index = indexOf(o);

        if (index >= 0)
        {
            replace(index, index + 1, 0, Collections.<E>emptyList().iterator(), null);
            return true;
        }
        return false;        
    }

    final public E remove(int index)
    {
        List<E> rc = new LinkedList<E>();
        replace(index, index + 1, 0, Collections.<E>emptyList().iterator(), rc);
        return rc.get(0);
    }

    final protected void removeRange(int fromIndex, int toIndex)
    {
        replace(fromIndex, toIndex, 0, Collections.<E>emptyList().iterator(), null);        
    }

    final public boolean removeAll(final Collection<?> c)
    {
        // Both bulk operations keep the elements the filter accepts: removeAll keeps those not in
        // c, and retainAll keeps those in c.
        return filter(new IoList.Filter<E>(){
            public boolean accept(E element)
            {
                return !c.contains(element);
            }            
        }, null);
    }

    final public boolean retainAll(final Collection<?> c)
    {
        return filter(new IoList.Filter<E>(){
            public boolean accept(E element)
            {
                return c.contains(element);
            }            
        }, null);
    }
    
    @Override
    final public Iterator<E> iterator()
    {
        return movableIterator(0);
    }

    final public void cleanup()
    {
        clear();
    }

}
