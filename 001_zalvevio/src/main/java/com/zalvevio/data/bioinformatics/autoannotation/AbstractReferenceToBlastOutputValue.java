package com.zalvevio.data.bioinformatics.autoannotation;

/**
 * The fields that the persisted forms of the subclasses of AbstractReferenceToBlastOutput share.
 */
public abstract class AbstractReferenceToBlastOutputValue extends AbstractReferenceToClcObjectValue {

    private static final long serialVersionUID = 1L;

    /**
     * Reads as false when the serialized data lack this field.
     */
    public boolean noHitsFound;
}
