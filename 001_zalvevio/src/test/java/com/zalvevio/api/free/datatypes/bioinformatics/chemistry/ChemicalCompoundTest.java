/*
 * Checks that HCOOH counts two hydrogens, adding up an element that appears at two places in the
 * formula.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.chemistry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChemicalCompoundTest {

    @Test
    public void atomCountAddsUpAnElementNamedTwice() {
        ChemicalCompound formicAcid = new ChemicalCompound("formic acid", "HCOOH");
        assertEquals(Integer.valueOf(2), formicAcid.getAtomCount().get("H"));
    }
}
