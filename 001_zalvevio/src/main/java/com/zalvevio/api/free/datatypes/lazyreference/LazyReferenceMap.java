/*
 * Keeps each map value behind a per-key lazy reference, so values are fetched from that
 * reference's cache when read and handed to the cache when written. Keys and their references sit
 * in an insertion-ordered backing map, and get, put, remove, the entry iterator and values() all
 * go through checkOut or checkIn on the key's reference. Removing or clearing asks each dropped
 * reference to discard itself together with its lazy children. For serialization, writeReplace
 * flattens the map into keys plus each reference's unique id and id, and restoreState rebuilds
 * references from those arrays without loading any value.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.util.MappedCollections;
import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.framework.LazyReferenceMapValue;

import java.io.ObjectStreamException;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A
 * {@link Map} that uses {@link LazyReference}s.
 * <p>
 * It is important to realise that this keeps strong references to the keys, but that it will allow the garbage collector to remove
 * entries if left to it. This is made easy by the
 * {@link LazyReference}s holding the values in the map being (softly/weakly) referenced according to whichever caching strategy has
 * been defined in whatever kind of
a {@link LazyReferenceCache} is used.
 * <p>
 * For the map to be thread safe it must be synchronized.
 *
 * @see LazyReference
 *
 * @param <K>
 * @param <V>
 */
public class LazyReferenceMap<K, V> extends AbstractMap<K, V> implements Map<K, V>, LazyReferenceUser, Replaceable {

    /**
     * Insertion order here fixes both iteration order and the index order of the arrays filled by
     * writeReplaceLazyReferenceMap.
     */
    private final Map<K, LazyReference<V>> map = new LinkedHashMap<K, LazyReference<V>>();

    private LazyReference<?> lazyReferenceParent;

    // Entry
    private final static class Entry<K, V> implements Map.Entry<K, V> {

        private final Map.Entry<K, LazyReference<V>> entry;

        Entry(Map.Entry<K, LazyReference<V>> entry) {
            this.entry = entry;
        }

        public K getKey() {
            return entry.getKey();
        }

        /**
         * Nothing is held by the entry itself; every call checks out through the reference and so
         * goes to the cache.
         */
        public V getValue() {
            return entry.getValue().checkOut();
        }

        public V setValue(V value) {
            // The old value is checked out before the new one is checked in, so the returned value
            // is the one the cache held before replacement.
            V oldV = getValue();
            this.entry.getValue().checkIn(value);
            return oldV;
        }

        @Override
        public boolean equals(Object o) {
            // Comparing or hashing entries checks out the value, so it may load it from the cache.
            return o instanceof Map.Entry && Objects.equals(getKey(), ((Map.Entry<?, ?>) o).getKey())
                && Objects.equals(getValue(), ((Map.Entry<?, ?>) o).getValue());
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(getKey()) ^ Objects.hashCode(getValue());
        }
    }

    // EntrySet
    private final class EntrySet extends AbstractSet<Map.Entry<K, V>> implements Set<Map.Entry<K, V>> {

        @Override
        public void clear() {
            LazyReferenceMap.this.clear();
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new Iterator<Map.Entry<K, V>>() {
                // Walks the backing entries; toRemove keeps the last returned entry so remove()
                // can discard its reference.
                private final Iterator<Map.Entry<K, LazyReference<V>>> iterator = map.entrySet().iterator();

                private Map.Entry<K, LazyReference<V>> toRemove;

                public boolean hasNext() {
                    return iterator.hasNext();
                }

                public Map.Entry<K, V> next() {
                    Map.Entry<K, LazyReference<V>> e = iterator.next();
                    this.toRemove = e;
                    return new Entry<K, V>(e);
                }

                public void remove() {
                    // The backing iterator throws if next() was not called, before toRemove is
                    // used; after removal the reference is discarded along with its children.
                    iterator.remove();
                    toRemove.getValue().discardWithChildren();
                    this.toRemove = null;
                }
            };
        }

        @Override
        public int size() {
            return LazyReferenceMap.this.map.size();
        }

    }

