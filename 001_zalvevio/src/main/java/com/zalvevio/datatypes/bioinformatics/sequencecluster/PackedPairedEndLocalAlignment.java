/*
 * Stores one paired-end read as two packed alignments against a single sequence, with the left
 * mate's bases first and the right mate's after them. The right child's match positions are
 * therefore shifted by the left length. Constructors order the mates by start position, mark a
 * swap with an annotation on the sequence, and check that each child's match range stays inside
 * its own part. Callers can read the pair as two children, as left and right compound views, or as
 * one cached merged view. They can also reverse, realign, size-estimate and serialize it;
 * `restoreState` reads three stored value formats.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.math.misc.DoubleInt;
import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.tools.Platform;
import com.zalvevio.api.base.util.ArrayTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.datatypes.bioinformatics.alignment.PackedAlignedSequenceDataInterpreter;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AssemblySequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.CompoundLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.MatchStartAndEndTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.PairedEndLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.cas.CasTools;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectPlaceHolder;
import com.zalvevio.api.free.datatypes.lazyreference.SizeEstimateable;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue2;
import com.zalvevio.data.bioinformatics.sequencecluster.PackedPairedEndLocalAlignmentValue3;

import java.io.ObjectStreamException;
import java.util.EnumSet;

final class PackedPairedEndLocalAlignment extends AbstractPairedLocalAlignment implements
        PairedEndLocalAlignment,
        SizeEstimateable, Replaceable, ClcObjectPlaceHolder {
    /**
     * Fixed per-object byte overhead added by `getEstimatedSizeInBytes`; its value depends only on
     * whether the platform is 64-bit.
     */
    private static final int BASE_SIZE;

    /**
     * Message and annotation-name constants, filled once by the static block from `encoded`; later
     * code reads them only by index.
     */
    private static final String[] strings;

    static {
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
        BASE_SIZE = Platform.is64BitArch() ? 79 : 50;
    }

    /**
     * XOR-decodes an obfuscated string constant.
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its position modulo 5, so the key pattern
        // repeats every five characters; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * The right child's match coordinates include the left sequence length, so they index into the
     * combined `sequence` rather than into the right mate alone.
     */
    private BasicLocalAlignmentImpl leftAlignment;
    private BasicLocalAlignmentImpl rightAlignment;

    /*
      * Represents left an right alignments as one child alignment.
      */
    private transient AlignmentChild unifiedView = null;

    PackedPairedEndLocalAlignment(int multiMatchCount,
                                  BasicSequence leftSequence, BasicLocalAlignment leftAlignment,
                                  BasicSequence rightSequence, BasicLocalAlignment rightAlignment,
                                  final boolean swapped) {
        // The right child's match start is shifted by the left length because the right bases
        // follow the left ones. For example, with a left length of 50 and a right match start of
        // 3, the stored value is 53. The swap state is applied afterwards through `swapStatus`.
        this(leftSequence, rightSequence, multiMatchCount,
                new BasicLocalAlignmentImpl(leftAlignment),
                new BasicLocalAlignmentImpl(rightAlignment,
                        rightAlignment.getMainStartPosition(),
                        rightAlignment.getMatchStartPosition() + leftSequence.getLength()),
                false);
        super.swapStatus(swapped);
    }

    PackedPairedEndLocalAlignment(int multiMatchCount,
                                  BasicSequence leftSequence,
                                  int mainStart, final boolean[] mainMask,
                                  int matchStart, final boolean[] matchMask,
                                  BasicSequence rightSequence,
                                  int mainStart2, final boolean[] mainMask2,
                                  int matchStart2, final boolean[] matchMask2) {
        // The superclass receives the mates in caller order plus a swapped flag that is true when
        // the first main start is not smaller. Equal starts therefore count as swapped.
        super(leftSequence, rightSequence, multiMatchCount, (mainStart >= mainStart2));
        unifiedView = null;
        // Both mates are checked against their own lengths before being reordered, so errors refer
        // to the inputs as given.
        BasicLocalAlignmentImpl.validate(leftSequence.getLength(), mainStart, mainMask, matchStart, matchMask);
        BasicLocalAlignmentImpl.validate(rightSequence.getLength(), mainStart2, mainMask2, matchStart2, matchMask2);
        // Compute proper order.
        if (mainStart < mainStart2) {
            init(multiMatchCount,
                    leftSequence, mainStart, mainMask, matchStart, matchMask,
                    rightSequence, mainStart2, mainMask2, matchStart2, matchMask2, false);
        } else {
            // The mate that starts later on the main sequence goes second, so the stored left
            // child always has the smaller main start.
            init(multiMatchCount,
                    rightSequence, mainStart2, mainMask2, matchStart2, matchMask2,
                    leftSequence, mainStart, mainMask, matchStart, matchMask, true);
        }
    }

    private void init(int multiMatchCount,
                      BasicSequence leftSequence,
                      int mainStart,
                      final boolean[] mainMask,
                      int matchStart,
                      final boolean[] matchMask,
                      BasicSequence rightSequence,
                      int mainStart2,
                      final boolean[] mainMask2,
                      int matchStart2,
                      final boolean[] matchMask2,
                      final boolean swapped) {
        this.leftAlignment = new BasicLocalAlignmentImpl(mainStart, mainMask, matchStart, matchMask);
        // The second mate's match start is offset by the length of the mate placed first. Its
        // validation below then uses the full `sequence` length.
        this.rightAlignment = new BasicLocalAlignmentImpl(
                mainStart2, mainMask2,
                matchStart2 + leftSequence.getLength(), matchMask2);
        this.multiMatchCount = multiMatchCount;
        if (swapped) {
            // The annotation named by `strings[8]` records that the stored order is the reverse of
            // the caller's order; `realign` later reads and toggles it.
            sequence.addAnnotation(strings[8], null);
        }
        leftAlignment.validate(leftSequence.getLength());
        rightAlignment.validate(sequence.getLength());
        // This check runs only after both children exist, because it reads the child separators
        // and both children.
        validate();
    }

    PackedPairedEndLocalAlignment(int multiMatchCount,
                                  BasicSequence leftSequence,
                                  int matchStart,
                                  CasTools.PackedLocalAlignmentInfo leftInfo,
                                  BasicSequence rightSequence,
                                  int matchStart2,
                                  CasTools.PackedLocalAlignmentInfo rightInfo) {
        // Unlike the mask-based constructor, ordering here uses match starts rather than main
        // starts; equal values again count as swapped.
        super(leftSequence, rightSequence, multiMatchCount, (matchStart >= matchStart2));
        unifiedView = null;
        PackedAlignedSequenceDataInterpreter.validate(leftInfo.getMatchData(), 0, leftSequence.getLength());
        PackedAlignedSequenceDataInterpreter.validate(rightInfo.getMatchData(), 0, rightSequence.getLength());
        // Compute proper order.
        if (matchStart < matchStart2) {
            init(multiMatchCount,
                    leftSequence, matchStart, leftInfo,
                    rightSequence, matchStart2, rightInfo,
                    false);
        } else {
            init(multiMatchCount,
                    rightSequence, matchStart2, rightInfo,
                    leftSequence, matchStart, leftInfo,
                    true);
        }
    }

    private void init(int multiMatchCount,
                      BasicSequence leftSequence,
                      int matchStart,
                      CasTools.PackedLocalAlignmentInfo leftInfo,
                      BasicSequence rightSequence,
                      int matchStart2,
                      CasTools.PackedLocalAlignmentInfo rightInfo,
                      final boolean swapped) {
        this.leftAlignment = new BasicLocalAlignmentImpl(matchStart, leftInfo);
        this.rightAlignment = new BasicLocalAlignmentImpl(matchStart2, rightInfo);
        // The packed info's own match start is replaced by the same value plus the first mate's
        // length, moving it into combined coordinates.
        rightAlignment.setMatchStartPosition(rightInfo.getMatchStart() + leftSequence.getLength());
        this.multiMatchCount = multiMatchCount;
        if (swapped) {
            sequence.addAnnotation(strings[8], null);
        }
        leftAlignment.validate(leftSequence.getLength());
        rightAlignment.validate(sequence.getLength());
        validate();
    }

    PackedPairedEndLocalAlignment(AbstractPairedLocalAlignment casted,
                                  BasicLocalAlignment leftAlignment,
                                  BasicLocalAlignment rightAlignment,
                                  int separator) {
        // Used by `realign`: the new object keeps the old sequence, multi-match count and left
        // name length, takes the given separator, and keeps the old `index` and `container`.
        super(casted.sequence, casted.multiMatchCount, separator, casted.getLeftSequenceNameLength(), casted);
        unifiedView = null;
        this.leftAlignment = new BasicLocalAlignmentImpl(leftAlignment);
        this.rightAlignment = new BasicLocalAlignmentImpl(rightAlignment);
        index = casted.index;
        container = casted.container;
    }

    private PackedPairedEndLocalAlignment(BasicSequence leftSequence, BasicSequence rightSequence, final int multiMatchCount,
                                          final BasicLocalAlignmentImpl leftAlignment, final BasicLocalAlignmentImpl rightAlignment,
                                          final boolean swapped) {
        super(leftSequence, rightSequence, multiMatchCount, swapped);
        unifiedView = null;
        // The left child is checked against the left length only, and the right child against the
        // whole sequence. This follows the shifted coordinates of the right child.
        leftAlignment.validate(leftSequence.getLength());
        rightAlignment.validate(sequence.getLength());
        this.leftAlignment = leftAlignment;
        this.rightAlignment = rightAlignment;
    }

    PackedPairedEndLocalAlignment(final PackedPairedEndLocalAlignment rhs) {
        super(rhs);
        unifiedView = null;
        // `createObject` is called on each child, so the copy holds its own alignment objects. The
        // sequence and other inherited state come from `super(rhs)`.
        leftAlignment = rhs.leftAlignment.createObject();
        rightAlignment = rhs.rightAlignment.createObject();
        index = rhs.index;
    }

    private void validate() {
        // Assert positions match.
        for (int i = 0; i < 2; i++) {
            // Each child's match range must fit between its separators. With a left length of 50
            // and a total of 120, the left match must lie in 0..50 and the right match in 50..120;
            // otherwise an `IllegalArgumentException` is thrown.
            BasicLocalAlignment child = getChildLocalAlignment(i);
            int mainStart = getChildLocalAlignmentSeparator(i);
            int mainEnd = getChildLocalAlignmentSeparator(i + 1);
            int matchStart = child.getMatchStartPosition();
            int matchEnd = child.getMatchEndPosition();
            if (matchStart - mainStart < 0) {
                throw new IllegalArgumentException(strings[17]);
            }
            if (mainEnd - matchEnd < 0) {
                throw new IllegalArgumentException(strings[16]);
            }
        }
    }

    protected boolean sameContentsAsInner(final AbstractMutableScatteredLocalAlignment rhs_) {
        PackedPairedEndLocalAlignment rhs = (PackedPairedEndLocalAlignment) rhs_;
        return super.sameContentsAsInner(rhs_) &&
                leftAlignment.equals(rhs.leftAlignment) &&
                rightAlignment.equals(rhs.rightAlignment);
    }

    public MutableScatteredLocalAlignment realign(BasicLocalAlignment[] newAlignments, final int[] newSeparators) {
        // Exactly two alignments and one separator are accepted, one pair for each mate and the
        // boundary between them.
        if (newAlignments.length != 2 || newSeparators.length != 1) {
            throw new IllegalArgumentException(strings[18] + newAlignments.length + strings[19] + newSeparators.length);
        }
        if (newAlignments[0] != null && newAlignments[1] != null) {
            // If both mates survive, the result stays paired; otherwise it collapses to a single
            // `PackedLocalAlignment`.
            return new PackedPairedEndLocalAlignment(this, newAlignments[0], newAlignments[1], newSeparators[0]);
        }
        // The swap annotation is read before any change, because the right-only branch below
        // inverts it.
        boolean hadOldAnnotation = sequence.hasAnnotation(strings[8]);
        sequence.addAnnotation(strings[20], null);
        final BasicLocalAlignment newAlignment;
        if (newAlignments[0] != null) {
            newAlignment = newAlignments[0];
        } else {
            // When only the second mate remains, the swap annotation is toggled: it is removed if
            // it was present and added if it was absent. These changes are made on `sequence`,
            // which the returned object also uses.
            newAlignment = newAlignments[1];
            if (hadOldAnnotation) {
                sequence.removeAnnotation(strings[8]);
            } else {
                sequence.addAnnotation(strings[8], null);
            }
        }
        // The single alignment keeps this object's `index` and `container`, so it takes the same
        // slot in its cluster.
        PackedLocalAlignment result = new PackedLocalAlignment(sequence, multiMatchCount, newAlignment);
        result.index = index;
        result.container = container;
        return result;
    }

    public CompoundLocalAlignment getLeftLocalAlignment() {
        return new LeftChildAlignment();
    }

    public CompoundLocalAlignment getRightLocalAlignment() {
        return new RightChildAlignment();
    }

    public int getChildLocalAlignmentCount() {
        return 2;
    }

    public AlignmentChild getChildLocalAlignment(int childIndex) {
        // Only 0 (left) and 1 (right) are valid; any other index throws
        // `IndexOutOfBoundsException`.
        if (childIndex >= 0 && childIndex <= 1) {
            return childIndex == 0 ? leftAlignment : rightAlignment;
        }
        throw new IndexOutOfBoundsException(strings[1] + childIndex + strings[0]);
    }

    public int getChildLocalAlignmentSeparator(int childIndex) {
        // Index 0 gives 0, index 1 gives the left length, and any other value, including negative
        // ones, gives the full sequence length.
        if (childIndex == 0) {
            return 0;
        }
        if (childIndex == 1) {
            return getLeftSequenceLength();
        }
        return sequence.getLength();
    }

    public int[] getChildLocalAlignmentSeparators() {
        // Only the inner boundary is returned; the outer bounds 0 and the sequence length are
        // implied.
        return new int[]{getLeftSequenceLength()};
    }

    public int getChildLocalAlignmentIndex(int pos) {
        // The range check is inclusive at the top, so `pos` equal to the sequence length is
        // accepted and maps to 1. With a left length of 50, position 49 gives 0 and position 50
        // gives 1.
        if (pos >= 0 && sequence.getLength() >= pos) {
            return pos < getLeftSequenceLength() ? 0 : 1;
        }
        throw new IndexOutOfBoundsException(strings[6] + pos + strings[7] + sequence.getLength() + "");
    }

    protected AlignmentChild getSingleLocalAlignmentView() {
        if (unifiedView == null) {
            // The merged view is built from both children, split at the left length, and cached
            // until a constructor resets it.
            unifiedView = PackedLocalAlignmentUtils.createSingleView(
                    new BasicLocalAlignment[]{leftAlignment, rightAlignment},
                    new int[]{getLeftSequenceLength()}, sequence.getLength());
        }
        return unifiedView;
    }

    /**
     * Creates a deep copy of this object.
     */
    public PackedPairedEndLocalAlignment createObject() {
        return new PackedPairedEndLocalAlignment(this);
    }

    /**
     * Not supported.
     */
    public int setMatchStartPosition(int c) {
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported.
     */
    public void replacePositions(final int start, final int delta, final boolean[] mainMask, final boolean[] matchMask) {
        throw new UnsupportedOperationException();
    }

    protected void reverseChildren(int length, final int[] separators) {
        int seqLength = sequence.getLength();
        // Both children are reversed over the full sequence length. They are then swapped, because
        // after reversal the old right part comes first. The superclass reversal runs last, after
        // the children are updated.
        leftAlignment.reverse(seqLength, length, separators);
        rightAlignment.reverse(seqLength, length, separators);
        BasicLocalAlignmentImpl tmp = leftAlignment;
        leftAlignment = rightAlignment;
        rightAlignment = tmp;
        super.reverse();
    }

    public int getMatchStartPosition() {
        // The left child always holds the lower match coordinates, so it gives the start and the
        // right child gives the end.
        return leftAlignment.getMatchStartPosition();
    }

    public int getMatchEndPosition() {
        return rightAlignment.getMatchEndPosition();
    }

    public int getMainStartPosition() {
        // The mates can lie in either order on the main sequence, so the outer bounds are taken
        // with min and max.
        return Math.min(leftAlignment.getMainStartPosition(), rightAlignment.getMainStartPosition());
    }

    public int getMainEndPosition() {
        return Math.max(leftAlignment.getMainEndPosition(), rightAlignment.getMainEndPosition());
    }

    public int getMatchStartOffset() {
        int matchComp = MatchStartAndEndTools.compareMatchStart(leftAlignment, rightAlignment);
        // The offset comes from the child whose match start compares first; on a tie the left
        // child is used.
        return matchComp <= 0 ? leftAlignment.getMatchStartOffset() : rightAlignment.getMatchStartOffset();
    }

    public int getMatchEndOffset() {
        int matchComp = MatchStartAndEndTools.compareMatchEnd(leftAlignment, rightAlignment);
        // The offset comes from the child whose match end compares last; on a tie the left child
        // is used.
        return matchComp >= 0 ? leftAlignment.getMatchEndOffset() : rightAlignment.getMatchEndOffset();
    }

    public int getMainSpanSize() {
        // The main range is widened by the unaligned read bases at each end. For example, main
        // 100..400, left match start 5, total length 150 and right match end 145 give 400 + 5 -
        // (100 - 5) = 310.
        return getMainEndPosition() + (sequence.getLength() - rightAlignment.getMatchEndPosition()) - (getMainStartPosition()
                - leftAlignment.getMatchStartPosition());
    }

    public int getDistance() {
        return getMainSpanSize();
    }

    // SizeEstimateable
    public int getEstimatedSizeInBytes() {
        // Assumes `sequence` implements `SizeEstimateable`; any other sequence type fails the cast
        // with a `ClassCastException`.
        return BASE_SIZE + ((SizeEstimateable) sequence).getEstimatedSizeInBytes() +
                leftAlignment.getEstimatedSizeInBytes() + rightAlignment.getEstimatedSizeInBytes();
    }

    /**
     * Returns the range between the match ends.
     *
     * @return range or <code>null</code> if match ends overlap.
     */
    public DoubleInt getMainVoid(final boolean includeFirstAndLastBaseCalled) {
        // Each mate's main range can be widened by its unaligned bases. For the right mate, the
        // left length is first removed from its match start to get a start relative to its own
        // read.
        int left1 = leftAlignment.getMainStartPosition() - (
                includeFirstAndLastBaseCalled ? leftAlignment.getMatchStartPosition() : 0);
        int right1 = leftAlignment.getMainEndPosition() + (
                includeFirstAndLastBaseCalled ? (getLeftSequenceLength() - leftAlignment.getMatchEndPosition()) : 0);
        int left2 = rightAlignment.getMainStartPosition() - (
                includeFirstAndLastBaseCalled ? rightAlignment.getMatchStartPosition() - getLeftSequenceLength() : 0);
        int right2 = rightAlignment.getMainEndPosition() + (
                includeFirstAndLastBaseCalled ? sequence.getLength() - rightAlignment.getMatchEndPosition() : 0);
        // The gap is returned whichever mate lies first on the main sequence. For example, left
        // 100..150 and right 300..350 give (150, 300). Ranges that touch, such as right1 equal to
        // left2, give null.
        if (right1 < left2) return new DoubleInt(right1, left2);
        else if (right2 < left1) return new DoubleInt(right2, left1);
        else return null;
    }

    public boolean isGapPosition(final int pos) {
        DoubleInt mainVoid = getMainVoid(false);
        // The gap is half-open: `n1` counts as a gap position and `n2` does not. Overlapping mates
        // yield no gap positions.
        if (mainVoid != null && mainVoid.n1 <= pos && pos < mainVoid.n2) {
            return true;
        }
        return false;
    }

    public int getStep() {
        return 1;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(strings[3]);
        buf.append(getLeftSequenceLength());
        buf.append("");
        buf.append(getRightSequenceLength());
        buf.append(strings[2]);
        buf.append(multiMatchCount);
        buf.append(strings[4]);
        buf.append(leftAlignment);
        buf.append(strings[5]);
        buf.append(rightAlignment);
        return buf.toString();
    }

    /**
     * Fields stay at their defaults here; the alignments stay null until something such as
     * `restoreState` assigns them.
     */
    PackedPairedEndLocalAlignment() {
        /* Uninitialized */
    }

    /**
     * Serialization always writes the newest value format, `PackedPairedEndLocalAlignmentValue3`,
     * carrying both children, the left lengths, the read group and the flags.
     */
    public Object writeReplace() throws ObjectStreamException {
        PackedPairedEndLocalAlignmentValue3 val = new PackedPairedEndLocalAlignmentValue3();
        val.sequence = sequence;
        val.leftAlignment = leftAlignment;
        val.rightAlignment = rightAlignment;
        val.multiMatchCount = multiMatchCount;
        val.leftSequenceLength = getLeftSequenceLength();
        val.leftSequenceNameLength = getLeftSequenceNameLength();
        val.readGroupIndex = readGroupIndex;
        val.flags = flags;
        return val;
    }

    public void restoreState(Object in) {
        super.restoreState(in);
        // The oldest format stores one alignment spanning both mates, which is split at the stored
        // left length into the two children. The older formats carry no flags or read group, so
        // both are reset to 0.
        if (in instanceof PackedPairedEndLocalAlignmentValue) {
            PackedPairedEndLocalAlignmentValue val = (PackedPairedEndLocalAlignmentValue) in;
            BasicLocalAlignmentImpl in2 = new BasicLocalAlignmentImpl();
            in2.mainShift = val.mainShift;
            in2.matchShift = val.matchShift;
            in2.mainData = val.mainData;
            in2.matchData = val.matchData;
            in2.length = val.length;
            BasicLocalAlignmentImpl[] out = PackedLocalAlignmentUtils.splitImpl(in2, new int[]{val.leftSequenceLength});
            leftAlignment = out[0];
            rightAlignment = out[1];
            multiMatchCount = val.multiMatchCount;
            flags = 0;
            readGroupIndex = 0;
        } else if (in instanceof PackedPairedEndLocalAlignmentValue2) {
            PackedPairedEndLocalAlignmentValue2 val = (PackedPairedEndLocalAlignmentValue2) in;
            leftAlignment = (BasicLocalAlignmentImpl) val.leftAlignment;
            rightAlignment = (BasicLocalAlignmentImpl) val.rightAlignment;
            multiMatchCount = val.multiMatchCount;
            flags = 0;
            readGroupIndex = 0;
        } else if (in instanceof PackedPairedEndLocalAlignmentValue3) {
            PackedPairedEndLocalAlignmentValue3 val = (PackedPairedEndLocalAlignmentValue3) in;
            leftAlignment = (BasicLocalAlignmentImpl) val.leftAlignment;
            rightAlignment = (BasicLocalAlignmentImpl) val.rightAlignment;
            multiMatchCount = val.multiMatchCount;
            // The stored read group index is passed through
            // `PackedLocalAlignmentUtils.restoreReadGroupIndex` rather than assigned directly.
            readGroupIndex = PackedLocalAlignmentUtils.restoreReadGroupIndex(val.readGroupIndex);
            flags = val.flags;
        }
    }

    public static void main(String[] arsg) throws Exception {
        AssemblySequenceCluster cluster = FactoryManager.getInstance().getSequenceClusterFactory().createSequenceCluster();
        int min2 = Integer.MAX_VALUE;
        // Sequence lengths 25 to 79 are tested first with empty names, then with names of 10 to 19
        // characters. The smallest estimate margin of each pass is printed.
        for (int seqLen = 25; seqLen < 80; seqLen++) {
            min2 = Math.min(min2, testSize(cluster, 1000, seqLen, 0));
        }
        System.out.println(strings[15] + min2);
        min2 = Integer.MAX_VALUE;
        for (int seqLen = 25; seqLen < 80; seqLen++) {
            for (int nameLen = 10; nameLen < 20; nameLen++) {
                min2 = Math.min(min2, testSize(cluster, 1000, seqLen, nameLen));
            }
        }
        System.out.println(strings[14] + min2);
    }

    private static int testSize(final SequenceCluster cluster, final int alignmentCount, final int seqLen, final int nameLen) throws Exception {
        PackedPairedEndLocalAlignment[] comps = new PackedPairedEndLocalAlignment[alignmentCount];

        BasicSequence leftSequence = FactoryManager.getInstance().getSequenceFactory().createBasicSequence(StringTools.createStringOf(nameLen, 'x'), new byte[seqLen], AlphabetTools.DNATYPE);
        BasicSequence rightSequence = FactoryManager.getInstance().getSequenceFactory().createBasicSequence(StringTools.createStringOf(nameLen, 'x'), new byte[seqLen], AlphabetTools.DNATYPE);
        boolean[] mainMask = new boolean[seqLen];
        boolean[] matchMask = new boolean[seqLen];
        for (int i = 0; i < seqLen; i++) {
            // Every tenth position is cleared in each mask (offset 5 in the main mask and 7 in the
            // match mask), and the last position is then forced to true.
            mainMask[i] = i % 10 != 5;
            matchMask[i] = i % 10 != 7;
        }
        mainMask[seqLen - 1] = true;
        matchMask[seqLen - 1] = true;

        // The second mate's main start is the sequence length plus 200, so the pair is built in
        // caller order with a gap between the mates.
        PackedPairedEndLocalAlignment test = new PackedPairedEndLocalAlignment(
                1,
                leftSequence,
                0,
                mainMask,
                0,
                matchMask,
                rightSequence,
                seqLen + 200,
                mainMask,
                0,
                matchMask);
        test.setContainerObject(cluster);


        // The estimate is taken from one sample object and compared with the average measured heap
        // growth per object across `alignmentCount` fresh copies.
        int estimated = test.getEstimatedSizeInBytes();

        // Compute actual.
        Runtime rt = Runtime.getRuntime();
        runGC(rt);
        long freeMem = usedMemory(rt);
        // Each copy gets its own sequences, so their memory is counted; the masks are shared by
        // all copies.
        for (int i = 0; i < comps.length; i++) {
            BasicSequence compLeftSequence = FactoryManager.getInstance().getSequenceFactory().createBasicSequence(StringTools.createStringOf(nameLen, 'x'), new byte[seqLen], AlphabetTools.DNATYPE);
            BasicSequence compRightSequence = FactoryManager.getInstance().getSequenceFactory().createBasicSequence(StringTools.createStringOf(nameLen, 'x'), new byte[seqLen], AlphabetTools.DNATYPE);
            comps[i] = new PackedPairedEndLocalAlignment(
                    1,
                    compLeftSequence,
                    0,
                    mainMask,
                    0,
                    matchMask,
                    compRightSequence,
                    seqLen + 200,
                    mainMask,
                    0,
                    matchMask);
            comps[i].setContainerObject(cluster);
        }
        runGC(rt);
        freeMem = usedMemory(rt) - freeMem;
        int actual = (int) (freeMem / comps.length);


        int diff = estimated - actual;
        System.out.println(test.getClass().getName() + strings[13] + (seqLen) + strings[12] + (nameLen) + strings[11] + (diff));
        // The test fails if the estimate is below the measured size, or above it by more than 50
        // bytes.
        if (diff < 0) {
            throw new RuntimeException(strings[9] + -diff);
        }

        int max = 50;
        if (max < diff) {
            throw new RuntimeException(strings[10] + diff);
        }
        return diff;
    }

    private static void runGC(Runtime rt) throws Exception {
        for (int i = 0; i < 4; i++) {
            _runGC(rt);
        }
    }

    private static void _runGC(Runtime rt) throws Exception {
        long usedMem1 = usedMemory(rt), usedMem2 = Long.MAX_VALUE;
        // Finalization and GC are repeated until used memory stops falling, or for at most 500
        // rounds.
        for (int i = 0; usedMem1 < usedMem2 && i < 500; i++) {
            rt.runFinalization();
            rt.gc();
            Thread.yield();
            usedMem2 = usedMem1;
            usedMem1 = usedMemory(rt);
        }
    }

    private static long usedMemory(Runtime rt) {
        return rt.totalMemory() - rt.freeMemory();
    }


    public int getLeftAlignmentIndex() {
        return 0;
    }

    public int getRightAlignmentIndex() {
        return 1;
    }

    /**
     * View of the left read as a compound alignment.
     */
    private class LeftChildAlignment extends ChildCompoundLocalAlignment {
        LeftChildAlignment() {
            // The view holds only the left child and spans 0 up to the left length, with no inner
            // separators.
            super(new ChildCompoundLocalAlignment.ChildProvider() {
                @Override
                public int getChildCount() {
                    return 1;
                }

                @Override
                public BasicLocalAlignment getChild(int childIndex) {
                    return PackedPairedEndLocalAlignment.this.leftAlignment;
                }

                @Override
                public int[] getSeparators() {
                    return ArrayTools.NO_INTS;
                }

                @Override
                public int getStartPosition() {
                    return 0;
                }

                @Override
                public int getEndPosition() {
                    return PackedPairedEndLocalAlignment.this.getLeftSequenceLength();
                }

                @Override
                public EnumSet<AlignmentFlag> getFlags() {
                    return PackedPairedEndLocalAlignment.this.getLeftFlags();
                }
            }, PackedPairedEndLocalAlignment.this);
        }
    }

    /**
     * View of the right read as a compound alignment.
     */
    private class RightChildAlignment extends ChildCompoundLocalAlignment {
        RightChildAlignment() {
            // The view holds only the right child and spans from the left length to the full
            // sequence length, matching the right child's shifted coordinates.
            super(new ChildCompoundLocalAlignment.ChildProvider() {
                @Override
                public int getChildCount() {
                    return 1;
                }

                @Override
                public BasicLocalAlignment getChild(int childIndex) {
                    return PackedPairedEndLocalAlignment.this.rightAlignment;
                }

                @Override
                public int[] getSeparators() {
                    return ArrayTools.NO_INTS;
                }

                @Override
                public int getStartPosition() {
                    return PackedPairedEndLocalAlignment.this.getLeftSequenceLength();
                }

                @Override
                public int getEndPosition() {
                    return PackedPairedEndLocalAlignment.this.sequence.getLength();
                }

                @Override
                public EnumSet<AlignmentFlag> getFlags() {
                    return PackedPairedEndLocalAlignment.this.getRightFlags();
                }
            }, PackedPairedEndLocalAlignment.this);
        }
    }
}
