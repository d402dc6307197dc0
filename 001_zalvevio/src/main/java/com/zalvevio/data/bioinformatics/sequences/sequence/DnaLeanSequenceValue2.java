package com.zalvevio.data.bioinformatics.sequences.sequence;

/**
 * A lean persisted form of a DNA sequence, version 2.
 */
public class DnaLeanSequenceValue2 extends AbstractLeanSequenceValue {

    /**
     * Differs from the other versions only by its class name in the stream.
     */
    private static final long serialVersionUID = 1L;
}
