package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.persistence.model.SerializedLazyObjectsPersistence;
import com.zalvevio.data.streams.ClassLoaderObjectInputStream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The cache of the objects behind all {@link LazyReference}s. An object checked in gets an id
 * and stays in memory; evicting writes it to a swap file in the temporary directory, from where
 * the next check-out reads it back (its persisted forms are turned back into objects by the
 * resolver). An object that was changed since it was last written is dirty. Objects are kept by the
 * unique id and id of their reference; the objects of references read back from a persistence model
 * are read from its lazy objects, stored under the same two, when first checked out.
 */
public final class GlobalLazyReferenceCache implements LazyReferenceCache {

    /**
     * One cache for the whole process.
     */
    private static final GlobalLazyReferenceCache INSTANCE = new GlobalLazyReferenceCache();

    /**
     * Objects in memory by key. A cleared entry is read back from its swap file or persistence
     * model.
     */
    private final Map<String, Object> inMemory = new HashMap<String, Object>();

    /**
     * Keys of objects changed since they were last written to a swap file.
     */
    private final Set<String> dirty = new HashSet<String>();

    private final Map<String, File> onDisk = new HashMap<String, File>();

    /** The persistence models that keep the objects of references read back from them. */
    private final Map<String, SerializedLazyObjectsPersistence> stored = new HashMap<String, SerializedLazyObjectsPersistence>();

    private int lastId;

    private long reservedMemory;

    private File swapDirectory;

    private GlobalLazyReferenceCache() {
    }

    public static GlobalLazyReferenceCache getInstance() {
        return INSTANCE;
    }

    private static String key(LazyReference<?> ref) {
        // Unique id and id together, e.g. "a" and 7 give "a-7". The same key names the swap file.
        return ref.uniqueId + "-" + ref.id;
    }

    // LazyReferenceCache.

    @SuppressWarnings("unchecked")
    public synchronized <T> T fetchLazyObject(LazyReference<T> ref) throws PersistenceExceptionUnchecked {
        String key = key(ref);
        Object object = inMemory.get(key);
        // Looked up in memory first, then in a swap file, then in a persistence model.
        if (object == null) {
            File file = onDisk.get(key);
            SerializedLazyObjectsPersistence model = stored.get(key);
            if (file != null) {
                object = read(file);
            } else if (model != null) {
                object = read(new ByteArrayInputStream(model.fetchLazyByteArray(ref.uniqueId, ref.id)), key);
                // the objects of its references were stored with it
                setStored(object, model);
            } else {
                // No copy is in memory, on disk or in a model.
                throw new PersistenceExceptionUnchecked("" + key + "");
            }
            // Not marked dirty: a copy is still on disk or in the model, so evictAllNonDirty may
            // drop it again.
            inMemory.put(key, object);
        }
        return (T) object;
    }

    public synchronized <T> void setLazyObject(LazyReference<T> ref, T object) throws PersistenceExceptionUnchecked {
        if (ref.id == 0) {
            // Id 0 means no id yet. Ids count up from 1 and are not handed out twice.
            ref.id = ++lastId;
        }
        inMemory.put(key(ref), object);
        // Every check-in marks the object dirty, even if it is the same object as before.
        dirty.add(key(ref));
    }

    /**
     * Takes the references of an object read back from a persistence model, which keeps their objects under
     * the unique id and id of each reference (see {@link SerializedLazyObjectsPersistence#addLazyObject}): an
     * object is read from the model when it is first checked out.
     */
    public synchronized void setStored(Object object, SerializedLazyObjectsPersistence model) {
        if (object instanceof LazyReferenceUser) {
            for (LazyReference<?> ref : ((LazyReferenceUser) object).getLazyChildren()) {
                // References with an id of 0 or below (an object kept in the reference has -1)
                // have nothing in the model.
                if (ref.id > 0) {
                    stored.put(key(ref), model);
                }
            }
        }
    }

    public synchronized boolean isDirty(LazyReference<?> ref) {
        return dirty.contains(key(ref));
    }

    /**
     * Forgets the object of {@code ref}; the next check-out creates a new one.
     */
    public synchronized void discardDirty(LazyReference<?> ref) {
        // A reference with id 0 has nothing in the cache.
        if (ref.id == 0) {
            return;
        }
        String key = key(ref);
        inMemory.remove(key);
        dirty.remove(key);
        stored.remove(key);
        File file = onDisk.remove(key);
        if (file != null) {
            file.delete();
        }
        // Reset so that the next check-in gets a new id.
        ref.id = 0;
    }

