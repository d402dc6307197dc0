package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

import com.zalvevio.api.base.util.IteratorTools;

import java.util.Iterator;

/**
 * A BasicSequenceAccessor for BasicSequenceAccessible containing no Sequence.
 */
public final class EmptyBasicSequenceAccessor extends AbstractBasicSequenceAccessor
{

    private final BasicSequenceAccessible bsa;

    /**
     * Creates an empty BasicSequenceAccessor for basic-sequence-accessible {@code bsa}.
     * @param bsa the basic-sequence-accessible to return in {@link #getBasicSequenceAccessible()}.
     */
    public EmptyBasicSequenceAccessor(BasicSequenceAccessible bsa)
    {
        this.bsa = bsa;
    }

    @Override
    public BasicSequenceAccessible getBasicSequenceAccessible()
    {
        return bsa;
    }

    @Override
    public long getBasicSequenceCount(SequenceType type)
    {
        return 0;
    }

    @Override
    public Iterator<Sequence> getSequenceIterator(SequenceType type)
    {
        return IteratorTools.getEmptyIterator();
    }
}
