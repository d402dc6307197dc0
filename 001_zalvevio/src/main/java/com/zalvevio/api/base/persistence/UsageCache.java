package com.zalvevio.api.base.persistence;

import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the objects that have been loaded by their id, so that an object that is still held
 * in memory is found again without reading it from its persistence model. Objects that are
 * no longer used (usage 0) can be evicted.
 */
public final class UsageCache {

    /**
     * One cache for the whole application, shared by all callers.
     */
    private static final UsageCache INSTANCE = new UsageCache();

    /**
     * A LinkedHashMap keeps the objects in the order they were first put.
     */
    private final Map<String, ClcObject> objects = new LinkedHashMap<String, ClcObject>();

    private UsageCache() {
    }

    public static UsageCache getInstance() {
        return INSTANCE;
    }

    /**
     * Put a loaded object in the cache under its id.
     *
     * @param object the loaded object
     */
    public synchronized void put(ClcObject object) {
        // An object with an id already present replaces the earlier one, and the entry keeps its
        // first position.
        objects.put(object.getId(), object);
    }

    /**
     * @param id the id of the object
     * @return the object with the given id if it is in the cache, else null
     */
    public synchronized ClcObject getCached(String id) {
        return objects.get(id);
    }

    /**
     * Remove the objects that nothing uses any more.
     */
    public synchronized void evictUnused() {
        // Removal goes through the iterator, since removing from the map inside this loop would
        // end it with a ConcurrentModificationException.
        for (Iterator<ClcObject> it = objects.values().iterator(); it.hasNext();) {
            // A root usage below zero also counts as unused.
            if (it.next().getRootUsage() <= 0) {
                it.remove();
            }
        }
    }

    /**
     * Remove all objects, used or not.
     */
    public synchronized void evictAll() {
        objects.clear();
    }
}
