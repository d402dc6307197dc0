/*
 * Keeps a read pair as one joined read: the children are the left read's pieces followed by the
 * right read's pieces, whose read positions are shifted by the left read's length. Separators hold
 * the read position where each child after the first begins. leftChildCount marks where the right
 * read's children start. The constructor builds a spliced alignment for each read and init merges
 * them, putting first the read that starts earlier on the main sequence. The left and right views
 * are windows over the shared arrays. The joined pairwise view is built lazily from the children
 * and cleared whenever they are reversed.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchStartAndEndTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndSplicedLocalAlignment;

import java.util.Arrays;
import java.util.EnumSet;

/**
 * A read pair whose reads may each be aligned in pieces that skip introns. The children are the
 * pieces of the left read, then those of the right read, whose read positions follow the left read's
 * in the joined sequence.
 */
final class PackedPairedEndSplicedLocalAlignment extends AbstractPairedLocalAlignment implements PairedEndSplicedLocalAlignment {

    /**
     * Left read's children first, then the right read's; read positions run over the joined
     * left-then-right sequence.
     */
    private BasicLocalAlignmentImpl[] children;
    /**
     * One entry fewer than children; entry k is the joined read position where child k+1 begins.
     */
    private int[] childSeparators;
    /**
     * Index of the first right-read child; at least 1 whenever both reads have children.
     */
    private int leftChildCount;

    /**
     * Derived from children and separators, so it is not serialized; getSingleLocalAlignmentView
     * rebuilds it on demand.
     */
    private transient AlignmentChild unifiedView;

    private static final long serialVersionUID = 1L;

    PackedPairedEndSplicedLocalAlignment(int multiMatchCount,
            BasicSequence query, int refPos, boolean[] mainMask, int matchStart, boolean[] matchMask,
            int[] splicePositions, int[] spliceLengths,
            BasicSequence mate, int matePos, boolean[] mainMaskMate, int matchStartMate, boolean[] matchMaskMate,
            int[] spliceMatePositions, int[] spliceMateLengths) {
        // The read with the smaller main start becomes the left one; on a tie the query stays
        // left. The last argument is true exactly when the mate was put first.
        super(refPos <= matePos ? query : mate, refPos <= matePos ? mate : query, multiMatchCount, refPos > matePos);
        final PackedSplicedLocalAlignment first = new PackedSplicedLocalAlignment(query, multiMatchCount, refPos, mainMask, matchStart, matchMask,
                splicePositions, spliceLengths);
        final PackedSplicedLocalAlignment second = new PackedSplicedLocalAlignment(mate, multiMatchCount, matePos, mainMaskMate, matchStartMate,
                matchMaskMate, spliceMatePositions, spliceMateLengths);
        if (refPos <= matePos) {
            init(first, second);
        } else {
            init(second, first);
        }
    }

    private PackedPairedEndSplicedLocalAlignment(PackedPairedEndSplicedLocalAlignment rhs, BasicLocalAlignmentImpl[] children, int[] childSeparators,
            int leftChildCount) {
        super(rhs);
        this.children = children;
        this.childSeparators = childSeparators;
        this.leftChildCount = leftChildCount;
        this.index = rhs.index;
    }

    /**
     * Example: a 100-residue left read in two pieces split at read position 40, plus a one-piece
     * right read. This gives three children and separators [40, 100], and the right child's read
     * start moves from 0 to 100.
     */
    private void init(PackedSplicedLocalAlignment left, PackedSplicedLocalAlignment right) {
        final int shift = left.getBasicSequence().getLength();
        leftChildCount = left.children.length;
        children = new BasicLocalAlignmentImpl[left.children.length + right.children.length];
        childSeparators = new int[children.length - 1];
        for (int i = 0; i < left.children.length; i++) {
            children[i] = left.children[i];
        }
        for (int i = 0; i < right.children.length; i++) {
            final BasicLocalAlignmentImpl child = right.children[i];
            // Only the read position moves by the left read's length; the main start stays as it
            // was.
            children[leftChildCount + i] = new BasicLocalAlignmentImpl(child, child.getMainStartPosition(), child.getMatchStartPosition() + shift);
        }
        System.arraycopy(left.childSeparators, 0, childSeparators, 0, left.childSeparators.length);
        // The boundary between the reads is always the left read's length.
        childSeparators[leftChildCount - 1] = shift;
        for (int i = 0; i < right.childSeparators.length; i++) {
            childSeparators[leftChildCount + i] = right.childSeparators[i] + shift;
        }
        // Checks the merged children and separators against the joined sequence before they are
        // used.
        PackedScatteredLocalAlignment.validate(sequence, children, childSeparators);
    }

    // ---------------------------------------------------------------- children

    public int getChildLocalAlignmentCount() {
        return children.length;
    }

    public LocalAlignmentView getChildLocalAlignment(int childIndex) {
        return children[childIndex];
    }

