package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * A sequence which is known to be a protein sequence.
 *
 */
public interface ProteinSequence extends Sequence, ProteinSequenceSource
{
}
