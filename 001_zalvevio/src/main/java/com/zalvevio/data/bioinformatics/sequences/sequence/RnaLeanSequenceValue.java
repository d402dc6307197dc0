package com.zalvevio.data.bioinformatics.sequences.sequence;

/**
 * A lean persisted form of an RNA sequence.
 */
public class RnaLeanSequenceValue extends AbstractLeanSequenceValue {

    /**
     * Kept under this name so stored RNA sequences still resolve.
     */
    private static final long serialVersionUID = 1L;
}
