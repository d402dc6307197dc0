package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * Interface that can be used with objects to indicate that they are usable for certain sequences only.
 */
public interface ValidatedSequenceAnnotation
{

    /**
     * Returns true if this validator is valid for {@code seq}.
     */
    public boolean isValidFor(BasicSequence seq);

    /**
     * Ensures that this validator is valid for {@code seq}.
     * @throws IllegalArgumentException if this validator is not valid for {@code seq}.
     */
    public void assumeValidFor(BasicSequence seq) throws IllegalArgumentException;

}
