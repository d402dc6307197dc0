package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * Properties of a read alignment that are kept as flags.
 */
public enum AlignmentFlag {

    /** The read is the first segment of a pair. */
    FIRST_SEGMENT,

    /** The read is aligned as its reverse complement. */
    SEQ_REVERSE_COMPLEMENTED
}
