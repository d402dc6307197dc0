/*
 * Pairs ProteinLeanSequenceValue3 as the value-object class with a new ProteinLeanSequence,
 * returned as the Replaceable; each getReplaceable call builds a fresh instance.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinLeanSequenceValue3;
import com.zalvevio.data.persistence.Resolvable;

final class ProteinLeanSequenceValue3Resolver implements Resolvable{

    @Override
    public Class<?> getValueObjectClass() {
        return ProteinLeanSequenceValue3.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new ProteinLeanSequence();
    }
    
}
