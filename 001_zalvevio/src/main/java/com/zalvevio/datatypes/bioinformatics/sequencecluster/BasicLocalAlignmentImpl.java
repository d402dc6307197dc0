/*
 * Keeps a pairwise alignment of one stretch of a read against the main sequence as two packed bit
 * masks, one bit per column (column i is bit i&7 of byte i>>>3), plus the start positions of each
 * side. End positions, residue counts and column lookups are not stored but recounted from the
 * bits on each call, so they cost time linear in the column count. The iterators and fill methods
 * walk the same bits to hand out run lengths or sequence positions. The reverse method rewrites
 * both masks and both starts in place.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.PackedAlignedSequenceDataInterpreter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.cas.CasTools;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.NoSuchElementException;

/**
 * A pairwise alignment of a stretch of a read against the main sequence, packed: one bit per
 * alignment column for each of the two sequences, set where the sequence has a residue in that
 * column. mainShift and matchShift are the main and read positions of the first residue.
 * <p>
 * Sequence positions handed out per column follow the packed interpreters of this code base: the
 * position of the residue, or ~n at a gap that n residues of the sequence precede (n absolute).
 */
final class BasicLocalAlignmentImpl implements AlignmentChild, SizeEstimateable, Serializable {

    /**
     * Main position of the first main residue, not of the first column; a leading read insertion
     * has no main position of its own.
     */
    int mainShift;
    int matchShift;
    byte[] mainData;
    byte[] matchData;
    /**
     * Number of columns; the bits past it in the last byte of each mask stay zero.
     */
    int length;

    private static final int BASE_SIZE = 16 + SizeEstimateable.SizeUnit.INTS.toBytes(3) + 2 * 16;

    private static final long serialVersionUID = 2L;

    BasicLocalAlignmentImpl() {
        // deserializing constructor
    }

    /**
     * Only the lengths are checked here; the rule that no column is a gap on both sides is left to
     * validate.
     */
    BasicLocalAlignmentImpl(int mainStart, boolean[] mainMask, int matchStart, boolean[] matchMask) {
        if (mainMask.length != matchMask.length) {
            throw new IllegalArgumentException("" + mainMask.length + "" + matchMask.length);
        }
        this.mainShift = mainStart;
        this.matchShift = matchStart;
        this.length = mainMask.length;
        // Both masks have the same length, so mainData and matchData always have the same byte
        // count.
        this.mainData = pack(mainMask);
        this.matchData = pack(matchMask);
    }

    /**
     * The alignment from main position mainStart that the packed columns of a mapping's match data give.
     */
    BasicLocalAlignmentImpl(int mainStart, CasTools.PackedLocalAlignmentInfo info) {
        // Unpacks the mapping's main and match columns into masks over all info.getLength()
        // columns, then repacks them through the mask constructor.
        this(mainStart, PackedAlignedSequenceDataInterpreter.getResidues(info.getMainData(), info.getLength(), 0, 0, info.getLength()),
                info.getMatchStart(), PackedAlignedSequenceDataInterpreter.getResidues(info.getMatchData(), info.getLength(), 0, 0, info.getLength()));
    }

    BasicLocalAlignmentImpl(BasicLocalAlignment other) {
        this(other, other.getMainStartPosition(), other.getMatchStartPosition());
    }

    /**
     * A copy of another instance of this class clones its arrays so the two never share bits; any
     * other alignment is read column by column through its residue masks. Either way the starts
     * come from the arguments, so the copy may be placed elsewhere.
     */
    BasicLocalAlignmentImpl(BasicLocalAlignment other, int mainStart, int matchStart) {
        if (other instanceof BasicLocalAlignmentImpl) {
            final BasicLocalAlignmentImpl impl = (BasicLocalAlignmentImpl) other;
            this.mainData = impl.mainData.clone();
            this.matchData = impl.matchData.clone();
            this.length = impl.length;
        } else {
            this.length = other.getMatchLength();
            this.mainData = pack(other.getMainResidues(0, length));
            this.matchData = pack(other.getMatchResidues(0, length));
        }
        this.mainShift = mainStart;
        this.matchShift = matchStart;
    }

    private static byte[] pack(boolean[] mask) {
        // Rounds up to whole bytes: 10 columns give (10+7)>>>3 = 2 bytes, and column 9 goes to bit
        // 1 of byte 1.
        final byte[] result = new byte[(mask.length + 7) >>> 3];
        for (int i = 0; i < mask.length; i++) {
            if (mask[i]) {
                result[i >>> 3] |= (byte) (1 << (i & 7));
            }
        }
        return result;
    }

    private static boolean bit(byte[] data, int column) {
        return (data[column >>> 3] & (1 << (column & 7))) != 0;
    }

