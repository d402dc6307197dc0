package com.zalvevio.api.free.datatypes.bioinformatics.sequence;

/**
 * Provides access to the contents of a Sequence.
 *
 */
public interface SequenceSource extends BasicSequenceAccessible
{
}
