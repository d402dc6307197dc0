package com.zalvevio.api.free.datatypes.bioinformatics.variant;

/**
 * The kinds of {@link SequenceAlteration}.
 */
public enum SequenceAlterationType {
    /** One residue replaced by another. */
    SNV,
    /** Residues inserted. */
    INSERTION,
    /** Residues deleted. */
    DELETION,
    /** The reference residue itself, where no alteration was found. */
    REFERENCE_SNV,
    /** No insertion, where insertions were looked for. */
    REFERENCE_INSERTION
}
