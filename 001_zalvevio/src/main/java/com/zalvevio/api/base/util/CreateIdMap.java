package com.zalvevio.api.base.util;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Utility class to create {@code Map}s using a simpler notation than the {@code Map} constructors provide.
 * <br>
 * The class makes it easy to create maps like this:
 * <pre>
 *   Map{@code <}Season, Month{@code >} {@code m} = CreateIdMap.with(SPRING, MARCH).and(SUMMER, JUNE).and(AUTUMN, SEPTEMBER).and(WINTER, DECEMBER).done();
 * </pre>
 */
public final class CreateIdMap
{
    /** Private constructor to prevent instantiation of the class (it's utility-only). */
    private CreateIdMap() { }

    /**
     * Creates an {@code IdentityHashMap} with no entries.
     *
     * @param <K>  the type of the keys.
     * @param <V>  the type of the values.
     * @return an {@code IdentityHashMap} with no entries.
     */
    public static <K, V> Map<K, V> of()
    {
        // Keys are compared with ==, not equals. Two equal but distinct key objects become two
        // entries.
        return new IdentityHashMap<K, V>();
    }

    /**
     * Creates an {@code IdentityHashMap} consisting of the single mapping {@code key -> value}.
     *
     * @param key   the key of the single entry of the map to be created.
     * @param value the value mapped by the single entry of the map to be created.
     * @param <K>   the type of the keys.
     * @param <V>   the type of the values.
     * @return an {@code IdentityHashMap} containing a single mapping.
     */
    public static <K, V> Map<K, V> of(final K key, final V value)
    {
        // The constructor argument is the expected maximum size, not a raw table capacity.
        final Map<K, V> map = new IdentityHashMap<K, V>(1);
        map.put(key, value);
        return map;
    }

    /**
     * Creates an {@code IdentityHashMap} consisting of the two mappings {@code key1 -> value1} and {@code key2 -> value2}.
     *
     * @param key1   the first key.
     * @param value1 the value mapped to the first key.
     * @param key2   the second key.
     * @param value2 the value mapped to the second key.
     * @param <K>    the type of the keys.
     * @param <V>    the type of the values.
     * @return an {@code IdentityHashMap} containing two mappings.
     */
    public static <K, V> Map<K, V> of(final K key1, final V value1, K key2, V value2)
    {
        // The entries collapse to one only if key1 and key2 are the same object.
        final Map<K, V> map = new IdentityHashMap<K, V>(2);
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    /**
     * Creates an {@code IdentityHashMap} that contains all entries of {@code map1} and all entries of {@code map2}.
     *
     * @param map1 the first map to be copied into the new map.
     * @param map2 the second map to be copied into the new map.
     * @param <K>  the type of the keys.
     * @param <V>  the type of the values.
     * @return an {@code IdentityHashMap} that contains all entries of the two specified maps.
     */
    public static <K, V> Map<K, V> asUnionOf(final Map<? extends K, ? extends V> map1, final Map<? extends K, ? extends V> map2)
    {
        // The sum of the sizes is an upper bound on the entry count. On a key object present in
        // both maps, map2's value wins.
        final Map<K, V> map = new IdentityHashMap<K, V>(map1.size() + map2.size());
        map.putAll(map1);
        map.putAll(map2);
        return map;
    }

    /**
     * Creates an {@code IdentityHashMap} that contains all entries of {@code map1}, all entries of {@code map2} and all
     * entries of {@code map3}.
     *
     * @param map1 the first map to be copied into the new map.
     * @param map2 the second map to be copied into the new map.
     * @param map3 the third map to be copied into the new map.
     * @param <K>  the type of the keys.
     * @param <V>  the type of the values.
     * @return an {@code IdentityHashMap} that contains all entries of the three specified maps.
     */
    public static <K, V> Map<K, V> asUnionOf(final Map<? extends K, ? extends V> map1, final Map<? extends K, ? extends V> map2, final Map<? extends K, ? extends V> map3)
    {
        // The maps are applied in order, so for the same key object map3 overrides the earlier
        // maps.
        final Map<K, V> map = new IdentityHashMap<K, V>(map1.size() + map2.size() + map3.size());
        map.putAll(map1);
        map.putAll(map2);
        map.putAll(map3);
        return map;
    }

    /**
     * Creates a builder of {@code Map}s from the specified entry.
     *
     * @param key   the key of the first entry.
     * @param value the value of the first entry.
     * @param <K>   the type of the keys.
     * @param <V>   the type of the values.
     * @return a builder of {@code IdentityHashMap}s.
     */
    public static <K, V> MapBuilder<K, V> with(final K key, final V value)
    {
        return new MapBuilder<K, V>(key, value);
    }

    /** Builder that can build {@code IdentityHashMap}s. */
    public static final class MapBuilder<K, V>
    {
        /** The map being built. */
        private final Map<K, V> map;

        /**
         * Creates a builder.
         *
         * @param key   the first key.
         * @param value the first value.
         */
        MapBuilder(final K key, final V value)
        {
            // The builder keeps this map and done() returns it without copying, so later and()
            // calls still change it.
            this.map = CreateIdMap.of(key, value);
        }

        /**
         * Adds a mapping from the specified key to the specified value to the {@code IdentityHashMap} under construction.
         *
         * @param key   the key to be mapped.
         * @param value the value to which the key should be mapped.
         * @return this builder.
         */
        public MapBuilder<K, V> and(final K key, final V value)
        {
            map.put(key, value);
            return this;
        }

        /**
         * Returns the produced {@code IdentityHashMap}.
         *
         * @return the produced {@code IdentityHashMap}.
         */
        public Map<K, V> done()
        {
            return map;
        }
    }
}
