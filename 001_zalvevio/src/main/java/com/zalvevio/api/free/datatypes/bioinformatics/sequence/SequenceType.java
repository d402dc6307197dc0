package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * Which sequences of an object a caller asks for: the regular ones (for example the reads
 * of a read mapping), the special ones (for example its reference and consensus), or all.
 */
public enum SequenceType {
    REGULAR,
    SPECIAL,
    /**
     * ALL asks for both the REGULAR and the SPECIAL sequences.
     */
    ALL
}
