/*
 * Walks a cursor over the matches of a match list, and the children inside each, whose alignment
 * columns meet one fixed column range. The global alignment first narrows the candidates to an
 * inclusive span of match indices. findMatch steps through that span and tests each match with the
 * requested end handling. The child searches resume just past the last child returned and move on
 * to the next match when none is left. The current match and child indices then feed every
 * accessor, which turns them into columns, coverage ranges, cursors, read positions and symbols; a
 * child met only across the circular wrap is read in columns shifted by one alignment length.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.CircularRange;
import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.Wrap;

/**
 * Creates {@link MatchIntersection}s: walks over the matches of a match list, and their children,
 * that meet a range of alignment columns.
 */
public final class MatchListIntersections {

    private MatchListIntersections() {
    }

    /**
     * The matches of the session whose columns meet the alignment columns start..end-1, in match
     * order.
     */
    public static MatchIntersection alignRange(MatchListSession session, int start, int end) {
        // An empty range, with start equal to end, is accepted; only a reversed one is rejected.
        if (end < start) {
            throw new IllegalArgumentException("" + start + ".." + end + "");
        }
        return new RangeIntersection(session, start, end);
    }

    /**
     * Any value other than INCLUDE, null among them, counts as leaving the unaligned ends out.
     */
    private static boolean include(UnalignedEnds ends) {
        return ends == UnalignedEnds.INCLUDE;
    }

    /**
     * The walk over one range of alignment columns. Candidate matches are those the global alignment
     * reports as intersecting with their unaligned ends, which holds those without them too.
     */
    private static final class RangeIntersection implements MatchIntersection {

        private final MatchListSession session;
        private final GlobalAlignment ga;
        private final MatchList list;
        private final int start;
        private final int end;
        /**
         * Alignment length with unaligned ends included; it is both the shift for wrapped hits and
         * the modulus of alignment ranges.
         */
        private final int alignLength;
        /**
         * Inclusive bounds of the candidate match indices; if first exceeds last there are no
         * candidates, and every search ends at once.
         */
        private final int first;
        private final int last;

        /**
         * Cursor state: match is first-1 before the first search and last+1 once the walk is over;
         * child is -1 before the first child of the current match and the child count after its
         * last.
         */
        private int match;
        private int child;
        /** Columns added to reach the hit: the alignment length where the hit is a wrapped tail. */
        private int childShift;
        /**
         * True when the current match meets the range only across the wrap, not by plain overlap
         * of its start..end.
         */
        private boolean matchWrappedHit;
        private byte[] symbols;
        /**
         * Match index whose read symbols are held in symbols; it starts at -1 so the first lookup
         * loads them.
         */
        private int symbolsOf = -1;

        RangeIntersection(MatchListSession session, int start, int end) {
            this.session = session;
            this.ga = session.globalAlignment;
            this.list = session.matchList;
            this.start = start;
            this.end = end;
            this.alignLength = ga.getLength(true);
            // Candidates are fetched with ends included; findMatch tests each again with the end
            // handling the caller asks for.
            final DoubleInt range = ga.getIntersectingMatches(true, start, end);
            this.first = range.n1;
            this.last = range.n2;
            // Puts the cursor before the first candidate, so the first findMatch lands on it.
            rewind();
        }

        // ------------------------------------------------------------ searching

        public boolean findMatch(UnalignedEnds ends) {
            final boolean include = include(ends);
            while (match < last) {
                // From the rewound position this jumps straight to first; after that it steps one
                // match at a time.
                match = match < first ? first : match + 1;
                // A new match starts its children over, so the next child search begins at index
                // 0.
                child = -1;
                childShift = 0;
                if (ga.isIntersecting(include, start, end, match)) {
                    final int s = ga.getMatchStart(include, match);
                    final int e = ga.getMatchEnd(include, match);
                    // With range 2..5, a match reported as intersecting with columns 95..103 fails
                    // 95 < 5, so it is marked as met only across the wrap.
                    matchWrappedHit = !(s < end && start < e);
                    return true;
                }
            }
            // Parks the cursor past the last candidate, so isDone holds and later searches return
            // false straight away.
            match = last + 1;
            child = -1;
            return false;
        }

        public boolean findChild(UnalignedEnds ends) {
            // The range check skips the search in the current match before the first findMatch and
            // after the walk ends, when match is no valid index.
            if (match >= first && match <= last && findChildInCurrentMatch(ends)) {
                return true;
            }
            while (findMatch(ends)) {
                if (findChildInCurrentMatch(ends)) {
                    return true;
                }
            }
            return false;
        }

        public boolean findCoveringChild(UnalignedEnds ends) {
            if (match >= first && match <= last && findCoveringChildInCurrentMatch(ends)) {
                return true;
            }
            while (findMatch(ends)) {
                if (findCoveringChildInCurrentMatch(ends)) {
                    return true;
                }
            }
            return false;
        }

