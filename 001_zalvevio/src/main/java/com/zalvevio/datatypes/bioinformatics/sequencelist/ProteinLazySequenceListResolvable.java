/*
 * Links the stored lazy protein list value class to the protein list implementation, which is
 * handed back as a new empty instance that the persistence layer can fill.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.ProteinLazySequenceListValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolvable for {@link ProteinSequenceListImpl}.
 *
 */
final class ProteinLazySequenceListResolvable implements Resolvable {
    
    public Class<?> getValueObjectClass() {
        return ProteinLazySequenceListValue.class; 
    }

    public Replaceable getReplaceable() {
        return new ProteinSequenceListImpl();
    }

}
