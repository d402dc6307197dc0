package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue3;

import java.util.EnumSet;

/**
 * The common part of a paired read aligned as one match: both reads are kept as one sequence, the
 * left read first; its name likewise joins the two names. The flags byte keeps, per read, whether it
 * is the first segment of the pair and whether it is aligned as its reverse complement, and whether
 * the two reads were swapped to put the leftmost on the main sequence first.
 */
abstract class AbstractPairedLocalAlignment extends AbstractMutableScatteredLocalAlignment {

    /**
     * Left bits sit at 0 and 1, right bits at 2 and 3, so shifting by 2 moves a read's bits to the
     * other read's place, as reverse() does; SWAPPED is bit 4.
     */
    static final byte LEFT_FIRST_SEGMENT = 1;
    static final byte LEFT_REVERSE_COMPLEMENTED = 1 << 1;
    static final byte RIGHT_FIRST_SEGMENT = 1 << 2;
    static final byte RIGHT_REVERSE_COMPLEMENTED = 1 << 3;
    static final byte SWAPPED = 1 << 4;

    protected int leftSequenceLength;
    protected int leftSequenceNameLength;
    protected short readGroupIndex;
    protected byte flags;

    private static final long serialVersionUID = 1L;

    /**
     * Joins the two reads; the first segment of the pair is the left read unless swapped.
     */
    AbstractPairedLocalAlignment(BasicSequence leftSequence, BasicSequence rightSequence, int multiMatchCount, boolean swapped) {
        // The joined read is built before any field is set; only the left length is stored, and
        // the right read is the rest of the joined symbols.
        super(join(leftSequence, rightSequence), multiMatchCount);
        this.leftSequenceLength = leftSequence.getLength();
        // A null name counts as empty, so e.g. names "r1" and null join to "r1" with left name
        // length 2, and getRightSequence then gets an empty name.
        this.leftSequenceNameLength = nameOf(leftSequence).length();
        this.readGroupIndex = PackedLocalAlignmentUtils.readGroupIndexOf(leftSequence);
        // Flags are still 0 here, so both reads start not reverse complemented and swapStatus sets
        // exactly one first-segment bit.
        swapStatus(swapped);
    }

    /**
     * An alignment of the same joined read as another, with the left read ending at separator.
     */
    AbstractPairedLocalAlignment(BasicSequence sequence, int multiMatchCount, int separator, int leftSequenceNameLength,
            AbstractPairedLocalAlignment template) {
        super(sequence, multiMatchCount);
        // separator is the left read's length within the given sequence; flags, swap and
        // reverse-complement state included, come from the template.
        this.leftSequenceLength = separator;
        this.leftSequenceNameLength = leftSequenceNameLength;
        this.readGroupIndex = template.readGroupIndex;
        this.flags = template.flags;
    }

    AbstractPairedLocalAlignment(AbstractPairedLocalAlignment rhs) {
        super(rhs.sequence, rhs.multiMatchCount);
        this.leftSequenceLength = rhs.leftSequenceLength;
        this.leftSequenceNameLength = rhs.leftSequenceNameLength;
        this.readGroupIndex = rhs.readGroupIndex;
        this.flags = rhs.flags;
        this.container = rhs.container;
    }

    AbstractPairedLocalAlignment() {
        // deserializing constructor
    }

    private static String nameOf(BasicSequence sequence) {
        final String name = sequence.getName();
        return name == null ? "" : name;
    }

    private static BasicSequence join(BasicSequence left, BasicSequence right) {
        final byte[] leftSymbols = left.getSymbols();
        final byte[] rightSymbols = right.getSymbols();
        final byte[] symbols = new byte[leftSymbols.length + rightSymbols.length];
        System.arraycopy(leftSymbols, 0, symbols, 0, leftSymbols.length);
        System.arraycopy(rightSymbols, 0, symbols, leftSymbols.length, rightSymbols.length);
        return FactoryManager.getInstance().getSequenceFactory().createBasicSequence(nameOf(left) + nameOf(right), symbols,
                left.getAlphabet().getType());
    }

    /**
     * Records whether the reads were swapped; the first segment is the one that came first.
     */
    void swapStatus(boolean swapped) {
        // Clearing first keeps a repeated call from leaving both first-segment bits set; the
        // reverse-complement bits are left alone.
        flags &= ~(SWAPPED | LEFT_FIRST_SEGMENT | RIGHT_FIRST_SEGMENT);
        if (swapped) {
            flags |= SWAPPED | RIGHT_FIRST_SEGMENT;
        } else {
            flags |= LEFT_FIRST_SEGMENT;
        }
    }

    boolean isSwapped() {
        return (flags & SWAPPED) != 0;
    }

