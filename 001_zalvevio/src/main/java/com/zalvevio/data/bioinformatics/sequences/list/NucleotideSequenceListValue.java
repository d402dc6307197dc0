package com.zalvevio.data.bioinformatics.sequences.list;

import com.zalvevio.data.framework.CLCObjectImplValue;

import java.util.List;

/**
 * The old persisted form of a nucleotide sequence list, holding its sequences.
 */
public class NucleotideSequenceListValue extends CLCObjectImplValue {

    private static final long serialVersionUID = 1L;

    /**
     * Holds the sequences themselves; each must be Serializable.
     */
    public List sequenceList;
}
