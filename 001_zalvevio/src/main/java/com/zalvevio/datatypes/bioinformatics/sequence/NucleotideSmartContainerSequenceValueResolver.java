/*
 * Pairs the NucleotideSmartContainerSequenceValue class with a new
 * NucleotideSmartContainerSequence as its Replaceable; each getReplaceable call returns a fresh,
 * separate instance of that sequence type.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.NucleotideSmartContainerSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

final class NucleotideSmartContainerSequenceValueResolver implements Resolvable{

    @Override
    public Class<?> getValueObjectClass() {
        return NucleotideSmartContainerSequenceValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new NucleotideSmartContainerSequence();                    
    }
    
}
