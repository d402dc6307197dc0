package com.zalvevio.data.bioinformatics.sequences.sequence;

/**
 * A lean persisted form of a DNA sequence, version 3.
 */
public class DnaLeanSequenceValue3 extends AbstractLeanSequenceValue {

    /**
     * Same fields as the other versions; only the class name tells them apart.
     */
    private static final long serialVersionUID = 1L;
}
