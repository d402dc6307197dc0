package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.ResolverFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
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
 * resolver). An object that was changed since it was last written is dirty.
 */
public final class GlobalLazyReferenceCache implements LazyReferenceCache {

    private static final GlobalLazyReferenceCache INSTANCE = new GlobalLazyReferenceCache();

    private final Map<Integer, Object> inMemory = new HashMap<Integer, Object>();

    private final Set<Integer> dirty = new HashSet<Integer>();

    private final Map<Integer, File> onDisk = new HashMap<Integer, File>();

    private int lastId;

    private long reservedMemory;

    private File swapDirectory;

    private GlobalLazyReferenceCache() {
    }

    public static GlobalLazyReferenceCache getInstance() {
        return INSTANCE;
    }

    // LazyReferenceCache.

    @SuppressWarnings("unchecked")
    public synchronized <T> T fetchLazyObject(LazyReference<T> ref) throws PersistenceExceptionUnchecked {
        Object object = inMemory.get(ref.id);
        if (object == null) {
            File file = onDisk.get(ref.id);
            if (file == null) {
                throw new PersistenceExceptionUnchecked("The lazy object " + ref.id + " is no longer available");
            }
            object = read(file);
            inMemory.put(ref.id, object);
        }
        return (T) object;
    }

    public synchronized <T> void setLazyObject(LazyReference<T> ref, T object) throws PersistenceExceptionUnchecked {
        if (ref.id == 0) {
            ref.id = ++lastId;
        }
        inMemory.put(ref.id, object);
        dirty.add(ref.id);
    }

    public synchronized boolean isDirty(LazyReference<?> ref) {
        return dirty.contains(ref.id);
    }

    /**
     * Forgets the object of {@code ref}; the next check-out creates a new one.
     */
    public synchronized void discardDirty(LazyReference<?> ref) {
        if (ref.id == 0) {
            return;
        }
        inMemory.remove(ref.id);
        dirty.remove(ref.id);
        File file = onDisk.remove(ref.id);
        if (file != null) {
            file.delete();
        }
        ref.id = 0;
    }

    /**
     * Forgets the object of {@code ref} and, first, those of the references it holds.
     */
    public synchronized void discardDirtyWithChildren(LazyReference<?> ref, Object priority) {
        Object object = ref.id == 0 ? null : inMemory.get(ref.id);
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
        evictAllDirtyChildrenToDisk();
        evictAllNonDirty();
    }

    /**
     * Writes the changed objects to the swap files; they stay in memory.
     */
    public synchronized void evictAllDirtyChildrenToDisk() {
        for (Integer id : new ArrayList<Integer>(dirty)) {
            Object object = inMemory.get(id);
            if (object != null && write(id, object)) {
                dirty.remove(id);
            }
        }
    }

    /**
     * Drops from memory the objects that are unchanged since they were written.
     */
    public synchronized void evictAllNonDirty() {
        for (Integer id : new ArrayList<Integer>(inMemory.keySet())) {
            if (!dirty.contains(id) && onDisk.containsKey(id)) {
                inMemory.remove(id);
            }
        }
    }

    /**
     * Gives back memory that was set aside for work outside the cache.
     */
    public synchronized void unreserveMemory(long bytes) {
        reservedMemory = Math.max(0L, reservedMemory - bytes);
    }

    /**
     * Prints what the cache holds, for debugging.
     */
    public synchronized void printContents() {
        System.out.println("Lazy reference cache: " + inMemory.size() + " in memory (" + dirty.size() + " changed), "
                + onDisk.size() + " on disk, " + reservedMemory + " bytes reserved");
        for (Map.Entry<Integer, Object> entry : inMemory.entrySet()) {
            System.out.println("  " + entry.getKey() + (dirty.contains(entry.getKey()) ? " * " : "   ")
                    + entry.getValue().getClass().getName());
        }
    }

    // Swap files.

    private boolean write(Integer id, Object object) {
        try {
            if (swapDirectory == null) {
                swapDirectory = File.createTempFile("lazy", ".swap");
                swapDirectory.delete();
                swapDirectory.mkdirs();
                swapDirectory.deleteOnExit();
            }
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
            ResolvingInputStream in = new ResolvingInputStream(new BufferedInputStream(new FileInputStream(file)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new PersistenceExceptionUnchecked("Cannot read " + file, e);
        } catch (ClassNotFoundException e) {
            throw new PersistenceExceptionUnchecked("Cannot read " + file, e);
        }
    }

    /**
     * Turns the persisted forms written in place of objects back into the objects.
     */
    private static final class ResolvingInputStream extends ObjectInputStream {

        ResolvingInputStream(InputStream in) throws IOException {
            super(in);
            enableResolveObject(true);
        }

        @Override
        protected Object resolveObject(Object object) throws IOException {
            if (object == null) {
                return null;
            }
            Replaceable replaceable = ResolverFactory.getResolver().getReplacingObjects(object.getClass());
            if (replaceable == null) {
                return object;
            }
            replaceable.restoreState(object);
            return replaceable;
        }
    }

}
