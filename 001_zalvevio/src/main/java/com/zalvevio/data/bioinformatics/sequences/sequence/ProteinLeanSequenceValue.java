package com.zalvevio.data.bioinformatics.sequences.sequence;

/**
 * A lean persisted form of a protein sequence.
 */
public class ProteinLeanSequenceValue extends AbstractLeanSequenceValue {

    /**
     * Kept under this name so stored protein sequences still resolve.
     */
    private static final long serialVersionUID = 1L;
}
