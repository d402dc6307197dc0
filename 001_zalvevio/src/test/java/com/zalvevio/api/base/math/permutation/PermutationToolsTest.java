/*
 * Checks that sorting 16777217 and 16777216 swaps their ids, even though the two ints differ only
 * in the lowest bit.
 */
package com.zalvevio.api.base.math.permutation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PermutationToolsTest {

    @Test
    public void sortsIntsThatDifferOnlyInLowBits() {
        Permutation p = PermutationTools.getSortingPermutation(new int[] { 16777217, 16777216 });
        assertEquals(1, p.getNewId(0));
        assertEquals(0, p.getNewId(1));
    }
}
