/*
 * Pairs the NucleotideCompositeSequenceValue class with a new NucleotideSmartContainerSequence as
 * its Replaceable, so composite values resolve to the smart-container type, fresh on each call.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.NucleotideCompositeSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

final class NucleotideCompositeSequenceValueResolver implements Resolvable{

    @Override
    public Class<?> getValueObjectClass() {
        return NucleotideCompositeSequenceValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new NucleotideSmartContainerSequence();                    
    }

}