        public boolean findChildInCurrentMatch(UnalignedEnds ends) {
            // Searching from child+1 resumes just past the child returned last; with child -1 it
            // starts at the first child.
            return selectChild(ga.findIntersectingChild(include(ends), match, start, end, child + 1), ends);
        }

        public boolean findCoveringChildInCurrentMatch(UnalignedEnds ends) {
            return selectChild(ga.findCoveringChild(include(ends), match, start, end, child + 1), ends);
        }

        private boolean selectChild(int found, UnalignedEnds ends) {
            if (found < 0) {
                // Setting child to the count makes later searches in this match start past its end
                // and find nothing.
                child = currentMatchChildCount();
                childShift = 0;
                return false;
            }
            child = found;
            final int s = currentChildAlignStart(ends);
            final int e = currentChildAlignEnd(ends);
            // A child that does not overlap start..end directly was met across the wrap, so its
            // columns are read one alignment length further on: with length 100 and range 2..5,
            // column 3 is looked up as 103.
            childShift = s < end && start < e ? 0 : alignLength;
            return true;
        }

        public boolean isDone() {
            return match > last;
        }

        public boolean isDoneWithMainPos(int main) {
            return isDoneWithAlignPos(ga.getAlignmentPositionMain(true, main, true));
        }

        public boolean isDoneWithAlignPos(int align) {
            // True when the walk is over or the current match, ends included, starts after the
            // column; the match >= first check keeps the rewound cursor from being queried.
            return isDone() || (match >= first && ga.getMatchStart(true, match) > align);
        }

        public void rewindToCurrentMatch() {
            // Keeps the current match but lets the next child search start again from its first
            // child.
            child = -1;
            childShift = 0;
        }

        public void moveToChildOfCurrentMatch(int child) {
            this.child = child;
            this.childShift = 0;
            // A child index outside the current match's children, or a cursor with no current
            // match, is stored as given with no shift.
            if (child >= 0 && match >= first && match <= last && child < currentMatchChildCount()) {
                final int s = currentChildAlignStart(UnalignedEnds.INCLUDE);
                final int e = currentChildAlignEnd(UnalignedEnds.INCLUDE);
                // No shift where the child overlaps the range directly or ends at or before
                // start+alignLength, so it cannot reach the range through the wrap; ends are taken
                // as included here.
                this.childShift = s < end && start < e || e <= start + alignLength ? 0 : alignLength;
            }
        }

        public void rewind() {
            // match sits one before first, which findMatch treats as not yet started.
            match = first - 1;
            child = -1;
            childShift = 0;
            matchWrappedHit = false;
        }

        // ------------------------------------------------------------ the current match

        public ScatteredLocalAlignment currentMatch() {
            return list.getMatch(match);
        }

        public int currentMatchAlignStart(UnalignedEnds ends) {
            return ga.getMatchStart(include(ends), match);
        }

        public int currentMatchAlignEnd(UnalignedEnds ends) {
            return ga.getMatchEnd(include(ends), match);
        }

        public boolean currentMatchIsWrapped(UnalignedEnds ends) {
            return ga.isMatchWrapped(include(ends), match);
        }

        public Wrap currentMatchWrapMode() {
            return matchWrappedHit ? Wrap.AFTER : Wrap.CURRENT;
        }

        public CircularRange currentMatchMainCoverage(UnalignedEnds ends) {
            final ScatteredLocalAlignment current = currentMatch();
            if (include(ends)) {
                final DoubleInt coverage = BasicLocalAlignmentTools.getMainCoverageWithUnalignedEnds(current);
                return mainRange(coverage.n1, coverage.n2);
            }
            // Without unaligned ends the coverage runs from the smallest child main start to the
            // largest child main end.
            int s = Integer.MAX_VALUE;
            int e = Integer.MIN_VALUE;
            for (int c = 0, n = current.getChildLocalAlignmentCount(); c < n; c++) {
                final BasicLocalAlignment la = current.getChildLocalAlignment(c);
                s = Math.min(s, la.getMainStartPosition());
                e = Math.max(e, la.getMainEndPosition());
            }
            return mainRange(s, e);
        }

        public CircularRange currentMatchAlignCoverage(UnalignedEnds ends) {
            return alignRange(currentMatchAlignStart(ends), currentMatchAlignEnd(ends));
        }

        public int currentMatchChildCount() {
            return currentMatch().getChildLocalAlignmentCount();
        }

        public SequenceLocator currentMatchLocator() {
            return IndexSequenceLocator.valueOf(match);
        }

        // ------------------------------------------------------------ the current child

        public BasicLocalAlignment currentChild() {
            return currentMatch().getChildLocalAlignment(child);
        }

        public LocalCursor currentChildLocalCursor(UnalignedEnds ends) {
            // With the main sequence loaded the cursor gets it; otherwise null is passed with the
            // main length in its place.
            if (session.mainSequence != null) {
                return BasicLocalAlignmentTools.createLocalCursor(session.mainSequence, currentMatch(), child, ends);
            }
            return BasicLocalAlignmentTools.createLocalCursor(null, list.getMainSequenceLength(), currentMatch(), child, ends);
        }

