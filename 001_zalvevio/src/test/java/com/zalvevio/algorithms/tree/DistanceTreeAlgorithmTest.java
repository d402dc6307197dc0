/*
 * Builds small DNA alignments and runs them through the tree construction algorithm made by the
 * plugin algorithm factory, as the action would. The tests check UPGMA topology and branch lengths
 * and the three-way root of neighbor joining. They also check bootstrap support on a tree built
 * from identical pairs, and that two sequences are refused with an AlgorithmException. The factory
 * manager must be installed before any alignment is built, since every builder comes from it.
 */
package com.zalvevio.algorithms.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.algorithms.TreeConstructionAlgorithm;
import com.zalvevio.api.free.algorithms.framework.AlgorithmException;
import com.zalvevio.api.free.datatypes.bioinformatics.annotation.ArrayAnnotationData;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.Alignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alignment.AlignmentBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;
import com.zalvevio.baseimplementation.session.FactoryManagerImpl;
import com.zalvevio.plugins.algorithms.PluginAlgorithmFactory;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Creating a tree from an alignment, as the tree construction action runs the algorithm of the algorithm
 * factory: the closest sequences become sister leaves, with Jukes-Cantor corrected branch lengths.
 */
public class DistanceTreeAlgorithmTest {

    // s0 and s1 differ at 1 of 20 columns, as do s2 and s3; the two pairs differ at many
    private static final String[] ROWS = { "ACGTACGTACGTACGTACGT", "ACGTACGTACGTACGTACGA",
            "TCGAACCTACGAACGTTCGT", "TCGAACCTACGAACGTTCGA" };

    /**
     * Runs once before any test, because alignment() and the bootstrap test both fetch their
     * builders from FactoryManager.getInstance().
     */
    @BeforeClass
    public static void factories() {
        FactoryManager.setInstance(new FactoryManagerImpl());
    }

    /**
     * Takes the first rows entries of ROWS, named s0, s1 and so on; rows may be at most 4.
     */
    private static Alignment alignment(int rows) {
        AlignmentBuilder builder = FactoryManager.getInstance().getAlignmentFactory().createBuilder();
        builder.init(AlphabetTools.getDnaAlphabet());
        for (int i = 0; i < rows; i++) {
            builder.addInfo(i, ROWS[i]);
            builder.setName(i, "s" + i);
        }
        return builder.finish();
    }

    /**
     * Sets the method, gives the alignment as the only input, runs calculate() and casts the first
     * output object to a tree.
     */
    private static PhyloTree tree(int algorithm, Alignment alignment) throws Exception {
        TreeConstructionAlgorithm construction = new PluginAlgorithmFactory().createTreeConstructionAlgorithm(null);
        construction.setAlgorithm(algorithm);
        construction.setObjects(new ClcObject[] { alignment });
        construction.calculate();
        return (PhyloTree) construction.getOutputObjects()[0];
    }

    @Test
    public void upgmaJoinsTheClosestPairsAtHalfTheirDistance() throws Exception {
        // UPGMA joins s0 with s1 and s2 with s3, as each pair differs at one column while the
        // pairs differ at many.
        PhyloNode root = tree(TreeConstructionAlgorithm.ALGORITHM_UPGMA, alignment(4)).getRoot();
        assertEquals(2, root.getChildCount());
        PhyloNode first = root.getChildAt(0);
        assertEquals("s0", first.getChildAt(0).getSeqName());
        assertEquals("s1", first.getChildAt(1).getSeqName());
        assertEquals("s2", root.getChildAt(1).getChildAt(0).getSeqName());
        // p is 1/20 = 0.05, so the Jukes-Cantor distance is -0.75 * ln(1 - 0.0667) = -0.75 *
        // ln(0.9333), about 0.0517.
        double jukesCantor = -0.75 * Math.log(1 - 4.0 / 3.0 * 0.05);
        // UPGMA places the joining node at half the pair distance, so each leaf's branch is about
        // 0.0259.
        assertEquals(jukesCantor / 2, first.getChildAt(0).getBranchLength(), 1e-9);
        assertEquals(jukesCantor / 2, first.getChildAt(1).getBranchLength(), 1e-9);
    }

    @Test
    public void neighborJoiningEndsInAThreeWayRootWithTheCherry() throws Exception {
        PhyloNode root = tree(TreeConstructionAlgorithm.ALGORITHM_NEIGHBOR_JOINING, alignment(4)).getRoot();
        // Neighbor joining gives a root with three children: the cherry of s0 and s1, then s2 and
        // s3 hung straight from the root.
        assertEquals(3, root.getChildCount());
        PhyloNode cherry = root.getChildAt(0);
        assertEquals("s0", cherry.getChildAt(0).getSeqName());
        assertEquals("s1", cherry.getChildAt(1).getSeqName());
        assertEquals("s2", root.getChildAt(1).getSeqName());
        assertEquals("s3", root.getChildAt(2).getSeqName());
    }

    @Test
    public void bootstrapSupportIsAPercentageOfTheReplicates() throws Exception {
        AlignmentBuilder builder = FactoryManager.getInstance().getAlignmentFactory().createBuilder();
        builder.init(AlphabetTools.getDnaAlphabet());
        // Rows 0 and 1 are equal, as are rows 2 and 3, so every resampling of columns still joins
        // s0 with s1.
        String[] rows = { "ACGTACGTAC", "ACGTACGTAC", "TGCATGCATG", "TGCATGCATG" };
        for (int i = 0; i < rows.length; i++) {
            builder.addInfo(i, rows[i]);
            builder.setName(i, "s" + i);
        }
        TreeConstructionAlgorithm construction = new PluginAlgorithmFactory().createTreeConstructionAlgorithm(null);
        construction.setAlgorithm(TreeConstructionAlgorithm.ALGORITHM_UPGMA);
        construction.setBootstrap(true);
        construction.setNumReplicates(10);
        construction.setObjects(new ClcObject[] { builder.finish() });
        construction.calculate();
        PhyloTree tree = (PhyloTree) construction.getOutputObjects()[0];
        ArrayAnnotationData support = (ArrayAnnotationData) tree.getAnnotation(DistanceTreeAlgorithm.BOOTSTRAP_KEY);
        // All 10 replicates hold the clade under the root's first child, so its support is 10 out
        // of 10, given as the percentage 100.
        assertEquals(100, support.getAnnotation(DistanceTreeAlgorithm.BOOTSTRAP_KEY, tree.getRoot().getChildAt(0).getId()));
    }

    @Test
    public void fewerThanThreeSequencesAreRefused() throws Exception {
        try {
            // With two sequences calculate() must throw an AlgorithmException; fail is reached
            // only if a tree comes back.
            tree(TreeConstructionAlgorithm.ALGORITHM_UPGMA, alignment(2));
            fail("a tree was built from two sequences");
        } catch (AlgorithmException expected) {
        }
    }
}
