/*
 * Pairs the ProteinCompositeSequenceValue class with a new ProteinSmartContainerSequence as its
 * Replaceable, so composite protein values resolve to the smart-container type, fresh per call.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinCompositeSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

final class ProteinCompositeSequenceValueResolver implements Resolvable{

    @Override
    public Class<?> getValueObjectClass() {
        return ProteinCompositeSequenceValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new ProteinSmartContainerSequence();                    
    }

}
