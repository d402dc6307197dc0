package com.zalvevio.api.base.tools;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;

/**
 * Decides which sequences an algorithm keeps, and tells why a sequence was left out.
 */
public interface SequenceEvaluator
{
    /**
     * @return true if the sequence is to be kept
     */
    boolean keepSequence(BasicSequence sequence);

    /**
     * @return why the sequence was not kept (after {@link #keepSequence(BasicSequence)} returned false)
     */
    String getReason(BasicSequence sequence);
}
