package com.zalvevio.base.algo.alignment;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.List;

/**
 * The sequences an {@link AlignmentTask} works on.
 */
public interface SequenceCollection extends List<Sequence>
{
}
