package com.zalvevio.api.base.util;

import java.util.EnumMap;
import java.util.Map;

/**
 * Utility class to create {@code Map}s using a simpler notation than the {@code Map} constructors provide.
 * <br>
 * The class makes it easy to create maps like this:
 * <pre>
 *   Map{@code <}Season, Month{@code >} {@code m} = CreateEnumMap.with(SPRING, MARCH).and(SUMMER, JUNE).and(AUTUMN, SEPTEMBER).and(WINTER, DECEMBER).done();
 * </pre>
 */
public final class CreateEnumMap
{
	/** Private constructor to prevent instantiation of the class (it's utility-only). */
	private CreateEnumMap() { }
	
    /**
     * Creates a {@code EnumMap}.
     *
     * @param <E>  the declaring type of the enum.
     * @param type the class of the enum.
     * @return a {@code EnumMap} with no entries.
     */
    public static <E extends Enum<E>, V> Map<E, V> of(final Class<E> type)
    {
        // EnumMap needs the enum class up front, because an empty map has no key to take the type
        // from.
        return new EnumMap<E, V>(type);
    }
    
    /**
     * Creates a {@code EnumMap} that maps all possible constants in the specified enum to the specified value.
     *
     * @param <E>  the declaring type of the enum.
     * @param type the class of the enum.
     * @param defaultValue the value to which all constants should be mapped.
     * @return a {@code EnumMap} with a mapping from every constant to the specified value.
     */
    public static <E extends Enum<E>, V> Map<E, V> ofAll(final Class<E> type, final V defaultValue)
    {
        final Map<E, V> result = of(type);
        // getEnumConstants returns the constants in declaration order. Every key ends up mapped to
        // the same defaultValue reference, and a null defaultValue is accepted because EnumMap
        // allows null values.
        for (E key : type.getEnumConstants())
        {
            result.put(key, defaultValue);
        }
        return result;
    }
    
    /**
     * Creates a {@code EnumMap} consisting of the single mapping {@code key -> value}.
     *
     * @param key   the key of the single entry of the map to be created.
     * @param value the value mapped by the single entry of the map to be created.
     * @param <E>   the declaring type of the enum.
     * @return a {@code EnumMap} containing a single mapping.
     */
    public static <E extends Enum<E>, V> Map<E, V> of(final E key, final V value)
    {
        // getDeclaringClass is used rather than getClass. A constant with its own body is an
        // anonymous subclass, and its getClass would not be the enum type. A null key fails with
        // NullPointerException.
        final Map<E, V> result = new EnumMap<E, V>(key.getDeclaringClass());
        result.put(key, value);
        return result;
    }
    
    /**
     * Creates a {@code EnumMap} consisting of the two mappings {@code key1 -> value1} and {@code key2 -> value2}.
     *
     * @param key1   the first key.
     * @param value1 the value mapped to the first key.
     * @param key2   the second key.
     * @param value2 the value mapped to the second key.
     * @param <E>    the declaring type of the enum.
     * @return a {@code EnumMap} containing two mappings.
     */
    public static <E extends Enum<E>, V> Map<E, V> of(final E key1, final V value1,
                                                      final E key2, final V value2)
    {
        // The key type comes from key1 only. If key2 equals key1, the map ends up with one entry
        // holding value2.
        final Map<E, V> result = new EnumMap<E, V>(key1.getDeclaringClass());
        result.put(key1, value1);
        result.put(key2, value2);
        return result;
    }
    
    /**
     * Creates a {@code EnumMap} that contains all entries of {@code map1} and all entries of {@code map2}.
     *
     * @param classOfEnum the class of the enum to be used as key.
     * @param map1 the first map to be copied into the new map.
     * @param map2 the second map to be copied into the new map.
     * @param <E> the declaring type of the enum.
     * @return a {@code EnumMap} that contains all entries of the two specified maps.
     */
    public static <E extends Enum<E>, V> Map<E, V> asUnionOf(final Class<E> classOfEnum, final Map<E, ? extends V> map1, final Map<E, ? extends V> map2)
    {
        // classOfEnum lets the result be typed even when both maps are empty. On a shared key the
        // value from map2 wins.
        final Map<E, V> result = new EnumMap<E, V>(classOfEnum);
        result.putAll(map1);
        result.putAll(map2);
        return result;
    }
    
    /**
     * Creates a {@code EnumMap} that contains all entries of {@code map1}, all entries of {@code map2} and all
     * entries of {@code map3}.
     *
     * @param classOfEnum the class of the enum to be used as key.
     * @param map1 the first map to be copied into the new map.
     * @param map2 the second map to be copied into the new map.
     * @param map3 the third map to be copied into the new map.
     * @param <E> the declaring type of the enum.
     * @return a {@code EnumMap} that contains all entries of the three specified maps.
     */
    public static <E extends Enum<E>, V> Map<E, V> asUnionOf(final Class<E> classOfEnum, final Map<E, ? extends V> map1, final Map<E, ? extends V> map2, final Map<E, ? extends V> map3)
    {
        // The maps are applied in order, so on shared keys map3 overrides map2, and map2 overrides
        // map1.
        final Map<E, V> result = new EnumMap<E, V>(classOfEnum);
        result.putAll(map1);
        result.putAll(map2);
        result.putAll(map3);
        return result;
    }
    
    /**
     * Creates a builder of {@code EnumMap}s from the specified entry.
     *
     * @param key   the key of the first entry.
     * @param value the value of the first entry.
     * @param <E>   the declaring type of the enum.
     * @return a builder of {@code EnumMap}s.
     */
    public static <E extends Enum<E>, V> MapBuilder<E, V> with(final E key, final V value)
    {
        return new MapBuilder<E, V>(key, value);
    }
    
    /** Builder that can build {@code EnumMap}s. */
    public static final class MapBuilder<E extends Enum<E>, V>
    {
        /** The map being built. */
        private final Map<E, V> map;
        
        /**
         * Creates a builder.
         *
         * @param key   the first key.
         * @param value the first value.
         */
        MapBuilder(final E key, final V value)
        {
            // The builder owns this map, and done() hands out this same instance. Calling and()
            // after done() still changes the returned map.
            this.map = CreateEnumMap.of(key, value);
        }
        
        /**
         * Adds a mapping from the specified key to the specified value to the {@code EnumMap} under construction.
         *
         * @param key   the key to be mapped.
         * @param value the value to which the key should be mapped.
         * @return this builder.
         */
        public MapBuilder<E, V> and(final E key, final V value)
        {
            // Putting an existing key replaces its value.
            map.put(key, value);
            return this;
        }
        
        /**
         * Returns the produced {@code EnumMap}.
         *
         * @return the produced {@code EnumMap}.
         */
        public Map<E, V> done()
        {
            return map;
        }
    }
}
