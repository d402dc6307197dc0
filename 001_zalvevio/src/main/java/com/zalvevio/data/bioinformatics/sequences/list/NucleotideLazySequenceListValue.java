package com.zalvevio.data.bioinformatics.sequences.list;

/**
 * The persisted form of a lazy nucleotide sequence list.
 */
public class NucleotideLazySequenceListValue extends AbstractLazySequenceListValue {

    /**
     * All fields come from AbstractLazySequenceListValue; only the class name sets this apart from
     * the protein form.
     */
    private static final long serialVersionUID = 1L;
}
