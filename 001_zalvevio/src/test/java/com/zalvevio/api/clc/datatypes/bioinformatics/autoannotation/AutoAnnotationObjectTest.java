package com.zalvevio.api.clc.datatypes.bioinformatics.autoannotation;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Hit sequences of an annotation object are looked up by accession.
 */
public class AutoAnnotationObjectTest {

    @Test
    public void anUnknownHitSequenceNameFindsNoSequence() throws Exception {
        assertNull(new AutoAnnotationObject("a", true, null).getHitSequenceByName("P12345"));
    }
}
