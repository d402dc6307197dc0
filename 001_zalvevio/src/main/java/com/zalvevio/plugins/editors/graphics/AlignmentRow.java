package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One read as drawn in a match track: its symbols from the first unaligned (flanking) symbol on,
 * laid out on the main sequence from a start position. The row records which indices are
 * unaligned flanks (gap ranges, start inclusive and end exclusive), which are mismatches against
 * the main sequence and which are gaps in the read.
 */
public class AlignmentRow {

    private final int start;
    private final Alphabet alphabet;
    private final List<Byte> symbols = new ArrayList<Byte>();
    private final List<DoubleInt> gapRanges = new ArrayList<DoubleInt>();
    private final Set<Integer> mismatchPositions = new HashSet<Integer>();
    private final List<Integer> gapPositions = new ArrayList<Integer>();
    /** Index of the first aligned symbol, -1 while there is none. */
    private int firstAligned = -1;
    /** Index after the last aligned symbol. */
    private int endAligned = 0;

    public AlignmentRow(int start, Alphabet alphabet) {
        this.start = start;
        this.alphabet = alphabet;
    }

    /** Appends a flanking symbol that is not part of the alignment. */
    public void appendUnalignedSymbol(byte symbol) {
        int index = symbols.size();
        symbols.add(symbol);
        // Adjacent flanking symbols extend one range. For example, symbols at indices 0 and 1 give
        // the range (0, 2), and a flank at 5 after aligned symbols starts a new range (5, 6).
        DoubleInt last = gapRanges.isEmpty() ? null : gapRanges.get(gapRanges.size() - 1);
        if (last != null && last.n2 == index) {
            last.n2 = index + 1;
        } else {
            gapRanges.add(new DoubleInt(index, index + 1));
        }
    }

    /** Appends a column where the read has no residue. */
    public void appendGap() {
        // The gap's index is taken before the append, so it is the index the gap symbol gets.
        gapPositions.add(symbols.size());
        appendAligned(alphabet.getSymbolIndex('-'));
    }

    /** Appends a read symbol that equals the main sequence. */
    public void appendMatch(Byte symbol) {
        // The symbol is unboxed to a byte, so it must not be null; the same holds for mismatches.
        appendAligned(symbol);
    }

    /** Appends a read symbol that differs from the main sequence. */
    public void appendMismatch(Byte symbol) {
        mismatchPositions.add(symbols.size());
        appendAligned(symbol);
    }

    private void appendAligned(byte symbol) {
        // Only the first aligned symbol sets this; later ones only move endAligned.
        if (firstAligned < 0) {
            firstAligned = symbols.size();
        }
        symbols.add(symbol);
        endAligned = symbols.size();
    }

    /** @return the main position of the first symbol, or of the first aligned one */
    public int getStart(boolean includeUnaligned) {
        // A row with only flanks has no aligned part, so its whole extent is used.
        if (includeUnaligned || firstAligned < 0) {
            return start;
        }
        // For example, start 100 with two leading flanks gives 102.
        return start + firstAligned;
    }

    /** @return the main position after the last symbol, or after the last aligned one */
    public int getEnd(boolean includeUnaligned) {
        if (includeUnaligned || firstAligned < 0) {
            return start + symbols.size();
        }
        // For example, start 100 with ten symbols, of which the last two are flanks, gives 108;
        // with flanks included it gives 110.
        return start + endAligned;
    }

    /** @return the number of symbols, flanks included */
    public int getLength() {
        return symbols.size();
    }

    /**
     * This returns the row's own list, not a copy, so changes to it show in the row; the same
     * holds for the getters below.
     */
    public List<Byte> getSymbols() {
        return symbols;
    }

    /** @return the unaligned stretches in order, as index ranges with exclusive ends */
    public List<DoubleInt> getGapRanges() {
        return gapRanges;
    }

    /** @return the indices of mismatching symbols */
    public Set<Integer> getMismatchPositions() {
        return mismatchPositions;
    }

    /** @return the indices of the gaps in the read, in order */
    public List<Integer> getGapPositions() {
        return gapPositions;
    }
}
