/*
 * Pairs RnaLeanSequenceValue as the value-object class with a new RnaLeanSequence, returned as the
 * Replaceable; each getReplaceable call builds a fresh instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.RnaLeanSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

final class RnaLeanSequenceValueResolver implements Resolvable{

    @Override
    public Class<?> getValueObjectClass() {
        return RnaLeanSequenceValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new RnaLeanSequence();
    }
    
}
