/*
 * Links the stored lazy nucleotide list value class to the nucleotide list implementation, which
 * is handed back as a new empty instance that the persistence layer can fill.
 */
package com.zalvevio.datatypes.bioinformatics.sequencelist;

import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.sequences.list.NucleotideLazySequenceListValue;
import com.zalvevio.data.persistence.Resolvable;

/**
 * Resolvable for {@link NucleotideSequenceListImpl}.
 *
 */
final class NucleotideLazySequenceListResolvable implements Resolvable {
    
    public Class<?> getValueObjectClass() {
        return NucleotideLazySequenceListValue.class; 
    }

    public Replaceable getReplaceable() {
        return new NucleotideSequenceListImpl();
    }

}
