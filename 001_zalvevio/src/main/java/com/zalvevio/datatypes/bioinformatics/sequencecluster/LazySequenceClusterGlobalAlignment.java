package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.SingleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ConsensusCollector;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArray;
import com.zalvevio.api.free.datatypes.lazycontainer.IoArrayFactory;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The global alignment of a {@link LazySequenceCluster}. Read residues that a match inserts before
 * main position q open gap columns before the column of q, as many as the longest such insertion;
 * column c is then main position c minus the gap columns before it, unless it is a gap column.
 * <p>
 * Computed while the matches are sorted by start (see {@link GlobalAlignmentSortingVisitor}).
 * The columns are grouped in blocks of 2^compactFactor; per block it keeps the first match (in
 * sorted order) that may reach into the block and the last one that may start before its end, so
 * that the matches meeting a stretch of columns are found without a pass over all matches.
 */
final class LazySequenceClusterGlobalAlignment implements GlobalAlignment, Serializable {

    /**
     * After deserialization the transient fields are zero or null; setTransientData must run
     * before any method that reaches the matches.
     */
    private static final long serialVersionUID = 1L;

    /** the gap columns, ascending */
    int[] gaps = new int[0];
    int alignmentLength;
    int compactFactor;

    /** per block, the first match that may reach into it and the last that may start before its end */
    IoArray.Int firstMatchToConsiderOpening;
    IoArray.Int lastMatchToConsiderClosing;
    /**
     * Not serialized: sessions live only while the visitor fills the block arrays.
     */
    transient IoArray.Session.Int firstMatchToConsiderOpeningSession;
    transient IoArray.Session.Int lastMatchToConsiderClosingSession;

    int minCoverage;
    int maxCoverage;
    double averageCoverage;
    int minPairedEndDistance;
    int maxPairedEndDistance;
    double averagePairedEndDistance;
    int wrapLengthExcludeEnds;
    int wrapLengthIncludeEnds;

    transient int mainSequenceLength;
    transient boolean isCircular;
    private transient List<? extends ScatteredLocalAlignment> matches;

    /** the least number of alignment columns in a block */
    private static final int MIN_COMPACT_FACTOR = 6;

    LazySequenceClusterGlobalAlignment() {
        // restored, or computed by the visitor
    }

    LazySequenceClusterGlobalAlignment(int mainSequenceLength, boolean isCircular, List<? extends ScatteredLocalAlignment> matches) {
        setTransientData(mainSequenceLength, isCircular, matches);
    }

    void setTransientData(int mainSequenceLength, boolean isCircular, List<? extends ScatteredLocalAlignment> matches) {
        this.mainSequenceLength = mainSequenceLength;
        this.isCircular = isCircular;
        this.matches = matches;
    }

    /**
     * The visitor that computes this alignment (and feeds the consensus collector, if any) while
     * the matches are sorted by start. The block arrays get lazyReferenceParent as their parent.
     */
    IoList.SortingVisitor<ScatteredLocalAlignment> createVisitor(SequenceCluster cluster, ConsensusCollector consensusCollector,
            Sequence mainSequence, LazyReference<?> lazyReferenceParent) {
        return new GlobalAlignmentSortingVisitor(this, cluster, false, new CoverageCollector(), consensusCollector,
                mainSequence, lazyReferenceParent);
    }

    /**
     * The power of two of the columns per block: at least 64 columns, and few enough blocks to fit
     * one block of an int array.
     */
    int compactFactor(int length) {
        int factor = MIN_COMPACT_FACTOR;
        // length >> factor is the last block index; the factor grows until it is below
        // DEFAULT_INTS_PER_BLOCK, so the blocks fit one block of the array.
        while ((length >> factor) >= IoArrayFactory.DEFAULT_INTS_PER_BLOCK) {
            factor++;
        }
        return factor;
    }

    /** the number of blocks: columns 0 up to and including length */
    int compactedLength(int factor, int length) {
        // Column length itself gets a block, e.g. length 128 and factor 6 give 3 blocks, column
        // 128 in block 2.
        return (length >> factor) + 1;
    }

