/*
 * Lays the alignment columns of a main sequence over a list of scattered read matches, then maps
 * between main positions, read positions and columns. The Builder callbacks must come in this
 * order: visitStart, visitUnsorted for every match, visitMid, visitSorted for each match in sorted
 * order, then visitEnd. visitUnsorted gathers the insertions, and visitMid turns them into the gap
 * arrays. Every column lookup (columnOf, childStart, childEnd) reads those gap arrays, so
 * visitSorted and all queries depend on visitMid having run. Sessions share the computed arrays.
 * The transient fields must be set again with setTransientData before any query that reads a
 * match.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.math.misc.Target;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.GlobalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoListTools;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The global alignment of a match list. Read residues that a match inserts before main position q
 * open gap columns before the column of q, as many as the longest such insertion of all matches;
 * each read puts its inserted residues in the first of them. Column c of the alignment is then main
 * position c minus the gap columns before it, unless it is a gap column itself.
 * <p>
 * Computed in one pass over the matches (the gaps) and a second, in sorted order (the columns of each
 * match, each match handed to the vip target). What is kept: the gap columns, and for each match its
 * first and end column with unaligned ends, from which the matches meeting a column are found. The
 * main sequence length and the matches come back with {@link #setTransientData}.
 */
final class MatchListGlobalAlignment implements GlobalAlignment, Serializable {

    /** the keys (main positions) of the gap runs, ascending, and the gap columns up to and including each run */
    private int[] gapKeys = new int[0];
    /**
     * Worked example: runs of 2 columns before main position 3 and 1 column before position 7 give
     * gapKeys [3,7] and gapCumulative [2,3].
     */
    private int[] gapCumulative = new int[0];
    /** the gap columns, ascending */
    int[] gaps = new int[0];
    /**
     * Main sequence length plus every gap column. Columns at or past this value occur only for
     * circular matches that wrap.
     */
    int alignmentLength;

    /** per match, the first and the end column with unaligned ends; the running maximum of the ends and
     * the minimum of the starts from each match to the last */
    private int[] starts = new int[0];
    private int[] ends = new int[0];
    /**
     * Both running arrays are nondecreasing in the match index, which lets getIntersectingMatches
     * binary-search them.
     */
    private int[] prefixMaxEnd = new int[0];
    private int[] suffixMinStart = new int[0];

    /**
     * Coverage counts aligned columns only, not unaligned ends, and is summed over columns
     * 0..alignmentLength-1 in visitEnd.
     */
    private int minCoverage;
    private int maxCoverage;
    private double averageCoverage;
    private int minPairedEndDistance;
    private int maxPairedEndDistance;
    private double averagePairedEndDistance;
    /**
     * How far the furthest match end runs past alignmentLength, without and with unaligned ends; 0
     * when nothing wraps.
     */
    private int wrapLengthExcludeEnds;
    private int wrapLengthIncludeEnds;

    /**
     * These fields are not serialized. After restoring, setTransientData must be called before
     * anything reads a match or wraps a position.
     */
    private transient int mainSequenceLength;
    private transient boolean isCircular;
    private transient List<? extends ScatteredLocalAlignment> matches;

    private static final long serialVersionUID = 1L;

    /**
     * Arrays start empty, so an instance made here reports no matches until copy or a Builder
     * fills it.
     */
    MatchListGlobalAlignment() {
        // restored or lazily created
    }

    MatchListGlobalAlignment(int mainSequenceLength, boolean isCircular, List<? extends ScatteredLocalAlignment> matches,
            Target<ScatteredLocalAlignment> vipMatches, Activity activity) throws InterruptedException {
        this.mainSequenceLength = mainSequenceLength;
        this.isCircular = isCircular;
        this.matches = matches;
        // The Builder fills the computed fields as the list is visited, and vipMatches receives
        // each match in sorted order.
        IoListTools.visitSortingVisitor(matches, new Builder<ScatteredLocalAlignment>(vipMatches), activity);
    }