    /**
     * After the children were turned around and swapped: the right read is now the left one, and
     * each read is aligned the other way.
     */
    void reverse() {
        // E.g. a joined read of 150 with a left read of 100 gets a left read of 50.
        leftSequenceLength = sequence.getLength() - leftSequenceLength;
        final int leftBits = flags & (LEFT_FIRST_SEGMENT | LEFT_REVERSE_COMPLEMENTED);
        final int rightBits = flags & (RIGHT_FIRST_SEGMENT | RIGHT_REVERSE_COMPLEMENTED);
        // Toggles SWAPPED. E.g. flags 1 (left first segment) become 16 | 4 | 2 | 8 = 30: swapped,
        // right first segment, both reads reverse complemented.
        int result = (flags & SWAPPED) ^ SWAPPED;
        result |= leftBits << 2;
        result |= rightBits >> 2;
        result ^= LEFT_REVERSE_COMPLEMENTED | RIGHT_REVERSE_COMPLEMENTED;
        flags = (byte) result;
    }

    EnumSet<AlignmentFlag> getLeftFlags() {
        return flagsOf(flags & LEFT_FIRST_SEGMENT, flags & LEFT_REVERSE_COMPLEMENTED);
    }

    EnumSet<AlignmentFlag> getRightFlags() {
        return flagsOf(flags & RIGHT_FIRST_SEGMENT, flags & RIGHT_REVERSE_COMPLEMENTED);
    }

    private static EnumSet<AlignmentFlag> flagsOf(int firstSegment, int reverseComplemented) {
        final EnumSet<AlignmentFlag> result = EnumSet.noneOf(AlignmentFlag.class);
        if (firstSegment != 0) {
            result.add(AlignmentFlag.FIRST_SEGMENT);
        }
        if (reverseComplemented != 0) {
            result.add(AlignmentFlag.SEQ_REVERSE_COMPLEMENTED);
        }
        return result;
    }

    /**
     * The flags that both reads share.
     */
    public EnumSet<AlignmentFlag> getFlags() {
        // getLeftFlags builds a new set, so retainAll changes nothing shared; with one
        // first-segment bit set, as swapStatus and reverse leave it, only SEQ_REVERSE_COMPLEMENTED
        // can remain.
        final EnumSet<AlignmentFlag> result = getLeftFlags();
        result.retainAll(getRightFlags());
        return result;
    }

    public int getLeftSequenceLength() {
        return leftSequenceLength;
    }

    public int getRightSequenceLength() {
        return sequence.getLength() - leftSequenceLength;
    }

    public int getLeftSequenceNameLength() {
        return leftSequenceNameLength;
    }

    public BasicSequence getLeftSequence() {
        // The min keeps substring in range when the joined name is shorter than the stored left
        // name length, e.g. an empty name gives two empty names.
        final String name = nameOf(sequence);
        return FactoryManager.getInstance().getSequenceFactory().createBasicSequence(
                name.substring(0, Math.min(leftSequenceNameLength, name.length())),
                sequence.getSymbols(0, leftSequenceLength), sequence.getAlphabet().getType());
    }

    public BasicSequence getRightSequence() {
        final String name = nameOf(sequence);
        return FactoryManager.getInstance().getSequenceFactory().createBasicSequence(
                name.substring(Math.min(leftSequenceNameLength, name.length())),
                sequence.getSymbols(leftSequenceLength, sequence.getLength()), sequence.getAlphabet().getType());
    }

    /**
     * The read that was given first, before any swap.
     */
    public BasicSequence getOriginalLeftSequence() {
        return isSwapped() ? getRightSequence() : getLeftSequence();
    }

    public BasicSequence getOriginalRightSequence() {
        return isSwapped() ? getLeftSequence() : getRightSequence();
    }

    public int getReadGroupIndex() {
        return readGroupIndex;
    }

    public void setReadGroupIndex(int index) {
        this.readGroupIndex = PackedLocalAlignmentUtils.toReadGroupIndex(index);
    }

    public boolean isPairedAlignment() {
        return true;
    }

    public boolean isSplicedAlignment() {
        return false;
    }

    protected boolean sameContentsAsInner(AbstractMutableScatteredLocalAlignment other_) {
        final AbstractPairedLocalAlignment other = (AbstractPairedLocalAlignment) other_;
        // Only the fields of this class; the caller compares the rest.
        return leftSequenceLength == other.leftSequenceLength && leftSequenceNameLength == other.leftSequenceNameLength
                && flags == other.flags && readGroupIndex == other.readGroupIndex;
    }

    /**
     * Restores the joined read and the lengths of the left read and name; the children are the
     * subclass's part.
     */
    public void restoreState(Object in) {
        // This value type carries the joined read and the name length; the other one only the left
        // length, leaving sequence and name length unchanged. Any other input changes nothing.
        if (in instanceof PackedPairedEndLocalAlignmentValue3) {
            final PackedPairedEndLocalAlignmentValue3 val = (PackedPairedEndLocalAlignmentValue3) in;
            sequence = (BasicSequence) val.sequence;
            leftSequenceLength = val.leftSequenceLength;
            leftSequenceNameLength = val.leftSequenceNameLength;
        } else if (in instanceof PackedPairedEndLocalAlignmentValue) {
            leftSequenceLength = ((PackedPairedEndLocalAlignmentValue) in).leftSequenceLength;
        }
    }
}
