/*
 * Pairs RnaLeanSequenceValue2 as the value-object class with a new RnaLeanSequence, returned as
 * the Replaceable; each getReplaceable call builds a fresh instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.RnaLeanSequenceValue2;
import com.zalvevio.data.persistence.Resolvable;

final class RnaLeanSequenceValue2Resolver implements Resolvable {
    @Override
    public Class<?> getValueObjectClass() {
        return RnaLeanSequenceValue2.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new RnaLeanSequence();
    }
}