    // ================================================================ building

    /**
     * Notes, per main position q, the longest run of read residues that the match inserts before q,
     * and keeps totalGaps the sum of those runs.
     */
    static void noteInsertions(int mainSequenceLength, boolean isCircular, ScatteredLocalAlignment match, Map<Integer, Integer> gapLengths,
            SingleInt totalGaps) {
        for (int c = 0, n = match.getChildLocalAlignmentCount(); c < n; c++) {
            final BasicLocalAlignment child = match.getChildLocalAlignment(c);
            final int length = child.getMatchLength();
            final boolean[] main = child.getMainResidues(0, length);
            int mainPosition = child.getMainStartPosition();
            int run = 0;
            // Runs to i == length so that an insertion at the child's end is flushed too.
            for (int i = 0; i <= length; i++) {
                if (i == length || main[i]) {
                    if (run > 0) {
                        // On a circular main, positions past its end are keyed as their wrapped
                        // position, so both ends share one gap.
                        final int key = isCircular && mainPosition > mainSequenceLength ? mainPosition - mainSequenceLength : mainPosition;
                        final Integer old = gapLengths.get(key);
                        // Only the longest insertion per position counts; totalGaps grows by the
                        // difference, e.g. a run of 2 noted and then one of 5 adds 3 more.
                        if (old == null || old < run) {
                            gapLengths.put(key, run);
                            totalGaps.n += run - (old == null ? 0 : old);
                        }
                        run = 0;
                    }
                    if (i < length) {
                        mainPosition++;
                    }
                } else {
                    run++;
                }
            }
        }
    }

    /** the first column of the aligned part of the match */
    static int alignedStartOf(LazySequenceClusterGlobalAlignment ga, ScatteredLocalAlignment match) {
        return ga.matchStart(match, false);
    }

    /** the end column of the aligned part of the match */
    static int alignedEndOf(LazySequenceClusterGlobalAlignment ga, ScatteredLocalAlignment match) {
        return ga.matchEnd(match, false);
    }

    static int childStartOf(LazySequenceClusterGlobalAlignment ga, BasicLocalAlignment child) {
        return ga.childStart(child);
    }

    static int childEndOf(LazySequenceClusterGlobalAlignment ga, BasicLocalAlignment child) {
        return ga.childEnd(child);
    }

    /**
     * Puts in infix[offset + c - column], for each column c of the child, the read position there
     * plus matchShift; the other entries (gaps of the read) become -1.
     */
    void fillInfix(BasicLocalAlignment child, int[] infix, int column, int offset, int matchShift) {
        // Only entries from offset on are reset; those before it belong to the caller.
        Arrays.fill(infix, offset, infix.length, -1);
        final int length = child.getMatchLength();
        final boolean[] read = child.getMatchResidues(0, length);
        final int[] columns = childColumns(child);
        int readPosition = child.getMatchStartPosition();
        for (int i = 0; i < length; i++) {
            if (read[i]) {
                final int at = offset + columns[i] - column;
                // Columns outside the window starting at column are dropped, not written out of
                // bounds.
                if (at >= offset && at < infix.length) {
                    infix[at] = readPosition + matchShift;
                }
                readPosition++;
            }
        }
    }

    /**
     * The coverage of the columns: each match starts in sorted order, and the columns before its
     * start are folded into the profile; coverage added before the folded end goes into the
     * profile directly.
     */
    static final class CoverageCollector {
        private int[] profile;
        private int folded;

        void initialize(int alignmentLength) {
            profile = new int[alignmentLength + 1];
            folded = 0;
        }

        void startMatch(int start) {
            // Clamped so a start outside the columns still folds within the profile.
            fold(Math.max(0, Math.min(start, profile.length - 1)));
        }

