/*
 * Checks the ordering of two base pairs that share the first position 3: the pair with second
 * position 10 sorts before the pair with 20, and the reverse compare gives 1.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.structure.twodimensions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BasePairTest {

    @Test
    public void pairsWithTheSameFirstPositionOrderByTheSecond() {
        BasePair near = new BasePair(3, 10);
        BasePair far = new BasePair(3, 20);
        assertEquals(-1, near.compareTo(far));
        assertEquals(1, far.compareTo(near));
    }
}
