/*
 * Pairs DnaLeanSequenceValue as the value-object class with a new DnaLeanSequence, returned as the
 * Replaceable; each getReplaceable call builds a fresh instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.DnaLeanSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

final class DnaLeanSequenceValueResolver implements Resolvable{

    @Override
    public Class<?> getValueObjectClass() {
        return DnaLeanSequenceValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new DnaLeanSequence();
    }
    
}
