/*
 * Pairs the RNASequenceValue class with a new NucleotideSmartContainerSequence as its Replaceable,
 * so RNA values resolve to the shared nucleotide smart-container type, fresh per call.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.RNASequenceValue;
import com.zalvevio.data.persistence.Resolvable;

final class RnaSequenceValueResolver implements Resolvable{

    @Override
    public Class<?> getValueObjectClass() {
        return RNASequenceValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new NucleotideSmartContainerSequence();                    
    }

}
