package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.index;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;

/**
 * The global alignment of a cluster that inserts no gap columns into the main sequence: alignment
 * column i is main sequence position i. Read residues that a match inserts between two main residues
 * get no column of their own, so read positions map to columns only through the main residues they
 * are aligned to. The boolean that most methods take chooses whether the unaligned ends of the reads
 * count as part of the match.
 * <p>
 * The column ranges of the matches are computed once, when the alignment is created.
 */
public class DefaultSequenceClusterGlobalAlignment implements GlobalAlignment {

    private final MatchList cluster;
    private final int mainLength;
    private final boolean circular;
    private final int matchCount;

    /** [includeEnds ? 1 : 0][match] first column and end column (exclusive) of each match */
    private final int[][] matchStarts = new int[2][];
    private final int[][] matchEnds = new int[2][];

    /**
     * These six summaries are set only in the constructor; the getters return them unchanged.
     */
    private int minCoverage;
    private int maxCoverage;
    private double averageCoverage;
    private int minPairedEndDistance;
    private int maxPairedEndDistance;
    private double averagePairedEndDistance;

    public DefaultSequenceClusterGlobalAlignment(MatchList cluster) {
        this.cluster = cluster;
        this.mainLength = cluster.getMainSequenceLength();
        this.circular = cluster.isCircular();
        this.matchCount = cluster.getMatchCount();
        // Index 0 holds the ranges without the unaligned ends and index 1 the ranges with them,
        // the same mapping ends() uses.
        for (int ends = 0; ends < 2; ends++) {
            matchStarts[ends] = new int[matchCount];
            matchEnds[ends] = new int[matchCount];
        }
        // Difference array: +1 at a child's first main position, -1 at its end, and the running
        // sum gives the coverage. The extra slot takes ends equal to mainLength. With mainLength 5
        // and one child 1..3, delta[1]=+1 and delta[3]=-1, so the coverage is 0,1,1,0,0.
        final int[] coverageDelta = new int[mainLength + 1];
        // long, because the sum of all child lengths over many reads can pass the int range.
        long coveredLength = 0;
        int pairedMin = Integer.MAX_VALUE;
        int pairedMax = Integer.MIN_VALUE;
        long pairedSum = 0;
        int pairedCount = 0;
        for (int m = 0; m < matchCount; m++) {
            final ScatteredLocalAlignment match = cluster.getMatch(m);
            for (int ends = 0; ends < 2; ends++) {
                // A match with no children keeps start at Integer.MAX_VALUE and end at
                // Integer.MIN_VALUE.
                int start = Integer.MAX_VALUE;
                int end = Integer.MIN_VALUE;
                for (int c = 0, n = match.getChildLocalAlignmentCount(); c < n; c++) {
                    // The match range spans all its children, so the space between two children
                    // lies inside the match.
                    start = Math.min(start, childStart(match, c, ends == 1));
                    end = Math.max(end, childEnd(match, c, ends == 1));
                }
                matchStarts[ends][m] = start;
                matchEnds[ends][m] = end;
            }
            for (int c = 0, n = match.getChildLocalAlignmentCount(); c < n; c++) {
                final BasicLocalAlignment child = match.getChildLocalAlignment(c);
                final int from = child.getMainStartPosition();
                final int to = child.getMainEndPosition();
                // The full child length is counted, including any part past the end of the main
                // sequence. With mainLength 10 and children of lengths 4 and 6, the average
                // coverage is 1.0.
                coveredLength += to - from;
                addCoverage(coverageDelta, from, to);
            }
            // Only paired-end matches feed the distance summaries; their distance is the main span
            // of the whole match.
            if (match instanceof PairedEndLocalAlignment) {
                final int span = match.getMainSpanSize();
                pairedMin = Math.min(pairedMin, span);
                pairedMax = Math.max(pairedMax, span);
                pairedSum += span;
                pairedCount++;
            }
        }
        int coverage = 0;
        // For an empty main sequence the minimum is 0 rather than Integer.MAX_VALUE.
        minCoverage = mainLength == 0 ? 0 : Integer.MAX_VALUE;
        maxCoverage = 0;
        // Only positions below mainLength are summed; delta[mainLength] just takes the -1 of
        // children that end at the last position.
        for (int i = 0; i < mainLength; i++) {
            coverage += coverageDelta[i];
            minCoverage = Math.min(minCoverage, coverage);
            maxCoverage = Math.max(maxCoverage, coverage);
        }
        averageCoverage = mainLength == 0 ? 0.0 : (double) coveredLength / mainLength;
        // With no paired-end match, all three distance values are 0.
        minPairedEndDistance = pairedCount == 0 ? 0 : pairedMin;
        maxPairedEndDistance = pairedCount == 0 ? 0 : pairedMax;
        averagePairedEndDistance = pairedCount == 0 ? 0.0 : (double) pairedSum / pairedCount;
    }

