package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.util.iterator.MovableObjectIterator;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This interface is used for lists using IO data structures for representing the
 * data.
 *
 * @param <E> the type of the elements in the list.
 *            
 */
public interface IoList<E> extends List<E>, Cleanupable {
    
    public interface Filter<T> {
        boolean accept(T t);
    }
    
    public interface SortingVisitor<T> {

        /**
         * Called before visiting any elements.
         * This is will be called exactly once for each sorting process, even if there are no elements in the sorted collection.
         */
        void visitStart();

        /**
         * Called once for each unsorted element. After all unsorted elements have been visited, {@link #visitMid()} is called.
         *
         * @param t the unsorted element
         */
        void visitUnsorted(T t);

        /**
         * Called after all unsorted elements have been visited and before any sorted elements are visited.
         * This is will be called exactly once for each sorting process, even if there are no elements in the underlying collection.
         */
        void visitMid();
        
        /**
         * Called once for each sorted element after all unsorted elements have been visited.
         *
         * @param index the index the sorted element had before it was re-ordered
         * @param t the sorted element.
         */
        void visitSorted(int index, T t);

        /**
         * Called after all elements have been sorted.
         * This is will be called exactly once for each sorting process, even if there are no elements in the underlying collection.
         */
        void visitEnd();
    }
    
    /**
     * Create an iterator over the list. The iterator can be move a both directions. It does not support concurrent modification
     * of the underlying list. To modify the list while iterating use a List or ListIterator returned by {@link #listIterator(int)}
     *
     * @param index index of first element to be returned from the iterator (by a call to {@link Iterator#next()}).
     * @return a bi-directional iterator of elements in this list (in proper sequence).
     * @see #listIterator(int)
     */
    MovableObjectIterator<E> movableIterator(int index);

    boolean filter(Filter<? super E> filter, Collection<? super E> removed);

    /**
     * Interface used by {@link #modifyAll(com.zalvevio.api.free.datatypes.lazycontainer.IoList.Modifier, int, int, com.zalvevio.api.base.process.Activity) } to replace elements in a specific position in a list..
     * @param <S> the type of the element being replaced
     * @param <T> the type of the replacement element
     */
    public interface Modifier<S, T> {
        T modify(int i, S s);
    }
    
    /**
     * Modify a range of elements in this list.
     * @param modifier the modifier used for replacing the elements.
     * @param fromIndex the first index included.
     * @param toIndex last index (exclusive)
     * @param activity to monitor progress.
     * @throws InterruptedException if interrupted
     */
    public void modifyAll(Modifier<? super E, ? extends E> modifier, int fromIndex, int toIndex, Activity activity) throws InterruptedException;

    public void replace(int fromIndex, int toIndex, int numberOfElements, Iterator<? extends E> replacements, Collection<? super E> removed);

    /**
     * Sorts this list, like {@link java.util.Collections#sort(List,Comparator)}, but allows to monitor and interrupt progress.
     * <p/>
     *
     * @param comparator the comparator defining the order.
     * @param activity to allow stopping the sorting while it is being processed.
     * @throws InterruptedException if the sorting is stopped.
     */
    public void sort(Comparator<? super E> comparator, Activity activity) throws InterruptedException;

    /**
     * Sorts this list, like {@link java.util.Collections#sort(List,Comparator)}, but allows to monitor and interrupt progress.
     * <p/>
     *
     * @param comparator the comparator defining the order.
     * @param visitor a visitor notified of the elements before and after sorting.
     * @param activity to allow stopping the sorting while it is being processed.
     * @throws InterruptedException if the sorting is stopped.
     */
    public void sort(Comparator<? super E> comparator, SortingVisitor<? super E> visitor, Activity activity) throws InterruptedException;
    
    /**
     * Reverses this list, but allows to monitor and interrupt progress.
     * <p/>
     *
     * @param activity to allow stopping the reversal while it is being processed.
     * @throws InterruptedException if the reversal is stopped.
     */
    void reverse(Activity activity) throws InterruptedException;

}
