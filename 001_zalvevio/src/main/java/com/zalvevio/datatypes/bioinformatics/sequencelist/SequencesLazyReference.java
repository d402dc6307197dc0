package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.lazycontainer.ClcObjectIoList;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReference;

import java.util.Collections;
import java.util.List;

/**
 * Lazy reference to the basic sequences.
 */
final class SequencesLazyReference extends LazyReference<ClcObjectIoList<BasicSequence>> {
    final private int blockSize;
    private final AbstractSequenceList asl;
    List<Sequence> sequences;

    private final static long serialVersionUID = 1L;

    /**
     * Creates a lazy reference where the sequence list is created with blockSize equals to 10000.
     * 
     * @param restoredObject
     *		the restored sequence list
     * @param propertyName
     *		the property name of the reference
     * @param id
     *		the id assigned to the lazy reference
     */
    SequencesLazyReference(AbstractSequenceList restoredObject, String propertyName, int id) {
        super(restoredObject, propertyName);
        this.asl = restoredObject;
        setId(id);
        this.sequences = Collections.emptyList();
        blockSize = 10000;
    }

    /**
     * Creates a lazy reference where the sequences are created by delegating to the given sequence list
     * with the given block size.
     */
    SequencesLazyReference(AbstractSequenceList ref, int blockSize, String name) {
        super(ref, name);
        this.asl = ref;
        this.sequences = Collections.emptyList();
        this.blockSize = blockSize;
    }

    /**
     * Creates a lazy reference whose list is filled with the given sequences, using a block size of 100.
     * 
     * @param ref
     *		reference 
     * @param name
     *		the name of the reference
     * @param oldSequences
     *		the sequences to add when the sequence list is created
     */
    SequencesLazyReference(AbstractSequenceList ref, String name, List<Sequence> oldSequences) {
        super(ref, name);
        this.asl = ref;
        this.sequences = Collections.unmodifiableList(oldSequences);
        this.blockSize = 100;
    }

    @Override
    public synchronized ClcObjectIoList<BasicSequence> checkOut() throws PersistenceExceptionUnchecked {
        ClcObjectIoList<BasicSequence> list = super.checkOut();
        list.setTransientContext(asl, null);
        list.setBlockChangeListener(asl.statistics);
        return list;
    }

    @Override
    public synchronized void setContextOn(ClcObjectIoList<BasicSequence> object) throws PersistenceExceptionUnchecked {
        object.setTransientContext(asl, null);
        object.setBlockChangeListener(asl.statistics);
    }

    @Override
    protected ClcObjectIoList<BasicSequence> createObject() {
        ClcObjectIoList<BasicSequence> list = new ClcObjectIoList<BasicSequence>(asl, null, blockSize);
        try {
            list.setLazyReferenceParent(this);
            if (!sequences.isEmpty()) {
                list.setBlockChangeListener(asl.statistics);
                list.addAll(sequences);
                sequences = Collections.emptyList();
            }
            return list;
        } catch (PersistenceExceptionUnchecked e) {
            throw e;
        }
    }
}
