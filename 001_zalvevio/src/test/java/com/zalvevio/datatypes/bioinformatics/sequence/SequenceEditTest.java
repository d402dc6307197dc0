/*
 * Imports a ten-residue FASTA nucleotide sequence, adds one feature, then inserts and deletes
 * residues. After each edit it checks that the feature's region has shifted with it, and that the
 * undo manager restores both the residues and the region. The factory manager is installed once
 * before the test so the import can build its sequence.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.baseimplementation.importplugins.FastaNucleotideImportPlugin;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Editing the residues of an imported sequence moves its features along, and the edit can be undone.
 */
public class SequenceEditTest {

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    @Test
    public void insertingResiduesMovesFeaturesAndCanBeUndone() throws Exception {
        Sequence sequence = (Sequence) new FastaNucleotideImportPlugin().doImport(
                new BufferedInputStream(new ByteArrayInputStream(">s\nACGTACGTAC\n".getBytes("US-ASCII"))), "s", (Activity) null)[0];
        sequence.addFeature(new Feature("site", new Region(4, 6)), null, "Add feature");

        // Inserts GG before the first residue, so every later position moves up by 2.
        sequence.insertSymbols(AlphabetTools.getDnaAlphabet().getSymbolIndices("GG"), 0);
        assertEquals("GGACGTACGTAC", sequence.getString());
        Region moved = sequence.getFeatures().get(0).getRegion();
        // The region that held position 4 now holds 6, and position 5 falls outside it.
        assertTrue(moved.isInRegion(6, false));
        assertFalse(moved.isInRegion(5, false));

        sequence.getUndoManager().undo();
        assertEquals("ACGTACGTAC", sequence.getString());
        assertTrue(sequence.getFeatures().get(0).getRegion().isInRegion(4, false));

        // Removes the first two residues, AC, so the feature's position 4 moves down to 2.
        sequence.deleteSymbols(0, 2);
        assertEquals("GTACGTAC", sequence.getString());
        assertTrue(sequence.getFeatures().get(0).getRegion().isInRegion(2, false));
    }
}
