/*
 * Receives notice that a sequence was modified, together with the modifications as varargs.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

public interface ModificationCallback {
	public void sequenceModified(final Sequence sequence, final SequenceModification... components);
}
