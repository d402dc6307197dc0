package com.zalvevio.data.bioinformatics.hmm;

/**
 * The persisted form of a PatternHmmObject.
 */
public class PatternHmmValue extends HmmObjectValue {

    /**
     * Changing this id would make stored PatternHmmValue data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
}
