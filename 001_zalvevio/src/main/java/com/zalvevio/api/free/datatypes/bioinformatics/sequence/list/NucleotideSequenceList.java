package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.NucleotideSequenceSource;

/**
 * An interface extending both {@link SequenceList} and
 * {@link NucleotideSequenceSource}.
 */
public interface NucleotideSequenceList
        extends SequenceList, NucleotideSequenceSource {
}
