/*
 * Pairs the DNASequenceValue class with a new NucleotideSmartContainerSequence as its Replaceable,
 * so DNA values resolve to the shared nucleotide smart-container type, fresh per call.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.DNASequenceValue;
import com.zalvevio.data.persistence.Resolvable;

final class DnaSequenceValueResolver implements Resolvable{

    @Override
    public Class<?> getValueObjectClass() {
        return DNASequenceValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new NucleotideSmartContainerSequence();                    
    }

}
