package com.zalvevio.data.bioinformatics.autoannotation;

/**
 * The persisted form of a ResultSequence.
 */
public class ResultSequenceValue extends AbstractReferenceToClcObjectValue {

    /**
     * No fields of its own; only the class tells the resolver what to create.
     */
    private static final long serialVersionUID = 1L;
}
