package com.zalvevio.data.bioinformatics.autoannotation;

/**
 * The persisted form of an OrfBlastOutput.
 */
public class OrfBlastOutputValue extends AbstractReferenceToBlastOutputValue {

    private static final long serialVersionUID = 1L;

    /**
     * Typed Object, so the reader must cast it back itself.
     */
    public Object orfRegion;
}
