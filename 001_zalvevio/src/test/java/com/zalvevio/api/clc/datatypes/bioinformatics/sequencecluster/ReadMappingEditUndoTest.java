/*
 * Builds a read mapping of two ungapped reads on a 12-base reference, then deletes one residue of
 * the first read through the cluster editing facade. The test checks that the residue becomes a
 * gap, that the read keeps its columns, and that the cluster's undo manager brings the residue
 * back. Read positions are read through a SequenceClusterIndexer, and a new one is made after each
 * change.
 */
package com.zalvevio.api.clc.datatypes.bioinformatics.sequencecluster;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceClusterFacadeFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConflictResolutionMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.SequenceClusterIndexer;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A residue of a read deleted through the editing facade of a read mapping leaves a gap in the
 * read's alignment, and undoing it through the cluster's undo manager puts the residue back.
 */
public class ReadMappingEditUndoTest {

    /**
     * r1 matches the reference's first 8 bases and r2 its last 8, so the two reads overlap on
     * TGCA.
     */
    private static final String REFERENCE = "ACGTTGCAACGT";

    @BeforeClass
    public static void factories() {
        // Runs once before the test, so that the read, reference and cluster factories all come
        // from this manager.
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    private static BasicSequence read(String name, String residues) {
        return FactoryManager.getInstance().getSequenceFactory().createBasicSequence(name, residues, AlphabetTools.DNATYPE);
    }

    /**
     * Gives a gapless local alignment of length residues: the same all-true mask for both sides,
     * starting at mainStart on the reference and 0 on the read.
     */
    private static BasicLocalAlignment ungapped(SequenceClusterFactory clusters, int mainStart, int length) {
        final boolean[] all = new boolean[length];
        Arrays.fill(all, true);
        return clusters.createBasicLocalAlignment(mainStart, all, 0, all);
    }

    @Test
    public void deletedReadResidueBecomesAGapAndUndoes() throws Exception {
        final SequenceFactory sequences = FactoryManager.getInstance().getSequenceFactory();
        final SequenceClusterFactory clusters = FactoryManager.getInstance().getSequenceClusterFactory();
        final SequenceClusterBuilder builder = clusters.createBuilder(sequences.createSequence("ref", REFERENCE, AlphabetTools.DNATYPE));
        builder.addMatch(read("r1", "ACGTTGCA"), 0, ungapped(clusters, 0, 8));
        builder.addMatch(read("r2", "TGCAACGT"), 0, ungapped(clusters, 4, 8));
        // The check below makes sure match 0 is r1, since the edit and every later assertion
        // address the read at index 0.
        final AssemblySequenceCluster cluster = builder.createReferenceAssemblyResult("mapping", ConflictResolutionMode.DEFAULT, false, NullActivity.INSTANCE);
        assertEquals("r1", cluster.getMatch(0).getBasicSequence().getName());

        // the G of r1 in column 2 is deleted: it becomes a gap in the read, which stays in place
        final IndexSequenceLocator r1 = IndexSequenceLocator.valueOf(0);
        // The gap symbol is looked up in the read's own alphabet, so the replacement is in the
        // same index space as the read's residues.
        final byte[] gap = {cluster.getMatch(0).getSequence().getAlphabet().getSymbolIndex('-')};
        // Replaces column 2, from 2 up to but not including 3, of r1 with one gap, and records the
        // edit in the cluster's undo manager.
        AssemblySequenceClusterFacadeFactory.createFacade().replaceSymbolsUndoable(cluster, r1, 2, 3, gap,
                new SequenceClusterIndexer(cluster, false), null);
        // The G at read position 2 is gone from the read's residues, so ACGTTGCA becomes ACTTGCA,
        // seven letters.
        assertEquals("ACTTGCA", cluster.getMatch(0).getSequence().getString());
        SequenceClusterIndexer indexer = new SequenceClusterIndexer(cluster, false);
        // The read still spans columns 0 to 8, because the gap keeps the column instead of
        // shifting the later residues left.
        assertEquals(0, indexer.getSequenceStart(r1));
        assertEquals(8, indexer.getSequenceEnd(r1));
        // Column 2 is now a gap in r1, so it maps to no read position and gives -1.
        assertEquals(-1, indexer.getSequencePosition(r1, 0, 2));
        // The T in column 3 was read position 3 before the edit and is now 2, as one residue
        // before it is gone.
        assertEquals(2, indexer.getSequencePosition(r1, 0, 3));

        // Undo goes through the cluster's own undo manager, which the facade fed with the edit.
        cluster.getUndoManager().undo();
        assertEquals("ACGTTGCA", cluster.getMatch(0).getSequence().getString());
        indexer = new SequenceClusterIndexer(cluster, false);
        // With the residue back, columns 2 and 3 map again to read positions 2 and 3.
        assertEquals(2, indexer.getSequencePosition(r1, 0, 2));
        assertEquals(3, indexer.getSequencePosition(r1, 0, 3));
    }
}