        /** adds one read over the columns from up to to; past the end it wraps to the start */
        void addCoverage(int from, int to) {
            final int length = profile.length - 1;
            // A read past the end is split: with 100 columns, from 95 to 105 adds columns 0..5 and
            // then 95..100.
            if (to > length && length > 0) {
                addCoverage(Math.max(0, from - length), to - length);
                to = length;
            }
            from = Math.max(0, from);
            if (to <= from) {
                return;
            }
            // Folded columns already hold final counts, so they are incremented directly.
            for (int c = from; c < Math.min(to, folded); c++) {
                profile[c]++;
            }
            if (to > folded) {
                // Beyond the folded end the profile holds differences: +1 at the start, -1 at to;
                // the extra entry lets to equal the length.
                profile[Math.max(from, folded)]++;
                profile[to]--;
            }
        }

        private void fold(int end) {
            for (int c = folded; c < end; c++) {
                // Column 0 has no predecessor to add.
                if (c > 0) {
                    profile[c] += profile[c - 1];
                }
            }
            // Folding never moves back, so folded columns are never summed twice.
            folded = Math.max(folded, end);
        }

        int getMinCoverage() {
            fold(profile.length - 1);
            // With no columns the minimum is 0, not Integer.MAX_VALUE.
            int result = profile.length == 1 ? 0 : Integer.MAX_VALUE;
            for (int c = 0; c < profile.length - 1; c++) {
                result = Math.min(result, profile[c]);
            }
            return result;
        }

        int getMaxCoverage() {
            fold(profile.length - 1);
            int result = 0;
            for (int c = 0; c < profile.length - 1; c++) {
                result = Math.max(result, profile[c]);
            }
            return result;
        }
    }

    // ================================================================ columns

    /** the key of gap i: the main position it stands before */
    private int gapKey(int i) {
        // Gap i has i gap columns before it, so subtracting i gives its main position; gaps {3, 4}
        // both have key 3.
        return gaps[i] - i;
    }

