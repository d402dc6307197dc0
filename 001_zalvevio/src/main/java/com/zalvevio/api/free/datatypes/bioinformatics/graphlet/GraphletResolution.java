package com.zalvevio.api.free.datatypes.bioinformatics.graphlet;

/**
 * The scale at which a graphlet has values.
 */
public enum GraphletResolution {
    /** A value at each nucleotide. */
    AT_NUCLEOTIDES
}
