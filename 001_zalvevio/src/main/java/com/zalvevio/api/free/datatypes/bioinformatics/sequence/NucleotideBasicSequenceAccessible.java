package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * Marker interface for {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequenceAccessible} for nucleotide-sequences.
 */
public interface NucleotideBasicSequenceAccessible extends BasicSequenceAccessible
{
}
