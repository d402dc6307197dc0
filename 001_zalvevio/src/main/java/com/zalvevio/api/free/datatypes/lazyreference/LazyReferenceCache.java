package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;

/**
 * A cache for objects with ids, which represent referenced objects.
 * <p>
 * Used to load
 * object from a {@link LazyReference} or similar.
 *
 */
public interface LazyReferenceCache {

    /**
     * Fetches an object from this.
     * <p>
     * It must be true that for any {@link LazyReference} ref it must be impossible to obtain two different objects O and Q each
     * satisfying ref.checkOut() == O and ref.checkOut() == Q.
     * <p>
     * In practice this means making sure not to replace elements with new copies while they are marked as dirty. We need this
     * guaranty as some systems will work by obtaining/caching an object and then modify the object in order to mark modifications.
     * If these methods were not all mutually exclusive we could realise that an object has been replaced and then we would return
     * the new one.
     *
     * @param ref the reference to fetch the object for
     * @throws PersistenceExceptionUnchecked
     * @return an object. This must <strong>never</strong> be null
     */
    <T> T fetchLazyObject(LazyReference<T> ref) throws PersistenceExceptionUnchecked;

    /**
     * Sets an object to be cached for later fetches for the ref.
     * <p>
     * @see #fetchLazyObject
     * <p>
     * Remember to perform all necessary locking to keep the cache consistent.
     *
     * @param ref the reference the object belongs to
     * @param gsonobject the object to cache
     * @throws PersistenceExceptionUnchecked
     */
    <T> void setLazyObject(LazyReference<T> ref, T gsonobject) throws PersistenceExceptionUnchecked;

    boolean isDirty(LazyReference<?> ref);

    /**
     * Asks to discard dirty objects of the reference, this is purely optional. Usually used with great caution. The standard
     * implementation asks for the objects of the {@link PersistenceElement} not to be persisted and those to be discarded. If the
     * elements containing references are also to be discarded then it should be OK to discard their references as well.
     *
     */
    void discardDirty(LazyReference<?> ref);

    /**
     * Asks to discard dirty objects of the reference in conjunction with any lazy children, this is purely optional. Usually used with
     * great caution. The standard implementation asks for the objects of the {@link PersistenceElement} not to be persisted and those
     * to be discarded. If the elements containing references are also to be discarded then it should be OK to discard their references
     * as well.
     *
     */
    void discardDirtyWithChildren(LazyReference<?> ref, Object priority);

}
