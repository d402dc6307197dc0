/*
 * Checks that two cells with value "a" are equal although their second constructor arguments
 * differ.
 */
package com.zalvevio.api.free.editors.framework;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ClcTableCellObjectTest {

    @Test
    public void cellsOfEqualValuesAreEqual() {
        assertEquals(new ClcTableCellObject("a", null, null), new ClcTableCellObject("a", "tip", null));
    }
}
