package com.zalvevio.api.base.bioinformatics.cloning;

/**
 * The kinds of fragments of a cutting: the fragment between two cuts, and the single-stranded
 * overhang at a cut.
 */
public enum FragmentType {
    /**
     * Declaration order decides how LinearFragment sorts pieces with the same span: BETWEEN before
     * OVERHANG.
     */
    BETWEEN,
    OVERHANG
}
