package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.readgroup.ReadGroup;

/**
 * A builder for creating {@link SequenceList} instances.
 */
public interface SequenceListBuilder extends SequenceListAppender, Cleanupable {

    /**
     * Add a new sequence to the sequence list.
     * @param bioSequence
     */
    @Override
    public void addSequence(BasicSequence bioSequence);

    /**
     * @return Returns the number of sequences in this builder.
     */
    @Override
    public int getSequenceCount();

    /**
     * @param readGroup A read group
     */
    public void setReadGroup(ReadGroup readGroup);

    /**
     * @return Returns the built SequenceList.
     */
    public SequenceList finish();

}
