/*
 * Checks that arrayCopy writes {1, 2} at offset 4 of a six-slot array, past the source's own
 * length of 2.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class AbstractIoArrayTest {

    @Test
    public void copiesIntoLongerArrayPastOwnLength() {
        int[] dest = new int[6];
        IoArrayFactory.createCopy(new int[] { 1, 2 }, 0, 2).createSession().arrayCopy(0, dest, 4, 2);
        assertArrayEquals(new int[] { 0, 0, 0, 0, 1, 2 }, dest);
    }
}