    /**
     * Index 0 maps to read position 0 and index children.length maps to the sequence length, so
     * any index in 0..children.length has a value.
     */
    public int getChildLocalAlignmentSeparator(int childIndex) {
        if (childIndex == 0) {
            return 0;
        }
        if (childIndex == children.length) {
            return sequence.getLength();
        }
        return childSeparators[childIndex - 1];
    }

    public int[] getChildLocalAlignmentSeparators() {
        // A copy, so that callers cannot change the stored separators.
        return childSeparators.clone();
    }

    /**
     * Scans for the first separator above the position, so a position equal to a separator belongs
     * to the later child. With separators [40, 100]: 39 gives 0, 40 gives 1, 100 gives 2. A
     * position equal to the sequence length gives the last child.
     */
    public int getChildLocalAlignmentIndex(int position) {
        if (position < 0 || sequence.getLength() < position) {
            throw new IndexOutOfBoundsException("" + position + "" + sequence.getLength());
        }
        for (int i = 0; i < childSeparators.length; i++) {
            if (position < childSeparators[i]) {
                return i;
            }
        }
        return children.length - 1;
    }

    protected AlignmentChild getSingleLocalAlignmentView() {
        if (unifiedView == null) {
            unifiedView = PackedLocalAlignmentUtils.createSingleView(children, childSeparators, sequence.getLength());
        }
        return unifiedView;
    }

    /**
     * Taken over all children rather than the first, since the two reads may overlap on the main
     * sequence.
     */
    public int getMainStartPosition() {
        int result = Integer.MAX_VALUE;
        for (BasicLocalAlignmentImpl child : children) {
            result = Math.min(result, child.getMainStartPosition());
        }
        return result;
    }

    public int getMainEndPosition() {
        int result = Integer.MIN_VALUE;
        for (BasicLocalAlignmentImpl child : children) {
            result = Math.max(result, child.getMainEndPosition());
        }
        return result;
    }

    /**
     * The earliest child by compareMatchStart; on a tie the earlier child is kept, because the
     * comparison is strict.
     */
    public int getMatchStartOffset() {
        BasicLocalAlignment result = children[0];
        for (int i = 1; i < children.length; i++) {
            if (MatchStartAndEndTools.compareMatchStart(children[i], result) < 0) {
                result = children[i];
            }
        }
        return result.getMatchStartOffset();
    }

    public int getMatchEndOffset() {
        BasicLocalAlignment result = children[0];
        for (int i = 1; i < children.length; i++) {
            if (MatchStartAndEndTools.compareMatchEnd(children[i], result) > 0) {
                result = children[i];
            }
        }
        return result.getMatchEndOffset();
    }

    public int getMatchStartPosition() {
        return children[0].getMatchStartPosition();
    }

    public int getMatchEndPosition() {
        return children[children.length - 1].getMatchEndPosition();
    }

    /**
     * The main span widened by the unaligned read ends. Example: main 500..800, first child
     * starting at read position 3, last child ending at read position 195 of a 200-residue joined
     * read: 800 + 5 - (500 - 3) = 308.
     */
    public int getMainSpanSize() {
        final BasicLocalAlignmentImpl first = children[0];
        final BasicLocalAlignmentImpl last = children[children.length - 1];
        return getMainEndPosition() + (sequence.getLength() - last.getMatchEndPosition()) - (getMainStartPosition() - first.getMatchStartPosition());
    }

    /**
     * A rough total: a fixed 64 bytes, 4 per separator, each child's estimate and the sequence's.
     * The sequence must implement SizeEstimateable or the cast fails.
     */
    public int getEstimatedSizeInBytes() {
        int size = 64 + 4 * childSeparators.length;
        for (BasicLocalAlignmentImpl child : children) {
            size += child.getEstimatedSizeInBytes();
        }
        return size + ((com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable) sequence).getEstimatedSizeInBytes();
    }

    // ---------------------------------------------------------------- the two reads

    public int getLeftAlignmentIndex() {
        return 0;
    }

    public int getRightAlignmentIndex() {
        return leftChildCount;
    }

    public CompoundLocalAlignment getLeftLocalAlignment() {
        return part(0, leftChildCount, 0, getLeftSequenceLength(), getLeftFlags());
    }

    public CompoundLocalAlignment getRightLocalAlignment() {
        return part(leftChildCount, children.length, getLeftSequenceLength(), sequence.getLength(), getRightFlags());
    }

    /**
     * from and to are fixed when the window is made, while children and separators are read from
     * this object on each call. The window holds to - from - 1 separators: with separators [40,
     * 100] and two left children, the left window gets [40] and the right window none.
     */
    private CompoundLocalAlignment part(final int from, final int to, final int start, final int end, final EnumSet<AlignmentFlag> flags) {
        return new ChildCompoundLocalAlignment(new ChildCompoundLocalAlignment.ChildProvider() {
            public int getChildCount() {
                return to - from;
            }

            public BasicLocalAlignment getChild(int childIndex) {
                return children[from + childIndex];
            }

            public int[] getSeparators() {
                return Arrays.copyOfRange(childSeparators, from, to - 1);
            }

            public int getStartPosition() {
                return start;
            }

            public int getEndPosition() {
                return end;
            }

            public EnumSet<AlignmentFlag> getFlags() {
                return flags;
            }
        }, this) {
        };
    }