        public GlobalCursor currentChildGlobalCursor(UnalignedEnds ends) {
            return BasicLocalAlignmentTools.createGlobalCursor(list, ga,
                    session.mainSequence == null ? null : session.mainSequence.getSymbolIterator(), match, child, ends);
        }

        public int currentChildAlignStart(UnalignedEnds ends) {
            return ga.getMatchStart(include(ends), match, child);
        }

        public int currentChildAlignEnd(UnalignedEnds ends) {
            return ga.getMatchEnd(include(ends), match, child);
        }

        /**
         * The read position at the alignment column, or -1 where the read has a gap there or does not
         * reach it.
         */
        public int currentChildSequencePos(UnalignedEnds ends, int alignPos) {
            // childShift moves the column into the shifted coordinates of a wrapped child; for
            // other children it is 0.
            return ga.getMatchPosition(include(ends), match, child, alignPos + childShift);
        }

        /**
         * The read symbol at the column of the main position; the gap symbol where the read has none.
         */
        public byte currentChildSymbol(UnalignedEnds ends, int mainPos) {
            // The main position becomes a column with unaligned ends included, whatever ends says
            // for the read.
            return symbolAt(currentChildSequencePos(ends, ga.getAlignmentPositionMain(true, mainPos, true)));
        }

        public byte currentChildResidue(UnalignedEnds ends, int alignPos) {
            return symbolAt(currentChildSequencePos(ends, alignPos));
        }

        private byte symbolAt(int position) {
            final BasicSequence read = currentMatch().getBasicSequence();
            if (position < 0) {
                // A negative position means the read has a gap there or does not reach the column;
                // both show as the gap symbol of the read's alphabet.
                return read.getAlphabet().getSymbolIndex('-');
            }
            // The symbol array is loaded once per match and reused for its children and for
            // repeated lookups; moving to another match reloads it.
            if (symbolsOf != match) {
                symbols = read.getSymbols();
                symbolsOf = match;
            }
            return symbols[position];
        }

        public int currentChildIndex() {
            return child;
        }

        public boolean currentChildIsWrapped(UnalignedEnds ends) {
            return ga.isMatchWrapped(include(ends), match, child);
        }

        public CircularRange currentChildMainCoverage(UnalignedEnds ends) {
            if (include(ends)) {
                final DoubleInt coverage = BasicLocalAlignmentTools.getMainCoverageWithUnalignedEnds(currentMatch(), child);
                return mainRange(coverage.n1, coverage.n2);
            }
            final BasicLocalAlignment la = currentChild();
            return mainRange(la.getMainStartPosition(), la.getMainEndPosition());
        }

        public CircularRange currentChildAlignCoverage(UnalignedEnds ends) {
            return alignRange(currentChildAlignStart(ends), currentChildAlignEnd(ends));
        }

        private CircularRange mainRange(int s, int e) {
            // The length is kept at least 1, so the range has a nonzero modulus even for an empty
            // main sequence.
            final int length = Math.max(1, list.getMainSequenceLength());
            // A linear main sequence has no wrap, so coverage is clipped: with length 50, s -3 and
            // e 10 give offset 0, size 10. A circular one keeps s, so 45..55 gives size 10 from
            // 45, wrapping to the start.
            if (!list.isCircular()) {
                s = Math.max(0, s);
                e = Math.min(length, e);
            }
            // The size is clamped to 0..length, so a reversed pair gives an empty range and a span
            // longer than the sequence covers it once.
            return CircularRange.fromOffsetAndSize(s, Math.max(0, Math.min(length, e - s)), length);
        }

        private CircularRange alignRange(int s, int e) {
            final int length = Math.max(1, alignLength);
            // Same clamping as mainRange, but the start is never clipped, since alignment columns
            // may wrap.
            return CircularRange.fromOffsetAndSize(s, Math.max(0, Math.min(length, e - s)), length);
        }

        // ------------------------------------------------------------ global queries

        public int alignStart() {
            return start;
        }

        public int alignEnd() {
            return end;
        }

        public int alignLength() {
            return alignLength;
        }

        public int mainLength() {
            return list.getMainSequenceLength();
        }

        public boolean isCircular() {
            return list.isCircular();
        }

        /**
         * The share of the candidate matches passed, from 0 to 1.
         */
        public double progress() {
            // The candidates are counted from the inclusive bounds; with none, the walk counts as
            // complete.
            final int count = last - first + 1;
            if (count <= 0) {
                return 1.0;
            }
            // match - first is clamped to 0..count: with first 10 and last 19, the rewound cursor
            // at 9 gives 0, match 14 gives 0.4, and the finished cursor at 20 gives 1.
            return Math.max(0, Math.min(count, match - first)) / (double) count;
        }
    }
}
