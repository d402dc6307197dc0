/*
 * Pairs the ProteinSequenceValue class with a new ProteinSmartContainerSequence as its
 * Replaceable, so protein values resolve to the shared smart-container type, fresh per call.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

final class ProteinSequenceValueResolver implements Resolvable{

    @Override
    public Class<?> getValueObjectClass() {
        return ProteinSequenceValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new ProteinSmartContainerSequence();                    
    }

}
