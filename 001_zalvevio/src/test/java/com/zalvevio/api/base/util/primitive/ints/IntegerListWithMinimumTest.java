/*
 * Checks that a list filled by bulk add finds the first position from 0 to 40 with a value at most
 * 5. The values run 40 down to 1, so index 35 holds 5.
 */
package com.zalvevio.api.base.util.primitive.ints;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntegerListWithMinimumTest {

    @Test
    public void bulkAddBuildsAllLevels() {
        int[] values = new int[40];
        for (int i = 0; i < values.length; i++) {
            values[i] = 40 - i;
        }
        IntegerListWithMinimum list = new IntegerListWithMinimum();
        list.addAll(new MutableIntegerList(values));
        assertEquals(35, list.indexOfFirstLessThanOrEqualTo(0, 40, 5));
    }
}
