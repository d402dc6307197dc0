/*
 * Formats ints through one shared DecimalFormat built from a fixed pattern.
 */
package com.zalvevio.api.clc.persistence.fulltextsearch;

import java.text.DecimalFormat;

public final class NumberUtils {
    private static final String patternString = "".intern();
    private static final DecimalFormat formatter = new DecimalFormat(patternString);

    private NumberUtils() {
    }

    /**
     * Used for numeric query values.
     */
    public static String pad(final int num) {
        return formatter.format(num);
    }
}