    /**
     * The main range between the two reads, or null where they overlap.
     */
    public DoubleInt getMainVoid(boolean includeFirstAndLastBaseCalled) {
        final BasicLocalAlignmentImpl leftFirst = children[0];
        final BasicLocalAlignmentImpl leftLast = children[leftChildCount - 1];
        final BasicLocalAlignmentImpl rightFirst = children[leftChildCount];
        final BasicLocalAlignmentImpl rightLast = children[children.length - 1];
        // With includeFirstAndLastBaseCalled, each read's main range is widened by its unaligned
        // ends. The right read's first read position is taken relative to its own start by
        // subtracting the left read's length.
        final int left1 = leftFirst.getMainStartPosition() - (includeFirstAndLastBaseCalled ? leftFirst.getMatchStartPosition() : 0);
        final int right1 = leftLast.getMainEndPosition() + (includeFirstAndLastBaseCalled ? getLeftSequenceLength() - leftLast.getMatchEndPosition() : 0);
        final int left2 = rightFirst.getMainStartPosition() - (includeFirstAndLastBaseCalled ? rightFirst.getMatchStartPosition() - getLeftSequenceLength() : 0);
        final int right2 = rightLast.getMainEndPosition() + (includeFirstAndLastBaseCalled ? sequence.getLength() - rightLast.getMatchEndPosition() : 0);
        // Example: left read on main 100..250 and right read on 400..550 gives (250, 400); the
        // second test covers a right read lying wholly before the left one.
        if (right1 < left2) {
            return new DoubleInt(right1, left2);
        } else if (right2 < left1) {
            return new DoubleInt(right2, left1);
        }
        return null;
    }

    // ---------------------------------------------------------------- changes

    protected boolean sameContentsAsInner(AbstractMutableScatteredLocalAlignment rhs_) {
        // Assumes rhs is of this same class; any other type fails the cast.
        final PackedPairedEndSplicedLocalAlignment rhs = (PackedPairedEndSplicedLocalAlignment) rhs_;
        return super.sameContentsAsInner(rhs_) && leftChildCount == rhs.leftChildCount && Arrays.equals(childSeparators, rhs.childSeparators)
                && Arrays.equals(children, rhs.children);
    }

    /**
     * Children and separators are deep-copied; the unified view is left to be rebuilt lazily.
     */
    public PackedPairedEndSplicedLocalAlignment createObject() {
        final BasicLocalAlignmentImpl[] copy = new BasicLocalAlignmentImpl[children.length];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = children[i].createObject();
        }
        return new PackedPairedEndSplicedLocalAlignment(this, copy, childSeparators.clone(), leftChildCount);
    }

    /**
     * New children with new separators; the left read keeps the children before its end.
     */
    public MutableScatteredLocalAlignment realign(BasicLocalAlignment[] newChildren, int[] newSeparators) {
        // The left read keeps one child more than the number of separators below its length.
        // Example: separators [40, 100, 150] with a 100-residue left read gives 2 left children,
        // since 100 itself starts the right read.
        final BasicLocalAlignmentImpl[] impl = PackedLocalAlignmentUtils.toImplArray(newChildren);
        int left = 0;
        while (left < newSeparators.length && newSeparators[left] < getLeftSequenceLength()) {
            left++;
        }
        final PackedPairedEndSplicedLocalAlignment result = new PackedPairedEndSplicedLocalAlignment(this, impl, newSeparators.clone(), left + 1);
        result.container = container;
        // Throws if the new children do not fit the read, and the result is then never returned.
        PackedScatteredLocalAlignment.validate(sequence, impl, newSeparators);
        return result;
    }

    /**
     * Works in place: each child is mirrored, then child order and separators are reversed, and
     * each separator s becomes seqLength - s. Example: length 200, separators [40, 100] become
     * [100, 160]. With 3 children and 2 left ones, leftChildCount becomes 1, since the former
     * right read now leads.
     */
    protected void reverseChildren(int length, int[] separators) {
        final int seqLength = sequence.getLength();
        for (BasicLocalAlignmentImpl child : children) {
            child.reverse(seqLength, length, separators);
        }
        for (int i = 0, j = children.length - 1; i < j; i++, j--) {
            final BasicLocalAlignmentImpl t = children[i];
            children[i] = children[j];
            children[j] = t;
        }
        for (int i = 0, j = childSeparators.length - 1; i < j; i++, j--) {
            final int t = childSeparators[i];
            childSeparators[i] = childSeparators[j];
            childSeparators[j] = t;
        }
        for (int i = 0; i < childSeparators.length; i++) {
            childSeparators[i] = seqLength - childSeparators[i];
        }
        leftChildCount = children.length - leftChildCount;
        // The cached view describes the old orientation and must not outlive it.
        unifiedView = null;
        super.reverse();
    }

    public int getStep() {
        return 1;
    }

    public boolean isSplicedAlignment() {
        return true;
    }
}
