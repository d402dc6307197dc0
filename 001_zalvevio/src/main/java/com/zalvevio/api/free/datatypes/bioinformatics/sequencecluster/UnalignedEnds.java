package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * Whether the unaligned ends of the reads count as part of their matches.
 */
public enum UnalignedEnds {

    /** The unaligned ends of a read belong to its match. */
    INCLUDE,

    /** Only the aligned part of a read belongs to its match. */
    EXCLUDE
}
