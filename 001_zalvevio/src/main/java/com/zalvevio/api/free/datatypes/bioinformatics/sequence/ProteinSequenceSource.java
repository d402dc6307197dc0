package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * Marker interface for {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource} for protein-sequences.
 */
public interface ProteinSequenceSource extends ProteinBasicSequenceAccessible, SequenceSource
{
}
