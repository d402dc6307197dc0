package com.zalvevio.data.bioinformatics.sequences.list;

import com.zalvevio.data.framework.CLCObjectImplValue;

/**
 * The persisted form of a lazy nucleotide sequence list.
 */
public class NucleotideLazySequenceListValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;
}
