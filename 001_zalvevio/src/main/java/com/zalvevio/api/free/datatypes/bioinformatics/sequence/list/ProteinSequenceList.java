package com.zalvevio.api.free.datatypes.bioinformatics.sequence.list;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ProteinSequenceSource;

/**
 * An interface extending both {@link SequenceList} and
 * {@link ProteinSequenceSource}.
 */
public interface ProteinSequenceList
        extends SequenceList, ProteinSequenceSource {
}
