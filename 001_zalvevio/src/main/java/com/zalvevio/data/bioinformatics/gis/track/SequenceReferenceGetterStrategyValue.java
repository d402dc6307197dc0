package com.zalvevio.data.bioinformatics.gis.track;

/**
 * The persisted form of a SequenceReferenceGetterStrategy.
 */
public class SequenceReferenceGetterStrategyValue extends AbstractClcObjectReferenceGetterStrategyValue {

    /**
     * Holds only inherited state; a field added here later reads as its default from streams that
     * lack it.
     */
    private static final long serialVersionUID = 1L;
}
