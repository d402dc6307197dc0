package com.zalvevio.data.bioinformatics.sequences.sequence;

/**
 * The persisted form of a composite nucleotide sequence.
 */
public class NucleotideCompositeSequenceValue extends AbstractSequenceValue {

    /**
     * Adds no fields; only the stored class name marks it composite.
     */
    private static final long serialVersionUID = 1L;
}
