package com.zalvevio.data.bioinformatics.sequences.sequence;

/**
 * A lean persisted form of a protein sequence, version 2.
 */
public class ProteinLeanSequenceValue2 extends AbstractLeanSequenceValue {

    /**
     * Same fields as other lean versions; only the class name differs.
     */
    private static final long serialVersionUID = 1L;
}