    private Set<Map.Entry<K, V>> entrySet;

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        // Created on first use and then reused, so every call returns the same view.
        if (entrySet == null) {
            entrySet = new EntrySet();
        }
        return entrySet;
    }

    @Override
    public final void clear() {
        // Every reference is discarded with its children before the backing map is emptied; no
        // value is checked out.
        for (@SuppressWarnings("unused")
        LazyReference<V> ref : this.map.values()) {
            ref.discardWithChildren();
        }
        this.map.clear();
    }

    @Override
    public final V remove(Object o) {
        // The value is checked out before the discard so it can still be returned; a missing key
        // returns null without touching the cache.
        LazyReference<V> ref = this.map.remove(o);
        if (ref == null) {
            return null;
        } else {
            V v = ref.checkOut();
            ref.discardWithChildren();
            return v;
        }

    }

    @Override
    public final V get(Object o) {
        LazyReference<V> ref = this.map.get(o);
        if (ref == null) {
            return null;
        } else {
            V v = ref.checkOut();
            return v;
        }
    }

    @Override
    public final V put(K key, V value) {

        LazyReference<V> ref = this.map.get(key);

        // A new key gets a fresh reference with a new unique id, and the value is checked in
        // before the reference is put in the map.
        if (ref == null) {
            ref = new MapLazyReference();
            ref.checkIn(value);
            this.map.put(key, ref);
            return null;
        } else {
            // For an existing key the same reference is reused: the old value is loaded to be
            // returned, then replaced in the cache.
            V old = ref.checkOut();
            ref.checkIn(value);
            return old;
        }
    }

    @Override
    public final boolean containsKey(Object o) {
        return map.containsKey(o);
    }

    private Collection<V> values;

    @Override
    public final Collection<V> values() {
        if (values == null) {
            // Built once and cached; each element is obtained by checking out its reference.
            values = MappedCollections.oneWayMappedCollection(this.map.values(), new Mapper<LazyReference<V>, V>() {
                public V getMappingOf(LazyReference<V> ref) {
                    return ref.checkOut();
                }
            });
        }
        return values;
    }

    @Override
    public final boolean containsValue(Object o) {
        // Runs through the values view, so it may check out every value in turn.
        return this.values().contains(o);
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final void putAll(Map<? extends K, ? extends V> m) {
        for (Map.Entry<? extends K, ? extends V> e : m.entrySet()) {
            this.put(e.getKey(), e.getValue());
        }
    }

    @Override
    public final Set<K> keySet() {
        // The backing map's key view is returned as is, so reading keys never loads values.
        return map.keySet();
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final String toString() {
        // Size followed by the key list, for example keys a and b give "2[a, b]"; no value is
        // loaded.
        return String.valueOf(size()) + "" + map.keySet();
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Its user is the enclosing map, so the map becomes the user of every reference it creates.
     */
    private final class MapLazyReference extends LazyReference<V> {

        private static final long serialVersionUID = 9210693355213940638L;

        public MapLazyReference() {
            super(LazyReferenceMap.this, getNewUniqueId());
        }

        /**
         * Used on restore so the persisted unique id and id are kept instead of a new unique id
         * being generated.
         */
        public MapLazyReference(String uniqueId, int id) {
            super(LazyReferenceMap.this, uniqueId);
            this.id = id;
        }

        @Override
        protected V createObject() {
            // A value can only arrive through checkIn or the cache; asking this reference to
            // create one fails.
            throw new AssertionError();
        }
    }

    @Override
    public final List<LazyReference<?>> getLazyChildren() {
        // A snapshot copy, so later changes to the map do not show in the returned list.
        return Collections.<LazyReference<?>> unmodifiableList(new ArrayList<LazyReference<?>>(map.values()));
    }

    @Override
    public final LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    @Override
    public final void setLazyReferenceParent(LazyReference<?> parent) {
        this.lazyReferenceParent = parent;
    }

    @SuppressWarnings("unchecked")
    protected final void restoreStateLazyReferenceMap(LazyReferenceMapValue u) {
        // put right uniqueIds
        for (int i = 0; i < u.keys.length; i++) {
            // The three arrays are parallel: keys[i] pairs with uniqueIds[i] and ids[i]; the loop
            // length comes from keys.
            MapLazyReference ref = new MapLazyReference(u.uniqueIds[i], u.ids[i]);
            map.put((K) u.keys[i], ref);
        }
    }

    public void restoreState(Object newState) throws ObjectStreamException {
        restoreStateLazyReferenceMap((LazyReferenceMapValue) newState);
    }

    protected final void writeReplaceLazyReferenceMap(LazyReferenceMapValue r) {
        // All three arrays are sized to the map and filled in iteration order, so one index links
        // a key to its reference data.
        final Object[] keys = new Object[map.size()];
        final String[] uniqueIds = new String[map.size()];
        final int[] ids = new int[map.size()];
        int index = 0;
        for (Map.Entry<K, LazyReference<V>> e : map.entrySet()) {
            keys[index] = e.getKey();
            LazyReference<V> v = e.getValue();
            uniqueIds[index] = v.getUniqueId();
            ids[index] = v.getId();
            index++;
        }
        r.keys = keys;
        r.uniqueIds = uniqueIds;
        r.ids = ids;
    }

    @Override
    public Object writeReplace() throws ObjectStreamException {
        // The serialized form carries only keys, unique ids and ids; values stay with the cache
        // and are not written.
        LazyReferenceMapValue u = new LazyReferenceMapValue();
        writeReplaceLazyReferenceMap(u);
        return u;
    }
}
