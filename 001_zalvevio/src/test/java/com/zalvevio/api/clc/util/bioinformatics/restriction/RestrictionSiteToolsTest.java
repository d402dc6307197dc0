/*
 * Imports a FASTA nucleotide sequence, makes it circular and cuts it at two EcoRI sites that are
 * passed out of order. Because the sequence is circular, two cuts give two fragments, and each
 * fragment is longer by its sticky end overhang.
 */
package com.zalvevio.api.clc.util.bioinformatics.restriction;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.baseimplementation.importplugins.FastaNucleotideImportPlugin;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RestrictionSiteToolsTest {

    @Test
    public void aCircularSequenceIsCutAtUnorderedHits() throws Exception {
        // Sets the factory manager that the import below uses.
        FactoryManager.setInstance(new FactoryManagerImpl());
        NucleotideSequence sequence = (NucleotideSequence) new FastaNucleotideImportPlugin().doImport(new BufferedInputStream(
                new ByteArrayInputStream(">s\nAAGAATTCAAAAGAATTCAAAAAAAA\n".getBytes("US-ASCII"))), "s", (Activity) null)[0];
        // On a circular sequence the second fragment wraps around the end and joins the tail to
        // the start.
        sequence.setLinear(false);
        SequenceCutter ecoRI = new SequenceCutter("EcoRI", "GAATTC", new int[] { 1 }, new int[] { 5 }, 2);
        List<Sequence> fragments = RestrictionSiteTools.cutSequence(sequence, ecoRI,
                Arrays.asList(new RestrictionHit(12, true), new RestrictionHit(2, true)));
        assertEquals(2, fragments.size());
        // 10 and 16 bases, each with the 4 base overhang of its sticky end
        assertEquals(14, fragments.get(0).getLength());
        assertEquals(20, fragments.get(1).getLength());
    }
}
