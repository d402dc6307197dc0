/*
 * Pairs the ProteinSmartContainerSequenceValue class with a new ProteinSmartContainerSequence as
 * its Replaceable; each getReplaceable call returns a fresh, separate instance of that sequence
 * type.
 */
package com.zalvevio.datatypes.bioinformatics.sequence;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.sequence.ProteinSmartContainerSequenceValue;
import com.zalvevio.data.persistence.Resolvable;

final class ProteinSmartContainerSequenceValueResolver implements Resolvable{

    @Override
    public Class<?> getValueObjectClass() {
        return ProteinSmartContainerSequenceValue.class;
    }

    @Override
    public Replaceable getReplaceable() {
        return new ProteinSmartContainerSequence();                    
    }
    
}
