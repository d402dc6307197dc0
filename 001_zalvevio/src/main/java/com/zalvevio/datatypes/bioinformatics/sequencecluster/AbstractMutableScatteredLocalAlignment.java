package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.iterator.BulkByteIterator;
import com.zalvevio.api.base.util.iterator.IntegerIterator;
import com.zalvevio.api.base.util.iterator.MovableIntegerIterator;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.AlignmentFlag;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.BasicLocalAlignment;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.ScatteredLocalAlignment;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectReplacer;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * The common part of the packed scattered alignments: the read, its multi-match count, its index in
 * the match list and the list it belongs to. The pairwise view of the whole alignment comes from
 * {@link #getSingleLocalAlignmentView()}; the children and their bounds from the subclasses.
 * <p>
 * The read is kept as a plain basic sequence while the alignment sits in a lazily stored list; the
 * full sequence object is made on first demand and handed to the list's replacer.
 */
abstract class AbstractMutableScatteredLocalAlignment implements MutableScatteredLocalAlignment, Serializable {

    /**
     * This holds either a plain basic sequence or a full Sequence; hasSequence tells which.
     */
    protected BasicSequence sequence;
    protected int multiMatchCount;
    /**
     * The index is -1 until the alignment is placed in a match list.
     */
    protected int index = -1;
    protected ClcObject container;

    /**
     * These are not serialized. Until setReplaceInfo is called again, a sequence made by
     * getSequence is not registered with a replacer.
     */
    private transient ClcObjectReplacer replacer;
    private transient int replacerOffset;

    private static final long serialVersionUID = 1L;

    protected AbstractMutableScatteredLocalAlignment(BasicSequence sequence, int multiMatchCount) {
        this.sequence = sequence;
        this.multiMatchCount = multiMatchCount;
    }

    protected AbstractMutableScatteredLocalAlignment() {
        // deserializing constructor
    }

    /**
     * The whole alignment as one pairwise alignment.
     */
    protected abstract BasicLocalAlignment getSingleLocalAlignmentView();

    /**
     * Whether the children equal those of the other alignment, of the same class.
     */
    protected abstract boolean sameContentsAsInner(AbstractMutableScatteredLocalAlignment other);

    public abstract MutableScatteredLocalAlignment createObject();

    public abstract boolean isPairedAlignment();

    public abstract boolean isSplicedAlignment();

    // ---------------------------------------------------------------- the read

    public String getId() {
        return sequence.getId();
    }

    public BasicSequence getBasicSequence() {
        return sequence;
    }

    public boolean hasSequence() {
        return sequence instanceof Sequence;
    }

    public Sequence getSequence() {
        if (!(sequence instanceof Sequence)) {
            // The full sequence is made only once; later calls return the same object. It gets the
            // container before it is stored, and is then registered with the replacer so the list
            // keeps it.
            final Sequence made = FactoryManager.getInstance().getSequenceFactory().createSequence(sequence);
            if (container != null) {
                made.setContainerObject(container);
            }
            sequence = made;
            if (replacer != null) {
                replacer.registerReplacement(this, replacerOffset, made);
            }
        }
        return (Sequence) sequence;
    }

    public Sequence getSequenceDirect() {
        // This never creates the sequence. It returns null while the read is still a basic
        // sequence.
        return sequence instanceof Sequence ? (Sequence) sequence : null;
    }

    public void setSequenceDirect(Sequence seq) {
        // Unlike setSequence, this does not hand the container to the sequence.
        this.sequence = seq;
    }

    public void setSequence(BasicSequence sequence) {
        this.sequence = sequence;
        if (container != null && sequence instanceof Sequence) {
            ((Sequence) sequence).setContainerObject(container);
        }
    }

    public int getMultiMatchCount() {
        return multiMatchCount;
    }

    public void setMultiMatchCount(int count) {
        this.multiMatchCount = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    // ---------------------------------------------------------------- container and place holder

    public List<ClcObject> getContainedObjects() {
        // Asking for the contained objects creates the full sequence and may register it as a
        // replacement.
        return Collections.<ClcObject>singletonList(getSequence());
    }

    public ClcObject getContainedObjectById(String id) {
        // A null or different id gives null. A matching id creates the full sequence.
        return id != null && id.equals(getId()) ? getSequence() : null;
    }

    public void setContainerObject(ClcObject newMainObject) {
        // The container is kept even while the read is basic, so getSequence can hand it on later.
        this.container = newMainObject;
        if (sequence instanceof Sequence) {
            ((Sequence) sequence).setContainerObject(newMainObject);
        }
    }

    /**
     * Sets the container when the match is added, and clears it when it is removed.
     */
    public void setContainerObject(ClcObject container, boolean add) {
        // Removing the alignment clears the container of the read as well.
        setContainerObject(add ? container : null);
    }

    public ClcObject getContainerObject() {
        return container;
    }

    /**
     * The id of the read is its own, so nothing is out of line.
     */
    public void updateId() {
    }

    public void setReplaceInfo(ClcObjectReplacer replacer, int offset) {
        this.replacer = replacer;
        this.replacerOffset = offset;
    }

    public void setReplacement(ClcObject replacement) {
        // Anything that is not a Sequence is ignored.
        if (replacement instanceof Sequence) {
            this.sequence = (Sequence) replacement;
        }
    }

    // ---------------------------------------------------------------- compound alignment

    public boolean hasFlag(AlignmentFlag flag) {
        return getFlags().contains(flag);
    }

    public ScatteredLocalAlignment getRootLocalAlignment() {
        return this;
    }

    public int getStep() {
        return 1;
    }

    /**
     * The number of aligned columns where the read residue differs from the main residue that the
     * iterator over the main sequence gives.
     */
    public int getAlignedMismatchCount(BulkByteIterator it) {
        // This uses the read as it stands and does not create the full sequence.
        return LocalAlignmentUtils.countMismatchesWithSequence(this, sequence, it);
    }

    /**
     * The number of columns that are a gap in the read or in the main sequence.
     */
    public int getIndelCount() {
        int result = 0;
        for (int c = 0, n = getChildLocalAlignmentCount(); c < n; c++) {
            final BasicLocalAlignment child = getChildLocalAlignment(c);
            final int length = child.getMatchLength();
            final boolean[] main = child.getMainResidues(0, length);
            final boolean[] match = child.getMatchResidues(0, length);
            for (int i = 0; i < length; i++) {
                // This counts columns where only one side has a residue. For example, main TTFT
                // against match TFTT gives 2.
                if (main[i] != match[i]) {
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Turns the alignment around in a main sequence: see the children's reverse.
     */
    public void reverse(int offset, int size, int[] mPositions) {
        // The offset is passed to reverseChildren as the last index; the size is not passed on.
        reverseChildren(offset, mPositions);
    }

    protected abstract void reverseChildren(int lastIndex, int[] readIndexToMainIndex);

    // ---------------------------------------------------------------- the pairwise view

    public int getMatchLength() {
        // Every pairwise query goes through the subclass's view of the whole alignment.
        return getSingleLocalAlignmentView().getMatchLength();
    }

    public int getMainIndex(int position) {
        return getSingleLocalAlignmentView().getMainIndex(position);
    }

    public int getMatchIndex(int position) {
        return getSingleLocalAlignmentView().getMatchIndex(position);
    }

    public boolean[] getMainResidues(int start, int end) {
        return getSingleLocalAlignmentView().getMainResidues(start, end);
    }

    public boolean[] getMatchResidues(int start, int end) {
        return getSingleLocalAlignmentView().getMatchResidues(start, end);
    }

    public IntegerIterator getMainAlternatingResidueGapCountIterator() {
        return getSingleLocalAlignmentView().getMainAlternatingResidueGapCountIterator();
    }

    public IntegerIterator getMatchAlternatingResidueGapCountIterator() {
        return getSingleLocalAlignmentView().getMatchAlternatingResidueGapCountIterator();
    }

    public MovableIntegerIterator getMainSequencePositionIterator() {
        return getSingleLocalAlignmentView().getMainSequencePositionIterator();
    }

    public MovableIntegerIterator getMatchSequencePositionIterator() {
        return getSingleLocalAlignmentView().getMatchSequencePositionIterator();
    }

    public void fillMainSequencePositions(int start, int[] positions, int offset, int length) {
        getSingleLocalAlignmentView().fillMainSequencePositions(start, positions, offset, length);
    }

    public void fillMatchSequencePositions(int start, int[] positions, int offset, int length) {
        getSingleLocalAlignmentView().fillMatchSequencePositions(start, positions, offset, length);
    }

    public int getMainResidueCount() {
        return getSingleLocalAlignmentView().getMainResidueCount();
    }

    public int getMatchResidueCount() {
        return getSingleLocalAlignmentView().getMatchResidueCount();
    }

    // ---------------------------------------------------------------- equality

    /**
     * Same class, same read, same multi-match count and the same children.
     */
    public boolean sameContentsAs(Object other) {
        if (this == other) {
            return true;
        }
        // The classes must be exactly the same, so two different subclasses are never equal and
        // sameContentsAsInner can cast.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        final AbstractMutableScatteredLocalAlignment o = (AbstractMutableScatteredLocalAlignment) other;
        // Reads are compared by id, not by residues. The index and the container are not compared.
        return multiMatchCount == o.multiMatchCount && getId().equals(o.getId()) && sameContentsAsInner(o);
    }
}
