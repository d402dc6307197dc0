package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions.old;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Toggling the outdated state of a unit flips it each time.
 */
public class AsymetricUnitTest {

    @Test
    public void togglingOutdatedFlipsIt() {
        AsymetricUnit unit = new AsymetricUnit();
        unit.toggleOutdated();
        assertTrue(unit.isOutdated());
        unit.toggleOutdated();
        assertFalse(unit.isOutdated());
    }
}