    /**
     * Adds one to the coverage of the main positions from..to-1; on a circular main sequence the
     * part past the end wraps to the start.
     */
    private void addCoverage(int[] delta, int from, int to) {
        // Empty ranges and empty main sequences add nothing. In every branch, a from below 0 is
        // clamped to 0.
        if (mainLength == 0 || to <= from) {
            return;
        }
        if (to <= mainLength) {
            delta[Math.max(0, from)]++;
            delta[to]--;
        } else if (circular && from >= mainLength) {
            addCoverage(delta, from - mainLength, to - mainLength);
        } else if (circular) {
            delta[Math.max(0, from)]++;
            delta[mainLength]--;
            addCoverage(delta, 0, Math.min(mainLength, to - mainLength));
        } else {
            delta[Math.max(0, from)]++;
            delta[mainLength]--;
        }
    }

    // ------------------------------------------------------------------ columns of a child

    private int childStart(ScatteredLocalAlignment match, int childIndex, boolean includeEnds) {
        // With ends, the start moves left by the unaligned read residues between the child's
        // separator and its aligned start, and never goes below 0, even on a circular sequence.
        // With main start 10, match start 3 and separator 0, the start is 7.
        final BasicLocalAlignment child = match.getChildLocalAlignment(childIndex);
        int start = child.getMainStartPosition();
        if (includeEnds) {
            start -= child.getMatchStartPosition() - match.getChildLocalAlignmentSeparator(childIndex);
            start = Math.max(0, start);
        }
        return start;
    }

    /**
     * With ends, the end moves right by the read residues between the aligned end and the next
     * separator. For mainLength 100, main end 95, match end 40 and next separator 50, the end is
     * 105; a linear sequence clips it to 100, while a circular one keeps 105 as a wrapped end.
     */
    private int childEnd(ScatteredLocalAlignment match, int childIndex, boolean includeEnds) {
        final BasicLocalAlignment child = match.getChildLocalAlignment(childIndex);
        int end = child.getMainEndPosition();
        if (includeEnds) {
            end += match.getChildLocalAlignmentSeparator(childIndex + 1) - child.getMatchEndPosition();
            if (!circular) {
                end = Math.min(mainLength, end);
            }
        }
        return end;
    }

    private static int ends(boolean includeEnds) {
        return includeEnds ? 1 : 0;
    }

    // ------------------------------------------------------------------ the whole alignment

    public int getLength(boolean includeEnds) {
        // Columns are main positions, so the length is the same with or without ends.
        return mainLength;
    }

    /**
     * No gap columns are inserted.
     */
    public int[] getGaps() {
        return new int[0];
    }

    public int getMainStart(boolean includeEnds) {
        return 0;
    }

    public int getMainEnd(boolean includeEnds) {
        return mainLength;
    }

    /**
     * On a circular sequence, columns from mainLength up to 2*mainLength fold back once: with
     * mainLength 100, column 130 gives 30. Anything else outside the sequence gives -1.
     */
    public int getMainPosition(boolean absolute, int column) {
        if (column < 0) {
            return -1;
        }
        if (column < mainLength) {
            return column;
        }
        return circular && column < 2 * mainLength ? column - mainLength : -1;
    }

