package com.zalvevio.data.bioinformatics.sequences.sequence;

import java.util.List;

/**
 * The old persisted form of a protein sequence, holding its symbols and features.
 */
public class ProteinSequenceValue extends AbstractSequenceValue {

    private static final long serialVersionUID = 1L;

    /**
     * Symbols as a String, not the byte array used by lean forms.
     */
    public String symbols;
    public List features;
}
