/*
 * A sequence list whose elements sit in a lazily loaded list of blocks behind one lazy reference,
 * with statistics kept for the list. Most reads check out that list and convert an element to a
 * Sequence owned by this list when it is not one already. Each change checks out the list, edits
 * it, then checks it in, marks the object dirty and fires a permuted event, all in
 * contentsChanged. Copies get their own statistics and a new lazy reference, so they share no
 * storage with the original. Storage writes the reference ids, block size, statistics and read
 * group; an older format that carried the sequences directly is moved into a new lazy list.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.base.util.iterator.MovableSequenceIterator;
import com.zalvevio.api.free.datatypes.AbstractClcObject;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.ClcTableModel;
import com.zalvevio.api.free.datatypes.ClcUndoableEdit;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceList;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListPermutedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazycontainer.IoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceClcObjectContainer;
import com.zalvevio.data.bioinformatics.sequences.list.AbstractLazySequenceListValue;
import com.zalvevio.data.framework.CLCObjectImplValue;

import java.io.ObjectStreamException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Base of the nucleotide and protein sequence lists: the sequences are kept in a lazily loaded
 * list of blocks, with statistics updated as the blocks change.
 */
abstract class AbstractSequenceList extends AbstractClcObject implements SequenceList, LazyReferenceClcObjectContainer {

    private static final long serialVersionUID = 1L;

    private int blockSize;
    /**
     * Shared with the subclasses in this package, as is the statistics field below.
     */
    ReadGroup readGroup;
    DefaultSequenceListStatistics statistics;
    private SequencesLazyReference sequences;
    private transient LazyReference<?> lazyReferenceParent;

    protected AbstractSequenceList(final int blockSize, final ReadGroup readGroup) {
        this.blockSize = blockSize;
        this.readGroup = readGroup;
        this.statistics = new DefaultSequenceListStatistics();
        // A fresh unique id gives each new list its own storage.
        this.sequences = new SequencesLazyReference(this, blockSize, LazyReference.getNewUniqueId());
    }

    /**
     * Used when restoring from a value object.
     */
    protected AbstractSequenceList() {
    }

    final int getBlockSize() {
        return blockSize;
    }

    /**
     * Checks out the list of sequences.
     */
    final IoList<BasicSequence> checkOutList() {
        return sequences.checkOut();
    }

    private void checkInList(final ClcObjectIoList<BasicSequence> list) {
        sequences.checkIn(list);
    }

    /**
     * Returns the element as a sequence contained in this list; index is its position in the list.
     */
    final Sequence asSequence(final BasicSequence basic, final int index) {
        // A stored Sequence is returned as is, and gets this list as container only if it has
        // none; any other element is wrapped in a new Sequence each call.
        if (basic instanceof Sequence) {
            if (((Sequence) basic).getContainerObject() == null) {
                ((Sequence) basic).setContainerObject(this);
            }
            return (Sequence) basic;
        }
        final Sequence sequence = FactoryManager.getInstance().getSequenceFactory().createSequence(basic);
        sequence.setContainerObject(this);
        return sequence;
    }

    //----------------------------------------------------------------------------------------------------------
    // SequenceList API
    //----------------------------------------------------------------------------------------------------------

    public int size() {
        return checkOutList().size();
    }

    public Alphabet getAlphabet() {
        final IoList<BasicSequence> list = checkOutList();
        if (!list.isEmpty()) {
            return list.get(0).getAlphabet();
        }
        // An empty list has no element to ask, so the alphabet follows the subclass's nucleotide
        // flag.
        return isNucleotide() ? AlphabetTools.getDnaAlphabet() : AlphabetTools.getProteinAlphabet();
    }

    public Sequence getSequence(final int pos) {
        return asSequence(checkOutList().get(pos), pos);
    }

