package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * Marker interface for {@link com.zalvevio.api.free.datatypes.bioinformatics.sequence.SequenceSource} for nucleotide-sequences.
 */
public interface NucleotideSequenceSource extends NucleotideBasicSequenceAccessible, SequenceSource
{
}
