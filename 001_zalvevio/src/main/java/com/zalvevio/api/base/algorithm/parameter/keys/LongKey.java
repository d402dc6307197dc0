package com.zalvevio.api.base.algorithm.parameter.keys;

/**
 * Defines a generic key interface for long values
 *
 * @see LongKeyImpl
 * @see LongKeyBuilder
 */
public interface LongKey extends Key<Long> {
    /**
     * @return The minimum value of possible keys
     */
    Long getMin();

    /**
     * @return The maximum value of possible keys
     */
    Long getMax();


}
