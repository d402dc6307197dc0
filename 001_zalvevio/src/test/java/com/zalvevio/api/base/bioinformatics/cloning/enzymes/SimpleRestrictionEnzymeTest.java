/*
 * Checks the equals and hashCode contract for restriction enzymes. Two enzymes share a name and a
 * cutter and differ only in the boolean flag, so they must either be unequal or have the same hash
 * code.
 */
package com.zalvevio.api.base.bioinformatics.cloning.enzymes;

import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.bioinformatics.cloning.SimpleCutter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetPattern;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

import org.junit.Test;

public class SimpleRestrictionEnzymeTest {

    @Test
    public void equalEnzymesHaveEqualHashCodes() {
        // A GAATTC pattern on the DNA alphabet with the values 1 and 5, shared by both enzymes.
        SimpleCutter cutter = new SimpleCutter(AlphabetPattern.compile("GAATTC", AlphabetTools.getDnaAlphabet(),
                AlphabetPattern.MatchMode.GTE, Region.STRAND_UNDEFINED), 1, 5);
        RestrictionEnzyme plain = new SimpleRestrictionEnzyme("EcoRI", cutter, false, null, null);
        RestrictionEnzyme star = new SimpleRestrictionEnzyme("EcoRI", cutter, true, null, null);
        // This holds whether or not equals counts the flag, and fails only when the enzymes are
        // equal but hash differently.
        assertTrue(!plain.equals(star) || plain.hashCode() == star.hashCode());
    }
}
