package com.zalvevio.datatypes.bioinformatics.sequencecluster;

/**
 * A child of a scattered local alignment: the alignment of one stretch of the read.
 */
public interface AlignmentChild extends LocalAlignmentView {
}
