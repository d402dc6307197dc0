package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;

/**
 * A lazy reference that keeps small objects itself (eagerly, stored with the object that holds
 * the reference) and only hands large ones to the lazy reference cache. Subclasses decide
 * which objects are large in {@link #handleLazily}.
 *
 * @param <T> the type of the referenced object.
 */
public abstract class ConditionalLazyReference<T> extends LazyReference<T> {

    private static final long serialVersionUID = -4391826010387413306L;

    private T eager;

    private boolean lazy;

    public ConditionalLazyReference(LazyReferenceUser user, String uniqueId) {
        super(user, uniqueId);
    }

    /**
     * A reference restored from its persisted form.
     *
     * @param id the id of the lazily kept object in the cache.
     * @param isEager true if the object is kept in this reference.
     * @param eagerObject the object kept in this reference, if {@code isEager}.
     */
    public ConditionalLazyReference(LazyReferenceUser user, String uniqueId, int id, boolean isEager, T eagerObject) {
        super(user, uniqueId);
        setId(id);
        // Exactly one of the two holds: the object is kept here (eager) or in the cache (lazy).
        this.lazy = !isEager;
        // eagerObject is ignored when the object is kept in the cache.
        this.eager = isEager ? eagerObject : null;
    }

    /**
     * True if {@code object} is large enough to be kept in the cache rather than in this reference.
     */
    protected abstract boolean handleLazily(T object);

    /**
     * True if the object is kept in the cache, false if it is kept in this reference.
     */
    public boolean isLazy() {
        return lazy;
    }

    @Override
    public synchronized T checkOut() throws PersistenceExceptionUnchecked {
        // An object kept here is returned without going through the cache.
        if (eager != null) {
            return eager;
        }
        // Not lazy with id 0 means no object was made yet. Checking the new one in decides where
        // it is kept.
        if (!lazy && getId() == 0) {
            T created = createObject();
            checkIn(created);
            return created;
        }
        return super.checkOut();
    }

    @Override
    public synchronized void checkIn(T object) throws PersistenceExceptionUnchecked {
        // Decided at every check-in, so an object moves between this reference and the cache as
        // its size changes.
        if (handleLazily(object)) {
            if (!lazy) {
                // The id of an object held here is no id in the cache.
                setId(0);
            }
            eager = null;
            lazy = true;
            super.checkIn(object);
        } else {
            if (lazy) {
                // The copy in the cache is dropped once the object is kept here.
                super.discard();
            }
            lazy = false;
            if (object instanceof LazyReferenceUser) {
                ((LazyReferenceUser) object).setLazyReferenceParent(this);
            }
            eager = object;
            // An object held here has an id as well: id 0 means that no object was made yet.
            setId(-1);
        }
    }

    @Override
    public boolean isDirty() {
        // An object kept here is stored with the holder of the reference, so only cached objects
        // count as dirty.
        return lazy && super.isDirty();
    }

    @Override
    public void discard() {
        eager = null;
        if (lazy) {
            super.discard();
        }
        lazy = false;
        // With id 0 and not lazy, the next checkOut makes a new object.
        setId(0);
    }

}
