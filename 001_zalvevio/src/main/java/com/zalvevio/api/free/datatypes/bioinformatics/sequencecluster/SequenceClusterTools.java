package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SingleIndexer;

import java.util.Comparator;

/**
 * Tools over the matches of a sequence cluster.
 */
public final class SequenceClusterTools {

    private SequenceClusterTools() {
    }

    /**
     * Orders matches by where they start on the main sequence, then by where they end.
     */
    public static final Comparator<ScatteredLocalAlignment> ALIGNMENT_START_COMPARATOR = new Comparator<ScatteredLocalAlignment>() {
        public int compare(ScatteredLocalAlignment a, ScatteredLocalAlignment b) {
            final int start = MatchStartAndEndTools.compareMatchStart(a, b);
            return start != 0 ? start : MatchStartAndEndTools.compareMatchEnd(a, b);
        }
    };

    /**
     * The children of the match, in order.
     */
    public static BasicLocalAlignment[] getChildLocalAlignments(CompoundLocalAlignment match) {
        final BasicLocalAlignment[] result = new BasicLocalAlignment[match.getChildLocalAlignmentCount()];
        for (int i = 0; i < result.length; i++) {
            result[i] = match.getChildLocalAlignment(i);
        }
        return result;
    }

    /**
     * The range widened to hold start..end; a null range becomes start..end.
     */
    public static DoubleInt extendRange(DoubleInt range, int start, int end) {
        if (range == null) {
            return new DoubleInt(start, end);
        }
        return new DoubleInt(Math.min(range.n1, start), Math.max(range.n2, end));
    }

    /**
     * One text row per match over the columns of the global alignment: the read symbol, '-' where
     * the read has a gap within its extent, and a space outside it.
     */
    public static String[] getStrings(MatchList matchList, boolean includeEnds) {
        final GlobalAlignment alignment = matchList.getGlobalAlignment();
        final int length = alignment.getLength(includeEnds);
        final String[] result = new String[matchList.getMatchCount()];
        for (int m = 0; m < result.length; m++) {
            final char[] row = new char[length];
            java.util.Arrays.fill(row, ' ');
            final BasicSequence read = matchList.getMatch(m).getBasicSequence();
            for (int c = 0, n = alignment.getMatchChildCount(m); c < n; c++) {
                final int from = Math.max(0, alignment.getMatchStart(includeEnds, m, c));
                final int to = Math.min(length, alignment.getMatchEnd(includeEnds, m, c));
                for (int column = from; column < to; column++) {
                    final int position = alignment.getMatchPosition(includeEnds, m, c, column);
                    row[column] = position < 0 ? '-' : read.getAlphabet().getSymbol(read.getResidueIndexAt(position)).getCharName();
                }
            }
            result[m] = new String(row);
        }
        return result;
    }

    /**
     * Whether the read has residues before the first one the indexer shows, cut off by the edge of
     * what the indexer covers.
     */
    public static boolean sequenceClippedAtLeftEdgeOfIndexer(SingleIndexer indexer) {
        if (indexer.getSequenceChildCount() == 0) {
            return false;
        }
        final int position = indexer.getSequencePosition(0, indexer.getSequenceStart(0));
        return position > indexer.getSequenceChildSeparator(0);
    }

    /**
     * Whether the read has residues after the last one the indexer shows, cut off by the edge of
     * what the indexer covers.
     */
    public static boolean sequenceClippedAtRightEdgeOfIndexer(SingleIndexer indexer) {
        final int last = indexer.getSequenceChildCount() - 1;
        if (last < 0) {
            return false;
        }
        final int position = indexer.getSequencePosition(last, indexer.getSequenceEnd(last) - 1);
        return position >= 0 && position < indexer.getBasicSequence().getLength() - 1;
    }
}
