package com.zalvevio.data.bioinformatics.variant;

/**
 * The persisted form of a ReferenceSnv: the alteration and the reference symbol.
 */
public class ReferenceSnvValue extends SequenceAlterationValue {

    /**
     * Changing this value makes previously stored reference SNVs unreadable.
     */
    private static final long serialVersionUID = 1L;

    public byte referenceSymbol;
}
