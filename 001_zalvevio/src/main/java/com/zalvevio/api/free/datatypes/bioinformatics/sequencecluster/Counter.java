package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;

/**
 * Values counted at each position of a read mapping, shown as graphs and used by the searches.
 * Positions are those of the global alignment, 0 to {@code getLength(false)} minus 1.
 */
public enum Counter {
    /**
     * The number of matches that cover the position.
     */
    COVERAGE("") {
        @Override
        public int getValue(final MatchList matches, final GlobalAlignment globals,
                final SymbolSource referenceSequence, final int index) {
            // Candidates are taken without unaligned ends, over the one-column range
            // index..index+1. The bounds n1..n2 are both inclusive.
            final DoubleInt intersecting = globals.getIntersectingMatches(false, index, index + 1);
            int coverage = 0;
            for (int match = intersecting.n1; match <= intersecting.n2; match++) {
                // A match counts once if any of its children covers the column, however many do.
                if (globals.findCoveringChild(false, match, index, index + 1, 0) >= 0) {
                    coverage++;
                }
            }
            return coverage;
        }
    };

    private final String displayName;

    private Counter(final String displayName) {
        this.displayName = displayName;
    }

    /**
     * The value of this counter at the position index.
     */
    public abstract int getValue(MatchList matches, GlobalAlignment globals, SymbolSource referenceSequence, int index);

    @Override
    public String toString() {
        return displayName;
    }

    /**
     * Fills the values of the counters for the positions start (inclusive) to end (exclusive):
     * values[i][p - start] is the value of counters[i] at position p.
     */
    public static void fillValues(final MatchList matches, final GlobalAlignment globals,
            final SymbolSource referenceSequence, final int start, final int end, final Counter[] counters,
            final int[][] values) {
        // Each values[i] needs at least end - start entries. When start equals end, nothing is
        // written.
        for (int i = 0; i < counters.length; i++) {
            final Counter counter = counters[i];
            final int[] buffer = values[i];
            for (int position = start; position < end; position++) {
                buffer[position - start] = counter.getValue(matches, globals, referenceSequence, position);
            }
        }
    }

    /**
     * Fills the values of the counters over the cluster, with its main sequence as reference.
     */
    public static void fillValues(final SequenceCluster cluster, final GlobalAlignment globals, final int start,
            final int end, final Counter[] counters, final int[][] values) {
        // The cluster serves as the match list.
        fillValues(cluster, globals, cluster.getMainSequence(), start, end, counters, values);
    }
}