    public int getAlignmentPositionMain(boolean absolute, int position, boolean include) {
        return position;
    }

    public boolean isCircular() {
        return circular;
    }

    /**
     * How far the furthest match reaches past the end, or 0 when none does. With mainLength 100
     * and a match ending at 112, the result is 12.
     */
    public int getWrapLength(boolean includeEnds) {
        int result = 0;
        for (int m = 0; m < matchCount; m++) {
            result = Math.max(result, matchEnds[ends(includeEnds)][m] - mainLength);
        }
        return result;
    }

    /**
     * The first and the last index of the matches that reach past the end of the main sequence,
     * or (0, -1) when none does.
     */
    public DoubleInt getWrappedMatches(boolean includeEnds) {
        int first = -1;
        int last = -1;
        for (int m = 0; m < matchCount; m++) {
            if (isMatchWrapped(includeEnds, m)) {
                if (first < 0) {
                    first = m;
                }
                last = m;
            }
        }
        // (0, -1) lets a loop from n1 to n2 run zero times.
        return first < 0 ? new DoubleInt(0, -1) : new DoubleInt(first, last);
    }

    /**
     * The first and the last index of the matches whose columns meet start..end-1, or (0, -1) when
     * none does; the callers test each match between the two.
     */
    public DoubleInt getIntersectingMatches(boolean includeEnds, int start, int end) {
        int first = -1;
        int last = -1;
        for (int m = 0; m < matchCount; m++) {
            if (isIntersecting(includeEnds, start, end, m)) {
                if (first < 0) {
                    first = m;
                }
                last = m;
            }
        }
        return first < 0 ? new DoubleInt(0, -1) : new DoubleInt(first, last);
    }

    // ------------------------------------------------------------------ one match

    private ScatteredLocalAlignment match(int index) {
        return cluster.getMatch(index);
    }

    /**
     * index == matchCount stands for the end: it spans the whole main sequence, 0..mainLength.
     */
    public int getMatchStart(boolean includeEnds, int index) {
        if (index == matchCount) {
            return 0;
        }
        return matchStarts[ends(includeEnds)][index];
    }

    public int getMatchEnd(boolean includeEnds, int index) {
        if (index == matchCount) {
            return mainLength;
        }
        return matchEnds[ends(includeEnds)][index];
    }

    public boolean isMatchWrapped(boolean includeEnds, int index) {
        // Only a circular sequence has wrapped matches; on a linear one the extended ends are
        // clipped at mainLength.
        return circular && getMatchEnd(includeEnds, index) > mainLength;
    }

    public int getMatchChildCount(int index) {
        return match(index).getChildLocalAlignmentCount();
    }

    /**
     * The least number of columns between two children of the match that follow each other along
     * the main sequence; negative where two children overlap, Integer.MAX_VALUE for a single child.
     */
    public int getMinimumChildDistance(boolean includeEnds, int index) {
        final ScatteredLocalAlignment match = match(index);
        final int count = match.getChildLocalAlignmentCount();
        final int[] starts = new int[count];
        final int[] ends = new int[count];
        for (int c = 0; c < count; c++) {
            starts[c] = childStart(match, c, includeEnds);
            ends[c] = childEnd(match, c, includeEnds);
        }
        // Every ordered pair with starts[a] <= starts[b] counts, so children with equal starts are
        // measured both ways. Children 0..10 and 15..20 give 5; children 0..10 and 8..20 give -2.
        int result = Integer.MAX_VALUE;
        for (int a = 0; a < count; a++) {
            for (int b = 0; b < count; b++) {
                if (a != b && starts[a] <= starts[b]) {
                    result = Math.min(result, starts[b] - ends[a]);
                }
            }
        }
        return result;
    }

    public int getMatchStart(boolean includeEnds, int index, int subindex) {
        return childStart(match(index), subindex, includeEnds);
    }

    public int getMatchEnd(boolean includeEnds, int index, int subindex) {
        return childEnd(match(index), subindex, includeEnds);
    }

    public boolean isMatchWrapped(boolean includeEnds, int index, int subindex) {
        return circular && getMatchEnd(includeEnds, index, subindex) > mainLength;
    }

