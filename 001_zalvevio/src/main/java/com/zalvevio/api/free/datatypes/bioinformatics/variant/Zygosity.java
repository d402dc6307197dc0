package com.zalvevio.api.free.datatypes.bioinformatics.variant;

/**
 * Whether a variant is found on one or both copies of a chromosome.
 */
public enum Zygosity {
    Homozygous,
    Heterozygous,
    /**
     * Used when neither of the other two values can be stated.
     */
    Unknown
}
