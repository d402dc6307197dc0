package com.zalvevio.api.clc.datatypes.bioinformatics.blast;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The matches of a BLAST output are taken from its first iteration.
 */
public class BlastOutputTest {

    @Test
    public void anOutputWithoutIterationsHasNoMatches() {
        assertTrue(new BlastOutput("rid").getMatches().isEmpty());
    }
}
