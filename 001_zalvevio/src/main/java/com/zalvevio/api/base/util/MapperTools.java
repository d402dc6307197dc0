/*
 * Hands out shared, stateless Mapper instances that turn an object into a string, into itself, or
 * into a length. Each mapper except the string-length one is a single static instance. The public
 * factory methods return it through an unchecked cast to whatever type parameters the caller asks
 * for, which works because each mapper uses only methods of its declared bound. Overloads taking a
 * Class argument ignore it and delegate, letting the argument fix the type parameter at the call
 * site.
 */
package com.zalvevio.api.base.util;

import com.zalvevio.api.base.persistence.model.Identified;

/**
 * This class contain utility methods for {@link com.zalvevio.api.base.util.Mapper mappers}
 */
public class MapperTools {

    private MapperTools() {
    }

    /**
     * keyClass is never read; it only pins down K for the caller.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static <K> Mapper<K, String> toStringMapper(Class<K> keyClass) {
        return toStringMapper();
    }

    @SuppressWarnings("unchecked")
    public static <K> Mapper<K, String> toStringMapper() {
        // The same instance serves every K, and the cast cannot fail at runtime because generic
        // types are erased.
        return (Mapper<K, String>) TO_STRING_MAPPER;
    }

    /**
     * A null source maps to null rather than to the text "null".
     */
    private static final Mapper<Object, String> TO_STRING_MAPPER = new Mapper<Object, String>() {
        @Override
        public String getMappingOf(Object source) {
            return source == null ? null : source.toString();
        }
    };


    @SuppressWarnings("UnusedDeclaration")
    public static <K> Mapper<K, String> stringValueMapper(Class<K> keyClass) {
        return stringValueMapper();
    }

    @SuppressWarnings("unchecked")
    public static <K> Mapper<K, String> stringValueMapper() {
        return (Mapper<K, String>) STRING_VALUE_MAPPER;
    }

    /**
     * String.valueOf turns a null source into the string "null", which is what sets this mapper
     * apart from TO_STRING_MAPPER.
     */
    private static final Mapper<Object, String> STRING_VALUE_MAPPER = new Mapper<Object, String>() {
        @Override
        public String getMappingOf(Object source) {
            return String.valueOf(source);
        }
    };

    /**
     * The Class argument only fixes E; the returned instance is the same one enumNameMapper()
     * gives.
     */
    @SuppressWarnings({"UnnecessaryUnboxing", "UnusedDeclaration"})
    public static <E extends Enum<E>> Mapper<E, String> enumNameMapper(Class<E> ignore) {
        return enumNameMapper();
    }

    @SuppressWarnings("unchecked")
    public static <E extends Enum<E>> Mapper<E, String> enumNameMapper() {
        return (Mapper<E, String>) ENUM_NAME_MAPPER;
    }

    /**
     * name() gives the declared constant name, unaffected by any toString override in the enum.
     */
    private static final Mapper<? extends Enum<?>, String> ENUM_NAME_MAPPER = new Mapper<Enum<?>, String>() {
        @Override
        public String getMappingOf(Enum<?> source) {
            return source == null ? null : source.name();
        }
    };

    @SuppressWarnings({"unchecked", "UnnecessaryUnboxing", "UnusedDeclaration"})
    public static <E extends Enum<E>> Mapper<E, String> enumStringMapper(Class<E> ignore) {
        return enumStringMapper();
    }

    @SuppressWarnings("unchecked")
    public static <E extends Enum<E>> Mapper<E, String> enumStringMapper() {
        return (Mapper<E, String>) ENUM_STRING_MAPPER;
    }

    /**
     * Enums that implement Named map to getName(); others fall back to toString(), and null stays
     * null.
     */
    private static final Mapper<? extends Enum<?>, String> ENUM_STRING_MAPPER = new Mapper<Enum<?>, String>() {
        @Override
        public String getMappingOf(Enum<?> source) {
            return source instanceof Named
                    ? ((Named) source).getName()
                    : (source == null ? null : source.toString());
        }
    };

    /**
     * The argument is ignored; the result is the shared NAME_MAPPER, cast to the caller's K.
     */
    public static <K extends Named> Mapper<K, String> nameMapper(Class<K> ignore) {
        return (Mapper<K, String>) nameMapper();
    }

    @SuppressWarnings("unchecked")
    public static <K extends Named> Mapper<K, String> nameMapper() {
        return (Mapper<K, String>) (Mapper<?, ?>) NAME_MAPPER;
    }

    private static final Mapper<Named, String> NAME_MAPPER = new Mapper<Named, String>() {
        @Override
        public String getMappingOf(Named source) {
            return source == null ? null : source.getName();
        }
    };

    public static <K extends Described> Mapper<K, String> descriptionMapper(Class<K> ignore) {
        return descriptionMapper();
    }

    @SuppressWarnings("unchecked")
    public static <K extends Described> Mapper<K, String> descriptionMapper() {
        return (Mapper<K, String>) (Mapper<?, ?>) DESCRIPTION_MAPPER;
    }

    private static final Mapper<Described, String> DESCRIPTION_MAPPER = new Mapper<Described, String>() {
        @Override
        public String getMappingOf(Described source) {
            return source == null ? null : source.getDescription();
        }
    };

    @SuppressWarnings({"UnnecessaryUnboxing", "UnusedDeclaration"})
    public static <T> Mapper<T, T> idMapper(Class<T> ignore) {
        return idMapper();
    }

    @SuppressWarnings("unchecked")
    public static <T> Mapper<T, T> idMapper() {
        return (Mapper<T, T>) (Mapper<?, ?>) ID_MAPPER;
    }

    /**
     * Returns its argument unchanged, null included, so getMappingOf(x) == x.
     */
    private static final Mapper<Object, Object> ID_MAPPER = new Mapper<Object, Object>() {
        @Override
        public Object getMappingOf(Object source) {
            return source;
        }
    };

    @SuppressWarnings("unchecked")
    public static <K extends Identified> Mapper<K, String> identifiedMapper() {
        return (Mapper<K, String>) (Mapper<?, ?>) IDENTIFIED_MAPPER;
    }

    /**
     * There is no null check here: getId is called directly, so a null source throws
     * NullPointerException.
     */
    private static final Mapper<Identified, String> IDENTIFIED_MAPPER = new Mapper<Identified, String>() {
        @Override
        public String getMappingOf(Identified source) {
            return source.getId();
        }
    };

    /**
     * Unlike the other factories, each call builds a new mapper, and mapping a null string throws
     * NullPointerException.
     */
    public static Mapper<String, Integer> stringLengthMapper() {
        return new Mapper<String, Integer>() {
            @Override
            public Integer getMappingOf(String source) {
                return source.length();
            }
        };
    }

}
