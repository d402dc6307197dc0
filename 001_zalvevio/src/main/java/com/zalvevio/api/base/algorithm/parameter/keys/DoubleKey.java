package com.zalvevio.api.base.algorithm.parameter.keys;

public interface DoubleKey extends Key<Double> {

    /**
     * @return null if no minimum bound has been set.
     */
    Double getMin();

    boolean isMinInclusive();

    /**
     * @return null if no maximum bound has been set.
     */
    Double getMax();

    boolean isMaxInclusive();

}
