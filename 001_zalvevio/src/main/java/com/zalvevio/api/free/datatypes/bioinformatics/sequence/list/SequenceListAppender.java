package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

/**
 * A channel for sequences in a specialized sequence list.
 */
public interface SequenceListAppender {
    /**
     * Add a single sequence.
     */
    public void addSequence(BasicSequence sequence);

    /**
     * Write any buffers of sequences.
     */
    public void flush() ;

    /**
     * @return Returns the number of sequences in this appender.
     */
    public int getSequenceCount();
}
