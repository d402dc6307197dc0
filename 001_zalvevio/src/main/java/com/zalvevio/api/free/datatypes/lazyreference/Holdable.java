package com.zalvevio.api.free.datatypes.lazyreference;

/**
 * Can be held by a holder of this class.
 * <p>
 * Holders of this interface can internally make sure not to load any data that should not be loaded even when serializing or
 * copying objects.
 * <p>
 * Especially interesting when implementing Cloneable.
 *
 */
public interface Holdable {

    /**
     * @return the current holder, which may be null.
     */
    ClcObjectHolder getObjectHolder();

    /**
     * @param coreceiving holder, may NOT be null
     */
    void setObjectHolder(ClcObjectHolder coreceiving);

}
