package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import java.util.Collections;
import java.util.Iterator;

/**
 * A BasicSequenceAccessor for BasicSequenceAccessible containing a single sequence.
 */
public class SingleBasicSequenceAccessor extends AbstractBasicSequenceAccessor
{

    private final Sequence sequence;

    /**
     * Creates an BasicSequenceAccessor for {@code sequence}.
     * @param sequence the sequence.
     */
    public SingleBasicSequenceAccessor(Sequence sequence)
    {
        this.sequence = sequence;
    }

    @Override
    public BasicSequenceAccessible getBasicSequenceAccessible()
    {
        return sequence;
    }

    @Override
    public long getBasicSequenceCount(SequenceType type)
    {
        return 1;
    }

    @Override
    public Iterator<Sequence> getSequenceIterator(SequenceType type)
    {
        return Collections.singletonList(sequence).iterator();
    }
}
