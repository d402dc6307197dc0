package com.zalvevio.data.bioinformatics.sequences.sequence;

/**
 * A lean persisted form of a DNA sequence.
 */
public class DnaLeanSequenceValue extends AbstractLeanSequenceValue {

    /**
     * The class name is part of each stored stream; keep it.
     */
    private static final long serialVersionUID = 1L;
}
