package com.zalvevio.api.base.algorithm.blast;

/**
 * The BLAST programs: which kind of query is searched against which kind of database.
 */
public enum BlastProgram {
    /** nucleotide query against nucleotide database */
    blastn,
    /** protein query against protein database */
    blastp,
    /** translated nucleotide query against protein database */
    blastx,
    /** protein query against translated nucleotide database */
    tblastn,
    /** translated nucleotide query against translated nucleotide database */
    tblastx
}
