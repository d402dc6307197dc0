package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

/**
 * How the consensus of a read mapping resolves a column where the reads disagree.
 */
public enum ConflictResolutionMode {

    /** The default resolution: an ambiguity code for the residues that the reads support. */
    DEFAULT,

    /** A vote: the residue that most reads support, without ambiguity codes. */
    VOTE_UNAMBIGUOUS
}
