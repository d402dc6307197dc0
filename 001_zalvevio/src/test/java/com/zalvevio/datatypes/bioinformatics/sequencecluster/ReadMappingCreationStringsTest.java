/*
 * Runs two tests of sequence cluster building through the factories, which are installed once
 * before the class. The first test adds two single reads and one read pair against a 20-residue
 * reference through a SequenceClusterBuilder. It then checks match and read counts, consensus and
 * coverage. The second test fills a cluster by hand with a plain match, a gapped match, a
 * multi-matched match and a paired-end match. It turns the cluster into creation strings and
 * rebuilds a cluster from them. The rebuilt cluster must give the same strings, and the same
 * residues and positions for each match.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConflictResolutionMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A small read mapping built through the factory gets its consensus and coverage, and its creation
 * strings rebuild the same main sequence and matches.
 */
public class ReadMappingCreationStringsTest {

    private static final String REFERENCE = "ACGTTGCAACGTTGCAACGT";

    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    private static SequenceFactory sequences() {
        return FactoryManager.getInstance().getSequenceFactory();
    }

    private static SequenceClusterFactory clusters() {
        return FactoryManager.getInstance().getSequenceClusterFactory();
    }

    private static BasicSequence read(String name, String residues) {
        return sequences().createBasicSequence(name, residues, AlphabetTools.DNATYPE);
    }

    /**
     * Builds a mask in which every column holds a residue. The gapped match in the second test
     * sets single entries to false to place gaps.
     */
    private static boolean[] all(int length) {
        final boolean[] result = new boolean[length];
        Arrays.fill(result, true);
        return result;
    }

    /**
     * Builds an alignment with no gaps on either side: length columns that start at mainStart on
     * the main sequence and at 0 on the read.
     */
    private static BasicLocalAlignment ungapped(int mainStart, int length) {
        return clusters().createBasicLocalAlignment(mainStart, all(length), 0, all(length));
    }

    @Test
    public void builtReadMappingHasConsensusAndCoverage() throws Exception {
        final SequenceClusterBuilder builder = clusters().createBuilder(sequences().createSequence("ref", REFERENCE, AlphabetTools.DNATYPE));
        // two reads and a pair say T at main position 6, one read says C as the reference does
        builder.addMatch(read("r1", "ACGTTGCA"), 0, ungapped(0, 8));
        // r2 lies on main 4 to 11, where the reference reads TGCAACGT. Its third residue, T, falls
        // on main 6, where the reference has C.
        builder.addMatch(read("r2", "TGTAACGT"), 0, ungapped(4, 8));
        // The pair places p/1 on main 5 to 10, again with T on main 6, and p/2 on main 12 to 19,
        // where it matches the reference exactly.
        builder.addPairedMatch(0, read("p/1", "GTAACG"), 5, all(6), 0, all(6), read("p/2", "TGCAACGT"), 12, all(8), 0, all(8));
        final AssemblySequenceCluster cluster = builder.createReferenceAssemblyResult("mapping", ConflictResolutionMode.DEFAULT, false, NullActivity.INSTANCE);

        // The pair counts as one match but as two reads, which gives 3 matches and 4 reads.
        assertEquals(3, cluster.getMatchCount());
        assertEquals(4, cluster.getReadCount());
        // At main 6, r2 and p/1 give T against C from r1, so the consensus reads T there and
        // follows the reference everywhere else.
        assertEquals("ACGTTGTAACGTTGCAACGT", cluster.getConsensus().getSequence().getString());
        assertEquals(REFERENCE, cluster.getMainSequence().getString());
        // 8 + 8 + 6 + 8 covered main positions over 20
        assertEquals(1.5, cluster.getGlobalAlignment().getAverageCoverage(), 1e-9);
        // Main 5 to 7 lie under r1, r2 and p/1, the most of any position. Main 0 to 3 lie under r1
        // alone, and main 12 to 19 under p/2 alone.
        assertEquals(3, cluster.getGlobalAlignment().getMaxCoverage());
        assertEquals(1, cluster.getGlobalAlignment().getMinCoverage());
    }

