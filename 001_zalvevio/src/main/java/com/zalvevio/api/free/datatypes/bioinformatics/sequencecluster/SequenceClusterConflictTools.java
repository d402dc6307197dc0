package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;

/**
 * Conflicts of a cluster: alignment columns where the reads disagree. Positions are positions of
 * the sequence the conflicts are annotated on (the consensus, which is the main sequence of a de
 * novo cluster).
 */
public final class SequenceClusterConflictTools {

    /** Annotation key of the read symbols counted at a conflict. */
    static final String NOTE_KEY = "Note";

    /** Annotation key of the conflict resolution used for the consensus. */
    static final String RESOLUTION_KEY = "conflictResolution";

    private SequenceClusterConflictTools() {
    }

    /**
     * The region of the conflict at the consensus position: that single position.
     */
    public static Region getConflictRegion(int consensusPosition) {
        return new Region(consensusPosition, consensusPosition + 1);
    }

    /**
     * The read symbols counted at the main sequence position, as "A: 12, G: 3".
     */
    public static String getConflictText(SequenceCluster cluster, int mainPosition) {
        final GlobalAlignment ga = cluster.getGlobalAlignment();
        // The final true makes the position count in alignment columns that include the unaligned
        // ends, which is what countColumn checks the column against.
        return getColumnText(cluster, ga.getAlignmentPositionMain(false, mainPosition, true));
    }

    /**
     * A conflict annotation for the region, its note the text and its resolution the given one.
     */
    public static Feature getConflictAnnotation(Region region, String conflictText, String conflictResolution) {
        final Feature feature = new Feature("", region, FeatureTypes.CONFLICT);
        // A null or empty text or resolution leaves that key off the feature, so callers need not
        // filter.
        if (conflictText != null && conflictText.length() > 0) {
            feature.addAnnotation(NOTE_KEY, conflictText);
        }
        if (conflictResolution != null && conflictResolution.length() > 0) {
            feature.addAnnotation(RESOLUTION_KEY, conflictResolution);
        }
        return feature;
    }

    /**
     * How the consensus of a de novo cluster resolves conflicts: by vote among the reads.
     */
    public static String getConflictResolutionModeAnnotation(AssemblySequenceCluster cluster) {
        return describe(cluster.isDeNovoResult() ? ConflictResolutionMode.DEFAULT : ConflictResolutionMode.VOTE_UNAMBIGUOUS);
    }

    static String describe(ConflictResolutionMode mode) {
        return mode.name();
    }

    /**
     * The read symbols counted at the alignment column, most frequent first.
     */
    static String getColumnText(SequenceCluster cluster, int column) {
        // This is a selection by repeated scan, which is cheap because an alphabet has few
        // symbols. Ties go to the lower symbol index because the test is a strict greater-than.
        // Counts of A 12 and G 3 give "A: 12, G: 3", and a column no read reaches gives "".
        final Alphabet alphabet = alphabetOf(cluster);
        final int[] counts = countColumn(cluster, column, alphabet);
        final StringBuilder text = new StringBuilder();
        final boolean[] done = new boolean[counts.length];
        while (true) {
            int best = -1;
            for (int i = 0; i < counts.length; i++) {
                if (!done[i] && counts[i] > 0 && (best < 0 || counts[i] > counts[best])) {
                    best = i;
                }
            }
            if (best < 0) {
                break;
            }
            done[best] = true;
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(alphabet.getCharNames(new byte[] { (byte) best })[0]).append(": ").append(counts[best]);
        }
        return text.toString();
    }

    static Alphabet alphabetOf(SequenceCluster cluster) {
        final Sequence main = cluster.getMainSequence();
        // Without a main sequence, the alphabet is taken from the read of the first match.
        return main != null ? main.getAlphabet() : cluster.getMatch(0).getBasicSequence().getAlphabet();
    }

    /**
     * How many aligned reads put each symbol (gap included) at the alignment column.
     */
    static int[] countColumn(SequenceCluster cluster, int column, Alphabet alphabet) {
        final int[] counts = new int[alphabet.sizeFull()];
        // A column outside the alignment, such as the -1 that callers pass for a gap in the main
        // sequence, gives all zero counts rather than an error.
        if (column < 0 || column >= cluster.getGlobalAlignment().getLength(true)) {
            return counts;
        }
        final MatchIntersection intersection = MatchListIntersections.alignRange(MatchListSession.forCluster(cluster), column, column + 1);
        while (intersection.findChild(UnalignedEnds.EXCLUDE)) {
            final byte symbol = alphabet.getSynonym(intersection.currentChildResidue(UnalignedEnds.EXCLUDE, column));
            // Symbol indexes outside the alphabet's full size are skipped rather than counted.
            if (symbol >= 0 && symbol < counts.length) {
                counts[symbol]++;
            }
        }
        return counts;
    }
}