    private static int count(byte[] data, int length) {
        int result = 0;
        for (int i = 0; i < length; i++) {
            if (bit(data, i)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Checks that the masks are of one length, that no column is a gap in both, and that the read
     * part lies within the read.
     */
    static void validate(int sequenceLength, int mainStart, boolean[] mainMask, int matchStart, boolean[] matchMask) {
        // Same checks as the instance validate, but run on masks before they are packed; the read
        // end is matchStart plus the count of read residues.
        if (mainMask.length != matchMask.length) {
            throw new IllegalArgumentException("" + mainMask.length + "" + matchMask.length);
        }
        if (mainStart < 0 || matchStart < 0) {
            throw new IllegalArgumentException("" + mainStart + "" + matchStart);
        }
        int residues = 0;
        for (int i = 0; i < mainMask.length; i++) {
            if (!mainMask[i] && !matchMask[i]) {
                throw new IllegalArgumentException("" + i + "");
            }
            if (matchMask[i]) {
                residues++;
            }
        }
        // With matchStart 3 and 5 read residues in a read of 7, the end 8 is past the read and is
        // rejected.
        if (matchStart + residues > sequenceLength) {
            throw new IllegalArgumentException("" + (matchStart + residues) + "" + sequenceLength);
        }
    }

    void validate(int sequenceLength) {
        if (mainShift < 0 || matchShift < 0) {
            throw new IllegalArgumentException("" + mainShift + "" + matchShift);
        }
        for (int i = 0; i < length; i++) {
            if (!bit(mainData, i) && !bit(matchData, i)) {
                throw new IllegalArgumentException("" + i + "");
            }
        }
        if (getMatchEndPosition() > sequenceLength) {
            throw new IllegalArgumentException("" + getMatchEndPosition() + "" + sequenceLength);
        }
    }

    /**
     * Moves the read start only; the columns are unchanged, so the read end moves by the same
     * amount.
     */
    void setMatchStartPosition(int matchStart) {
        this.matchShift = matchStart;
    }

    /**
     * A copy with the same starts and cloned masks.
     */
    BasicLocalAlignmentImpl createObject() {
        return new BasicLocalAlignmentImpl(this);
    }

    /**
     * Turns the alignment around, as for the reverse complement of the read against the reverse
     * complement of the main sequence: read positions mirror in a read of readLength residues, main
     * positions in a main sequence of mainLength residues, and the columns run backwards.
     */
    void reverse(int readLength, int mainLength, int[] unused) {
        // The ends must be taken before the masks are rewritten, since they are counted from the
        // old bits.
        final int mainEnd = getMainEndPosition();
        final int matchEnd = getMatchEndPosition();
        final boolean[] main = getMainResidues(0, length);
        final boolean[] match = getMatchResidues(0, length);
        reverseArray(main);
        reverseArray(match);
        mainData = pack(main);
        matchData = pack(match);
        // Mirrors the interval: with mainShift 5, 3 main residues and mainLength 20, the old end
        // is 8 and the new start is 20 - 8 = 12. The read start mirrors the same way in
        // readLength.
        mainShift = mainLength - mainEnd;
        matchShift = readLength - matchEnd;
    }

    private static void reverseArray(boolean[] a) {
        for (int i = 0, j = a.length - 1; i < j; i++, j--) {
            final boolean t = a[i];
            a[i] = a[j];
            a[j] = t;
        }
    }

    public int getEstimatedSizeInBytes() {
        // The two arrays have equal size, so the size of one array is counted twice.
        return BASE_SIZE + 2 * mainData.length;
    }

    // ---------------------------------------------------------------- BasicLocalAlignment

    public int getMatchLength() {
        return length;
    }

    public int getMainStartPosition() {
        return mainShift;
    }

    public int getMainEndPosition() {
        return mainShift + getMainResidueCount();
    }

    /**
     * The number of columns before the first main residue (read residues inserted before it).
     */
    public int getMatchStartOffset() {
        // Columns 0,0,1 in the main mask give 2: two read residues come before the first main
        // residue. An all-gap main mask gives length.
        int i = 0;
        while (i < length && !bit(mainData, i)) {
            i++;
        }
        return i;
    }

    /**
     * The number of columns after the last main residue (read residues inserted after it).
     */
    public int getMatchEndOffset() {
        // With 5 columns and main bits 1,1,1,0,0 the scan stops at column 2, giving 5 - 1 - 2 = 2;
        // an all-gap main mask gives length.
        int i = length - 1;
        while (i >= 0 && !bit(mainData, i)) {
            i--;
        }
        return length - 1 - i;
    }

    public int getMatchStartPosition() {
        return matchShift;
    }

    public int getMatchEndPosition() {
        return matchShift + getMatchResidueCount();
    }

    public int getMainResidueCount() {
        return count(mainData, length);
    }

    public int getMatchResidueCount() {
        return count(matchData, length);
    }

    /**
     * The column that holds the main residue at the position.
     */
    public int getMainIndex(int position) {
        return indexOf(mainData, position - mainShift);
    }

    /**
     * The column that holds the read residue at the position.
     */
    public int getMatchIndex(int position) {
        return indexOf(matchData, position - matchShift);
    }

    /**
     * Returns the column of the residue-th set bit: with main bits 1,0,1,1 and mainShift 10,
     * position 12 is residue 2 and is found at column 3. Negative residues and residues past the
     * last set bit throw.
     */
    private int indexOf(byte[] data, int residue) {
        if (residue < 0) {
            throw new IndexOutOfBoundsException("" + residue);
        }
        int seen = 0;
        for (int i = 0; i < length; i++) {
            if (bit(data, i)) {
                if (seen == residue) {
                    return i;
                }
                seen++;
            }
        }
        throw new IndexOutOfBoundsException("" + residue + "" + seen);
    }

    public boolean[] getMainResidues(int start, int end) {
        return residues(mainData, start, end);
    }

    public boolean[] getMatchResidues(int start, int end) {
        return residues(matchData, start, end);
    }

    private boolean[] residues(byte[] data, int start, int end) {
        // The range is half open in columns; start equal to end gives an empty array.
        if (start < 0 || end > length || end < start) {
            throw new IndexOutOfBoundsException("" + start + ".." + end + "" + length);
        }
        final boolean[] result = new boolean[end - start];
        for (int i = start; i < end; i++) {
            result[i - start] = bit(data, i);
        }
        return result;
    }

    public IntegerIterator getMainAlternatingResidueGapCountIterator() {
        return runIterator(mainData);
    }

    public IntegerIterator getMatchAlternatingResidueGapCountIterator() {
        return runIterator(matchData);
    }

    /**
     * The counts of residues and of gaps in turn, starting with residues (a zero first count where
     * the sequence starts with a gap).
     */
    private IntegerIterator runIterator(final byte[] data) {
        return new IntegerIterator() {
            private int column = 0;
            private boolean residues = true;

            // Each call counts the run of columns whose bit equals the kind it expects, then flips
            // the kind. Bits 0,0,1,1,1,0 give 0 residues, 2 gaps, 3 residues and 1 gap, after
            // which hasNext is false.
            public int next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                int run = 0;
                while (column < length && bit(data, column) == residues) {
                    run++;
                    column++;
                }
                residues = !residues;
                return run;
            }

            public boolean hasNext() {
                return column < length;
            }
        };
    }

    public MovableIntegerIterator getMainSequencePositionIterator() {
        return positionIterator(mainData, mainShift);
    }

    public MovableIntegerIterator getMatchSequencePositionIterator() {
        return positionIterator(matchData, matchShift);
    }

    /**
     * Each column yields the position of its residue, or the bitwise complement of the next
     * position at a gap. With bits 1,0,1 and shift 10 the values are 10, ~11 and 11.
     */
    private MovableIntegerIterator positionIterator(final byte[] data, final int shift) {
        return new MovableIntegerIterator() {
            private int column = 0;
            private int residuesBefore = 0;

            // Moving back restarts the count from column 0; moving forward counts the residues
            // passed so that next gives the right position. A target past the last column sets
            // column there, and hasNext then is false.
            public void moveTo(int position) {
                if (position < column) {
                    column = 0;
                    residuesBefore = 0;
                }
                while (column < position && column < length) {
                    if (bit(data, column)) {
                        residuesBefore++;
                    }
                    column++;
                }
                column = position;
            }

            public int getPosition() {
                return column;
            }

            public boolean hasNext() {
                return column < length;
            }

            public int next() {
                if (column >= length) {
                    throw new NoSuchElementException();
                }
                final int result;
                if (bit(data, column)) {
                    result = shift + residuesBefore;
                    residuesBefore++;
                } else {
                    result = ~(shift + residuesBefore);
                }
                column++;
                return result;
            }
        };
    }

    public void fillMainSequencePositions(int start, int[] positions, int offset, int count) {
        fill(mainData, mainShift, start, positions, offset, count);
    }

    public void fillMatchSequencePositions(int start, int[] positions, int offset, int count) {
        fill(matchData, matchShift, start, positions, offset, count);
    }

    /**
     * count values are written from the start column onwards; asking for more columns than remain
     * makes next throw NoSuchElementException.
     */
    private void fill(byte[] data, int shift, int start, int[] positions, int offset, int count) {
        final MovableIntegerIterator it = positionIterator(data, shift);
        it.moveTo(start);
        for (int i = 0; i < count; i++) {
            positions[offset + i] = it.next();
        }
    }

    // ---------------------------------------------------------------- Object

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BasicLocalAlignmentImpl)) {
            return false;
        }
        final BasicLocalAlignmentImpl other = (BasicLocalAlignmentImpl) o;
        // Comparing the packed bytes equals comparing the columns, since every mask is built by
        // pack or cloned from one and its spare bits are zero.
        return mainShift == other.mainShift && matchShift == other.matchShift && length == other.length
                && Arrays.equals(mainData, other.mainData) && Arrays.equals(matchData, other.matchData);
    }

    @Override
    public int hashCode() {
        // Uses only the fields that equals compares, so equal alignments hash alike.
        return ((mainShift * 31 + matchShift) * 31 + length) * 31 + Arrays.hashCode(mainData) + 7 * Arrays.hashCode(matchData);
    }

    @Override
    public String toString() {
        final StringBuffer result = new StringBuffer();
        result.append(mainShift).append('/').append(matchShift).append(':');
        for (int i = 0; i < length; i++) {
            final boolean main = bit(mainData, i);
            final boolean match = bit(matchData, i);
            result.append(main && match ? 'M' : main ? 'D' : 'I');
        }
        return result.toString();
    }
}
