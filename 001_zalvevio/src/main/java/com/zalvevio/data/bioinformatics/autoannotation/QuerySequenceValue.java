package com.zalvevio.data.bioinformatics.autoannotation;

/**
 * The persisted form of a QuerySequence.
 */
public class QuerySequenceValue extends AbstractReferenceToClcObjectValue {

    /**
     * No fields of its own; the class alone tells the resolver which object to create.
     */
    private static final long serialVersionUID = 1L;
}
