/*
 * Links the stored nucleotide list value class to a new empty nucleotide list implementation. This
 * is the same target type as the lazy variant, which has a different value class.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.NucleotideSequenceListValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolvable for {@link NucleotideSequenceListImpl}.
 *
 */
final class NucleotideSequenceListResolvable implements Resolvable {
    
    public Class<?> getValueObjectClass() {
        return NucleotideSequenceListValue.class; 
    }

    public Replaceable getReplaceable() {
        return new NucleotideSequenceListImpl();
    }

}