    /**
     * The read position of the first column of the child.
     */
    public int getMatchPosition(boolean includeEnds, int index, int subindex) {
        final ScatteredLocalAlignment match = match(index);
        return includeEnds ? getMatchPosition(true, index, subindex, childStart(match, subindex, true))
                : match.getChildLocalAlignment(subindex).getMatchStartPosition();
    }

    /**
     * The read position that the child puts at the column, or -1 where the read has a gap there or
     * does not reach the column.
     */
    public int getMatchPosition(boolean includeEnds, int index, int subindex, int column) {
        final ScatteredLocalAlignment match = match(index);
        final BasicLocalAlignment child = match.getChildLocalAlignment(subindex);
        final int mainStart = child.getMainStartPosition();
        final int mainEnd = child.getMainEndPosition();
        // Before the aligned part, read positions count back one per column from the match start
        // and are kept only at or after the child's separator. With main start 10, match start 3
        // and separator 0, column 7 gives 0 and column 6 gives -1.
        if (column < mainStart) {
            if (!includeEnds) {
                return -1;
            }
            final int position = child.getMatchStartPosition() - (mainStart - column);
            return position >= match.getChildLocalAlignmentSeparator(subindex) ? position : -1;
        }
        if (column >= mainEnd) {
            if (!includeEnds) {
                return -1;
            }
            // After the aligned part, read positions count forward one per column, up to the next
            // separator.
            final int position = child.getMatchEndPosition() + (column - mainEnd);
            return position < match.getChildLocalAlignmentSeparator(subindex + 1) ? position : -1;
        }
        final int length = child.getMatchLength();
        final boolean[] mainResidues = child.getMainResidues(0, length);
        final boolean[] matchResidues = child.getMatchResidues(0, length);
        int mainPosition = mainStart;
        int matchPosition = child.getMatchStartPosition();
        // Walk the columns of the child. A main residue advances the column and a read residue
        // advances the read position; a column hit on a read gap (deletion) gives -1. Read
        // insertions never produce a column.
        for (int i = 0; i < length; i++) {
            if (mainResidues[i]) {
                if (mainPosition == column) {
                    return matchResidues[i] ? matchPosition : -1;
                }
                mainPosition++;
            }
            if (matchResidues[i]) {
                matchPosition++;
            }
        }
        return -1;
    }

    /**
     * The read positions of the columns of the child, from its first to its last column.
     */
    public int[] getMatchPositions(boolean includeEnds, int index, int subindex) {
        final ScatteredLocalAlignment match = match(index);
        final int start = childStart(match, subindex, includeEnds);
        final int[] result = new int[childEnd(match, subindex, includeEnds) - start];
        for (int i = 0; i < result.length; i++) {
            result[i] = getMatchPosition(includeEnds, index, subindex, start + i);
        }
        return result;
    }

    /**
     * The read positions of the columns of the match, from its first to its last column, each taken
     * from the first child that puts a residue there.
     */
    public int[] getMatchPositions(boolean includeEnds, int index) {
        final int start = getMatchStart(includeEnds, index);
        final int[] result = new int[getMatchEnd(includeEnds, index) - start];
        // Columns that no child reaches, such as those between children, stay -1. Where children
        // overlap, the first child in child order wins.
        java.util.Arrays.fill(result, -1);
        for (int c = 0, n = getMatchChildCount(index); c < n; c++) {
            final int childStart = getMatchStart(includeEnds, index, c);
            final int childEnd = getMatchEnd(includeEnds, index, c);
            for (int column = childStart; column < childEnd; column++) {
                if (result[column - start] < 0) {
                    result[column - start] = getMatchPosition(includeEnds, index, c, column);
                }
            }
        }
        return result;
    }