    /**
     * Hands out, through sortingVisitor, the visitor that computes this alignment while the list
     * sorts; the alignment is ready when the sorting ends.
     */
    <T extends ScatteredLocalAlignment> MatchListGlobalAlignment(int mainSequenceLength, boolean isCircular, List<T> matches,
            Target<ScatteredLocalAlignment> vipMatches, AtomicReference<IoList.SortingVisitor<T>> sortingVisitor) {
        this.mainSequenceLength = mainSequenceLength;
        this.isCircular = isCircular;
        this.matches = matches;
        // The arrays stay empty until the caller drives this visitor through a sort.
        sortingVisitor.set(new Builder<T>(vipMatches));
    }

    /**
     * Restores the fields that serialization and copy leave out. match(index) dereferences
     * matches, so queries on an instance without them fail.
     */
    void setTransientData(int mainSequenceLength, boolean isCircular, List<? extends ScatteredLocalAlignment> matches) {
        this.mainSequenceLength = mainSequenceLength;
        this.isCircular = isCircular;
        this.matches = matches;
    }

    /**
     * A view for one user, sharing the computed data.
     */
    MatchListGlobalAlignment createSession() {
        // Arrays are shared, not cloned; the query methods only read them, and getGaps hands out a
        // clone.
        final MatchListGlobalAlignment session = copy(false);
        session.setTransientData(mainSequenceLength, isCircular, matches);
        return session;
    }

    /**
     * A copy with its own data.
     */
    MatchListGlobalAlignment createObject() {
        // Each array is cloned, so the copy's data is independent of this one.
        final MatchListGlobalAlignment result = copy(true);
        result.setTransientData(mainSequenceLength, isCircular, matches);
        return result;
    }

    /**
     * Leaves out the transient fields; both callers set them right after.
     */
    private MatchListGlobalAlignment copy(boolean deep) {
        final MatchListGlobalAlignment r = new MatchListGlobalAlignment();
        r.gapKeys = deep ? gapKeys.clone() : gapKeys;
        r.gapCumulative = deep ? gapCumulative.clone() : gapCumulative;
        r.gaps = deep ? gaps.clone() : gaps;
        r.alignmentLength = alignmentLength;
        r.starts = deep ? starts.clone() : starts;
        r.ends = deep ? ends.clone() : ends;
        r.prefixMaxEnd = deep ? prefixMaxEnd.clone() : prefixMaxEnd;
        r.suffixMinStart = deep ? suffixMinStart.clone() : suffixMinStart;
        r.minCoverage = minCoverage;
        r.maxCoverage = maxCoverage;
        r.averageCoverage = averageCoverage;
        r.minPairedEndDistance = minPairedEndDistance;
        r.maxPairedEndDistance = maxPairedEndDistance;
        r.averagePairedEndDistance = averagePairedEndDistance;
        r.wrapLengthExcludeEnds = wrapLengthExcludeEnds;
        r.wrapLengthIncludeEnds = wrapLengthIncludeEnds;
        return r;
    }

    // ================================================================ building

    /**
     * Collects the insertions of all matches, then the columns of each match in sorted order.
     */
    private final class Builder<T extends ScatteredLocalAlignment> implements IoList.SortingVisitor<T> {
        /**
         * Receives each match during visitSorted, after its columns are stored.
         */
        private final Target<ScatteredLocalAlignment> vip;
        /**
         * Main position to the longest insertion run before it. The TreeMap yields keys in
         * ascending order for visitMid; it is dropped there.
         */
        private Map<Integer, Integer> gapLengths;
        /**
         * Number of matches seen unsorted; it sizes starts and ends.
         */
        private int count;
        /**
         * Difference array: +1 where a child's aligned columns begin, -1 where they end. visitEnd
         * turns it into per-column coverage.
         */
        private int[] coverageDelta;
        /**
         * Sum of the main spans of all children. Dividing by the main length gives the average
         * coverage.
         */
        private long coveredLength;
        /**
         * These start at the extremes so the first paired span replaces both.
         */
        private int pairedMin = Integer.MAX_VALUE;
        private int pairedMax = Integer.MIN_VALUE;
        private long pairedSum;
        private int pairedCount;
        /**
         * Furthest column end without and with unaligned ends. They start at 0, so an empty list
         * gives a wrap length of 0.
         */
        private int maxEndExclude;
        private int maxEndInclude;

        Builder(Target<ScatteredLocalAlignment> vip) {
            this.vip = vip;
        }

        public void visitStart() {
            // A fresh map per visit, so insertions from an earlier visit do not carry over.
            gapLengths = new TreeMap<Integer, Integer>();
            count = 0;
        }

