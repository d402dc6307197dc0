package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.base.io.SequenceConsumer;
import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * Interface defining methods needed for target of copy
 * operations from SequenceIterator objects.
 */
public interface SequenceListSequenceConsumer  extends SequenceConsumer, Cleanupable {

    /**
     * @return Returns the object being built in the consumer.
     */
    public SequenceList getSequenceList();


    public boolean isSingleton();


    public Sequence getSingletonSequence();

}
