package com.zalvevio.api.clc.datatypes.bioinformatics.structure.threedimensions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A residue without a modification has no modification info.
 */
public class ResidueTest {

    @Test
    public void unmodifiedResidueHasEmptyModificationInfo() {
        assertEquals("", new Residue().getModificationInfo());
    }
}