        /**
         * Visiting order does not matter here, because only the maximum run per position is kept.
         */
        public void visitUnsorted(T match) {
            count++;
            for (int c = 0, n = match.getChildLocalAlignmentCount(); c < n; c++) {
                collectInsertions(match.getChildLocalAlignment(c), gapLengths);
            }
        }

        public void visitMid() {
            // Builds the gap arrays before any visitSorted call, since every column lookup there
            // reads them.
            gapKeys = new int[gapLengths.size()];
            gapCumulative = new int[gapLengths.size()];
            int k = 0;
            int total = 0;
            for (Map.Entry<Integer, Integer> e : gapLengths.entrySet()) {
                gapKeys[k] = e.getKey();
                total += e.getValue();
                gapCumulative[k] = total;
                k++;
            }
            gaps = new int[total];
            int g = 0;
            for (int i = 0; i < gapKeys.length; i++) {
                // Run length is the difference of neighbouring cumulative counts; the first gap
                // column is the key shifted by all earlier gap columns. With keys [3,7] and
                // cumulative [2,3], the columns are 3,4 and 7+2=9.
                final int runLength = gapCumulative[i] - (i == 0 ? 0 : gapCumulative[i - 1]);
                final int first = gapKeys[i] + (i == 0 ? 0 : gapCumulative[i - 1]);
                for (int j = 0; j < runLength; j++) {
                    gaps[g++] = first + j;
                }
            }
            alignmentLength = mainSequenceLength + total;
            // The map is no longer needed once the arrays hold its content.
            gapLengths = null;
            starts = new int[count];
            ends = new int[count];
            // One slot beyond the last column, so a -1 at index alignmentLength stays in bounds.
            coverageDelta = new int[alignmentLength + 1];
        }

        public void visitSorted(int index, T match) {
            // Grows the arrays by copying when more matches arrive sorted than were counted
            // unsorted.
            if (index >= starts.length) {
                starts = Arrays.copyOf(starts, index + 1);
                ends = Arrays.copyOf(ends, index + 1);
            }
            // start and end cover every child including unaligned ends; endExclude takes the
            // furthest aligned end only.
            int start = Integer.MAX_VALUE;
            int end = Integer.MIN_VALUE;
            int endExclude = Integer.MIN_VALUE;
            for (int c = 0, n = match.getChildLocalAlignmentCount(); c < n; c++) {
                start = Math.min(start, childStart(match, c, true));
                end = Math.max(end, childEnd(match, c, true));
                final int from = childStart(match, c, false);
                final int to = childEnd(match, c, false);
                endExclude = Math.max(endExclude, to);
                // Coverage and the main span come from aligned columns only.
                addCoverage(from, to);
                final BasicLocalAlignment child = match.getChildLocalAlignment(c);
                coveredLength += child.getMainEndPosition() - child.getMainStartPosition();
            }
            starts[index] = start;
            ends[index] = end;
            maxEndExclude = Math.max(maxEndExclude, endExclude);
            maxEndInclude = Math.max(maxEndInclude, end);
            // Span statistics count only paired-end matches; if there are none, visitEnd reports
            // 0.
            if (match instanceof PairedEndLocalAlignment) {
                final int span = match.getMainSpanSize();
                pairedMin = Math.min(pairedMin, span);
                pairedMax = Math.max(pairedMax, span);
                pairedSum += span;
                pairedCount++;
            }
            vip.put(match);
        }

        private void addCoverage(int from, int to) {
            // Empty ranges add nothing. A zero-length alignment has no columns to count.
            if (to <= from || alignmentLength == 0) {
                return;
            }
            // Clamps to 0..alignmentLength. On a circular sequence the part past the end is added
            // again from column 0: with alignmentLength 100, range 90..110 counts columns 90..99
            // and 0..9.
            coverageDelta[Math.max(0, Math.min(alignmentLength, from))]++;
            coverageDelta[Math.min(alignmentLength, to)]--;
            if (isCircular && to > alignmentLength) {
                addCoverage(Math.max(0, from - alignmentLength), to - alignmentLength);
            }
        }

