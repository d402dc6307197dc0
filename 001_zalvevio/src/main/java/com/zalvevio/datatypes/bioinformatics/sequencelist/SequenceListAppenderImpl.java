/*
 * Adapter that forwards each added sequence to a SequenceBuffer wrapped around the given list;
 * flush and the sequence count are answered by that buffer's flush and size.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.list.SequenceListAppender;

/**
 * Default implementation of the sequence list appender.
 */
final class SequenceListAppenderImpl implements SequenceListAppender {

    /**
     * The only state, created once per appender, so every call goes to the same buffer.
     */
    private final SequenceBuffer delegate;

    public SequenceListAppenderImpl(AbstractSequenceList asl) {
        delegate = new SequenceBuffer(asl);
    }

    @Override
    public void addSequence(BasicSequence sequence) {
        delegate.add(sequence);
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    public int getSequenceCount() {
        return delegate.size();
    }

}
