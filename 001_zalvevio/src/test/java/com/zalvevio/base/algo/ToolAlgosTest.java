/*
 * Runs several tool algorithms on small inputs: open reading frame search, RNA to DNA conversion,
 * consensus extraction from a read mapping, sequence extraction from a list and random read
 * creation. Each one gets a fresh default parameter object from the shared run helper before the
 * fixture runs it, and the test checks the result objects it returns or the features it adds to
 * its input. The factories are set once for the whole class.
 */
package com.zalvevio.base.algo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConflictResolutionMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.framework.general.WorkbenchFixture;
import com.zalvevio.plugins.algorithms.extractsequences.ExtractSequencesAlgo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The tools run as the workbench runs them: each algo with its default parameters (which pass the
 * parameter checks) on imported sequences, its results posted to the output handler.
 */
public class ToolAlgosTest {

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    /**
     * Default parameters are set on each call, so every algo runs with its own defaults.
     */
    private static List<ClcObject> run(Algo algo, ClcObject input) throws Exception {
        algo.setParameters(algo.createNewDefaultParameterObject());
        return WorkbenchFixture.run(algo, input);
    }

    @Test
    public void findsTheOpenReadingFrame() throws Exception {
        // ATG followed by 128 codons that alternate GCT and AAA, neither of them a stop codon, and
        // then TAA.
        StringBuilder orf = new StringBuilder("ATG");
        for (int i = 0; i < 128; i++) {
            orf.append(i % 2 == 0 ? "GCT" : "AAA");
        }
        // 12 CCT repeats put 36 bases before the ATG, so it starts at position 37; ATG plus 128
        // codons is 387 bases, ending at 423, just before the TAA.
        String residues = "CCTCCTCCTCCTCCTCCTCCTCCTCCTCCTCCTCCT" + orf + "TAA" + "CCTCCTCCTCCTCCTCCTCCTCCTCCTCCTCCTCCTCCT";
        Sequence sequence = (Sequence) WorkbenchFixture.imported(">orf\n" + residues + "\n");
        run(new OpenReadingFramesAlgo(null), sequence);
        List<String> found = new ArrayList<String>();
        for (Feature feature : sequence.getFeatures()) {
            // The minimum gets + 1 to turn it into the 1-based start printed next to the end.
            found.add(feature.getRegion().getFirstPos().getMin() + 1 + ".." + feature.getRegion().getLastPos().getMax());
        }
        // contains rather than equality, since other frames may add features of their own.
        assertTrue(found.toString(), found.contains("37..423"));
    }

    @Test
    public void convertsRnaToDna() throws Exception {
        ClcObject rna = WorkbenchFixture.imported(">r\nACGUACGUUU\n");
        List<ClcObject> results = run(new NucleotideSequenceConverter(null), rna);
        // The Us of the RNA come back as Ts.
        assertEquals("ACGTACGTTT", ((Sequence) results.get(0)).getString());
    }

    @Test
    public void extractsTheConsensusOfAReadMapping() throws Exception {
        SequenceFactory sequences = FactoryManager.getInstance().getSequenceFactory();
        SequenceClusterFactory clusters = FactoryManager.getInstance().getSequenceClusterFactory();
        // Eight trues, one for each base of the 8-base reads.
        boolean[] all = new boolean[8];
        Arrays.fill(all, true);
        SequenceClusterBuilder builder = clusters.createBuilder(sequences.createSequence("ref", "ACGTTGCAACGTTGCAACGT", AlphabetTools.DNATYPE));
        for (int i = 0; i < 2; i++) {
            // Both reads are TGTAACGT, which appears nowhere in the reference, so their consensus
            // can only have come from the reads.
            builder.addMatch(sequences.createBasicSequence("r" + i, "TGTAACGT", AlphabetTools.DNATYPE), 0, clusters.createBasicLocalAlignment(4, all, 0, all));
        }
        ClcObject mapping = builder.createReferenceAssemblyResult("mapping", ConflictResolutionMode.DEFAULT, false, NullActivity.INSTANCE);
        List<ClcObject> results = run(new com.zalvevio.base.algo.consensussequenceextraction.ExtractConsensusSequenceAlgo(null), mapping);
        assertEquals("TGTAACGT", ((Sequence) results.get(0)).getString());
    }

    @Test
    public void extractsTheSequencesOfAListIntoANewList() throws Exception {
        ClcObject list = WorkbenchFixture.imported(">a\nACGT\n>b\nGGTT\n");
        List<ClcObject> results = run(new ExtractSequencesAlgo(null), list);
        SequenceList extracted = (SequenceList) results.get(0);
        // Both list members are copied, in their order, so b is at index 1.
        assertEquals(2, extracted.size());
        assertEquals("GGTT", extracted.getSequence(1).getString());
    }

    @Test
    public void createsRandomReadsOfTheDefaultLength() throws Exception {
        // A single 100-base sequence, five copies of the same 20 bases.
        ClcObject list = WorkbenchFixture.imported(">a\n" + "ACGTTGCAACGTTGCAAGGT" + "ACGTTGCAACGTTGCAAGGT" + "ACGTTGCAACGTTGCAAGGT" + "ACGTTGCAACGTTGCAAGGT" + "ACGTTGCAACGTTGCAAGGT" + "\n");
        List<ClcObject> results = run(new com.zalvevio.plugins.actions.debugactions.CreateRandomReadsAction().createAlgo(), list);
        SequenceList reads = (SequenceList) results.get(0);
        // 1000 reads of 35 bases each are what the default parameters give.
        assertEquals(1000, reads.size());
        assertEquals(35, reads.getSequence(999).getLength());
    }
}
