package com.zalvevio.api.free.datatypes.bioinformatics.variant;

/**
 * Marker interface for sequence alterations defined in relation to the reference sequence.
 */
public interface ReferenceSequenceAlteration {

}
