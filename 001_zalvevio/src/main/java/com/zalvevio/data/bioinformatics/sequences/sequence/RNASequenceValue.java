package com.zalvevio.data.bioinformatics.sequences.sequence;

import java.util.List;

/**
 * The old persisted form of an RNA sequence, holding its symbols and features.
 */
public class RNASequenceValue extends AbstractSequenceValue {

    private static final long serialVersionUID = 1L;

    /**
     * Symbols as a String, unlike the byte array of the lean forms.
     */
    public String symbols;
    public List features;
}
