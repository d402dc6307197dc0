/*
 * Collects the settings for a Double parameter key, including optional lower and upper bounds with
 * inclusive flags. done() builds the key by passing this builder to the key's constructor, which
 * reads the fields set here.
 */
package com.zalvevio.api.base.algorithm.parameter.keys;

import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;

import java.util.Arrays;

public final class DoubleKeyBuilder extends AbstractKeyBuilder<Double, DoubleKeyBuilder> {

    /**
     * A null bound leaves that side open; both inclusive flags stay false until minMax sets them.
     */
    Double min, max;
    boolean minInclusive, maxInclusive;

    public DoubleKeyBuilder(final AlgoParameters parameters, final String uniqueKey) {
        super(parameters, uniqueKey);
        // Presets the user formatter to the number mapper shared with DoubleKeyImpl.
        userFormatter = DoubleKeyImpl.NUMBER_MAPPER;
    }

    @Override
    public DoubleKeyBuilder defaultsTo(final Double... defaultValues) {
        // The array is cloned first, so later changes to the caller's array do not reach the
        // defaults; a null array throws NullPointerException.
        this.defaultValues = Arrays.asList(defaultValues.clone());
        return this;
    }

    @Override
    public DoubleKey done() {
        return new DoubleKeyImpl(this);
    }

    public DoubleKeyBuilder minMax(final Double min, final boolean minInclusive, final Double max, final boolean maxInclusive) {
        // Checked only when both bounds are set, and equal bounds pass. minMax(3.0, false, 3.0,
        // false) is accepted, while minMax(5.0, true, 3.0, true) throws before any field changes.
        if (min != null && max != null && max < min) {
            throw new IllegalArgumentException(message);
        }
        this.min = min;
        this.minInclusive = minInclusive;
        this.max = max;
        this.maxInclusive = maxInclusive;
        return this;
    }

    private static final String message = decode("");

    /**
     * Reverses the XOR obfuscation applied to the message string.
     */
    private static String decode(final String s) {
        final char[] cs = s.toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5, and the
        // result is interned.
        for (int i = 0; i < cs.length; i++) {
            final int k;
            switch (i % 5) {
                case 0:
                    k = 20;
                    break;
                case 1:
                    k = 80;
                    break;
                case 2:
                    k = 75;
                    break;
                case 3:
                    k = 8;
                    break;
                default:
                    k = 10;
                    break;
            }
            cs[i] = (char) (cs[i] ^ k);
        }
        return new String(cs).intern();
    }

}
