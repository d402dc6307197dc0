package com.zalvevio.data.bioinformatics.sequences.sequence;

/**
 * The persisted form of a protein smart container sequence.
 */
public class ProteinSmartContainerSequenceValue extends AbstractSmartContainerSequenceValue {

    /**
     * No fields of its own; state is in the smart container base.
     */
    private static final long serialVersionUID = 1L;
}
