package com.zalvevio.data.bioinformatics.autoannotation;

/**
 * The persisted form of a SubSeqBlastOutput.
 */
public class SubSeqBlastOutputValue extends AbstractReferenceToBlastOutputValue {

    private static final long serialVersionUID = 1L;

    /**
     * Reads as 0 when the serialized data lack this field.
     */
    public int offset;
}
