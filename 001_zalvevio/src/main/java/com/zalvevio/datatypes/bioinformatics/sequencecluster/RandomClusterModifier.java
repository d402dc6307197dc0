/*
 * Makes one random change to a single read of a cluster: a symbol replacement, a one-position move
 * along the main sequence, or removal of the read. Each change goes through modifyMatches on the
 * range holding only that read. Removal is drawn only while more than one read remains. A change
 * that does not fit is dropped silently. Interruption ends the call and only restores the thread's
 * interrupt flag.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.process.NullActivity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterFactory;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index.SequenceClusterIndexer;

import java.util.Random;

/**
 * Debugging aid: makes one random change to a cluster, to exercise the editors and the cluster
 * under a stream of changes. It changes a read symbol, moves a read one position along the main
 * sequence, or removes a read.
 */
public final class RandomClusterModifier {

    private RandomClusterModifier() {
    }

    public static void modify(final Random random, final AssemblySequenceCluster cluster) {
        final int count = cluster.getMatchCount();
        if (count == 0) {
            return;
        }
        final int index = random.nextInt(count);
        // With a single read, kind is 0 or 1 only, so the last read is never removed.
        final int kind = random.nextInt(count > 1 ? 3 : 2);
        try {
            switch (kind) {
                case 0:
                    changeSymbol(random, cluster, index);
                    break;
                case 1:
                    move(random.nextBoolean() ? 1 : -1, cluster, index);
                    break;
                default:
                    cluster.modifyMatches(new SequenceCluster.MatchModifier() {
                        public void modifyMatch(SequenceCluster.MatchAccess access) {
                            access.remove();
                        }
                    }, index, index + 1, NullActivity.INSTANCE);
                    break;
            }
        } catch (InterruptedException e) {
            // Re-sets the interrupt flag so that callers further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Puts a random residue in place of the read symbol at a random column of the read.
     */
    private static void changeSymbol(final Random random, final AssemblySequenceCluster cluster, final int index) throws InterruptedException {
        // The indexer gives the cluster columns that the chosen child of the read covers.
        final SequenceClusterIndexer indexer = new SequenceClusterIndexer(cluster, false);
        final ScatteredLocalAlignment match = cluster.getMatch(index);
        final int child = random.nextInt(match.getChildLocalAlignmentCount());
        final int start = indexer.getSequenceStart(IndexSequenceLocator.valueOf(index), child);
        final int end = indexer.getSequenceEnd(IndexSequenceLocator.valueOf(index), child);
        // A child covering no columns leaves nothing to replace.
        if (end <= start) {
            return;
        }
        final int column = start + random.nextInt(end - start);
        final Alphabet alphabet = match.getBasicSequence().getAlphabet();
        // A residue index drawn from 0 up to one below the alphabet size.
        final byte[] symbols = { (byte) random.nextInt(alphabet.size()) };
        cluster.modifyMatches(new SequenceCluster.MatchModifier() {
            public void modifyMatch(SequenceCluster.MatchAccess access) {
                SequenceClusterTools.replaceMatchSymbols(cluster, access, child, column, column + 1, symbols, indexer, null);
            }
        }, index, index + 1, NullActivity.INSTANCE);
    }

    /**
     * Moves every child of the read by the shift along the main sequence, where it stays on it.
     */
    private static void move(final int shift, final AssemblySequenceCluster cluster, final int index) throws InterruptedException {
        final ScatteredLocalAlignment match = cluster.getMatch(index);
        final int mainLength = cluster.getMainSequenceLength();
        final SequenceClusterFactory factory = FactoryManager.getInstance().getSequenceClusterFactory();
        final BasicLocalAlignment[] children = SequenceClusterTools.getChildLocalAlignments(match);
        for (int c = 0; c < children.length; c++) {
            final int start = children[c].getMainStartPosition() + shift;
            final int end = children[c].getMainEndPosition() + shift;
            // If any child would fall below position 0, or past the end of a non-circular main
            // sequence, the whole move is abandoned before anything changes.
            if (start < 0 || (end > mainLength && !cluster.isCircular())) {
                return;
            }
            children[c] = factory.createMovedBasicLocalAlignment(children[c], shift, 0);
        }
        cluster.modifyMatches(new SequenceCluster.MatchModifier() {
            public void modifyMatch(SequenceCluster.MatchAccess access) {
                // Only main positions change, so the read's existing separators are passed
                // unchanged.
                access.realign(children, access.getMatch().getChildLocalAlignmentSeparators());
            }
        }, index, index + 1, NullActivity.INSTANCE);
    }
}
