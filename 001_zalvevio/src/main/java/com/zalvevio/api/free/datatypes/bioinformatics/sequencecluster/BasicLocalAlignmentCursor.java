package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * A position moving along the alignment of a read to the main sequence; the global cursor counts
 * in alignment columns, the local cursor in the columns of the read's own local alignment.
 */
public interface BasicLocalAlignmentCursor {
}