    public int getSequenceNumber(final String name) {
        final IoList<BasicSequence> list = checkOutList();
        final int size = list.size();
        // A linear scan that returns the first match, or -1; name must not be null, since equals
        // is called on it.
        for (int i = 0; i < size; i++) {
            if (name.equals(list.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    public MovableSequenceIterator getSequenceIterator() {
        return new MovableSequenceIterator() {
            // Starts at 0 and can be moved anywhere; hasNext compares against the current size, so
            // the iterator sees sequences added or removed while it runs.
            private int position;

            public void moveTo(final int newPosition) {
                position = newPosition;
            }

            public int getPosition() {
                return position;
            }

            public boolean hasNext() {
                return position < size();
            }

            public Sequence next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return getSequence(position++);
            }
        };
    }

    public void removeSequence(final int i) {
        final ClcObjectIoList<BasicSequence> list = sequences.checkOut();
        // This path posts no undo edit of its own, which is what lets the undo of addSequence call
        // it.
        list.remove(i);
        contentsChanged(list);
    }

    public void addSequence(final Sequence seq) {
        // Appends at the current size.
        addSequence(size(), seq);
    }

    public void addSequence(final int index, final Sequence seq) {
        final ClcObjectIoList<BasicSequence> list = sequences.checkOut();
        // The container is set before the insert, so the stored sequence already belongs to this
        // list.
        seq.setContainerObject(this);
        list.add(index, seq);
        contentsChanged(list);
        // the addition is undone by removing the sequence again, and redone by adding it again
        postEdit(new ClcUndoableEdit(this) {
            private static final long serialVersionUID = 1L;

            protected void performUndo() throws CannotUndoException {
                removeSequence(index);
            }

            protected void performRedo() throws CannotRedoException {
                // Redo runs in a no-undo block so that adding again does not post a second edit.
                startNoUndoBlock();
                addSequence(index, seq);
                endNoUndoBlock();
            }
        });
    }

    private void contentsChanged(final ClcObjectIoList<BasicSequence> list) {
        // Checks the list back in first, so listeners of the event read the changed list.
        checkInList(list);
        setDirty(true);
        fireEvent(new SequenceListPermutedEvent(this));
    }

    public IoList<BasicSequence> asIoListofBasicSequences() {
        return checkOutList();
    }

    public List<Sequence> asListOfSequences() {
        // A live view: each get converts the element again, and size follows the list.
        return new AbstractList<Sequence>() {
            @Override
            public Sequence get(final int index) {
                return getSequence(index);
            }

            @Override
            public int size() {
                return AbstractSequenceList.this.size();
            }
        };
    }

    /**
     * Returns the sequence of the list that holds a selection, or null when none does.
     */
    public Sequence getActiveSequence() {
        final int size = size();
        for (int i = 0; i < size; i++) {
            // The list is checked out again for each element; only elements already stored as
            // Sequence objects are asked for a selection.
            final BasicSequence basic = checkOutList().get(i);
            if (basic instanceof Sequence && ((Sequence) basic).getSelection().getRegion() != null) {
                return (Sequence) basic;
            }
        }
        return null;
    }

    public SequenceListStatistics getStatistics() {
        return statistics;
    }

    public ReadGroup getReadGroup() {
        return readGroup;
    }

    public BasicSequenceAccessor getBasicSequenceAccessor() {
        return new SequenceListAccessor(this);
    }

    @Override
    public String getSizeDescription() {
        return size() + (size() == 1 ? "" : "");
    }

    //----------------------------------------------------------------------------------------------------------
    // Tabular and ClcImportExportTabular API
    //----------------------------------------------------------------------------------------------------------

    public ClcTableModel getTableModel() {
        return new SequenceListTableModel(this);
    }

    public Permissions getNecessaryPermissionsToAdd() {
        return Permissions.SEQUENCE_LIST_INSERT_SEQUENCES;
    }

    public Permissions getNecessaryPermissionsToRemove() {
        return Permissions.SEQUENCE_LIST_DELETE_SEQUENCES;
    }

    public void addClcObjects(final Collection<? extends Sequence> elements) {
        // All elements go in under one checkout and fire a single event; no undo edit is posted.
        final ClcObjectIoList<BasicSequence> list = sequences.checkOut();
        for (final Sequence sequence : elements) {
            sequence.setContainerObject(this);
            list.add(sequence);
        }
        contentsChanged(list);
    }

    public Sequence getElmAt(final int i) {
        return getSequence(i);
    }

    public void removeElmAt(final int[] indices) {
        // The caller's array is left untouched; removing [5, 2] sorts it to [2, 5] and removes 5
        // then 2.
        final int[] sorted = indices.clone();
        Arrays.sort(sorted);
        final ClcObjectIoList<BasicSequence> list = sequences.checkOut();
        // Removes from the back so that the remaining indices stay valid.
        for (int i = sorted.length - 1; i >= 0; i--) {
            list.remove(sorted[i]);
        }
        contentsChanged(list);
    }

    //----------------------------------------------------------------------------------------------------------
    // LazyReferenceClcObjectContainer API
    //----------------------------------------------------------------------------------------------------------

    @Override
    public List<ClcObject> getContainedObjects() {
        final IoList<BasicSequence> list = checkOutList();
        final List<ClcObject> result = new ArrayList<ClcObject>(list.size());
        // Converts every element, so the result holds a Sequence for each position, in order.
        for (int i = 0; i < list.size(); i++) {
            result.add(asSequence(list.get(i), i));
        }
        return Collections.unmodifiableList(result);
    }

    public List<ClcObject> getEagerContainedObjects() {
        return Collections.emptyList();
    }

    public void effectEagerToLazyTransition() {
        // The checkout is the whole step: it gets the lazy list from the reference.
        sequences.checkOut();
    }

    public List<LazyReference<?>> getLazyChildren() {
        return Collections.<LazyReference<?>>singletonList(sequences);
    }

    public LazyReference<?> getLazyReferenceParent() {
        return lazyReferenceParent;
    }

    public void setLazyReferenceParent(final LazyReference<?> parent) {
        lazyReferenceParent = parent;
    }

    //----------------------------------------------------------------------------------------------------------
    // Copying
    //----------------------------------------------------------------------------------------------------------

    @Override
    protected void copyFields(final AbstractClcObject copy) {
        copyFields((AbstractSequenceList) copy, true);
    }

    /**
     * Copies the fields to the other list; the sequences too when copySequences is true.
     */
    protected void copyFields(final AbstractSequenceList other, final boolean copySequences) {
        other.blockSize = blockSize;
        other.readGroup = readGroup;
        // The copy gets empty statistics and its own storage; only block size and read group are
        // shared with this list.
        other.statistics = new DefaultSequenceListStatistics();
        other.sequences = new SequencesLazyReference(other, blockSize, LazyReference.getNewUniqueId());
        if (copySequences) {
            final IoList<BasicSequence> original = checkOutList();
            // Sequences are copied one by one with createObject and owned by the copy before the
            // list is checked in.
            final ClcObjectIoList<BasicSequence> copyList = other.sequences.checkOut();
            final int size = original.size();
            for (int i = 0; i < size; i++) {
                final Sequence copySequence = (Sequence) asSequence(original.get(i), i).createObject();
                copySequence.setContainerObject(other);
                copyList.add(copySequence);
            }
            other.sequences.checkIn(copyList);
        }
        // The base class fields are copied last, after the list fields are set.
        super.copyFields(other);
    }

    //----------------------------------------------------------------------------------------------------------
    // Replaceable API
    //----------------------------------------------------------------------------------------------------------

    /**
     * Fills the value of the lazy list format.
     */
    protected final void writeReplace(final AbstractLazySequenceListValue value) throws ObjectStreamException {
        writeReplaceClcObject(value);
        // Both ids of the lazy reference are stored, so restoreState can reach the same stored
        // list.
        value.sequences_uniqueId = sequences.getUniqueId();
        value.sequences_objId = sequences.getId();
        value.blockSize = blockSize;
        value.statistics = statistics;
        value.readGroup = readGroup;
    }

    /**
     * Restores from the lazy list format.
     */
    protected final void restoreState(final AbstractLazySequenceListValue value) {
        restoreStateClcObject(value);
        blockSize = value.blockSize;
        readGroup = (ReadGroup) value.readGroup;
        // Statistics of any other type are dropped and replaced by empty ones.
        statistics = value.statistics instanceof DefaultSequenceListStatistics
                ? (DefaultSequenceListStatistics) value.statistics : new DefaultSequenceListStatistics();
        sequences = new SequencesLazyReference(this, value.sequences_uniqueId, value.sequences_objId);
    }

    /**
     * Restores from the older format that held the sequences themselves.
     */
    protected final void restoreState(final CLCObjectImplValue value, final List<?> oldSequences) {
        restoreStateClcObject(value);
        // The older format holds no block size, so the restored list uses blocks of 100.
        blockSize = 100;
        statistics = new DefaultSequenceListStatistics();
        final List<Sequence> restored = new ArrayList<Sequence>();
        if (oldSequences != null) {
            for (final Object sequence : oldSequences) {
                ((Sequence) sequence).setContainerObject(this);
                restored.add((Sequence) sequence);
            }
        }
        // The old sequences are handed straight to a new lazy reference with a fresh unique id,
        // and each one gets this list as its container.
        sequences = new SequencesLazyReference(this, LazyReference.getNewUniqueId(), restored);
    }
}
