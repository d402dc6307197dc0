package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.base.math.misc.Aggregate;

import java.util.Map;
import java.util.Set;

/**
 * Calculates a value for each position of an object (a sequence or an alignment), within limits.
 *
 * @param <T> the type of object evaluated
 */
public interface PositionalEvaluator<T> {

    /**
     * @param object the object evaluated
     * @param position the position in the object
     * @param size the number of positions the value covers, or the index of a sequence in an alignment
     * @return the value at the position, or NaN where there is none
     */
    float getValue(T object, int position, int size);

    /**
     * @return the value at the position, never NaN
     */
    float getValueNoNan(T object, int position, int size);

    /**
     * @return the smallest value of the object
     */
    float getMinimumLimit(T object);

    /**
     * @return the largest value of the object
     */
    float getMaximumLimit(T object);

    /**
     * @return the aggregates that {@link #getAggregateValuesNoNan} can calculate
     */
    Set<Aggregate> getSupportedAggregates();

    /**
     * Puts the aggregates of the values from fromInclusive to toExclusive in destination.
     */
    void getAggregateValuesNoNan(T object, int fromInclusive, int toExclusive, Map<Aggregate, Float> destination);
}
