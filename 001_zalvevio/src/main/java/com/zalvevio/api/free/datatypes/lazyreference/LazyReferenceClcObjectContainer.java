package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcObjectContainer;

import java.util.List;

/**
 * Version of a {@link ClcObjectContainer} that used Lazy references internally.
 * <p>
 * One can do a few things to manipulate and set up this container when migrating old persistence, which used to store singular lists
 * of {@link ClcObject}s.
 * <ul>
 * <li>Use the {@link #getEagerContainedObjects()} and add those objects with normal calls to {@link #addContainedObject(ClcObject)}
 * or similar.
 * <li>Effect the reverse lazy conversion to avoid many calls to {@link #addContainedObject(ClcObject)}.
 * </ul>
 * </p>
 * 
 * @see LazyReference
 * @see LazyReferenceMap
 */
public interface LazyReferenceClcObjectContainer extends ClcObjectContainer, LazyReferenceUser {

    /**
     * Returns an unmodifiable list of the currently eagerly held contained objects.
     * 
     * <p>
     * There are different scenarios in which this of course does not include all such objects, but is does represent the current top
     * level state.
     * </p>
     * <ul>
     * <li>Objects may have been retrieved by calls to {@link #getContainedObjects()}, which does <strong>not</strong> cause a converion
     * to lazy state.</li>
     * <li>Objects may have been added through {@link #addContainedObject(ClcObject)}, which does <strong>not</strong> cause a
     * converion to lazy state.</li>
     * <li>A call to {@link #effectEagerToLazyTransition()} will <strong>force</strong> a conversion to lazy state, which will turn eagerly
     * kept objects lazy, which is the opposite approach</li>
     * </ul>
     * 
     * @return an unmodifiable
     {@link List} of the currently eagerly kept contained objects.
     */
    List<ClcObject> getEagerContainedObjects();

    /**
     * Effects a lazy conversion, turning eagerly kept objects into lazy objects.
     * <p>
     * This will call some kind of lazy load method so that the objects are turned lazy and eagerly kept objects are removed.
     * </p>
     */
    void effectEagerToLazyTransition();

}