    /** the number of gap columns with a key up to p (below p if strict) */
    private int gapsUpTo(int p, boolean strict) {
        int lo = 0;
        int hi = gaps.length;
        while (lo < hi) {
            // Unsigned shift keeps the midpoint right even if lo + hi overflows.
            final int mid = (lo + hi) >>> 1;
            if (strict ? gapKey(mid) < p : gapKey(mid) <= p) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        return lo;
    }

    /** the column of main position p (positions past the end of a circular sequence wrap) */
    private int columnOf(int p) {
        if (isCircular && mainSequenceLength > 0 && p > mainSequenceLength) {
            // Only positions strictly past the length wrap; position mainSequenceLength itself
            // maps to the end column.
            return alignmentLength + columnOf(p - mainSequenceLength);
        }
        // With gaps {3, 4}, position 3 lies in column 3 + 2 = 5.
        return p + gapsUpTo(p, false);
    }

    /** the first gap column before main position p, the column of p where no gap precedes it */
    private int firstGapColumnBefore(int p) {
        if (isCircular && mainSequenceLength > 0 && p > mainSequenceLength) {
            return alignmentLength + firstGapColumnBefore(p - mainSequenceLength);
        }
        // With gaps {3, 4}, position 3 gives column 3: the gaps before it are not counted.
        return p + gapsUpTo(p, true);
    }

    /** the alignment columns of the pairwise columns of the child */
    private int[] childColumns(BasicLocalAlignment child) {
        final int length = child.getMatchLength();
        final boolean[] main = child.getMainResidues(0, length);
        final int[] result = new int[length];
        int mainPosition = child.getMainStartPosition();
        int i = 0;
        while (i < length) {
            if (main[i]) {
                result[i++] = columnOf(mainPosition++);
            } else {
                // A run of read residues without main residues takes consecutive columns from the
                // first gap column before the next main position.
                int column = firstGapColumnBefore(mainPosition);
                while (i < length && !main[i]) {
                    result[i++] = column++;
                }
            }
        }
        return result;
    }

    private int childStart(BasicLocalAlignment child) {
        // An empty child sits at the column of its main start, with zero width.
        return child.getMatchLength() == 0 ? columnOf(child.getMainStartPosition()) : childColumns(child)[0];
    }

    private int childEnd(BasicLocalAlignment child) {
        final int length = child.getMatchLength();
        return length == 0 ? columnOf(child.getMainStartPosition()) : childColumns(child)[length - 1] + 1;
    }

    private int childStart(ScatteredLocalAlignment match, int c, boolean includeEnds) {
        final BasicLocalAlignment child = match.getChildLocalAlignment(c);
        int start = childStart(child);
        if (includeEnds) {
            // With ends, the start moves back by the unaligned read residues down to the child's
            // separator, never below column 0.
            start = Math.max(0, start - (child.getMatchStartPosition() - match.getChildLocalAlignmentSeparator(c)));
        }
        return start;
    }

    private int childEnd(ScatteredLocalAlignment match, int c, boolean includeEnds) {
        final BasicLocalAlignment child = match.getChildLocalAlignment(c);
        int end = childEnd(child);
        if (includeEnds) {
            // The end moves forward by the unaligned residues up to the next separator; only a
            // linear alignment clips it, a circular one may pass the end and wrap.
            end += match.getChildLocalAlignmentSeparator(c + 1) - child.getMatchEndPosition();
            if (!isCircular) {
                end = Math.min(alignmentLength, end);
            }
        }
        return end;
    }

    private ScatteredLocalAlignment match(int index) {
        return matches.get(index);
    }

    // ================================================================ GlobalAlignment

    public int getLength(boolean includeEnds) {
        return alignmentLength;
    }

    public int[] getGaps() {
        return gaps.clone();
    }

    public int getMainStart(boolean includeEnds) {
        return 0;
    }

    public int getMainEnd(boolean includeEnds) {
        return alignmentLength;
    }

    /**
     * The main position at the column, -1 at a gap column.
     */
    public int getMainPosition(boolean absolute, int column) {
        if (column < 0) {
            return -1;
        }
        if (column >= alignmentLength) {
            if (!isCircular || alignmentLength == 0) {
                return -1;
            }
            // Columns past the end of a circular alignment repeat the columns from 0, shifted by
            // one main length.
            final int wrapped = getMainPosition(absolute, column - alignmentLength);
            return wrapped < 0 ? -1 : wrapped + mainSequenceLength;
        }
        final int i = Arrays.binarySearch(gaps, column);
        // A miss gives -(insertion point) - 1, and the insertion point is the number of gaps
        // before the column; gaps {3, 4} and column 5 give -3, so position 5 - 2 = 3.
        return i >= 0 ? -1 : column - (-i - 1);
    }

    /**
     * The column of the main position; without include, the first gap column before it.
     */
    public int getAlignmentPositionMain(boolean absolute, int position, boolean include) {
        return include ? columnOf(position) : firstGapColumnBefore(position);
    }

    public int getAlignmentPositionMatch(boolean includeEnds, int index, int position, boolean include) {
        final ScatteredLocalAlignment match = match(index);
        final int c = match.getChildLocalAlignmentIndex(position);
        final BasicLocalAlignment child = match.getChildLocalAlignment(c);
        if (position < child.getMatchStartPosition()) {
            return childStart(child) - (child.getMatchStartPosition() - position);
        }
        if (position >= child.getMatchEndPosition()) {
            return childEnd(child) + (position - child.getMatchEndPosition());
        }
        final int length = child.getMatchLength();
        final boolean[] read = child.getMatchResidues(0, length);
        final int[] columns = childColumns(child);
        int readPosition = child.getMatchStartPosition();
        for (int i = 0; i < length; i++) {
            if (read[i]) {
                if (readPosition == position) {
                    return columns[i];
                }
                readPosition++;
            }
        }
        return childEnd(child);
    }

    public boolean isCircular() {
        return isCircular;
    }

    public int getWrapLength(boolean includeEnds) {
        return includeEnds ? wrapLengthIncludeEnds : wrapLengthExcludeEnds;
    }

    public DoubleInt getWrappedMatches(boolean includeEnds) {
        int first = -1;
        int last = -1;
        if (isCircular && getWrapLength(includeEnds) > 0) {
            for (int m = 0, n = matches.size(); m < n; m++) {
                if (isMatchWrapped(includeEnds, m)) {
                    if (first < 0) {
                        first = m;
                    }
                    last = m;
                }
            }
        }
        return first < 0 ? new DoubleInt(0, -1) : new DoubleInt(first, last);
    }

    /**
     * The first and the last index of the matches that may meet the columns start..end-1 (with their
     * unaligned ends), or (0, -1); the callers test each match between the two.
     */
    public DoubleInt getIntersectingMatches(boolean includeEnds, int start, int end) {
        final int n = matches.size();
        if (n == 0 || firstMatchToConsiderOpening == null) {
            return new DoubleInt(0, -1);
        }
        // Wrapped matches may lie anywhere in start order, so the blocks cannot narrow the range
        // here.
        if (isCircular && getWrapLength(true) > 0 && start < getWrapLength(true)) {
            // matches wrapping past the end can meet these columns from anywhere in the list
            return new DoubleInt(0, n - 1);
        }
        final IoArray.Session.Int opening = firstMatchToConsiderOpening.createSession();
        final IoArray.Session.Int closing = lastMatchToConsiderClosing.createSession();
        try {
            final int blocks = opening.length();
            // A start past the last column still reads the last block.
            final int first = opening.get(Math.min(blocks - 1, Math.max(0, start) >> compactFactor));
            // One block beyond that of end - 1; past the last block every match up to the end of
            // the list is taken.
            final int lastBlock = (Math.max(start, end - 1) >> compactFactor) + 1;
            final int last = lastBlock >= blocks ? n - 1 : closing.get(lastBlock);
            // A block that no match reaches keeps Integer.MAX_VALUE or Integer.MIN_VALUE.
            if (first == Integer.MAX_VALUE || last == Integer.MIN_VALUE || last < first) {
                return new DoubleInt(0, -1);
            }
            return new DoubleInt(first, Math.min(last, n - 1));
        } finally {
            // Both sessions are closed even when a read throws.
            opening.close();
            closing.close();
        }
    }

    public int getMatchStart(boolean includeEnds, int index) {
        return matchStart(match(index), includeEnds);
    }

    public int getMatchEnd(boolean includeEnds, int index) {
        return matchEnd(match(index), includeEnds);
    }

    private int matchStart(ScatteredLocalAlignment match, boolean includeEnds) {
        // A match without children gives Integer.MAX_VALUE here and Integer.MIN_VALUE as its end.
        int result = Integer.MAX_VALUE;
        for (int c = 0, n = match.getChildLocalAlignmentCount(); c < n; c++) {
            result = Math.min(result, childStart(match, c, includeEnds));
        }
        return result;
    }

    private int matchEnd(ScatteredLocalAlignment match, boolean includeEnds) {
        int result = Integer.MIN_VALUE;
        for (int c = 0, n = match.getChildLocalAlignmentCount(); c < n; c++) {
            result = Math.max(result, childEnd(match, c, includeEnds));
        }
        return result;
    }

    public boolean isMatchWrapped(boolean includeEnds, int index) {
        // Wrapped means its end lies past the last column.
        return isCircular && getMatchEnd(includeEnds, index) > alignmentLength;
    }

    public int getMatchChildCount(int index) {
        return match(index).getChildLocalAlignmentCount();
    }

    /**
     * The least number of columns between two children that follow each other; negative where two
     * overlap, Integer.MAX_VALUE for a single child.
     */
    public int getMinimumChildDistance(boolean includeEnds, int index) {
        final ScatteredLocalAlignment match = match(index);
        final int count = match.getChildLocalAlignmentCount();
        int result = Integer.MAX_VALUE;
        for (int a = 0; a < count; a++) {
            for (int b = 0; b < count; b++) {
                // All ordered pairs are tried; a child starting no earlier than another is taken
                // as following it, and equal starts are tried both ways.
                if (a != b && childStart(match, a, includeEnds) <= childStart(match, b, includeEnds)) {
                    result = Math.min(result, childStart(match, b, includeEnds) - childEnd(match, a, includeEnds));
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
        return isCircular && getMatchEnd(includeEnds, index, subindex) > alignmentLength;
    }

    public int getMatchPosition(boolean includeEnds, int index, int subindex) {
        final ScatteredLocalAlignment match = match(index);
        return includeEnds ? match.getChildLocalAlignmentSeparator(subindex) : match.getChildLocalAlignment(subindex).getMatchStartPosition();
    }

    /**
     * The read position that the child puts in the column, or -1 at a gap of the read or outside it.
     */
    public int getMatchPosition(boolean includeEnds, int index, int subindex, int column) {
        final ScatteredLocalAlignment match = match(index);
        final BasicLocalAlignment child = match.getChildLocalAlignment(subindex);
        final int start = childStart(child);
        final int end = childEnd(child);
        if (column < start) {
            final int position = child.getMatchStartPosition() - (start - column);
            // Before the aligned part, read positions count only with ends and only back to the
            // child's separator.
            return includeEnds && position >= match.getChildLocalAlignmentSeparator(subindex) ? position : -1;
        }
        if (column >= end) {
            final int position = child.getMatchEndPosition() + (column - end);
            return includeEnds && position < match.getChildLocalAlignmentSeparator(subindex + 1) ? position : -1;
        }
        final int[] infix = new int[end - start];
        fillInfix(child, infix, start, 0, 0);
        return infix[column - start];
    }

    public int[] getMatchPositions(boolean includeEnds, int index, int subindex) {
        final int start = getMatchStart(includeEnds, index, subindex);
        final int[] result = new int[getMatchEnd(includeEnds, index, subindex) - start];
        for (int i = 0; i < result.length; i++) {
            result[i] = getMatchPosition(includeEnds, index, subindex, start + i);
        }
        return result;
    }

    public int[] getMatchPositions(boolean includeEnds, int index) {
        final int start = getMatchStart(includeEnds, index);
        final int[] result = new int[getMatchEnd(includeEnds, index) - start];
        Arrays.fill(result, -1);
        for (int c = 0, n = getMatchChildCount(index); c < n; c++) {
            final int[] child = getMatchPositions(includeEnds, index, c);
            final int from = getMatchStart(includeEnds, index, c) - start;
            for (int i = 0; i < child.length; i++) {
                // Where children overlap, the first child with a read position in a column keeps
                // it.
                if (result[from + i] < 0) {
                    result[from + i] = child[i];
                }
            }
        }
        return result;
    }

    public boolean isIntersecting(boolean includeEnds, int start, int end, int matchIndex) {
        final int matchStart = getMatchStart(includeEnds, matchIndex);
        final int matchEnd = getMatchEnd(includeEnds, matchIndex);
        // A match wrapping past the end also meets columns from 0 up to its end minus the length.
        return (matchStart < end && start < matchEnd) || (isCircular && matchEnd > alignmentLength && start < matchEnd - alignmentLength);
    }

    public int findIntersectingChild(boolean includeEnds, int index, int start, int end, int childFrom) {
        final ScatteredLocalAlignment match = match(index);
        for (int c = Math.max(0, childFrom), n = match.getChildLocalAlignmentCount(); c < n; c++) {
            final int from = childStart(match, c, includeEnds);
            final int to = childEnd(match, c, includeEnds);
            if ((from < end && start < to) || (isCircular && to > alignmentLength && start < to - alignmentLength)) {
                return c;
            }
        }
        return -1;
    }

    public int findCoveringChild(boolean includeEnds, int index, int start, int end, int childFrom) {
        final ScatteredLocalAlignment match = match(index);
        for (int c = Math.max(0, childFrom), n = match.getChildLocalAlignmentCount(); c < n; c++) {
            final int from = childStart(match, c, includeEnds);
            final int to = childEnd(match, c, includeEnds);
            if ((from <= start && end <= to)
                    || (isCircular && to > alignmentLength && end <= to - alignmentLength && start >= from - alignmentLength)) {
                return c;
            }
        }
        return -1;
    }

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
