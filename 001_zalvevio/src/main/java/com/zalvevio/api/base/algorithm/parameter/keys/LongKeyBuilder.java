package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

import java.util.Arrays;

public final class LongKeyBuilder extends AbstractKeyBuilder<Long, LongKeyBuilder> {
    Long min, max;

    public LongKeyBuilder(AlgoParameters parent, String uniqueKey) {
        super(parent, uniqueKey);
        userFormatter = LongKeyImpl.NUMBER_MAPPER;
    }

    @Override
    public LongKeyBuilder defaultsTo(Long... value) {
        defaultValues = Arrays.asList(value.clone());
        return this;
    }

    @Override
    public LongKey done() {
        return new LongKeyImpl(this);
    }

    /**
     * Sets the range of the key (i.e. the min and max values)
     *
     * @param min the minimum value (can be {@code null})
     * @param max the maximum value (can be {@code null})
     * @return this instance of {@link LongKeyBuilder}
     * @throws IllegalArgumentException if {@code max} < {@code min}
     */
    public LongKeyBuilder minMax(final Long min, final Long max) {
        if (min != null && max != null && max < min) {
            throw new IllegalArgumentException(message);
        }

        this.min = min;
        this.max = max;
        return this;
    }

    private static final String message = "";
}
