package com.zalvevio.data.bioinformatics.variant;

/**
 * The persisted form of a ReferenceInsertion; it holds only the alteration.
 */
public class ReferenceInsertionValue extends SequenceAlterationValue {

    /**
     * Adds no fields; start and end come from SequenceAlterationValue.
     */
    private static final long serialVersionUID = 1L;
}