    /**
     * Forgets the object of {@code ref} and, first, those of the references it holds.
     */
    public synchronized void discardDirtyWithChildren(LazyReference<?> ref, Object priority) {
        // Only children of an object in memory are reached; objects on disk or in a model are not
        // read back for this. Children go first because discardDirty drops this object from
        // memory.
        Object object = ref.id == 0 ? null : inMemory.get(key(ref));
        if (object instanceof LazyReferenceUser) {
            for (LazyReference<?> child : ((LazyReferenceUser) object).getLazyChildren()) {
                discardDirtyWithChildren(child, priority);
            }
        }
        discardDirty(ref);
    }

    // Eviction.

    /**
     * Writes all objects in memory to the swap files and drops them from memory.
     */
    public synchronized void evictAll() {
        // Order matters: writing first turns dirty objects into ones with a swap file, which the
        // second step then drops. The other way round, changed objects would stay in memory.
        evictAllDirtyChildrenToDisk();
        evictAllNonDirty();
    }

    /**
     * Writes the changed objects to the swap files; they stay in memory.
     */
    public synchronized void evictAllDirtyChildrenToDisk() {
        for (String id : new ArrayList<String>(dirty)) {
            Object object = inMemory.get(id);
            // If the write fails the object stays dirty, so it is neither dropped nor lost and is
            // tried again next time.
            if (object != null && write(id, object)) {
                dirty.remove(id);
            }
        }
    }

    /**
     * Drops from memory the objects that are unchanged since they were written (or read from a persistence model).
     */
    public synchronized void evictAllNonDirty() {
        for (String id : new ArrayList<String>(inMemory.keySet())) {
            // Only dropped when a copy on disk or in a model can be read back; otherwise the
            // object would be lost.
            if (!dirty.contains(id) && (onDisk.containsKey(id) || stored.containsKey(id))) {
                inMemory.remove(id);
            }
        }
    }

    /**
     * Gives back memory that was set aside for work outside the cache.
     */
    public synchronized void unreserveMemory(long bytes) {
        // Kept at zero or above, e.g. 100 reserved less 300 given back leaves 0.
        reservedMemory = Math.max(0L, reservedMemory - bytes);
    }

    /**
     * Prints what the cache holds, for debugging.
     */
    public synchronized void printContents() {
        System.out.println("" + inMemory.size() + "" + dirty.size() + ""
                + onDisk.size() + "" + reservedMemory + "");
        for (Map.Entry<String, Object> entry : inMemory.entrySet()) {
            System.out.println("  " + entry.getKey() + (dirty.contains(entry.getKey()) ? " * " : "   ")
                    + entry.getValue().getClass().getName());
        }
    }

    // Swap files.

    private boolean write(String id, Object object) {
        try {
            if (swapDirectory == null) {
                // createTempFile gives a unique name; that file is removed and a directory is made
                // in its place.
                swapDirectory = File.createTempFile("lazy", ".swap");
                swapDirectory.delete();
                swapDirectory.mkdirs();
                // Files registered later are deleted on exit before this directory, so it is empty
                // by then and can be deleted.
                swapDirectory.deleteOnExit();
            }
            // Named by the key, e.g. "a-7.obj"; writing the same key again overwrites it.
            File file = new File(swapDirectory, id + ".obj");
            ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            try {
                out.writeObject(object);
            } finally {
                out.close();
            }
            file.deleteOnExit();
            onDisk.put(id, file);
            return true;
        } catch (IOException e) {
            // An object that cannot be written stays in memory.
            return false;
        }
    }

    private Object read(File file) {
        try {
            return read(new BufferedInputStream(new FileInputStream(file)), file);
        } catch (IOException e) {
            throw new PersistenceExceptionUnchecked("" + file, e);
        }
    }

    private Object read(InputStream stream, Object what) {
        try {
            // Classes are resolved with the class loader of this class.
            ObjectInputStream in = new ClassLoaderObjectInputStream(stream, GlobalLazyReferenceCache.class.getClassLoader());
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new PersistenceExceptionUnchecked("" + what, e);
        } catch (ClassNotFoundException e) {
            throw new PersistenceExceptionUnchecked("" + what, e);
        }
    }

}