        public void visitEnd() {
            final int n = starts.length;
            prefixMaxEnd = new int[n];
            suffixMinStart = new int[n];
            int max = Integer.MIN_VALUE;
            // Example: ends [5,3,9] give prefixMaxEnd [5,5,9]; starts [0,2,6] give suffixMinStart
            // [0,2,6].
            for (int i = 0; i < n; i++) {
                max = Math.max(max, ends[i]);
                prefixMaxEnd[i] = max;
            }
            int min = Integer.MAX_VALUE;
            for (int i = n - 1; i >= 0; i--) {
                min = Math.min(min, starts[i]);
                suffixMinStart[i] = min;
            }
            int coverage = 0;
            // Starts at MAX_VALUE so the first column sets it. A zero-length alignment reports 0.
            minCoverage = alignmentLength == 0 ? 0 : Integer.MAX_VALUE;
            maxCoverage = 0;
            // The delta at index alignmentLength only closes ranges and is never summed.
            for (int i = 0; i < alignmentLength; i++) {
                coverage += coverageDelta[i];
                minCoverage = Math.min(minCoverage, coverage);
                maxCoverage = Math.max(maxCoverage, coverage);
            }
            coverageDelta = null;
            // Example: three children each spanning 100 main residues on a main sequence of 150
            // give 2.0.
            averageCoverage = mainSequenceLength == 0 ? 0.0 : (double) coveredLength / mainSequenceLength;
            minPairedEndDistance = pairedCount == 0 ? 0 : pairedMin;
            maxPairedEndDistance = pairedCount == 0 ? 0 : pairedMax;
            averagePairedEndDistance = pairedCount == 0 ? 0.0 : (double) pairedSum / pairedCount;
            // Floored at 0, so alignments without wrapping report 0.
            wrapLengthExcludeEnds = Math.max(0, maxEndExclude - alignmentLength);
            wrapLengthIncludeEnds = Math.max(0, maxEndInclude - alignmentLength);
        }
    }

