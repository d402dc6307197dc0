package com.zalvevio.data.bioinformatics.sequences.list;

/**
 * The persisted form of a lazy protein sequence list.
 */
public class ProteinLazySequenceListValue extends AbstractLazySequenceListValue {

    /**
     * Adds no fields; the class name alone distinguishes it from the nucleotide form.
     */
    private static final long serialVersionUID = 1L;
}
