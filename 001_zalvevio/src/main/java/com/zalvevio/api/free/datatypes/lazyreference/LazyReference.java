package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.misc.IdGenerator;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.PersistenceElement;

import java.io.Serializable;

/**
 * Internal class only used by the framework.
 * <p>
 * A reference that is initially just an id and when checked out asks a cache for the corresponding object.
 * <p>
 * Does not implement {@link PersistenceElementAccess} but a class that holds instances of this can implement that to provide
 * eager access resulting in actual loading of the object.
 * <p>
 * Note: if an object is persisted and the cache has the mapping id -> object then a restore should result in an object being put
 * into this.
 *
 */
public abstract class LazyReference<T> implements Serializable {

    private static final long serialVersionUID = 7007860160634268946L;

    private static final IdGenerator idGenerator = new IdGenerator(14, IdGenerator.VMID + "");

    /**
     * @return a new unique id (use as little space as possible)
     */
    public static String getNewUniqueId() {
        return idGenerator.getNextId();
    }

    private transient LazyReferenceUser user = null;

    /**
     * Used for persistence and for referencing. 0 means not persisted.
     */
    int id = 0;

    /**
     * Used for persistence. Will always be a unique id. Restores of this unique id must always restore the same object. Beware that
     * when the actual object is persisted (for instance in a database) then the lifetime of this must be managed. This is because a
     * single reference can be copied and represent a large graph.
     */
    String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }

    public void updateUniqueId() {
        uniqueId = getNewUniqueId();
    }

    public LazyReference(LazyReferenceUser user, String uniqueId) {
        setUser(user);
        this.uniqueId = uniqueId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return true if this contains changes that have not been persisted.
     */
    public boolean isDirty() {
        return getCache().isDirty(this);
    }

    /**
     * Creates a new object of type.
     *
     * @return a new, fully ready object of type.
     */
    protected abstract T createObject();

    /**
     * @return true if the referenced object already exists (it has been persisted, or there is an id associated with it). False means
     * there is no object and accessing it will result in a call to the abstract creator method.
     */
    public boolean exists() {
        try {
            return id != 0;
        } catch(PersistenceExceptionUnchecked ex) {
            throw ex;
        }
    }

    /**
     * Returns the object of this reference.
     *
     * @return the referenced object, created if it does not exist yet
     * @throws PersistenceExceptionUnchecked
     */
    public synchronized T checkOut() throws PersistenceExceptionUnchecked {
        try {
            T go;
            if (this.id == 0) {
                go = createObject();
            } else {
                go = getCache().fetchLazyObject(this);
            }
            if (go instanceof LazyReferenceUser) {
                ((LazyReferenceUser) go).setLazyReferenceParent(this);
            }
            if (this.id == 0) {
                getCache().setLazyObject(this, go);
            }
            return go;
        } catch (PersistenceExceptionUnchecked ex) {
            throw ex;
        }

    }

    /**
     * Persists the given object.
     * <p>
     * This will automatically set this reference as the parent to this.
     * <p>
     * Note: this method <strong>must be thread safe</strong>. One technique is to construct a persisted object from the given
     * gsonobject and then set the object in the cache. This will usually be necessary anyway in order to ensure that subsequent
     * readers will always see <strong>immediately</strong> see changes to reference.
     * <p>
     * In certain situations GSON will not work. In this situation usually use some other kind of persistence which can
     * reasonable serialize the data (like a kind of blob inserted into a database).
     *
     * @param gsonobject the object to persist.
     * @throws PersistenceExceptionUnchecked
     */
    public synchronized void checkIn(T gsonobject) throws PersistenceExceptionUnchecked {
        try {
            if (gsonobject instanceof LazyReferenceUser) {
                ((LazyReferenceUser) gsonobject).setLazyReferenceParent(this);
            }
            // else don't do it

            getCache().setLazyObject(this, gsonobject);
        } catch (PersistenceExceptionUnchecked ex) {
            throw ex;
        }
    }

    public synchronized void setContextOn(T gsonobject) {
    }

    /**
     * Stores it after the plainest of plain persistence in a back end.
     *
     * @param gsonobject the object to store
     * @throws PersistenceExceptionUnchecked
     */
    public synchronized void setAsCheckedIn(T gsonobject) throws PersistenceExceptionUnchecked {
        checkIn(gsonobject);// default impl
    }

    public final void setUser(LazyReferenceUser user) {
        this.user = user;
    }

    private final LazyReference<?> getLazyParent() {
        LazyReferenceUser u = getUser();
        if (u == null) {
            return null;
        } else {
            return u.getLazyReferenceParent();
        }
    }

    protected final LazyReferenceUser getUser() {
        return user;
    }

    /**
     * @return the main object to which this belongs or null if not known
     */
    public PersistenceElement getMainObject() {
        LazyReference<?> lazyParent = this.getLazyParent();
        if (lazyParent != null) {
            return lazyParent.getMainObject();
        }
        return null;
    }

    /**
     * @return top most or at least the top level known object, which is not a simple lazy reference user, but something else
     */
    public Object getTopMostObject() {
        LazyReference<?> lazyParent = this.getLazyParent();
        if (lazyParent != null) {
            return lazyParent.getTopMostObject();
        }
        return this.getUser();
    }

    /**
     * We support that different implementations can have different concepts of caches. This is mainly to be able to eventually
     * implement caches guaranteeing very aggressive garbage collection for objects.
     *
     * @return the cache to use
     */
    protected LazyReferenceCache getCache() {
        return GlobalLazyReferenceCache.getInstance();
    }

    /**
     * Discards this object, even if it is dirty.
     * <p>
     * Usually used with great caution. The standard implementation asks the cache for the objects of the
     * {@link PersistenceElements} and especially this object not to be persisted.
     */
    public void discard() {
        getCache().discardDirty(this);
    }

    /**
     * Discards this object, even if it is dirty, in conjunction with any lazy children. Usually used with great caution. The standard
     * implementation asks the cache for the objects of the {@link PersistenceElements} and especially this object not to be persisted.
     *
     */
    public void discardWithChildren() {
        getCache().discardDirtyWithChildren(this, null);
    }

    /**
     * Public for copy construction. Sets this as the parent of all the lazy children, the user children object of u, and sets the user
     * of all the lazy children to u. Normally, only needed for new objects, because setting a value into a
     * {@link LazyReferenceMap} already does the full magic.
     *
     * @param u the user whose lazy children are updated
     */
    public final void setAsParentOnLazyChildren(LazyReferenceUser u) {
        u.setLazyReferenceParent(this);
        for (LazyReference<?> r : u.getLazyChildren()) {
            r.setUser(u);
        }
    }
}
