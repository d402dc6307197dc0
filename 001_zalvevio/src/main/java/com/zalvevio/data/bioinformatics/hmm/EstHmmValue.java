package com.zalvevio.data.bioinformatics.hmm;

/**
 * The persisted form of an EstHmmObject.
 */
public class EstHmmValue extends HmmObjectValue {

    /**
     * Adds no fields; the class name alone tells it apart from PatternHmmValue in a stream.
     */
    private static final long serialVersionUID = 1L;
}
