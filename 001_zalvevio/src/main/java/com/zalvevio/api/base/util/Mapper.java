package com.zalvevio.api.base.util;

/**
* A {@code Mapper} converts an object to a value. 
 * 
 *
 * @param <S> The source object type
 * @param <T> The target object type
 */
public interface Mapper<S, T> {
    /**
     * Implementations decide how null sources are handled; see the null checks in MapperTools.
     */
    T getMappingOf(S source);
}
