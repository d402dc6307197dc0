package com.zalvevio.data.bioinformatics.sequences.sequence;

/**
 * The persisted form of a nucleotide smart container sequence.
 */
public class NucleotideSmartContainerSequenceValue extends AbstractSmartContainerSequenceValue {

    /**
     * Adds no fields; all state lives in the smart container base.
     */
    private static final long serialVersionUID = 1L;
}
