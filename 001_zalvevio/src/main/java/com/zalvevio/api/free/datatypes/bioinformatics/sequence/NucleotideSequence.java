package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * A sequence which is known to be a nucleotide sequence.
 *
 */
public interface NucleotideSequence extends Sequence, NucleotideSequenceSource
{
    /**
     * @return the nucleotide type of this sequence.
     */
    String getNucleotideType();
}