    @Test
    public void creationStringsRebuildTheSameMatches() throws Exception {
        final AssemblySequenceCluster cluster = clusters().createSequenceCluster();
        cluster.startNoUndoBlock();
        // The tab in the name checks that the creation strings keep such a character, as the
        // assertion on the rebuilt main sequence shows.
        cluster.setMainSequence(sequences().createSequence("ref\tone", REFERENCE, AlphabetTools.DNATYPE));
        final List<ScatteredLocalAlignment> matches = new ArrayList<ScatteredLocalAlignment>();
        matches.add(clusters().createLocalAlignment(read("r1", "ACGTTGCA"), 0, all(8), 0, all(8)));
        // a deletion (main residue against a read gap) and an insertion
        matches.add(clusters().createLocalAlignment(read("r2", "ACGTGCAA"), 8,
                new boolean[] {true, true, true, true, true, true, true, true, false}, 0,
                new boolean[] {true, true, true, true, false, true, true, true, true}));
        // The one child alignment matches read positions 2 to 6, TTGCA, to main 3 to 7. The match
        // is then wrapped with a multi-match count of 2.
        matches.add(clusters().createMultiMatchedLocalAlignment(clusters().createScatteredLocalAlignment(read("r3", "GGTTGCAA"), 0,
                new BasicLocalAlignment[] {clusters().createBasicLocalAlignment(3, all(5), 2, all(5))}, new int[0]), 2));
        // p/1 lies on main 14 to 19 and p/2 on main 5 to 10, so the second mate given lies further
        // left on the main sequence.
        matches.add(clusters().createPairedEndLocalAlignment(read("p/1", "CAACGT"), ungapped(14, 6), read("p/2", "GCAACG"), ungapped(5, 6)));
        cluster.addMatches(matches);
        cluster.endNoUndoBlock();

        // One string is made for the main sequence and one per match: 1 + 4 = 5.
        final String[] strings = clusters().getCreationStrings(cluster);
        assertEquals(5, strings.length);
        // The first string rebuilds the main sequence, and the rest rebuild the matches in order.
        final AssemblySequenceCluster rebuilt = clusters().createSequenceCluster(strings[0], Arrays.copyOfRange(strings, 1, strings.length));
        // Rebuilding and converting again must give identical strings, so a round trip loses
        // nothing.
        assertArrayEquals(strings, clusters().getCreationStrings(rebuilt));

        final Sequence main = rebuilt.getMainSequence();
        assertEquals("ref\tone", main.getName());
        assertEquals(REFERENCE, main.getString());
        assertEquals(cluster.getMatchCount(), rebuilt.getMatchCount());
        // Matches are compared index by index and child alignment by child alignment. Each
        // comparison covers read name and residues, multi-match count, separators, start positions
        // and the residues of every column.
        for (int i = 0; i < cluster.getMatchCount(); i++) {
            final ScatteredLocalAlignment expected = cluster.getMatch(i);
            final ScatteredLocalAlignment actual = rebuilt.getMatch(i);
            assertEquals(expected.getBasicSequence().getName(), actual.getBasicSequence().getName());
            assertEquals(expected.getBasicSequence().getString(), actual.getBasicSequence().getString());
            assertEquals(expected.getMultiMatchCount(), actual.getMultiMatchCount());
            assertArrayEquals(expected.getChildLocalAlignmentSeparators(), actual.getChildLocalAlignmentSeparators());
            assertEquals(expected.getChildLocalAlignmentCount(), actual.getChildLocalAlignmentCount());
            for (int c = 0; c < expected.getChildLocalAlignmentCount(); c++) {
                final BasicLocalAlignment e = expected.getChildLocalAlignment(c);
                final BasicLocalAlignment a = actual.getChildLocalAlignment(c);
                assertEquals(e.getMainStartPosition(), a.getMainStartPosition());
                assertEquals(e.getMatchStartPosition(), a.getMatchStartPosition());
                assertArrayEquals(e.getMainResidues(0, e.getMatchLength()), a.getMainResidues(0, a.getMatchLength()));
                assertArrayEquals(e.getMatchResidues(0, e.getMatchLength()), a.getMatchResidues(0, a.getMatchLength()));
            }
        }
        // Index 3 is the pair. The rebuilt pair reports p/2's residues as its left sequence, while
        // the original left sequence keeps the name p/1. Its flags must equal those of the pair
        // before the round trip.
        final PairedEndLocalAlignment pair = (PairedEndLocalAlignment) rebuilt.getMatch(3);
        assertEquals("p/1", pair.getOriginalLeftSequence().getName());
        assertEquals("GCAACG", pair.getLeftSequence().getString());
        assertEquals(((PairedEndLocalAlignment) cluster.getMatch(3)).getFlags(), pair.getFlags());
        // strings[2] is r2's match. It has four matching columns, a read gap in column 4 (1D),
        // three more matches, then a main gap in the last column (1I).
        assertTrue(strings[2].contains("4M1D3M1I"));
    }
}
