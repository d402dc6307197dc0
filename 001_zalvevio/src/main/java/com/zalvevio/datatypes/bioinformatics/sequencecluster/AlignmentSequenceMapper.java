/*
 * Maps an alignment to its full Sequence, rather than the BasicSequence form, by returning the
 * alignment's own getSequence result.
 */
package com.zalvevio.datatypes.bioinformatics.sequencecluster;

import com.zalvevio.api.base.util.Mapper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

class AlignmentSequenceMapper implements Mapper<MutableScatteredLocalAlignment, Sequence> {
	final LazySequenceClusterAccessor accessor;

    AlignmentSequenceMapper(LazySequenceClusterAccessor accessor) {
		this.accessor = accessor;
	}

	@Override
	public Sequence getMappingOf(MutableScatteredLocalAlignment loc) {
		return loc.getSequence();
	}
}
