package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceBuilder;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.text.MessageFormat;

/**
 * The consensus of a cluster that maps reads to a reference: conflicts at consensus positions and
 * the consensus drawn from the alignment.
 */
public final class SequenceClusterConsensusTools {

    private SequenceClusterConsensusTools() {
    }

    /**
     * The conflict text at the consensus position, by the pattern: {0} the reference symbol, {1} the
     * consensus symbol and {2} the read symbols counted there.
     */
    public static String getConflictText(AssemblySequenceCluster cluster, int consensusPosition, String pattern) {
        final SequenceClusterConsensus consensus = cluster.getConsensus();
        final LocalAlignment la = consensus.getLocalAlignment();
        final int mainPosition = mainPositionOf(la, consensusPosition);
        final GlobalAlignment ga = cluster.getGlobalAlignment();
        // -1 is passed on where the consensus residue faces a gap in the main sequence.
        // countColumn then gives no counts and the column text is empty.
        final int column = mainPosition < 0 ? -1 : ga.getAlignmentPositionMain(false, mainPosition, true);
        final Alphabet alphabet = SequenceClusterConflictTools.alphabetOf(cluster);
        final String reference = mainPosition < 0 || cluster.getMainSequence() == null ? "-"
                : String.valueOf(alphabet.getCharNames(new byte[] { cluster.getMainSequence().getSymbolIndexAt(mainPosition) })[0]);
        final String consensusSymbol = String.valueOf(alphabet.getCharNames(new byte[] { consensus.getSequence().getSymbolIndexAt(consensusPosition) })[0]);
        return MessageFormat.format(pattern, reference, consensusSymbol, SequenceClusterConflictTools.getColumnText(cluster, column));
    }

    /**
     * How conflicts are resolved in the consensus of a read mapping: by vote among the reads
     * without ambiguity symbols.
     */
    public static String getConflictResolutionMode(AssemblySequenceCluster cluster) {
        return SequenceClusterConflictTools.describe(cluster.isDeNovoResult() ? ConflictResolutionMode.DEFAULT : ConflictResolutionMode.VOTE_UNAMBIGUOUS);
    }

    /**
     * The main position that the consensus residue at the position is aligned to, or -1 where it
     * faces a gap in the main sequence.
     */
    static int mainPositionOf(LocalAlignment la, int consensusPosition) {
        // This walks the columns, counting the residues of each side. Example: with main start 10,
        // match start 0 and columns main T,F,T and match T,T,T, consensus position 1 faces a gap
        // and gives -1, and position 2 gives 11.
        final int columns = la.getMatchLength();
        final boolean[] mainResidues = la.getMainResidues(0, columns);
        final boolean[] matchResidues = la.getMatchResidues(0, columns);
        int mainPosition = la.getMainStartPosition();
        int matchPosition = la.getMatchStartPosition();
        for (int i = 0; i < columns; i++) {
            if (matchResidues[i] && matchPosition == consensusPosition) {
                return mainResidues[i] ? mainPosition : -1;
            }
            if (mainResidues[i]) {
                mainPosition++;
            }
            if (matchResidues[i]) {
                matchPosition++;
            }
        }
        // A consensus position that no match residue in the alignment reaches also gives -1.
        return -1;
    }

    /**
     * The consensus over every column of the alignment, gap columns included: the symbol most
     * reads put there (a gap where most have one), N (the most ambiguous symbol) where no read
     * reaches.
     */
    public static Sequence extractConsensusWithNsForZeroCoverage(AssemblySequenceCluster cluster, Activity activity) throws InterruptedException {
        final Alphabet alphabet = SequenceClusterConflictTools.alphabetOf(cluster);
        final GlobalAlignment ga = cluster.getGlobalAlignment();
        final int length = ga.getLength(false);
        final byte unknown = alphabet.getMostAmbiguousSymbolIndex();
        final byte[] symbols = new byte[length];
        for (int column = 0; column < length; column++) {
            // Stop and progress are checked once every 4096 columns, because counting a column is
            // the costly step.
            if ((column & 0xfff) == 0) {
                activity.checkStop();
                activity.setProgress(column, length);
            }
            final int[] counts = SequenceClusterConflictTools.countColumn(cluster, column, alphabet);
            int best = -1;
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] > 0 && (best < 0 || counts[i] > counts[best])) {
                    best = i;
                }
            }
            // Ties go to the lower symbol index. A column with no read at all gets the most
            // ambiguous symbol.
            symbols[column] = best < 0 ? unknown : (byte) best;
        }
        final SequenceBuilder builder = FactoryManager.getInstance().getSequenceFactory().createBuilder();
        builder.setAlphabet(alphabet);
        builder.setName(cluster.getName() + "");
        builder.setLinearity(!cluster.isCircular());
        builder.addSequenceData(symbols, 0, symbols.length);
        final Sequence result = builder.finish();
        // The builder is cleaned up only after finish has produced the sequence.
        builder.cleanup();
        activity.setProgress(1.0);
        return result;
    }
}
