package com.zalvevio.data.bioinformatics.variant;

/**
 * The persisted form of a Deletion: the alteration, the deletion length and the reference symbols.
 */
public class DeletionValue extends SequenceAlterationValue {

    /**
     * Changing this value makes previously stored deletions unreadable.
     */
    private static final long serialVersionUID = 1L;

    public int deletionLength;
    public byte[] referenceSymbols;
}
