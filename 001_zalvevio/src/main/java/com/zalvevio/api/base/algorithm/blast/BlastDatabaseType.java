package com.zalvevio.api.base.algorithm.blast;

/**
 * The kind of sequences a BLAST database holds.
 */
public enum BlastDatabaseType {
    NUCLEOTIDE,
    /**
     * These are the only two kinds, so code switching on this type covers both.
     */
    PROTEIN
}