    /**
     * The column of the read position of the match: the column of the main residue it is aligned to.
     * A read residue inserted between two main residues has no column; then include chooses the
     * column after the insertion (true) or the one before it (false).
     */
    public int getAlignmentPositionMatch(boolean includeEnds, int index, int position, boolean include) {
        final ScatteredLocalAlignment match = match(index);
        // The child is picked by the read position through the separators, so unaligned residues
        // belong to the child whose separator range holds them.
        final int subindex = match.getChildLocalAlignmentIndex(position);
        final BasicLocalAlignment child = match.getChildLocalAlignment(subindex);
        // Unaligned read residues map one per column outside the child and may fall below 0 or
        // past mainLength. With main start 10 and match start 3, position 1 maps to column 8.
        if (position < child.getMatchStartPosition()) {
            return child.getMainStartPosition() - (child.getMatchStartPosition() - position);
        }
        if (position >= child.getMatchEndPosition()) {
            return child.getMainEndPosition() + (position - child.getMatchEndPosition());
        }
        final int length = child.getMatchLength();
        final boolean[] mainResidues = child.getMainResidues(0, length);
        final boolean[] matchResidues = child.getMatchResidues(0, length);
        int mainPosition = child.getMainStartPosition();
        int matchPosition = child.getMatchStartPosition();
        for (int i = 0; i < length; i++) {
            if (matchResidues[i] && matchPosition == position) {
                if (mainResidues[i]) {
                    return mainPosition;
                }
                // For an inserted read residue, mainPosition is already the column of the next
                // main residue. If that next residue is at column 11, include gives 11 and
                // otherwise 10.
                return include ? mainPosition : mainPosition - 1;
            }
            if (mainResidues[i]) {
                mainPosition++;
            }
            if (matchResidues[i]) {
                matchPosition++;
            }
        }
        return child.getMainEndPosition();
    }

    /**
     * Whether the columns of the match meet start..end-1.
     */
    public boolean isIntersecting(boolean includeEnds, int start, int end, int matchIndex) {
        final int matchStart = getMatchStart(includeEnds, matchIndex);
        final int matchEnd = getMatchEnd(includeEnds, matchIndex);
        // Plain overlap test of the half-open ranges.
        if (matchStart < end && start < matchEnd) {
            return true;
        }
        // the part of a wrapped match past the end lies at the start of the main sequence
        return circular && matchEnd > mainLength && start < matchEnd - mainLength;
    }

    /**
     * The first child from childFrom on whose columns meet start..end-1, or -1.
     */
    public int findIntersectingChild(boolean includeEnds, int index, int start, int end, int childFrom) {
        final ScatteredLocalAlignment match = match(index);
        // A negative childFrom starts from the first child.
        for (int c = Math.max(0, childFrom), n = match.getChildLocalAlignmentCount(); c < n; c++) {
            final int childStart = childStart(match, c, includeEnds);
            final int childEnd = childEnd(match, c, includeEnds);
            if ((childStart < end && start < childEnd) || (circular && childEnd > mainLength && start < childEnd - mainLength)) {
                return c;
            }
        }
        return -1;
    }

    /**
     * The first child from childFrom on whose columns hold all of start..end-1, or -1.
     */
    public int findCoveringChild(boolean includeEnds, int index, int start, int end, int childFrom) {
        final ScatteredLocalAlignment match = match(index);
        for (int c = Math.max(0, childFrom), n = match.getChildLocalAlignmentCount(); c < n; c++) {
            final int childStart = childStart(match, c, includeEnds);
            final int childEnd = childEnd(match, c, includeEnds);
            if ((childStart <= start && end <= childEnd)
                    || (circular && childEnd > mainLength && end <= childEnd - mainLength && start >= childStart - mainLength)) {
                return c;
            }
        }
        return -1;
    }

    // ------------------------------------------------------------------ summaries

    public int getMinCoverage() {
        return minCoverage;
    }

    public int getMaxCoverage() {
        return maxCoverage;
    }

    public double getAverageCoverage() {
        return averageCoverage;
    }

    public int getMinPairedEndDistance() {
        return minPairedEndDistance;
    }

    public int getMaxPairedEndDistance() {
        return maxPairedEndDistance;
    }

    public double getAveragePairedEndDistance() {
        return averagePairedEndDistance;
    }
}
