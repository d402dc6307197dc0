package com.zalvevio.data.bioinformatics.sequences.sequence;

/**
 * The persisted form of a composite protein sequence.
 */
public class ProteinCompositeSequenceValue extends AbstractSequenceValue {

    /**
     * Adds no fields beyond the shared GenBank header.
     */
    private static final long serialVersionUID = 1L;
}
