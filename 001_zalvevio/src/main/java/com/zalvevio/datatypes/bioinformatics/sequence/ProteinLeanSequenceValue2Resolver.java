/*
 * Pairs ProteinLeanSequenceValue2 as the value-object class with a new ProteinLeanSequence,
 * returned as the Replaceable; each getReplaceable call builds a fresh instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinLeanSequenceValue2;
import com.zalvevio.data.persistence.Resolvable;

final class ProteinLeanSequenceValue2Resolver implements Resolvable{

    @Override
    public Class<?> getValueObjectClass() {
        return ProteinLeanSequenceValue2.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new ProteinLeanSequence();
    }
    
}
