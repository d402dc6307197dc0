package com.zalvevio.data.bioinformatics.autoannotation;

/**
 * The persisted form of a HitSequence.
 */
public class HitSequenceValue extends AbstractReferenceToClcObjectValue {

    private static final long serialVersionUID = 1L;

    /**
     * Reads as null when the serialized data lack this field.
     */
    public String accession;
}
