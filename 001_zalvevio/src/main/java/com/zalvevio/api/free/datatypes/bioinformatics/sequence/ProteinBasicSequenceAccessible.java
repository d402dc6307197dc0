package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * Marker interface for {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible} for protein-sequences.
 */
public interface ProteinBasicSequenceAccessible extends BasicSequenceAccessible
{
}
