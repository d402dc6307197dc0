/*
 * Links the stored protein list value class to a new empty protein list implementation. This is
 * the same target type as the lazy variant, which has a different value class.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.ProteinSequenceListValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolvable for {@link ProteinSequenceListImpl}.
 *
 */
final class ProteinSequenceListResolvable implements Resolvable {
    
    public Class<?> getValueObjectClass() {
        return ProteinSequenceListValue.class; 
    }

    public Replaceable getReplaceable() {
        return new ProteinSequenceListImpl();
    }

}
