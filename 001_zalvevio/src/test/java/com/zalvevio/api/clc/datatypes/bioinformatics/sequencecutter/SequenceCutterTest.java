/*
 * Checks that a cutter written to its persisted form and restored into an empty cutter keeps its
 * isoschizomer text.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A cutter keeps its state through its persisted form.
 */
public class SequenceCutterTest {

    @Test
    public void restoredCutterKeepsItsIsoschizomers() throws Exception {
        SequenceCutter cutter = new SequenceCutter("EcoRI", "GAATTC", new int[] {1}, new int[] {5}, 1);
        cutter.setIsos("FunII");
        SequenceCutter restored = new SequenceCutter();
        // restoreState takes the object returned by writeReplace directly, so the round trip needs
        // no serialization stream.
        restored.restoreState(cutter.writeReplace());
        assertEquals("FunII", restored.getIsos());
    }
}