    /**
     * Notes, per main position q, the longest run of read residues that the child inserts before q.
     */
    static void collectInsertions(BasicLocalAlignment child, Map<Integer, Integer> gapLengths) {
        // main[i] is true at pairwise columns holding a main residue. Example: flags [T,F,F,T]
        // from main start 5 give a run of 2 before position 6, so gapLengths[6] becomes at least
        // 2.
        final int length = child.getMatchLength();
        final boolean[] main = child.getMainResidues(0, length);
        int mainPosition = child.getMainStartPosition();
        int run = 0;
        for (int i = 0; i <= length; i++) {
            // i == length flushes a trailing run. It is keyed at the child's main end position,
            // which is why mainPosition is not advanced there.
            if (i == length || main[i]) {
                if (run > 0) {
                    final Integer old = gapLengths.get(mainPosition);
                    if (old == null || old < run) {
                        gapLengths.put(mainPosition, run);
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

    // ================================================================ columns

    /** the gap columns up to and including the run at main position p */
    private int gapsUpTo(int p) {
        // On a miss, binarySearch returns -(insertion point)-1, so -i-2 is the index of the last
        // key below p. If that is -1, no run lies at or before p. Example: keys [3,7], p=5 gives
        // i=0 and 2 gap columns.
        int i = Arrays.binarySearch(gapKeys, p);
        if (i < 0) {
            i = -i - 2;
        }
        return i < 0 ? 0 : gapCumulative[i];
    }

    private int gapsAt(int p) {
        final int i = Arrays.binarySearch(gapKeys, p);
        // Length of the run keyed exactly at p, or 0 when p opens no gap.
        return i < 0 ? 0 : gapCumulative[i] - (i == 0 ? 0 : gapCumulative[i - 1]);
    }

    /** the column of main position p (positions past the end of a circular sequence wrap) */
    private int columnOf(int p) {
        // Position mainSequenceLength itself is not wrapped; only positions beyond it map into the
        // following copy of the columns.
        if (isCircular && mainSequenceLength > 0 && p > mainSequenceLength) {
            return alignmentLength + columnOf(p - mainSequenceLength);
        }
        // Counts the gap columns keyed at p as well, since they sit before p's own column.
        // Example: keys [3,7], cumulative [2,3] put position 3 in column 5 and position 7 in
        // column 10.
        return p + gapsUpTo(p);
    }

    /** the first gap column before main position p, the column of p where no gap precedes it */
    private int firstGapColumnBefore(int p) {
        if (isCircular && mainSequenceLength > 0 && p > mainSequenceLength) {
            return alignmentLength + firstGapColumnBefore(p - mainSequenceLength);
        }
        // Steps back over p's own gap run. Example: position 3 gives 5-2=3, the first of gap
        // columns 3 and 4.
        return columnOf(p) - gapsAt(p);
    }

    /**
     * The alignment columns of the pairwise columns of the child.
     */
    private int[] childColumns(BasicLocalAlignment child) {
        // Maps each pairwise column of the child to an alignment column. An insertion starts in
        // the first gap column before the next main position and fills consecutive columns. A read
        // inserting 1 residue where another inserts 2 uses column 3 and leaves column 4 as its
        // gap.
        final int length = child.getMatchLength();
        final boolean[] main = child.getMainResidues(0, length);
        final int[] result = new int[length];
        int mainPosition = child.getMainStartPosition();
        int i = 0;
        while (i < length) {
            if (main[i]) {
                result[i++] = columnOf(mainPosition++);
            } else {
                int column = firstGapColumnBefore(mainPosition);
                while (i < length && !main[i]) {
                    result[i++] = column++;
                }
            }
        }
        return result;
    }

    private ScatteredLocalAlignment match(int index) {
        return matches.get(index);
    }

    private int childStart(ScatteredLocalAlignment match, int c, boolean includeEnds) {
        final BasicLocalAlignment child = match.getChildLocalAlignment(c);
        final int length = child.getMatchLength();
        // A child with no pairwise columns starts and ends at the column of its main start, so it
        // spans no columns.
        int start = length == 0 ? columnOf(child.getMainStartPosition()) : childColumns(child)[0];
        if (includeEnds) {
            // Extends left by the read residues between the child's separator and its aligned
            // start, never below column 0.
            start = Math.max(0, start - (child.getMatchStartPosition() - match.getChildLocalAlignmentSeparator(c)));
        }
        return start;
    }

    private int childEnd(ScatteredLocalAlignment match, int c, boolean includeEnds) {
        final BasicLocalAlignment child = match.getChildLocalAlignment(c);
        final int length = child.getMatchLength();
        int end = length == 0 ? columnOf(child.getMainStartPosition()) : childColumns(child)[length - 1] + 1;
        if (includeEnds) {
            // Extends right by the read residues up to the next separator. Only linear sequences
            // are clamped, so a circular end may pass alignmentLength and count as wrapped.
            end += match.getChildLocalAlignmentSeparator(c + 1) - child.getMatchEndPosition();
            if (!isCircular) {
                end = Math.min(alignmentLength, end);
            }
        }
        return end;
    }

    // ================================================================ GlobalAlignment

    public int getLength(boolean includeEnds) {
        return alignmentLength;
    }

    public int[] getGaps() {
        // A clone, so callers cannot change the array shared between sessions.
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
            // A column in the wrapped copy maps like the column one alignment length earlier, plus
            // the main length.
            final int wrapped = getMainPosition(absolute, column - alignmentLength);
            return wrapped < 0 ? -1 : wrapped + mainSequenceLength;
        }
        final int i = Arrays.binarySearch(gaps, column);
        if (i >= 0) {
            return -1;
        }
        // The insertion point counts the gap columns below the column. Example: gaps [3,4,9] and
        // column 7 give insertion point 2, so main position 5.
        return column - (-i - 1);
    }

    /**
     * The column of the main position; without include, the first gap column before it.
     */
    public int getAlignmentPositionMain(boolean absolute, int position, boolean include) {
        return include ? columnOf(position) : firstGapColumnBefore(position);
    }

    public int getAlignmentPositionMatch(boolean includeEnds, int index, int position, boolean include) {
        final ScatteredLocalAlignment match = match(index);
        // The child is chosen by read position. Positions before or after its aligned part move
        // one column per residue from its aligned start or end.
        final int c = match.getChildLocalAlignmentIndex(position);
        final BasicLocalAlignment child = match.getChildLocalAlignment(c);
        if (position < child.getMatchStartPosition()) {
            return childStart(match, c, false) - (child.getMatchStartPosition() - position);
        }
        if (position >= child.getMatchEndPosition()) {
            return childEnd(match, c, false) + (position - child.getMatchEndPosition());
        }
        final int length = child.getMatchLength();
        final boolean[] read = child.getMatchResidues(0, length);
        final int[] columns = childColumns(child);
        int readPosition = child.getMatchStartPosition();
        // Walks the read residues of the aligned part. If the position is not reached, the aligned
        // end column is returned.
        for (int i = 0; i < length; i++) {
            if (read[i]) {
                if (readPosition == position) {
                    return columns[i];
                }
                readPosition++;
            }
        }
        return childEnd(match, c, false);
    }

    public boolean isCircular() {
        return isCircular;
    }

    public int getWrapLength(boolean includeEnds) {
        return includeEnds ? wrapLengthIncludeEnds : wrapLengthExcludeEnds;
    }

    public DoubleInt getWrappedMatches(boolean includeEnds) {
        // Scans the stored ends, which include unaligned ends, and reports the first and last
        // index that pass alignmentLength, or (0, -1) when none does.
        int first = -1;
        int last = -1;
        for (int m = 0; m < starts.length; m++) {
            if (ends[m] > alignmentLength) {
                if (first < 0) {
                    first = m;
                }
                last = m;
            }
        }
        return first < 0 ? new DoubleInt(0, -1) : new DoubleInt(first, last);
    }

    /**
     * The first and the last index of the matches that may meet the columns start..end-1 (with their
     * unaligned ends), or (0, -1); the callers test each match between the two.
     */
    public DoubleInt getIntersectingMatches(boolean includeEnds, int start, int end) {
        final int n = starts.length;
        if (n == 0) {
            return new DoubleInt(0, -1);
        }
        if (isCircular && getWrapLength(true) > 0 && start < getWrapLength(true)) {
            // matches wrapping past the end can meet these columns from anywhere in the list
            return new DoubleInt(0, n - 1);
        }
        // first match whose running maximum end passes start
        int lo = 0;
        int hi = n;
        while (lo < hi) {
            final int mid = (lo + hi) >>> 1;
            if (prefixMaxEnd[mid] > start) {
                hi = mid;
            } else {
                lo = mid + 1;
            }
        }
        final int first = lo;
        // last match whose minimum start from there on lies before end
        lo = -1;
        hi = n - 1;
        while (lo < hi) {
            final int mid = (lo + hi + 1) >> 1;
            if (suffixMinStart[mid] < end) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        final int last = lo;
        // Example with the arrays from visitEnd: start 4 and end 7 give (0, 2); start 5 and end 6
        // give first 2 and last 1, so (0, -1).
        return first <= last ? new DoubleInt(first, last) : new DoubleInt(0, -1);
    }

    public int getMatchStart(boolean includeEnds, int index) {
        // Index equal to the match count acts as a whole-alignment entry, spanning 0 to
        // alignmentLength.
        if (index == starts.length) {
            return 0;
        }
        if (includeEnds) {
            return starts[index];
        }
        // Without ends, the range is recomputed from the children on each call instead of being
        // stored.
        final ScatteredLocalAlignment match = match(index);
        int result = Integer.MAX_VALUE;
        for (int c = 0, n = match.getChildLocalAlignmentCount(); c < n; c++) {
            result = Math.min(result, childStart(match, c, false));
        }
        return result;
    }

    public int getMatchEnd(boolean includeEnds, int index) {
        if (index == starts.length) {
            return alignmentLength;
        }
        if (includeEnds) {
            return ends[index];
        }
        final ScatteredLocalAlignment match = match(index);
        int result = Integer.MIN_VALUE;
        for (int c = 0, n = match.getChildLocalAlignmentCount(); c < n; c++) {
            result = Math.max(result, childEnd(match, c, false));
        }
        return result;
    }

    public boolean isMatchWrapped(boolean includeEnds, int index) {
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
        // Checks every ordered pair in which a starts no later than b. Example: children at
        // columns 0..10 and 15..20 give 5; 0..10 and 8..12 give -2.
        int result = Integer.MAX_VALUE;
        for (int a = 0; a < count; a++) {
            for (int b = 0; b < count; b++) {
                if (a != b) {
                    final int startA = childStart(match, a, includeEnds);
                    final int startB = childStart(match, b, includeEnds);
                    if (startA <= startB) {
                        result = Math.min(result, startB - childEnd(match, a, includeEnds));
                    }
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
        // With ends, the child's part of the read starts at its separator; otherwise at its
        // aligned start.
        return includeEnds ? match.getChildLocalAlignmentSeparator(subindex) : match.getChildLocalAlignment(subindex).getMatchStartPosition();
    }

    /**
     * The read position that the child puts in the column, or -1 at a gap of the read or outside it.
     */
    public int getMatchPosition(boolean includeEnds, int index, int subindex, int column) {
        final ScatteredLocalAlignment match = match(index);
        final BasicLocalAlignment child = match.getChildLocalAlignment(subindex);
        final int start = childStart(match, subindex, false);
        final int end = childEnd(match, subindex, false);
        // Outside the aligned part, positions are counted one per column and kept only within the
        // child's separator range. Example: aligned start at read 10 in column 50 makes column 47
        // position 7, which gives -1 if the separator is 8.
        if (column < start) {
            if (!includeEnds) {
                return -1;
            }
            final int position = child.getMatchStartPosition() - (start - column);
            return position >= match.getChildLocalAlignmentSeparator(subindex) ? position : -1;
        }
        if (column >= end) {
            if (!includeEnds) {
                return -1;
            }
            final int position = child.getMatchEndPosition() + (column - end);
            return position < match.getChildLocalAlignmentSeparator(subindex + 1) ? position : -1;
        }
        final int length = child.getMatchLength();
        final boolean[] read = child.getMatchResidues(0, length);
        // Finds the pairwise column placed in this column; a gap of the read there yields -1.
        final int[] columns = childColumns(child);
        int readPosition = child.getMatchStartPosition();
        for (int i = 0; i < length; i++) {
            if (columns[i] == column) {
                return read[i] ? readPosition : -1;
            }
            if (read[i]) {
                readPosition++;
            }
        }
        // a gap column that another read opened: this read has a gap there
        return -1;
    }

    public int[] getMatchPositions(boolean includeEnds, int index, int subindex) {
        final ScatteredLocalAlignment match = match(index);
        final int start = childStart(match, subindex, includeEnds);
        // One entry per column from start to end, each filled by getMatchPosition.
        final int[] result = new int[childEnd(match, subindex, includeEnds) - start];
        for (int i = 0; i < result.length; i++) {
            result[i] = getMatchPosition(includeEnds, index, subindex, start + i);
        }
        return result;
    }

    public int[] getMatchPositions(boolean includeEnds, int index) {
        final int start = getMatchStart(includeEnds, index);
        final int[] result = new int[getMatchEnd(includeEnds, index) - start];
        // Columns start at -1. A later child fills only columns where no earlier child gave a read
        // position, so where children overlap the earliest one wins.
        Arrays.fill(result, -1);
        for (int c = 0, n = getMatchChildCount(index); c < n; c++) {
            final int from = getMatchStart(includeEnds, index, c);
            final int to = getMatchEnd(includeEnds, index, c);
            for (int column = from; column < to; column++) {
                if (result[column - start] < 0) {
                    result[column - start] = getMatchPosition(includeEnds, index, c, column);
                }
            }
        }
        return result;
    }

    public boolean isIntersecting(boolean includeEnds, int start, int end, int matchIndex) {
        final int matchStart = getMatchStart(includeEnds, matchIndex);
        final int matchEnd = getMatchEnd(includeEnds, matchIndex);
        // The second clause tests the wrapped tail, columns 0..matchEnd-alignmentLength-1, for a
        // circular match that passes the end.
        return (matchStart < end && start < matchEnd) || (isCircular && matchEnd > alignmentLength && start < matchEnd - alignmentLength);
    }

    public int findIntersectingChild(boolean includeEnds, int index, int start, int end, int childFrom) {
        final ScatteredLocalAlignment match = match(index);
        // Scans from childFrom (negative counts as 0) and returns the first child that meets the
        // range, or -1. Passing the last result plus 1 continues the search.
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
            // A child covers the range directly, or its wrapped tail does when the range lies
            // within from-alignmentLength..to-alignmentLength.
            if ((from <= start && end <= to)
                    || (isCircular && to > alignmentLength && end <= to - alignmentLength && start >= from - alignmentLength)) {
                return c;
            }
        }
        return -1;
    }

    public int getMinCoverage() {
        // The coverage and paired-end values are fixed by visitEnd; these getters only return
        // them.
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
