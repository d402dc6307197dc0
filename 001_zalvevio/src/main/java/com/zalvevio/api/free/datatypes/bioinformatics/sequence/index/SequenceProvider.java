package com.zalvevio.api.free.datatypes.bioinformatics.sequence.index;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

/**
 * This interface represents an object that can return a sequence instance.
 * It only contains a single method, namely {@link #getSequence()}, which does
 * just that.
 *
 */
public interface SequenceProvider {

    /**
     * Returns a sequence of this indexer.
     * @return a sequence of this indexer.
     */
    public Sequence getSequence();
}
